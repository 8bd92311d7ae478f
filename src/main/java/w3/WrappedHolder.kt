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
import android.view.ViewGroup
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuItemImpl
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.platform.x_2
import androidx.emoji2.text.EmojiCompat
import androidx.profileinstaller.ProfileInstallReceiver
import b0.g0_2
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.material.behavior.SwipeDismissBehavior
import com.ixdara.digitalplanet.ui.auth.EmailOtpActivity
import g.j0_2
import g3.k1_2
import g3.l0_2
import g3.m0_2
import j0.o_2
import m.j2_2
import m.n_2
import n2.e0_2
import n2.u0_2
import o2.t_2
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
 * What d holds depends on the constructor used. Each method casts d to the type it needs, so
 * calling one that doesn't match throws ClassCastException.
 */
open class i_2 : androidx.emoji2.text.k_2, e3.e_2, k1_2, j2_2, l.k_2, n_2, n2.d_2, Callback, t0.b_2, t_2 {

    @JvmField
    var d: Any? = null

    constructor(o: Any?) {
        d = o
    }

    /**
     * With i1 of 1, d is the application context. Any other value makes d the b_2 storage and
     * reads the stored sign-in options.
     */
    constructor(context: Context, i1: Int) {
        when (i1) {
            1 -> d = context.applicationContext
            else -> {
                val storage = b_2.a(context)
                d = storage
                storage.b()
                val s = storage.d("defaultGoogleSignInAccount")
                // If no default account name is stored, the options entry is never looked up.
                if (!TextUtils.isEmpty(s)) {
                    val s1 = storage.d(b_2.f("googleSignInOptions", s))
                    if (s1 != null) {
                        try {
                            // A JSONException thrown while parsing the stored options is swallowed, so a
                            // bad entry cannot fail construction.
                            GoogleSignInOptions.zab(s1)
                        } catch (ignored: JSONException) {
                        }
                    }
                }
            }
        }
    }

    constructor(javaLocale: Locale) {
        d = javaLocale
    }

    /**
     * The value of i1 decides d: 4 gives a list, 21 a plain lock object, 22 a platform-dependent
     * helper, 24 an access-ordered map, and anything else an AtomicInteger at 0.
     */
    constructor(i1: Int) {
        when (i1) {
            4 -> d = ArrayList<Any?>()
            21 -> {
                d = Any()
                Handler(Looper.getMainLooper(), n5.e_2(this))
            }
            22 -> d = if (Build.VERSION.SDK_INT >= 26) o2.j_2(this) else x_2(this)
            // With accessOrder set to true, iteration runs from least to most recently accessed
            // entry.
            24 -> d = LinkedHashMap<Any?, Any?>(0, 0.75f, true)
            else -> d = AtomicInteger(0)
        }
    }

    constructor(data: ClipData, i1: Int) {
        d = a4.e0_2.e(data, i1)
    }

    constructor()

    override fun a(view: View): Boolean {
        val behavior = d as SwipeDismissBehavior<*>
        if (behavior.r(view)) {
            u0_2.a
            var i1 = 0
            if (e0_2.d(view) == 1) {
                i1 = 1
            }
            val d1 = behavior.d
            // If d1 is 0 and the layout direction is 1, or d1 is 1 and it isn't, the view moves
            // left by its full width. Every other case moves it right.
            view.offsetLeftAndRight(if (d1 == 0 && i1 != 0 || d1 == 1 && i1 == 0) -view.width else view.width)
            view.alpha = 0.0f
            return true
        }
        return false
    }

    override fun b(menu: MenuBuilder, item: MenuItem): Boolean {
        val menuCallback = (d as ActionMenuView).D
        if (menuCallback != null) {
            val toolbar = (menuCallback as i_2).d as Toolbar
            val z: Boolean
            // When J handles the item it counts as handled, and L is never asked.
            if (toolbar.J.onMenuItemSelected(item)) {
                z = true
            } else {
                val listener: Toolbar.OnMenuItemClickListener? = toolbar.L
                z = if (listener != null) (listener as j0_2).a.b.onMenuItemSelected(0, item) else false
            }
            if (z) {
                return true
            }
        }
        return false
    }

    override fun build(): n2.g_2 {
        return n2.g_2(androidx.fragment.app.e0_2((d as ContentInfo.Builder).build()))
    }

    override fun c(callback: EmojiCompat.MetadataRepoLoaderCallback) {
        val threadFactory = androidx.emoji2.text.a_2("EmojiCompatInitializer")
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
        executor.execute(androidx.emoji2.text.m_2(this, callback, executor, 0))
    }

    override fun d(uri: Uri) {
        a4.e0_2.m(d as ContentInfo.Builder, uri)
    }

    override fun e(i1: Int, o: Any?) {
        // Codes 6 to 8 carry a Throwable in o, and the cast only checks its type. resultCode is
        // set for every code.
        if (i1 == 6 || i1 == 7 || i1 == 8) {
            o as Throwable
        }
        (d as ProfileInstallReceiver).resultCode = i1
    }

