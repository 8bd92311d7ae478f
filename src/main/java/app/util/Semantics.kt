package app.util

/** Semantics properties of a node. */
class SemanticsConfig {
    @JvmField
    var enabled = true
}

/** A named semantics property with the rule that merges a parent's value with a child's. */
class PropertyKey(@JvmField val name: String, @JvmField val mergePolicy: (Any?, Any?) -> Any?)

object MergePolicies {
    /** The parent's value wins; a missing one takes the child's. */
    @JvmField
    val DEFAULT_POLICY: (Any?, Any?) -> Any? = { parent, child -> parent ?: child }
}
