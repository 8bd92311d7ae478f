package runtime

/** The predicate of a drop-while flow. */
typealias CollectTarget = suspend (Any?) -> Boolean
