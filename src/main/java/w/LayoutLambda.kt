/*
 * Stores the arguments for one of two composables. When Compose invokes it with a composer and an
 * int, it calls that composable with them.
 */
package w

import b0.ComposeRuntime
import androidx.compose.runtime.Composer
import f1.LayoutStyle
import kotlin.jvm.internal.Lambda
import l0.LayoutElement

class LayoutLambda(
    @JvmField val e: LayoutElement,
    @JvmField val f: LayoutStyle,
    @JvmField val g: (Any?) -> Any,
    @JvmField val h: Int,
    @JvmField val i: Boolean,
    @JvmField val j: Int,
    @JvmField val k: Int,
    @JvmField val l: Int,
    // Selects which of the two composables is invoked.
    @JvmField val d: Int,
) : Lambda<Any>(2), (Any?, Any?) -> Any {

    override fun invoke(o: Any?, o1: Any?): Any {
        // When d is 0 this calls y0.LayoutComposables.b, and any other value calls y0.LayoutComposables.a. Both get identical
        // arguments.
        when (d) {
            0 -> {
                // o must be a Composer and o1 a Number, or the casts throw ClassCastException.
                val composer = o as Composer
                (o1 as Number).toInt()
                // The changed flags come from l with its lowest bit forced on, whatever o1 holds.
                // For example, l of 4 passes 5 to updateChangedFlags.
                val changed = ComposeRuntime.updateChangedFlags(l or 1)
                y0.LayoutComposables.b(e, f, g, h, i, j, k, composer, changed)
                return Unit
            }
            else -> {
                val composer = o as Composer
                (o1 as Number).toInt()
                val changed = ComposeRuntime.updateChangedFlags(l or 1)
                y0.LayoutComposables.a(e, f, g, h, i, j, k, composer, changed)
                return Unit
            }
        }
    }
}
