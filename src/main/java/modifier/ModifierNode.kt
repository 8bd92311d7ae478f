package modifier

/** A node of a modifier chain. */
abstract class ModifierNode
