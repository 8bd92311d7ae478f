package androidx.compose.ui.platform

import android.os.Bundle
import android.view.accessibility.AccessibilityNodeInfo
import android.view.accessibility.AccessibilityNodeProvider
import w3.i_2

/** A platform node provider answering from [a]: node infos, focus and actions by virtual view id. */
open class x_2(@JvmField val a: i_2) : AccessibilityNodeProvider() {
    override fun createAccessibilityNodeInfo(virtualViewId: Int): AccessibilityNodeInfo? = a.i(virtualViewId)?.unwrap()

    override fun findFocus(focus: Int): AccessibilityNodeInfo? = a.k(focus)?.unwrap()

    override fun performAction(virtualViewId: Int, action: Int, arguments: Bundle?): Boolean =
        a.t(virtualViewId, action, arguments)
}
