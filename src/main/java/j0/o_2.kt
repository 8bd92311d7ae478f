package j0

/** The snapshot lock [c] and the apply observers [h] registered under it. */
object o_2 {
    @JvmField
    val c = Any()

    @JvmField
    val h: MutableList<s6.n_2> = ArrayList()
}
