package androidx.compose.ui.platform

import android.os.Bundle
import android.view.accessibility.AccessibilityNodeInfo
import android.view.accessibility.AccessibilityNodeProvider
import w3.WrappedHolder

/** A platform node provider answering from [a]: node infos, focus and actions by virtual view id. */
open class NodeProvider(@JvmField val a: WrappedHolder) : AccessibilityNodeProvider() {
    override fun createAccessibilityNodeInfo(virtualViewId: Int): AccessibilityNodeInfo? = a.i(virtualViewId)?.unwrap()

    override fun findFocus(focus: Int): AccessibilityNodeInfo? = a.k(focus)?.unwrap()

    override fun performAction(virtualViewId: Int, action: Int, arguments: Bundle?): Boolean =
        a.t(virtualViewId, action, arguments)
}
