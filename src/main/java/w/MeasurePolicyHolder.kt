package w

import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import x0.j_2

class c_2 : j_2 {

    /**
     * measurables are ignored. The result depends only on the two values read from constraints and
     * on b.
     */
    override fun a(
        scope: MeasureScope,
        measurables: List<*>,
        constraints: Long,
    ): MeasureResult = androidx.compose.material3.a_2.i(
        scope,
        r1.a_2.c(constraints),
        r1.a_2.b(constraints),
        b,
    )
    companion object {
        @JvmField
        val a = c_2()
        @JvmField
        val b = b_2.d
    }
}
