/*
 * Caches the text and button views of one cart row so binding code can fill and wire them without
 * repeated lookups.
 */
package app.cart.support

import android.view.View
import android.widget.Button
import android.widget.TextView
import com.ixdara.digitalplanet.R
import recycler.ItemViewHolder

class CartItemViewHolder(view: View) : ItemViewHolder(view) {
    // Find all necessary views
    val productNameView: TextView = view.findViewById(R.id.txtProductName)
    /**
     * Each lookup throws at construction if the layout lacks that id, because these fields are
     * non-null.
     */
    val quantityView: TextView = view.findViewById(R.id.txtQuantity)
    val priceView: TextView = view.findViewById(R.id.txtPrice)
    val increaseButton: Button = view.findViewById(R.id.btnIncrease)
    val decreaseButton: Button = view.findViewById(R.id.btnDecrease)
    val removeButton: Button = view.findViewById(R.id.btnRemove)
}
