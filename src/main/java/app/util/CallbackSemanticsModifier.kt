/*
 * Modifier node whose semantics step passes the receiving SemanticsConfig straight to the supplied
 * block.
 */
package app.util

import modifier.ModifierNode
import node.SemanticsModifier

class CallbackSemanticsModifier(val block: (SemanticsConfig) -> Unit) : ModifierNode(), SemanticsModifier {

    override fun SemanticsConfig.applySemantics() {
        block(this)
    }
}
