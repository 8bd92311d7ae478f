package w

import androidx.emoji2.text.s_2
import x0.j_2
import z0.o0_2

class c_2 : j_2 {

    /**
     * measurables are ignored. The result depends only on the two values read from constraints and
     * on b.
     */
    override fun a(
        scope: o0_2,
        measurables: List<*>,
        constraints: Long,
    ): s_2 = androidx.compose.material3.a_2.i(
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
