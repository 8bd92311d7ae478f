package w

import androidx.compose.ui.layout.Placeable
import kotlin.jvm.internal.Lambda

class NoOpLambda(i: Int) : Lambda<Any>(i), (Any?) -> Any {

    override fun invoke(o: Any?): Any {
        // This only checks the argument's type. Any other type throws, and a valid one just yields
        // Unit.
        o as Placeable.PlacementScope
        return Unit
    }
    companion object {
        @JvmField
        val instance = NoOpLambda(1)
    }
}
