package o2

import android.view.View

/** An accessibility action run on a view; true when it was handled. */
interface ViewAction {
    fun perform(view: View): Boolean
}

/** The API 26 node provider. */
class NodeProviderApi26(compat: w3.WrappedHolder) : androidx.compose.ui.platform.NodeProvider(compat)
