package drawing

import textunit.Density

/** One pixel per dp and per sp. */
object DefaultDensity : Density {
    override val density = 1f
    override val fontScale = 1f
}
