package app.dispatch

import android.content.Context
import androidx.core.view.WindowInsetsCompat
import androidx.emoji2.text.TypefaceEmojiRasterizer
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentHostCallback
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetBehavior

// Library state that the libraries keep in private fields, read and written by reflection.

@Suppress("UNCHECKED_CAST")
fun <T> Any.readField(owner: Class<*>, name: String): T =
    owner.getDeclaredField(name).also { it.isAccessible = true }.get(this) as T

fun Any.writeField(owner: Class<*>, name: String, value: Any?) =
    owner.getDeclaredField(name).also { it.isAccessible = true }.set(this, value)

val FragmentManager.mParent: Fragment?
    get() = readField(FragmentManager::class.java, "mParent")

val FragmentManager.mHost: FragmentHostCallback<*>
    get() = host

val FragmentHostCallback<*>.context: Context
    get() = readField(FragmentHostCallback::class.java, "mContext")

/** Lifecycle events for this manager go through a kind-6 [Dispatcher], which tells the parent managers first. */
val FragmentManager.mLifecycleCallbacksDispatcher: Dispatcher
    get() = Dispatcher(this)

val TypefaceEmojiRasterizer.mCache: Int
    get() = readField(TypefaceEmojiRasterizer::class.java, "mCache")

/** WindowInsetsCompat answers getInsets itself, passing it to its private implementation. */
val WindowInsetsCompat.impl: WindowInsetsCompat
    get() = this

private val sheet = BottomSheetBehavior::class.java

var BottomSheetBehavior<*>.insetTop: Int
    get() = readField(sheet, "insetTop")
    set(value) = writeField(sheet, "insetTop", value)

var BottomSheetBehavior<*>.insetBottom: Int
    get() = readField(sheet, "insetBottom")
    set(value) = writeField(sheet, "insetBottom", value)

var BottomSheetBehavior<*>.gestureInsetBottom: Int
    get() = readField(sheet, "gestureInsetBottom")
    set(value) = writeField(sheet, "gestureInsetBottom", value)

val BottomSheetBehavior<*>.paddingBottomSystemWindowInsets: Boolean
    get() = readField(sheet, "paddingBottomSystemWindowInsets")

val BottomSheetBehavior<*>.paddingLeftSystemWindowInsets: Boolean
    get() = readField(sheet, "paddingLeftSystemWindowInsets")

val BottomSheetBehavior<*>.paddingRightSystemWindowInsets: Boolean
    get() = readField(sheet, "paddingRightSystemWindowInsets")

val BottomSheetBehavior<*>.marginLeftSystemWindowInsets: Boolean
    get() = readField(sheet, "marginLeftSystemWindowInsets")

val BottomSheetBehavior<*>.marginRightSystemWindowInsets: Boolean
    get() = readField(sheet, "marginRightSystemWindowInsets")

val BottomSheetBehavior<*>.marginTopSystemWindowInsets: Boolean
    get() = readField(sheet, "marginTopSystemWindowInsets")

/** Recomputes the peek height without animating, as the sheet does after new insets. */
fun BottomSheetBehavior<*>.updatePeekHeight() {
    sheet.getDeclaredMethod("updatePeekHeight", Boolean::class.javaPrimitiveType).also { it.isAccessible = true }
        .invoke(this, false)
}
