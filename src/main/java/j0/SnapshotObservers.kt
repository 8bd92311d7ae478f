package j0

/** The snapshot lock [lock] and the apply observers [applyObservers] registered under it. */
object SnapshotObservers {
    @JvmField
    val lock = Any()

    @JvmField
    val applyObservers: MutableList<(Any?, Any?) -> Any> = ArrayList()
}
