package store

/** A store created with room for [capacity] entries. */
class IndexedStore(@JvmField val capacity: Int)
