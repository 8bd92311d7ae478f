package m

import android.view.MenuItem
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuItemImpl

/** Told when the pointer enters or leaves the items of a menu. */
interface MenuHoverListener {
    fun l(menu: MenuBuilder, item: MenuItemImpl)
    fun n(menu: MenuBuilder, item: MenuItem)
}

/** Marks a listener of a menu presenter. */
interface PresenterListener
