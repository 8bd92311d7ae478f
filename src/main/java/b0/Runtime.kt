package b0

/** Compose runtime helpers. */
object ComposeRuntime {
    // Lowest bit of each 3-bit parameter slot (slots start at bit 1; bit 0 is the force flag).
    private const val LOW_BITS = 0x12492492
    private const val HIGH_BITS = LOW_BITS shl 1

    /**
     * Changed flags for a restarted call, whose arguments are the ones last composed: a slot
     * marked same (low bit) or different (high bit) becomes same; other bits pass through.
     */
    @JvmStatic
    fun updateChangedFlags(flags: Int): Int {
        val low = flags and LOW_BITS
        val high = flags and HIGH_BITS
        return (flags and (LOW_BITS or HIGH_BITS).inv()) or (low or (high shr 1)) or ((low shl 1) and high)
    }
}
