package fontresult

import android.graphics.Typeface

/** The outcome of a font request: the typeface, or a non-zero [resultCode] when it failed. */
class FontLoadResult(@JvmField val typeface: Typeface?, @JvmField val resultCode: Int)
