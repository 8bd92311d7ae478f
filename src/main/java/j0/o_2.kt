package j0

/** The snapshot lock [c] and the apply observers [h] registered under it. */
object o_2 {
    @JvmField
    val c = Any()

    @JvmField
    val h: MutableList<(Any?, Any?) -> Any> = ArrayList()
}
