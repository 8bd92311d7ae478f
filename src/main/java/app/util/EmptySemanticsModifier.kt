/*
 * Semantics modifier node that leaves the configuration untouched when semantics are applied.
 */
package app.util

import modifier.ModifierNode
import node.SemanticsModifier

class EmptySemanticsModifier : ModifierNode(), SemanticsModifier {

    override fun SemanticsConfig.applySemantics() {
    }
}
