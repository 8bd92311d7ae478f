package y0

import b0.l_2
import f1.y_2
import l0.h
import s6.k_2

/** The two composables that w.a_2 runs again on recomposition (b for kind 0, a otherwise). */
object a_2 {
    @JvmStatic
    fun a(e: h, f: y_2, g: k_2, h: Int, i: Boolean, j: Int, k: Int, composer: l_2, changed: Int) {
    }

    @JvmStatic
    fun b(e: h, f: y_2, g: k_2, h: Int, i: Boolean, j: Int, k: Int, composer: l_2, changed: Int) {
    }
}
