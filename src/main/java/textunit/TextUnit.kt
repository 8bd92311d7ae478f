/*
 * Wraps a packed Long, where bits 32 to 39 select the unit and the low 32 bits hold the float
 * value's bits. Equality and hashing use only the packed value. The companion's static helpers
 * unpack the value, and toString renders it as Unspecified, sp or em text.
 */
package textunit

import android.util.LruCache
import geometry.Packing

class TextUnit (value: Long) {
    val packedValue = value

    override fun equals(other: Any?): Boolean {
        // Two units are equal only if they are both TextUnit and have identical packed bits.
        return if (other is TextUnit) {
            this.packedValue == other.packedValue
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        return hashCodeOf(this.packedValue)
    }

    override fun toString(): String {
        return formatTextUnit(packedValue)
    }

    companion object {

        // Indexed by the unit bits of a packed value: unspecified, sp, em
        @JvmField
        val units =
            arrayOf(UnitType(0L), UnitType(4294967296L), UnitType(8589934592L))

        @JvmField
        val unitCache : LruCache<Any, Any> =  LruCache(10)

        @JvmField
        val unspecified = Packing.pack(0L, Float.NaN)

        @JvmStatic
        fun isSameUnit(a: Long, b: Long) : Boolean{
            return a == b
        }

        // The unit index sits in bits 32..39 of the packed value
        @JvmStatic
        fun getUnitType(id: Long) : Long{
            // A unit index of 1 gives units[1].value, 4294967296. An index above 2 throws
            // ArrayIndexOutOfBoundsException.
            val unitId = ((id and 0xff00000000L) ushr 32).toInt()
            return units[unitId].value
        }

        // The lower 32 bits hold the raw bits of the float value
        @JvmStatic
        fun getValue(id: Long) : Float {
            val uintValue = (id and 0xffffffffL).toInt()
            // For example, low bits 0x40400000 give 3.0f.
            return Float.fromBits(uintValue)
        }

        @JvmStatic
        fun hashCodeOf(packedValue: Long): Int {
            // Folding the high half into the low half lets both the unit and the value affect the
            // hash.
            return (packedValue xor (packedValue ushr 32)).toInt()
        }

        @JvmStatic
        fun formatTextUnit(packedValue: Long) : String{
            val unitType = getUnitType(packedValue)
            // For example, unit bits 1 with the value 3.0f produce "3.0.sp".
            return if (UnitType.isSameUnit(unitType, 0L)){
                "Unspecified"
            } else if (UnitType.isSameUnit(unitType, 4294967296L)){
                "${getValue(packedValue)}" + ".sp"
            } else if (UnitType.isSameUnit(unitType, 8589934592L)){
                "${getValue(packedValue)}" + ".em"

            } else {
                "Invalid"
            }

        }

    }
}
