package g3

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/** Edges of a parent and of its children along one axis. */
interface k1_2 {
    fun f(): Int
    fun g(view: View): Int
    fun o(index: Int): View?
    fun p(): Int
    fun s(view: View): Int
}

/** A layout manager read through short names: height, bottom and top padding, child at an index. */
abstract class l0_2 : RecyclerView.LayoutManager() {
    val o: Int
        get() = height

    fun A(): Int = paddingBottom

    fun u(index: Int): View? = getChildAt(index)

    fun D(): Int = paddingTop
}

/** Layout params that also carry the insets of the child's decorations in [b]. */
class m0_2(width: Int, height: Int) : ViewGroup.MarginLayoutParams(width, height) {
    @JvmField
    val b = Rect()
}
