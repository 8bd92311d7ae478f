package y0

import androidx.compose.runtime.Composer
import f1.LayoutStyle
import l0.LayoutElement

/** The two composables that w.LayoutLambda runs again on recomposition (b for kind 0, a otherwise). */
object LayoutComposables {
    @JvmStatic
    fun a(e: LayoutElement, f: LayoutStyle, g: (Any?) -> Any, h: Int, i: Boolean, j: Int, k: Int, composer: Composer, changed: Int) {
    }

    @JvmStatic
    fun b(e: LayoutElement, f: LayoutStyle, g: (Any?) -> Any, h: Int, i: Boolean, j: Int, k: Int, composer: Composer, changed: Int) {
    }
}
