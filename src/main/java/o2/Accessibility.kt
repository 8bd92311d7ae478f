package o2

import android.view.View

/** An accessibility action run on a view; true when it was handled. */
interface t_2 {
    fun a(view: View): Boolean
}

/** The API 26 node provider. */
class j_2(compat: w3.i_2) : androidx.compose.ui.platform.x_2(compat)
