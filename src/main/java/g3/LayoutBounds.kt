package g3

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup

/** Edges of a parent and of its children along one axis. */
interface EdgeCallback {
    fun f(): Int
    fun g(view: View): Int
    fun o(index: Int): View?
    fun p(): Int
    fun s(view: View): Int
}

/** Layout params that also carry the insets of the child's decorations in [b]. */
class DecoratedLayoutParams(width: Int, height: Int) : ViewGroup.MarginLayoutParams(width, height) {
    @JvmField
    val b = Rect()
}
