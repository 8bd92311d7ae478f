package androidx.lifecycle

/** A lifecycle [Observer] whose values arrive in [onValue]. */
interface ValueObserver<T> : Observer<T> {
    fun onValue(value: T?)

    override fun onChanged(value: T) = onValue(value)
}
