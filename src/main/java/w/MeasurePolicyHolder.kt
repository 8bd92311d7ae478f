package w

import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import x0.PackedMeasurePolicy

class MeasurePolicyHolder : PackedMeasurePolicy {

    /**
     * measurables are ignored. The result depends only on the two values read from constraints and
     * on placeNothing.
     */
    override fun measure(
        scope: MeasureScope,
        measurables: List<*>,
        constraints: Long,
    ): MeasureResult = androidx.compose.material3.LayoutDensity.layout(
        scope,
        Constraints(constraints).minWidth,
        Constraints(constraints).minHeight,
        placeNothing,
    )
    companion object {
        @JvmField
        val instance = MeasurePolicyHolder()
        @JvmField
        val placeNothing = NoOpLambda.instance
    }
}
