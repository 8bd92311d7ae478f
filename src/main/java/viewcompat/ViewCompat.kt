package viewcompat

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.ViewPropertyAnimatorCompat

typealias InsetsCompat = androidx.core.view.WindowInsetsCompat
typealias InsetsListener = androidx.core.view.OnApplyWindowInsetsListener

object InsetsRequester {
    @JvmStatic
    fun requestApplyInsets(view: View) = ViewCompat.requestApplyInsets(view)
}

object ViewSupport {
    @JvmStatic
    fun animate(view: View?): ViewPropertyAnimatorCompat = ViewCompat.animate(view!!)
}
