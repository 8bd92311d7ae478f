package colors

import android.content.res.ColorStateList
import android.content.res.Configuration
import android.content.res.Resources
import android.content.res.XmlResourceParser
import android.util.SparseArray
import android.util.TypedValue
import androidx.core.content.res.ColorStateListInflaterCompat
import java.util.WeakHashMap

/** Cache key: one resources and theme pair. */
data class ThemeKey(val resources: Resources, val theme: Resources.Theme?)

/** A cached colour state list with the configuration and theme it was inflated under. */
class CacheEntry(@JvmField val value: ColorStateList, @JvmField val configuration: Configuration, theme: Resources.Theme?) {
    @JvmField
    val themeHash = theme?.hashCode() ?: 0
}

/** Inflated colour state lists per resources and theme pair, then per resource id. */
object ColorCache {
    @JvmField
    val LOCK = Any()

    @JvmField
    val entries = WeakHashMap<ThemeKey, SparseArray<CacheEntry>>()

    @JvmField
    val typedValues = ThreadLocal<TypedValue>()

    @JvmStatic
    fun put(key: ThemeKey, id: Int, value: ColorStateList, theme: Resources.Theme?) {
        synchronized(LOCK) {
            entries.getOrPut(key) { SparseArray() }.append(id, CacheEntry(value, Configuration(key.resources.configuration), theme))
        }
    }
}

object ColorInflater {
    /** Inflates a colour state list from XML; throws on a malformed file. */
    @JvmStatic
    fun inflate(resources: Resources, parser: XmlResourceParser, theme: Resources.Theme?): ColorStateList =
        ColorStateListInflaterCompat.createFromXml(resources, parser, theme)
}

/** Loads a colour state list through the platform, for plain colour values. */
object ColorLoader {
    @JvmStatic
    fun load(resources: Resources, id: Int, theme: Resources.Theme?): ColorStateList? = resources.getColorStateList(id, theme)
}
