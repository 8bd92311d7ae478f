/*
 * Zero-argument function object that always returns null, with EMPTY as a shared instance.
 */
package app.util

import kotlin.jvm.internal.Lambda

class NullSupplier(arity: Int) : Lambda<Any?>(arity), () -> Any? {

    override fun invoke(): Any? = null

    companion object {
        @JvmField
        val EMPTY = NullSupplier(0)
    }
}
