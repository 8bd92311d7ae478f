package threads

/** An immutable set of per-thread slots, keyed by thread id in ascending order. */
class ThreadValueMap(private val keys: LongArray, @JvmField val values: Array<Any?>) {
    /** The slot of [key], or a negative number when the thread has none. */
    fun indexOf(key: Long): Int = keys.binarySearch(key)

    /** A new map with [key] set to [value]; slots whose value was cleared to null are left out. */
    fun withValue(key: Long, value: Any?): ThreadValueMap {
        val entries = (keys.indices.filter { values[it] != null }.map { keys[it] to values[it] } + (key to value))
            .sortedBy { it.first }
        return ThreadValueMap(LongArray(entries.size) { entries[it].first }, Array(entries.size) { entries[it].second })
    }
}

/** The map with no slots, where every thread map starts. */
object ThreadValueMaps {
    @JvmField
    val EMPTY = ThreadValueMap(LongArray(0), arrayOfNulls(0))
}
