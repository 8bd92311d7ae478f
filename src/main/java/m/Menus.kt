package m

import android.view.MenuItem

typealias p3_2 = androidx.appcompat.widget.Toolbar.OnMenuItemClickListener

/** Told when the pointer enters or leaves the items of a menu. */
interface j2_2 {
    fun l(menu: l.m_2, item: l.o_2)
    fun n(menu: l.m_2, item: MenuItem)
}

/** Marks a listener of a menu presenter. */
interface n_2
