package viewcompat

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.ViewPropertyAnimatorCompat

typealias InsetsCompat = androidx.core.view.WindowInsetsCompat
typealias InsetsListener = androidx.core.view.OnApplyWindowInsetsListener
typealias InsetsRequester = ViewCompat

/** Starts a compat property animation of a view. */
object ViewSupport {
    @JvmStatic
    fun animate(view: View?): ViewPropertyAnimatorCompat = ViewCompat.animate(view!!)
}
