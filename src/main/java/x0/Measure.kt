package x0

import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope

/** Measures a layout's children under packed constraints. */
interface PackedMeasurePolicy {
    fun measure(scope: MeasureScope, measurables: List<*>, constraints: Long): MeasureResult
}
