package androidx.compose.material3

import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import geometry.Packing
import geometry.Size
import textunit.Density
import textunit.TextUnit

/** Layout and density helpers. */
object LayoutDensity {
    /** A layout result of the given size whose children are placed by [placement]. */
    @JvmStatic
    fun layout(scope: MeasureScope, width: Int, height: Int, placement: (Any?) -> Any): MeasureResult =
        scope.layout(width, height) { placement(this) }

    /** A packed pixel size in dp; an unspecified size stays unspecified. */
    @JvmStatic
    fun toDpSize(size: Long, density: Density): Long {
        if (size == Size.unspecified) return size
        val width = Size.width(size) / density.density
        return Packing.pack(width.toRawBits().toLong() shl Size.marker, Size.height(size) / density.density)
    }

    /** A packed sp text unit in dp; other units throw IllegalStateException. */
    @JvmStatic
    fun spToDp(unit: Long, density: Density): Float {
        check(TextUnit.getUnitType(unit) == TextUnit.units[1].value) { "Only Sp can convert to Px" }
        return TextUnit.getValue(unit) * density.fontScale
    }
}
