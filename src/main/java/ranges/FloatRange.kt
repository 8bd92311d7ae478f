package ranges

/** A closed range of floats; by default the single point 0. */
data class FloatRange(val start: Float = 0f, val endInclusive: Float = 0f)
