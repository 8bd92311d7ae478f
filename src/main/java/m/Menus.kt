package m

import android.view.MenuItem
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuItemImpl

/** Told when the pointer enters or leaves the items of a menu. */
interface MenuHoverListener {
    fun onItemHoverEnter(menu: MenuBuilder, item: MenuItemImpl)
    fun onItemHoverExit(menu: MenuBuilder, item: MenuItem)
}

/** Marks a listener of a menu presenter. */
interface PresenterListener
