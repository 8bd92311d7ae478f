package ui.animation

import android.animation.TimeInterpolator

/** Timing of one animated property. */
data class PropertyTiming(
    @JvmField var startDelay: Long = 0,
    @JvmField var duration: Long = 0,
    @JvmField var interpolator: TimeInterpolator? = null,
    @JvmField var repeatCount: Int = 0,
    @JvmField var repeatMode: Int = 1,
)
