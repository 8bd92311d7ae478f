package collection

import androidx.collection.SimpleArrayMap

/** An array map of any keys and values. */
class SimpleMap(capacity: Int) : SimpleArrayMap<Any?, Any?>(capacity)
