package collection

typealias CompactArrayMap<K, V> = androidx.collection.SimpleArrayMap<K, V>

object ArrayMarkers {
    /** Marks a slot whose entry was deleted but not yet compacted away. */
    @JvmField
    val DELETED = Any()
}

/**
 * Values keyed by long. Deleting marks a slot with [ArrayMarkers.DELETED] and sets [garbage];
 * reads compact the marked slots away first.
 */
class LongKeyedArray<E> {
    @JvmField var keys = LongArray(0)
    @JvmField var values = arrayOfNulls<Any?>(0)
    @JvmField var garbage = false

    fun size(): Int {
        if (garbage) gc()
        return keys.size
    }

    @Suppress("UNCHECKED_CAST")
    fun valueAt(index: Int): E {
        if (garbage) gc()
        return values[index] as E
    }

    private fun gc() {
        val kept = values.indices.filter { values[it] !== ArrayMarkers.DELETED }
        keys = LongArray(kept.size) { keys[kept[it]] }
        values = Array(kept.size) { values[kept[it]] }
        garbage = false
    }
}
