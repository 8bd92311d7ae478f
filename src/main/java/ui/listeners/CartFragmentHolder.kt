/*
 * Serves two row kinds from one list of Any. CartEntity rows get view type 1, a CartItemViewHolder
 * on item_cart and three button listeners. Every other row gets type 0 and a plain ItemViewHolder
 * on item_product, which is filled only when the item is a ProductEntity. Each listener is given
 * this adapter and the bound item, so a click reaches code outside the adapter together with the
 * row it came from.
 */
package ui.listeners

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import app.cart.support.CartItemClickListener
import app.cart.support.CartItemViewHolder
import com.ixdara.digitalplanet.R
import com.ixdara.digitalplanet.data.local.entity.CartEntity
import com.ixdara.digitalplanet.data.local.entity.ProductEntity
import recycler.ItemViewHolder
import v5.CourseClickListener

/**
 * The list adapter of the shop (ProductEntity rows, [callback] is a ShopCallback) and of the cart
 * (CartEntity rows, [callback] is a CallbackHolder holding the CartActivity).
 */
class CartFragmentHolder(val callback: Any) : ListAdapter<Any, ItemViewHolder>(SAME) {

    /** The shop's name for [callback]. */
    val onProductClick: Any get() = callback

    override fun getItemViewType(position: Int) = if (getItem(position) is CartEntity) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == 1) CartItemViewHolder(inflater.inflate(R.layout.item_cart, parent, false))
        else ItemViewHolder(inflater.inflate(R.layout.item_product, parent, false))
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = getItem(position)
        // Both checks are needed because the holder type follows getItemViewType; an item that is
        // neither entity is left unfilled.
        if (holder is CartItemViewHolder && item is CartEntity) {
            holder.productNameView.text = item.name
            holder.quantityView.text = item.quantity.toString()
            holder.priceView.text = item.price.toString()
            // Listeners are made anew on each bind, so a recycled holder reports its current item.
            // The last argument, 0, 1 or 2, is all that tells the three buttons apart.
            holder.increaseButton.setOnClickListener(CartItemClickListener(this, item, 0))
            holder.decreaseButton.setOnClickListener(CartItemClickListener(this, item, 1))
            holder.removeButton.setOnClickListener(CartItemClickListener(this, item, 2))
        } else if (item is ProductEntity) {
            holder.itemView.findViewById<TextView>(R.id.txtProductName).text = item.name
            holder.itemView.findViewById<TextView>(R.id.txtPrice).text = item.price.toString()
            holder.itemView.setOnClickListener(CourseClickListener(2, this, item))
        }
    }

    private object SAME : DiffUtil.ItemCallback<Any>() {
        /**
         * Equality decides both identity and contents, so an item whose equals result changes is
         * diffed as a removal plus an insertion rather than an update.
         */
        override fun areItemsTheSame(oldItem: Any, newItem: Any) = oldItem == newItem

        @android.annotation.SuppressLint("DiffUtilEquals")
        override fun areContentsTheSame(oldItem: Any, newItem: Any) = oldItem == newItem
    }
}
