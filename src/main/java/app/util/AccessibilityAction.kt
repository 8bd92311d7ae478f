/*
 * Holds an optional label and an optional action function, and compares and hashes instances by
 * both fields, so two actions with equal label and action count as the same key.
 */
package app.util

class AccessibilityAction<T : Function<Boolean>>(val label: String?, val action: T?) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AccessibilityAction<*>) return false
        if (label != other.label) return false
        if (action != other.action) return false
        return true
    }

    override fun hashCode(): Int {
        // A null field counts as 0, so an instance with no label and no action hashes to 0.
        val labelHash = (label?.hashCode() ?: 0) * 31
        return labelHash + (action?.hashCode() ?: 0)
    }

    override fun toString(): String {
        return "AccessibilityAction(label=$label, action=$action)"
    }
}
