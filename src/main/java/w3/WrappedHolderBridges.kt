package w3

import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.MenuHostHelper
import app.dispatch.PrivateField
import com.google.android.material.behavior.SwipeDismissBehavior

// Library state that the libraries keep in non-public fields, read by reflection.

/** The swipe direction (0 start to end, 1 end to start, 2 any). */
val SwipeDismissBehavior<*>.swipeDirection: Int by PrivateField(SwipeDismissBehavior::class.java, "swipeDirection")

val ActionMenuView.onMenuItemClickListener: ActionMenuView.OnMenuItemClickListener? by PrivateField(ActionMenuView::class.java, "mOnMenuItemClickListener")

val ActionMenuView.menuBuilderCallback: MenuBuilder.Callback? by PrivateField(ActionMenuView::class.java, "mMenuBuilderCallback")

val Toolbar.menuHostHelper: MenuHostHelper by PrivateField(Toolbar::class.java, "mMenuHostHelper")

val Toolbar.onMenuItemClickListener: Toolbar.OnMenuItemClickListener? by PrivateField(Toolbar::class.java, "mOnMenuItemClickListener")
