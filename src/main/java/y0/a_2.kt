package y0

import androidx.compose.runtime.Composer
import f1.y_2
import l0.h

/** The two composables that w.a_2 runs again on recomposition (b for kind 0, a otherwise). */
object a_2 {
    @JvmStatic
    fun a(e: h, f: y_2, g: (Any?) -> Any, h: Int, i: Boolean, j: Int, k: Int, composer: Composer, changed: Int) {
    }

    @JvmStatic
    fun b(e: h, f: y_2, g: (Any?) -> Any, h: Int, i: Boolean, j: Int, k: Int, composer: Composer, changed: Int) {
    }
}
