/*
 * Read-only map that can open a mutable builder through builder().
 */
package collections.immutable

interface ImmutableMap<K, V> : Map<K, V> {

    fun builder(): PersistentMapBuilder<K, V>

}
