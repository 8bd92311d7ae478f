package androidx.lifecycle

/** A lifecycle [Observer] whose values arrive in [a]. */
interface ValueObserver<T> : Observer<T> {
    fun a(value: T?)

    override fun onChanged(value: T) = a(value)
}
