package l

import android.os.Handler
import android.view.MenuItem
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuItemImpl

/** Told when an item of a menu is selected and when the menu changes mode. */
interface k_2 {
    fun b(menu: MenuBuilder, item: MenuItem): Boolean
    fun m(menu: MenuBuilder)
}

/** A cascading popup: the handler of its submenu posts and the menus it shows, outermost first. */
class g_2(@JvmField val i: Handler) {
    @JvmField
    val k = ArrayList<f_2>()
}

/** One menu shown by a cascading popup. */
class f_2(@JvmField val b: MenuBuilder?)

/** After a hover pause: closes the following menu, if any, then opens the hovered item's submenu. */
class e_2(holder: w3.i_2, private val next: f_2?, private val item: MenuItemImpl, private val menu: MenuBuilder) : Runnable {
    override fun run() {
        next?.b?.close(false)
        if (item.isEnabled && item.hasSubMenu()) {
            menu.performItemAction(item, 4)
        }
    }
}
