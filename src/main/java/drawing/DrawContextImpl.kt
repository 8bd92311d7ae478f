package drawing

import androidx.fragment.app.e0_2
import geometry.Size
import textunit.Density
import androidx.compose.ui.unit.LayoutDirection

/**
 * Density values are read live from drawParams, so swapping drawParams.density changes fontScale
 * and density here.
 */
class DrawContextImpl : Density {
    @JvmField
    val drawParams = DrawParams (DefaultDensity, LayoutDirection.Ltr, UnsupportedCanvas (), Size.defaultValue)
    @JvmField
    val invalidateCallback = e0_2(19, this)

    override val fontScale
        get() = drawParams.density.fontScale

    /**
     * Scales by the current density. At density 2, toPx(10f) returns 20f.
     */
    override fun toPx(f: Float) = density * f

    override val density
        get() = drawParams.density.density

    override fun toDpSize(l: Long) : Long {
        return androidx.compose.material3.a_2.e(l, this)
    }

    override fun toDp(l: Long) : Float{
        return androidx.compose.material3.a_2.d(l, this)
    }
}
