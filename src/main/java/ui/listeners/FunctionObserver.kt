package ui.listeners

import androidx.compose.ui.platform.ListLambda
import androidx.lifecycle.ValueObserver
import kotlin.jvm.internal.FunctionAdapter
import kotlin.jvm.internal.Lambda

/**
 * Observer that forwards each value to the wrapped function; equality and
 * hash code follow the wrapped function.
 */
class FunctionObserver private constructor(
    val kind: Int,
    val function: Lambda<*>
) : ValueObserver<Any>, FunctionAdapter {

    /**
     * The private constructor ties kind to the wrapped type: 1 for ListLambda and 0 for ShopCallback.
     * The casts below therefore always match.
     */
    constructor(function: ListLambda) : this(1, function)

    constructor(function: ShopCallback) : this(0, function)

    /**
     * Two observers compare equal when they wrap equal functions, and hashCode follows the same
     * function so the two stay consistent.
     */
    override fun equals(other: Any?): Boolean =
        when (kind) {
            0 -> other is ValueObserver<*> && other is FunctionAdapter &&
                (function as ShopCallback).equals(other.functionDelegate)
            else -> other is ValueObserver<*> && other is FunctionAdapter &&
                (function as ListLambda).equals(other.functionDelegate)
        }

    override fun getFunctionDelegate(): Function<*> =
        when (kind) {
            0 -> function as ShopCallback
            else -> function as ListLambda
        }

    override fun hashCode(): Int =
        when (kind) {
            0 -> (function as ShopCallback).hashCode()
            else -> (function as ListLambda).hashCode()
        }

    override fun onValue(value: Any?) {
        when (kind) {
            0 -> (function as ShopCallback).invoke(value)
            else -> (function as ListLambda).invoke(value)
        }
    }
}