    override fun f(): Int {
        val layoutManager = d as l0_2
        return layoutManager.o - layoutManager.A()
    }

    override fun g(view: View): Int {
        val layoutParams: ViewGroup.MarginLayoutParams = view.layoutParams as m0_2
        // Example: top 100, b.top 8 and topMargin 4 give 88.
        return view.top - (view.layoutParams as m0_2).b.top - layoutParams.topMargin
    }

    override fun h(i1: Int) {
        a4.e0_2.l(d as ContentInfo.Builder, i1)
    }

    open fun i(i1: Int): AccessibilityNodeInfoCompat? = null

    open fun j() {
        val observer = d as (Any?, Any?) -> Any
        // The observer is removed only while holding o_2.c.
        synchronized(o_2.c) {
            o_2.h.remove(observer)
        }
    }

    open fun k(i1: Int): AccessibilityNodeInfoCompat? = null

    override fun l(menu: MenuBuilder, menuItem: MenuItemImpl) {
        val menuHelper = d as l.g_2
        val handler = menuHelper.i
        // Any pending posts are cancelled before the next one is scheduled.
        handler.removeCallbacksAndMessages(null)
        val items = menuHelper.k
        val size = items.size
        var index = 0
        while (true) {
            if (index >= size) {
                index = -1
                break
            }
            if (menu === (items.get(index) as l.f_2).b) {
                break
            }
            index++
        }
        // If no entry matches menu, nothing is posted.
        if (index == -1) {
            return
        }
        index++
        val next: l.f_2? = if (index < items.size) items.get(index) as l.f_2 else null
        // The post fires 200 ms later with the following entry, or null if menu was last. Using menu
        // as the token lets n() cancel exactly these posts.
        handler.postAtTime(l.e_2(this, next, menuItem, menu), menu, SystemClock.uptimeMillis() + 200L)
    }

    override fun m(menu: MenuBuilder) {
        val callback = (d as ActionMenuView).menuBuilderCallback
        if (callback != null) {
            callback.m(menu)
        }
    }

    override fun n(menu: MenuBuilder, item: MenuItem) {
        (d as l.g_2).i.removeCallbacksAndMessages(menu)
    }

    override fun o(i1: Int): View? = (d as l0_2).u(i1)

    /**
     * OkHttp callbacks run on a background thread, so handling is posted to the activity's
     * handler.
     */
    override fun onFailure(call: Call, e: IOException) {
        (d as EmailOtpActivity).handler.post(androidx.activity.b_2(16, this))
    }

    override fun onResponse(call: Call, response: Response) {
        var s = ""
        // s stays "" when the body is null or reading it throws.
        try {
            if (response.body != null) {
                s = response.body!!.string()
            }
        } catch (e: Exception) {
        }
        (d as EmailOtpActivity).handler.post(androidx.emoji2.text.m_2(this, response, s, 1))
    }

    override fun p(): Int = (d as l0_2).D()

    open fun q(): State<Boolean> {
        val emojiCompat = androidx.emoji2.text.l_2.a()
        // When b() returns 1, this returns n1.h(true) at once and registers no callback.
        if (emojiCompat.b() == 1) {
            return n1.h(true)
        }
        val loaded: MutableState<Boolean> = g0_2.r(false)
        emojiCompat.g(n1.e_2(loaded, this))
        return loaded
    }

    open fun r() {
        // The empty block only waits for any current holder of d's monitor to release it. It
        // throws if d is null.
        synchronized(d!!) {
        }
    }

    override fun s(view: View): Int {
        val layoutParams: ViewGroup.MarginLayoutParams = view.layoutParams as m0_2
        return view.bottom + (view.layoutParams as m0_2).b.bottom + layoutParams.bottomMargin
    }

    override fun setExtras(bundle: Bundle?) {
        a4.e0_2.n(d as ContentInfo.Builder, bundle)
    }

    open fun t(i1: Int, i2: Int, bundle: Bundle?): Boolean = false

    open fun u(): Any? {
        val list = d as ArrayList<Any?>
        // This pops from the end of the list, and v pushes there. Calling it on an empty list
        // throws IndexOutOfBoundsException.
        return list.removeAt(list.size - 1)
    }

    open fun v(o: Any?) {
        (d as ArrayList<Any?>).add(o)
    }

    @Synchronized
    open fun x() {
        val storage = d as b_2
        val lock = storage.a
        lock.lock()
        try {
            storage.b.edit().clear().apply()
        } finally {
            lock.unlock()
        }
    }

    companion object {
        @JvmField
        var e: i_2? = null

        @JvmField
        var f: i_2? = null

        @JvmStatic
        @Synchronized
        fun w(context: Context): i_2 {
            return y(context.applicationContext)
        }

        @JvmStatic
        @Synchronized
        fun y(context: Context): i_2 {
            val current = e
            if (current != null) {
                return current
            }
            val created = i_2(context, 0)
            e = created
            return created
        }
    }
}
