package geometry

import java.util.Locale

/** Puts a float's bits in the low word of a packed value whose high bits are given. */
object Packing {
    @JvmStatic
    fun pack(high: Long, value: Float): Long = high or (value.toRawBits().toLong() and 0xFFFFFFFFL)
}

/** A size packed in a Long: width bits in the high word, height bits in the low word. */
object Size {
    /** Bits taken by each dimension. */
    const val marker = 32

    /** Zero width and height. */
    const val defaultValue = 0L

    /** Both dimensions NaN. */
    @JvmField
    val unspecified = Packing.pack(Float.NaN.toRawBits().toLong() shl marker, Float.NaN)

    @JvmStatic
    fun width(size: Long) = Float.fromBits((size ushr marker).toInt())

    @JvmStatic
    fun height(size: Long) = Float.fromBits(size.toInt())

    @JvmStatic
    fun format(size: Long): String = if (size == unspecified) "Size.Unspecified"
        else String.format(Locale.ROOT, "Size(%.1f, %.1f)", width(size), height(size))
}
