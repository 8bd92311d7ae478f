package w

import f6.n_2
import kotlin.jvm.internal.Lambda

class b_2(i: Int) : Lambda<Any>(i), s6.k_2 {

    override fun invoke(o: Any?): Any {
        // This only checks the argument's type. Any other type throws, and a valid one just yields
        // n_2.a.
        o as x0.k_2
        return n_2.a
    }
    companion object {
        @JvmField
        val d = b_2(1)
    }
}
