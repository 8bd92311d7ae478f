package j0

/** The snapshot lock [c] and the apply observers [h] registered under it. */
object SnapshotObservers {
    @JvmField
    val c = Any()

    @JvmField
    val h: MutableList<(Any?, Any?) -> Any> = ArrayList()
}
