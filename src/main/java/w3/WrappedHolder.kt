package w3

import android.content.ClipData
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import android.view.ContentInfo
import android.view.MenuItem
import android.view.View
import android.view.Window
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuItemImpl
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.NodeProvider
import androidx.emoji2.text.EmojiCompat
import androidx.profileinstaller.ProfileInstallReceiver
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.material.behavior.SwipeDismissBehavior
import com.ixdara.digitalplanet.ui.auth.EmailOtpActivity
import g.ToolbarMenuClickListener
import g3.EdgeCallback
import g3.DecoratedLayoutParams
import j0.SnapshotObservers
import m.MenuHoverListener
import m.PresenterListener
import o2.ViewAction
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import java.io.IOException
import java.util.Locale
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.json.JSONException

/**
 * What wrapped holds depends on the constructor used. Each method casts wrapped to the type it needs, so
 * calling one that doesn't match throws ClassCastException.
 */
open class WrappedHolder : EmojiCompat.MetadataRepoLoader, e3.ResultCallback, EdgeCallback, MenuHoverListener, MenuBuilder.Callback, PresenterListener, n2.ContentInfoBuilder, Callback, t0.ObserverHandle, ViewAction {

    @JvmField
    var wrapped: Any? = null

    constructor(o: Any?) {
        wrapped = o
    }

    /**
     * With i1 of 1, wrapped is the application context. Any other value makes wrapped the SignInStorage and
     * reads the stored sign-in options.
     */
    constructor(context: Context, i1: Int) {
        when (i1) {
            1 -> wrapped = context.applicationContext
            else -> {
                val storage = SignInStorage.getInstance(context)
                wrapped = storage
                storage.getSavedDefaultGoogleSignInAccount()
                val accountId = storage.getFromStore("defaultGoogleSignInAccount")
                // If no default account name is stored, the options entry is never looked up.
                if (!TextUtils.isEmpty(accountId)) {
                    val optionsJson = storage.getFromStore(SignInStorage.storageKey("googleSignInOptions", accountId))
                    if (optionsJson != null) {
                        try {
                            // A JSONException thrown while parsing the stored options is swallowed, so a
                            // bad entry cannot fail construction.
                            GoogleSignInOptions.zab(optionsJson)
                        } catch (ignored: JSONException) {
                        }
                    }
                }
            }
        }
    }

    constructor(javaLocale: Locale) {
        wrapped = javaLocale
    }

    /**
     * The value of i1 decides wrapped: 4 gives a list, 21 a plain lock object, 22 a platform-dependent
     * helper, 24 an access-ordered map, and anything else an AtomicInteger at 0.
     */
    constructor(i1: Int) {
        when (i1) {
            4 -> wrapped = ArrayList<Any?>()
            21 -> {
                wrapped = Any()
                Handler(Looper.getMainLooper(), n5.TimeoutCallback(this))
            }
            22 -> wrapped = if (Build.VERSION.SDK_INT >= 26) o2.NodeProviderApi26(this) else NodeProvider(this)
            // With accessOrder set to true, iteration runs from least to most recently accessed
            // entry.
            24 -> wrapped = LinkedHashMap<Any?, Any?>(0, 0.75f, true)
            else -> wrapped = AtomicInteger(0)
        }
    }

    constructor(data: ClipData, i1: Int) {
        wrapped = ContentInfo.Builder(data, i1)
    }

    constructor()

    override fun perform(view: View): Boolean {
        val behavior = wrapped as SwipeDismissBehavior<*>
        if (behavior.canSwipeDismissView(view)) {
            var rtl = false
            if (ViewCompat.getLayoutDirection(view) == ViewCompat.LAYOUT_DIRECTION_RTL) {
                rtl = true
            }
            val direction = behavior.swipeDirection
            // Swiping start to end in right-to-left layout, or end to start in left-to-right, moves
            // the view left by its full width. Every other case moves it right.
            view.offsetLeftAndRight(if (direction == SwipeDismissBehavior.SWIPE_DIRECTION_START_TO_END && rtl || direction == SwipeDismissBehavior.SWIPE_DIRECTION_END_TO_START && !rtl) -view.width else view.width)
            view.alpha = 0.0f
            return true
        }
        return false
    }

