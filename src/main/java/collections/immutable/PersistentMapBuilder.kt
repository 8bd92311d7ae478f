/*
 * Mutable map that yields an ImmutableMap when build() is called.
 */
package collections.immutable

interface PersistentMapBuilder<K, V> : MutableMap<K, V> {
    fun build(): ImmutableMap<K, V>
}
