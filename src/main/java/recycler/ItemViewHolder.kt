package recycler

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Base holder of the rows of [ui.listeners.CartFragmentHolder]. */
open class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view)
