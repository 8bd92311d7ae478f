package ui.listeners

import androidx.compose.ui.platform.d0_2
import androidx.lifecycle.c0_2
import kotlin.jvm.internal.FunctionAdapter
import kotlin.jvm.internal.Lambda

/**
 * Observer that forwards each value to the wrapped function; equality and
 * hash code follow the wrapped function.
 */
class FunctionObserver private constructor(
    val kind: Int,
    val function: Lambda<*>
) : c0_2<Any>, FunctionAdapter {

    /**
     * The private constructor ties kind to the wrapped type: 1 for d0_2 and 0 for ShopCallback.
     * The casts below therefore always match.
     */
    constructor(function: d0_2) : this(1, function)

    constructor(function: ShopCallback) : this(0, function)

    /**
     * Two observers compare equal when they wrap equal functions, and hashCode follows the same
     * function so the two stay consistent.
     */
    override fun equals(other: Any?): Boolean =
        when (kind) {
            0 -> other is c0_2<*> && other is FunctionAdapter &&
                (function as ShopCallback).equals(other.functionDelegate)
            else -> other is c0_2<*> && other is FunctionAdapter &&
                (function as d0_2).equals(other.functionDelegate)
        }

    override fun getFunctionDelegate(): Function<*> =
        when (kind) {
            0 -> function as ShopCallback
            else -> function as d0_2
        }

    override fun hashCode(): Int =
        when (kind) {
            0 -> (function as ShopCallback).hashCode()
            else -> (function as d0_2).hashCode()
        }

    override fun a(value: Any?) {
        when (kind) {
            0 -> (function as ShopCallback).invoke(value)
            else -> (function as d0_2).invoke(value)
        }
    }
}
