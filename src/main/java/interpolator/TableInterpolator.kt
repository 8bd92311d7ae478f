/*
 * Approximates easing curves by sampling them at 201 evenly spaced points and interpolating
 * linearly between neighbouring samples. Three sampled curves are offered, and the default table
 * is the accelerating one.
 */
package interpolator

import android.animation.TimeInterpolator
import androidx.interpolator.view.animation.FastOutLinearInInterpolator
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator

/**
 * Interpolates linearly between [values] taken at equal steps over 0..1; by default the
 * accelerating (fast out, linear in) curve.
 */
class TableInterpolator(private val values: FloatArray = sample(FastOutLinearInInterpolator())) : TimeInterpolator {

    override fun getInterpolation(input: Float): Float {
        // Inputs at or beyond the ends clamp to 0 or 1, so the table is never indexed outside its
        // range.
        if (input >= 1f) return 1f
        if (input <= 0f) return 0f
        val steps = values.size - 1
        // With 201 samples, steps is 200. An input of 0.3037 gives i 60 and weight 0.74, blending
        // values[60] and values[61]; minOf keeps i + 1 inside the table.
        val i = minOf((input * steps).toInt(), steps - 1)
        val weight = input * steps - i
        return values[i] + weight * (values[i + 1] - values[i])
    }

    companion object {
        @JvmField
        val ACCELERATE_DECELERATE_VALUES = sample(FastOutSlowInInterpolator())

        @JvmField
        val DECELERATE_VALUES = sample(LinearOutSlowInInterpolator())

        private fun sample(curve: TimeInterpolator) = FloatArray(201) { curve.getInterpolation(it / 200f) }
    }
}
