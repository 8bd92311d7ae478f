package flowsource

typealias SourceFlow = kotlinx.coroutines.flow.Flow<Any?>
