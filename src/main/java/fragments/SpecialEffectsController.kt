package fragments

/** Holds the operation type of fragment's SpecialEffectsController, which fragment does not make public. */
object SpecialEffectsController {
    /** An operation whose animator was cancelled. */
    class Operation
}
