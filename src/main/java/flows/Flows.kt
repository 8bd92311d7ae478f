package flows

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import runtime.CollectTarget

typealias ValueFlow = Flow<Any?>
typealias ValueCollector = FlowCollector<Any?>

/**
 * Collector of a drop-while flow: values are dropped while [predicate] holds; from the first value
 * it rejects on, every value goes on to [downstream].
 */
class FlagCollector(
    private val matched: Ref.BooleanRef,
    private val downstream: ValueCollector,
    private val predicate: CollectTarget,
) : ValueCollector {
    override suspend fun emit(value: Any?) {
        if (matched.element) {
            downstream.emit(value)
        } else if (!predicate(value)) {
            matched.element = true
            downstream.emit(value)
        }
    }
}
