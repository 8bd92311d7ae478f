package collection

object ArrayMarkers {
    /** Marks a slot whose entry was deleted but not yet compacted away. */
    @JvmField
    val DELETED = Any()
}

/**
 * The values of a long-keyed array. Deleting marks a slot with [ArrayMarkers.DELETED] and sets
 * [garbage]; reads compact the marked slots away first.
 */
class LongKeyedArray<E> {
    @JvmField var values = arrayOfNulls<Any?>(0)
    @JvmField var garbage = false

    fun size(): Int {
        if (garbage) gc()
        return values.size
    }

    @Suppress("UNCHECKED_CAST")
    fun valueAt(index: Int): E {
        if (garbage) gc()
        return values[index] as E
    }

    private fun gc() {
        values = values.filter { it !== ArrayMarkers.DELETED }.toTypedArray()
        garbage = false
    }
}
