package g3

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup

/** Edges of a parent and of its children along one axis. */
interface EdgeCallback {
    fun getParentEnd(): Int
    fun getChildStart(view: View): Int
    fun getChildAt(index: Int): View?
    fun getParentStart(): Int
    fun getChildEnd(view: View): Int
}

/** Layout params that also carry the insets of the child's decorations in [decorInsets]. */
class DecoratedLayoutParams(width: Int, height: Int) : ViewGroup.MarginLayoutParams(width, height) {
    @JvmField
    val decorInsets = Rect()
}
