package appcompat

import android.os.Build
import android.view.View
import android.view.Window
import android.widget.PopupWindow
import android.window.OnBackInvokedCallback
import android.window.OnBackInvokedDispatcher
import androidx.appcompat.view.ActionMode
import androidx.appcompat.widget.ActionBarContextView
import androidx.core.view.ViewCompat
import androidx.core.view.ViewPropertyAnimatorCompat
import androidx.core.view.ViewPropertyAnimatorListenerAdapter
import app.dispatch.Dispatcher

/** The action-mode state of an activity's window: its sub-decor, the context bar and the running mode. */
class ActionModeDelegate(
    @JvmField val window: Window,
    @JvmField val subDecor: View,
    @JvmField val appCompatCallback: Any?,
) {
    @JvmField var actionModePopup: PopupWindow? = null
    @JvmField var showActionModePopup: Runnable? = null
    @JvmField var actionModeView: ActionBarContextView? = null
    @JvmField var fadeAnim: ViewPropertyAnimatorCompat? = null
    @JvmField var actionMode: ActionMode? = null
    private var backCallback: OnBackInvokedCallback? = null

    /** From API 33 a back gesture finishes the running action mode; the callback is held only while one runs. */
    fun updateBackCallbackState() {
        if (Build.VERSION.SDK_INT < 33) return
        val dispatcher = window.onBackInvokedDispatcher
        val registered = backCallback
        if (actionMode != null && registered == null) {
            val callback = OnBackInvokedCallback { actionMode?.finish() }
            dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_OVERLAY, callback)
            backCallback = callback
        } else if (actionMode == null && registered != null) {
            dispatcher.unregisterOnBackInvokedCallback(registered)
            backCallback = null
        }
    }
}

/** Kind 2: at the end of the context bar's fade-out, hides and clears the bar of the [Dispatcher]'s delegate. */
class FadeAnimatorListener(kind: Int, private val owner: Any?) : ViewPropertyAnimatorListenerAdapter() {
    override fun onAnimationEnd(view: View) {
        val delegate = (owner as Dispatcher).second as ActionModeDelegate
        val bar = delegate.actionModeView!!
        bar.visibility = View.GONE
        val popup = delegate.actionModePopup
        if (popup != null) {
            popup.dismiss()
        } else if (bar.parent is View) {
            ViewCompat.requestApplyInsets(bar.parent as View)
        }
        bar.killMode()
        delegate.fadeAnim?.setListener(null)
        delegate.fadeAnim = null
        ViewCompat.requestApplyInsets(delegate.subDecor)
    }
}
