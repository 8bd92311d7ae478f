package l

import android.os.Handler
import android.view.MenuItem

typealias m_2 = androidx.appcompat.view.menu.MenuBuilder
typealias o_2 = androidx.appcompat.view.menu.MenuItemImpl

/** Told when an item of a menu is selected and when the menu changes mode. */
interface k_2 {
    fun b(menu: m_2, item: MenuItem): Boolean
    fun m(menu: m_2)
}

/** A cascading popup: the handler of its submenu posts and the menus it shows, outermost first. */
class g_2(@JvmField val i: Handler) {
    @JvmField
    val k = ArrayList<f_2>()
}

/** One menu shown by a cascading popup. */
class f_2(@JvmField val b: m_2?)

/** After a hover pause: closes the following menu, if any, then opens the hovered item's submenu. */
class e_2(holder: w3.i_2, private val next: f_2?, private val item: o_2, private val menu: m_2) : Runnable {
    override fun run() {
        next?.b?.close(false)
        if (item.isEnabled && item.hasSubMenu()) {
            menu.performItemAction(item, 4)
        }
    }
}
