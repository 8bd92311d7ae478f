package app.dispatch

import android.content.Context
import androidx.core.view.WindowInsetsCompat
import androidx.emoji2.text.TypefaceEmojiRasterizer
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentHostCallback
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Library state that the libraries keep in a non-public field of [owner], read and written by
 * reflection. The field is [name], or by default the property's own name.
 */
class PrivateField<R : Any, T>(private val owner: Class<in R>, private val name: String? = null) : ReadWriteProperty<R, T> {
    private fun field(property: KProperty<*>) = owner.getDeclaredField(name ?: property.name).also { it.isAccessible = true }

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: R, property: KProperty<*>): T = field(property).get(thisRef) as T

    override fun setValue(thisRef: R, property: KProperty<*>, value: T) = field(property).set(thisRef, value)
}

val FragmentManager.mParent: Fragment? by PrivateField(FragmentManager::class.java)

val FragmentManager.mHost: FragmentHostCallback<*>
    get() = host

val FragmentHostCallback<*>.context: Context by PrivateField(FragmentHostCallback::class.java, "mContext")

/** Lifecycle events for this manager go through a kind-6 [Dispatcher], which tells the parent managers first. */
val FragmentManager.mLifecycleCallbacksDispatcher: Dispatcher
    get() = Dispatcher(this)

val TypefaceEmojiRasterizer.mCache: Int by PrivateField(TypefaceEmojiRasterizer::class.java)

/** WindowInsetsCompat answers getInsets itself, passing it to its private implementation. */
val WindowInsetsCompat.impl: WindowInsetsCompat
    get() = this

private val sheet = BottomSheetBehavior::class.java

var BottomSheetBehavior<*>.insetTop: Int by PrivateField(sheet)
var BottomSheetBehavior<*>.insetBottom: Int by PrivateField(sheet)
var BottomSheetBehavior<*>.gestureInsetBottom: Int by PrivateField(sheet)
val BottomSheetBehavior<*>.paddingBottomSystemWindowInsets: Boolean by PrivateField(sheet)
val BottomSheetBehavior<*>.paddingLeftSystemWindowInsets: Boolean by PrivateField(sheet)
val BottomSheetBehavior<*>.paddingRightSystemWindowInsets: Boolean by PrivateField(sheet)
val BottomSheetBehavior<*>.marginLeftSystemWindowInsets: Boolean by PrivateField(sheet)
val BottomSheetBehavior<*>.marginRightSystemWindowInsets: Boolean by PrivateField(sheet)
val BottomSheetBehavior<*>.marginTopSystemWindowInsets: Boolean by PrivateField(sheet)

/** Recomputes the peek height without animating, as the sheet does after new insets. */
fun BottomSheetBehavior<*>.updatePeekHeight() {
    sheet.getDeclaredMethod("updatePeekHeight", Boolean::class.javaPrimitiveType).also { it.isAccessible = true }
        .invoke(this, false)
}
