/*
 * Progress-bar range info built only from a float range, with current fixed at 0.0 and steps at 0,
 * so equality depends on the range alone.
 */
package app.util

import ranges.FloatRange

class ProgressBarRangeInfo(val range: FloatRange) {

    init {
        if (0.0f.isNaN()) {
            throw IllegalArgumentException("current must not be NaN")
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProgressBarRangeInfo) return false
        return range == other.range
    }

    override fun hashCode(): Int {
        // The bit pattern of 0.0f is 0, so this term is 0 and the hash reduces to range.hashCode()
        // * 31.
        val currentHash = 0.0f.toBits() * 31
        return (range.hashCode() + currentHash) * 31
    }

    override fun toString(): String {
        return "ProgressBarRangeInfo(current=0.0, range=$range, steps=0)"
    }

    companion object {
        // Shared instance over a default-constructed range.
        @JvmField
        val DEFAULT = ProgressBarRangeInfo(FloatRange())
    }
}
