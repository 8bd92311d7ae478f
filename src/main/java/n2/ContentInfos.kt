package n2

import android.net.Uri
import android.os.Bundle
import android.view.View

/** Builds a content info step by step. */
interface d_2 {
    fun build(): g_2
    fun d(uri: Uri)
    fun h(flags: Int)
    fun setExtras(extras: Bundle?)
}

/** A content info kept in its compatibility wrapper. */
class g_2(@JvmField val a: androidx.fragment.app.e0_2)

object e0_2 {
    /** The layout direction of [view] (1 = right to left). */
    @JvmStatic
    fun d(view: View): Int = view.layoutDirection
}

/** A shared marker object. */
object u0_2 {
    @JvmField
    val a = Any()
}
