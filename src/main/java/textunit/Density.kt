package textunit

import androidx.compose.material3.LayoutDensity

/** Pixels per dp (density) and per sp (density times fontScale). */
interface Density {
    val density: Float
    val fontScale: Float

    /** Dp to pixels. */
    fun toPx(f: Float): Float = density * f

    /** A packed pixel size to a packed dp size. */
    fun toDpSize(l: Long): Long = LayoutDensity.toDpSize(l, this)

    /** A packed sp text unit to dp. */
    fun toDp(l: Long): Float = LayoutDensity.spToDp(l, this)
}

/** The unit part of a packed text unit. */
class UnitType(@JvmField val value: Long) {
    companion object {
        @JvmStatic
        fun isSameUnit(a: Long, b: Long): Boolean = TextUnit.isSameUnit(a, b)
    }
}
