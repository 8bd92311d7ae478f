package w3

import android.view.View
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.MenuHostHelper
import app.dispatch.PrivateField
import com.google.android.material.behavior.SwipeDismissBehavior

typealias WrappedHolder = i_2

// Library state that the libraries keep in non-public fields, read by reflection.

fun SwipeDismissBehavior<*>.r(view: View): Boolean = canSwipeDismissView(view)

/** The swipe direction (0 start to end, 1 end to start, 2 any). */
val SwipeDismissBehavior<*>.d: Int by PrivateField(SwipeDismissBehavior::class.java, "swipeDirection")

val ActionMenuView.D: ActionMenuView.OnMenuItemClickListener? by PrivateField(ActionMenuView::class.java, "mOnMenuItemClickListener")

val ActionMenuView.menuBuilderCallback: MenuBuilder.Callback? by PrivateField(ActionMenuView::class.java, "mMenuBuilderCallback")

fun MenuBuilder.Callback.m(menu: MenuBuilder) = onMenuModeChange(menu)

val Toolbar.J: MenuHostHelper by PrivateField(Toolbar::class.java, "mMenuHostHelper")

val Toolbar.L: Toolbar.OnMenuItemClickListener? by PrivateField(Toolbar::class.java, "mOnMenuItemClickListener")
