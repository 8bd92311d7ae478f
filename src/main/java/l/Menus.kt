package l

import android.os.Handler
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuItemImpl

/** A cascading popup: the handler of its submenu posts and the menus it shows, outermost first. */
class CascadingPopup(@JvmField val handler: Handler) {
    @JvmField
    val menus = ArrayList<CascadingMenuInfo>()
}

/** One menu shown by a cascading popup. */
class CascadingMenuInfo(@JvmField val menu: MenuBuilder?)

/** After a hover pause: closes the following menu, if any, then opens the hovered item's submenu. */
class SubMenuHoverRunnable(holder: w3.WrappedHolder, private val next: CascadingMenuInfo?, private val item: MenuItemImpl, private val menu: MenuBuilder) : Runnable {
    override fun run() {
        next?.menu?.close(false)
        if (item.isEnabled && item.hasSubMenu()) {
            menu.performItemAction(item, 4)
        }
    }
}
