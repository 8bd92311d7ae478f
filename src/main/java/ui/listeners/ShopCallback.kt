package ui.listeners

import androidx.compose.ui.platform.CartBlock
import androidx.lifecycle.coroutineScope
import com.ixdara.digitalplanet.data.local.entity.CartEntity
import com.ixdara.digitalplanet.data.local.entity.ProductEntity
import com.ixdara.digitalplanet.ui.shop.ShopActivity
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Shop callbacks selected by [kind]: adding a product to the cart, or
 * showing an updated product list.
 */
class ShopCallback(
    val activity: ShopActivity,
    val kind: Int
) : Lambda<Any>(1), (Any?) -> Any {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any {
        // Kind 0 expects p1 to be a ProductEntity, and every other kind expects a
        // List<ProductEntity>. A wrong type throws ClassCastException.
        when (kind) {

            // ---------------------------------------------------------------------
            // 0 – Add the product to the cart in the activity's lifecycle scope
            // ---------------------------------------------------------------------
            0 -> {
                val product = p1 as ProductEntity
                // Each call adds a cart entry with quantity 1.
                val cartItem = CartEntity(
                    productId = product.id,
                    name = product.name,
                    price = product.price,
                    quantity = 1
                )
                // lifecycle.coroutineScope is cancelled when the activity is destroyed, so the
                // cart insert may not finish if the activity closes first.
                activity.lifecycle.coroutineScope.launch(
                    block = CartBlock(activity, cartItem, null, 2) as suspend CoroutineScope.() -> Unit
                )
            }

            // ---------------------------------------------------------------------
            // other – Show the new product list in the adapter
            // ---------------------------------------------------------------------
            else -> {
                val products = p1 as List<ProductEntity>
                activity.adapter.submitList(products)
            }
        }
        return Unit
    }
}
