/*
 * Provides a Canvas on which every operation throws UnsupportedOperationException. DrawContextImpl
 * starts with this canvas, so any drawing through a new DrawContextImpl fails until
 * drawParams.canvas is replaced.
 */
package drawing

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.Path
import graphics.Canvas

class UnsupportedCanvas : Canvas {

    override fun drawRect(rect: Rect) {
        // This unpacks the rect's edges and delegates to drawRawRect, which throws, so drawRect
        // throws as well.
        drawRawRect(rect.left, rect.top, rect.right, rect.bottom)
    }

    override fun drawPath(path: Path) {
        // Nothing is drawn and the path is left untouched.
        throw UnsupportedOperationException()
    }

    override fun translate(x: Float, y: Float) {
        throw UnsupportedOperationException()
    }
    override fun save() {
        throw UnsupportedOperationException()
    }

    override fun restore() {
        throw UnsupportedOperationException()
    }

    override fun restoreLayer() {
        throw UnsupportedOperationException()
    }

    /**
     * Throws, and the paint is never applied.
     */
    override fun drawRectWithPaint(rect: Rect, paint: Paint) {
        throw UnsupportedOperationException()
    }

    override fun drawRawRect(left: Float, top: Float, right: Float, bottom: Float) {
        throw UnsupportedOperationException()
    }

    override fun concat(matrix: FloatArray) {
        // The matrix array is neither read nor kept.
        throw UnsupportedOperationException()
    }

    override fun flush() {
        throw UnsupportedOperationException()
    }

}
