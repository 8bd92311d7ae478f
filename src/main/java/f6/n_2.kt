package f6

object n_2 {
    /** What a lambda returns when it has nothing to return. */
    @JvmField
    val a: Any = Unit
}
