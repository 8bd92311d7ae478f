package node

import app.util.SemanticsConfig

/** A modifier node that adds semantics properties to a config. */
interface SemanticsModifier {
    fun SemanticsConfig.applySemantics()
}

/** A node of the layout tree, with its semantics config (if any) and its modifier nodes. */
class LayoutNode(@JvmField var semantics: SemanticsConfig?) {
    @JvmField
    val nodes = NodeKinds()

    fun semanticsConfig(): SemanticsConfig? = semantics
}

/** Kinds of the modifier nodes a layout node holds, one bit each (8 = semantics). */
class NodeKinds {
    @JvmField
    var kindSet = 0

    fun has(kind: Int): Boolean = kindSet and kind != 0
}
