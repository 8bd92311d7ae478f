package g

import android.view.MenuItem
import android.view.Window
import androidx.appcompat.widget.Toolbar

/** A toolbar action bar: the window callback that its menu items go to. */
class ToolbarMenuHost(@JvmField val windowCallback: Window.Callback)

/** Sends the toolbar's menu item clicks to the window as options-panel selections. */
class ToolbarMenuClickListener(@JvmField val host: ToolbarMenuHost) : Toolbar.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean = host.windowCallback.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item)
}
