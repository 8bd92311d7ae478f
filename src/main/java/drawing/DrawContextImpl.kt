/*
 * Implements Density by reading every value through the mutable drawParams. Replacing
 * drawParams.density changes fontScale, density and toPx at once.
 */
package drawing

import androidx.compose.ui.unit.LayoutDirection
import androidx.fragment.app.CallbackHolder
import geometry.Size
import textunit.Density

class DrawContextImpl : Density {
    @JvmField
    val drawParams = DrawParams (DefaultDensity, LayoutDirection.Ltr, UnsupportedCanvas (), Size.defaultValue)
    @JvmField
    val invalidateCallback = CallbackHolder(19, this)

    override val fontScale
        get() = drawParams.density.fontScale

    /**
     * For example, a density of 2 and f = 3 give 6.
     */
    override fun toPx(f: Float) = density * f

    override val density
        get() = drawParams.density.density

    override fun toDpSize(l: Long) : Long {
        return androidx.compose.material3.LayoutDensity.toDpSize(l, this)
    }

    override fun toDp(l: Long) : Float{
        return androidx.compose.material3.LayoutDensity.spToDp(l, this)
    }
}
