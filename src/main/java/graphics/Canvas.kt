/*
 * Declares the calls a draw operation makes on its surface: rectangles, paths, translation, matrix
 * concatenation, paired save and restore, and a final flush.
 */
package graphics

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.Path

/** Drawing surface of a draw operation. */
interface Canvas {
    fun drawRect(rect: Rect)
    fun drawPath(path: Path)
    fun translate(x: Float, y: Float)
    fun save()
    fun restore()
    fun restoreLayer()
    fun drawRectWithPaint(rect: Rect, paint: Paint)
    fun drawRawRect(left: Float, top: Float, right: Float, bottom: Float)
    fun concat(matrix: FloatArray)
    fun flush()
}