    override fun onMenuItemSelected(menu: MenuBuilder, item: MenuItem): Boolean {
        val menuCallback = (wrapped as ActionMenuView).onMenuItemClickListener
        if (menuCallback != null) {
            val toolbar = (menuCallback as WrappedHolder).wrapped as Toolbar
            val handled: Boolean
            // When J handles the item it counts as handled, and L is never asked.
            if (toolbar.menuHostHelper.onMenuItemSelected(item)) {
                handled = true
            } else {
                val listener: Toolbar.OnMenuItemClickListener? = toolbar.onMenuItemClickListener
                handled = if (listener != null) (listener as ToolbarMenuClickListener).host.windowCallback.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item) else false
            }
            if (handled) {
                return true
            }
        }
        return false
    }

    override fun build(): n2.ContentInfoWrapper {
        return n2.ContentInfoWrapper(androidx.fragment.app.CallbackHolder((wrapped as ContentInfo.Builder).build()))
    }

    override fun load(callback: EmojiCompat.MetadataRepoLoaderCallback) {
        val threadFactory = androidx.emoji2.text.LowPriorityThreadFactory("EmojiCompatInitializer")
        // With 0 core threads and at most 1 thread, queued tasks run one at a time. That thread
        // exits after 15 idle seconds.
        val executor = ThreadPoolExecutor(
            0,
            1,
            15L,
            TimeUnit.SECONDS,
            LinkedBlockingDeque(),
            threadFactory,
        )
        executor.allowCoreThreadTimeOut(true)
        executor.execute(androidx.emoji2.text.HolderRunnable(this, callback, executor, 0))
    }

    override fun setLinkUri(uri: Uri) {
        (wrapped as ContentInfo.Builder).setLinkUri(uri)
    }

    override fun onResultReceived(i1: Int, o: Any?) {
        // Codes 6 to 8 carry a Throwable in o, and the cast only checks its type. resultCode is
        // set for every code.
        if (i1 == 6 || i1 == 7 || i1 == 8) {
            o as Throwable
        }
        (wrapped as ProfileInstallReceiver).resultCode = i1
    }

    override fun getParentEnd(): Int {
        val layoutManager = wrapped as RecyclerView.LayoutManager
        return layoutManager.height - layoutManager.paddingBottom
    }

    override fun getChildStart(view: View): Int {
        val layoutParams = view.layoutParams as DecoratedLayoutParams
        // Example: top 100, decorInsets.top 8 and topMargin 4 give 88.
        return view.top - layoutParams.decorInsets.top - layoutParams.topMargin
    }

    override fun setFlags(i1: Int) {
        (wrapped as ContentInfo.Builder).setFlags(i1)
    }

    open fun createAccessibilityNodeInfo(i1: Int): AccessibilityNodeInfoCompat? = null

    open fun dispose() {
        val observer = wrapped as (Any?, Any?) -> Any
        // The observer is removed only while holding SnapshotObservers.lock.
        synchronized(SnapshotObservers.lock) {
            SnapshotObservers.applyObservers.remove(observer)
        }
    }

    open fun findFocus(i1: Int): AccessibilityNodeInfoCompat? = null

    override fun onItemHoverEnter(menu: MenuBuilder, menuItem: MenuItemImpl) {
        val menuHelper = wrapped as l.CascadingPopup
        val handler = menuHelper.handler
        // Any pending posts are cancelled before the next one is scheduled.
        handler.removeCallbacksAndMessages(null)
        val items = menuHelper.menus
        val size = items.size
        var index = 0
        while (true) {
            if (index >= size) {
                index = -1
                break
            }
            if (menu === (items.get(index) as l.CascadingMenuInfo).menu) {
                break
            }
            index++
        }
        // If no entry matches menu, nothing is posted.
        if (index == -1) {
            return
        }
        index++
        val next: l.CascadingMenuInfo? = if (index < items.size) items.get(index) as l.CascadingMenuInfo else null
        // The post fires 200 ms later with the following entry, or null if menu was last. Using menu
        // as the token lets onItemHoverExit() cancel exactly these posts.
        handler.postAtTime(l.SubMenuHoverRunnable(this, next, menuItem, menu), menu, SystemClock.uptimeMillis() + 200L)
    }

    override fun onMenuModeChange(menu: MenuBuilder) {
        val callback = (wrapped as ActionMenuView).menuBuilderCallback
        if (callback != null) {
            callback.onMenuModeChange(menu)
        }
    }

    override fun onItemHoverExit(menu: MenuBuilder, item: MenuItem) {
        (wrapped as l.CascadingPopup).handler.removeCallbacksAndMessages(menu)
    }

    override fun getChildAt(i1: Int): View? = (wrapped as RecyclerView.LayoutManager).getChildAt(i1)

    /**
     * OkHttp callbacks run on a background thread, so handling is posted to the activity's
     * handler.
     */
    override fun onFailure(call: Call, e: IOException) {
        (wrapped as EmailOtpActivity).handler.post(androidx.activity.ActivityRunnable(16, this))
    }

    override fun onResponse(call: Call, response: Response) {
        var body = ""
        // body stays "" when the response has no body or reading it throws.
        try {
            if (response.body != null) {
                body = response.body!!.string()
            }
        } catch (e: Exception) {
        }
        (wrapped as EmailOtpActivity).handler.post(androidx.emoji2.text.HolderRunnable(this, response, body, 1))
    }

    override fun getParentStart(): Int = (wrapped as RecyclerView.LayoutManager).paddingTop

    open fun emojiLoadedState(): State<Boolean> {
        val emojiCompat = EmojiCompat.get()
        // Once loading has succeeded, this returns n1.ConstantState(true) at once and registers no callback.
        if (emojiCompat.loadState == EmojiCompat.LOAD_STATE_SUCCEEDED) {
            return n1.ConstantState(true)
        }
        val loaded: MutableState<Boolean> = mutableStateOf(false)
        emojiCompat.registerInitCallback(n1.EmojiLoadedCallback(loaded, this))
        return loaded
    }

    open fun waitForLock() {
        // The empty block only waits for any current holder of wrapped's monitor to release it. It
        // throws if wrapped is null.
        synchronized(wrapped!!) {
        }
    }

    override fun getChildEnd(view: View): Int {
        val layoutParams = view.layoutParams as DecoratedLayoutParams
        return view.bottom + layoutParams.decorInsets.bottom + layoutParams.bottomMargin
    }

    override fun setExtras(bundle: Bundle?) {
        (wrapped as ContentInfo.Builder).setExtras(bundle)
    }

    open fun performAction(i1: Int, i2: Int, bundle: Bundle?): Boolean = false

    open fun pop(): Any? {
        val list = wrapped as ArrayList<Any?>
        // This pops from the end of the list, and push pushes there. Calling it on an empty list
        // throws IndexOutOfBoundsException.
        return list.removeAt(list.size - 1)
    }

    open fun push(o: Any?) {
        (wrapped as ArrayList<Any?>).add(o)
    }

    @Synchronized
    open fun clearSignIn() {
        val storage = wrapped as SignInStorage
        val lock = storage.lock
        lock.lock()
        try {
            storage.preferences.edit().clear().apply()
        } finally {
            lock.unlock()
        }
    }

    companion object {
        @JvmField
        var instance: WrappedHolder? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): WrappedHolder {
            return forApplication(context.applicationContext)
        }

        @JvmStatic
        @Synchronized
        fun forApplication(context: Context): WrappedHolder {
            val current = instance
            if (current != null) {
                return current
            }
            val created = WrappedHolder(context, 0)
            instance = created
            return created
        }
    }
}
