package u6

import kotlin.random.Random

/** A kotlin Random drawing its bits from the java.util.Random that impl() returns. */
abstract class AbstractPlatformRandom : Random() {
    abstract fun impl(): java.util.Random

    override fun nextBits(bitCount: Int): Int = impl().nextInt().ushr(32 - bitCount) and (-bitCount shr 31)
}
