package app.common

object EmptyValue {
    /** Marks a slot that holds no value yet. */
    @JvmField
    val VALUE: Any = Any()
}
