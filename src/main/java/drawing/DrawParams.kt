package drawing

import androidx.compose.ui.unit.LayoutDirection
import geometry.Size
import graphics.Canvas
import textunit.Density

/**
 * Reference object to pass in to all the components of a draw operation. This object
 * allows for the mutation of density, layoutDirection, canvas, and size.
 */
class DrawParams(
    var density: Density,
    var layoutDirection: LayoutDirection,
    var canvas: Canvas,
    var size: Long

) {

    /**
     * Identical references are equal at once. Otherwise density, layout direction, canvas and the
     * packed size value must all match.
     */
    override fun equals(other: Any?): Boolean {
        return if (this === other) {
            true
        } else if (other is DrawParams) {
            if (this.density == other.density && this.layoutDirection == other.layoutDirection && this.canvas == other.canvas) {
                this.size == other.size
            } else {
                false
            }
        } else {
            false
        }
    }

    /**
     * Mixes the same four fields as equals with a multiplier of 31, so equal params always produce
     * equal hashes.
     */
    override fun hashCode(): Int {
        var hashCode: Int = this.density.hashCode()
        hashCode = hashCode * 31 + this.layoutDirection.hashCode()
        hashCode = hashCode * 31 + this.canvas.hashCode()
        return hashCode * 31 + this.size.hashCode()
    }

    override fun toString(): String {
        // Size is shown through Size.format rather than as the raw packed Long.
        return "DrawParams(density=" + density + ", layoutDirection=" + layoutDirection + ", canvas=" + canvas + ", size=" + Size.format(
            size
        ) + ")"
    }
}
