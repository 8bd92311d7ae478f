/*
 * Single-argument function object whose kind field picks its check. Kinds 0 and 1 both report
 * whether a LayoutNode has a non-null, enabled semantics config, and kind 2 reports nodes.has(8).
 * Any other kind, including 3 from the Role constructor, casts its argument to SemanticsConfig and
 * then throws NullPointerException.
 */
package app.util

import androidx.compose.ui.semantics.Role
import kotlin.jvm.internal.Lambda
import node.LayoutNode

class SemanticsPredicate : Lambda<Any>, (Any?) -> Any {
    val kind: Int

    constructor(arity: Int, kind: Int) : super(arity) {
        this.kind = kind
    }

    // Kind 3 backs a fake semantics node; the role itself is not read.
    constructor(role: Role?) : super(1) {
        kind = 3
    }

    /**
     * The result is a Boolean boxed as Any, and an argument of the wrong type fails in the cast
     * before any check runs.
     */
    override fun invoke(p1: Any?): Any {
        return when (kind) {
            0 -> {
                val node = p1 as LayoutNode
                val config = node.semanticsConfig()
                config != null && config.enabled
            }
            1 -> {
                val node = p1 as LayoutNode
                val config = node.semanticsConfig()
                config != null && config.enabled
            }
            2 -> {
                val node = p1 as LayoutNode
                node.nodes.has(8)
            }
            else -> {
                p1 as SemanticsConfig
                throw NullPointerException()
            }
        }
    }

    companion object {
        @JvmField
        val ParentEnabled = SemanticsPredicate(1, 0)

        @JvmField
        val ChildEnabled = SemanticsPredicate(1, 1)

        @JvmField
        val HasFlag8 = SemanticsPredicate(1, 2)
    }
}
