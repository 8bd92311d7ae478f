package androidx.compose.ui.platform

import android.widget.Toast
import app.cart.support.CartViewModel
import com.ixdara.digitalplanet.R
import com.ixdara.digitalplanet.data.local.entity.CartEntity
import com.ixdara.digitalplanet.ui.shop.ShopActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Suspend block picked by [kind]: 5 loads the cart of the CartViewModel [a] into its live data,
 * 2 adds the CartEntity [b] to the cart of the ShopActivity [a]. The completion is not used.
 */
class CartBlock(val a: Any?, val b: Any?, completion: Continuation<*>?, val kind: Int) : suspend (CoroutineScope) -> Unit {

    constructor(a: Any?, completion: Continuation<*>?, kind: Int) : this(a, null, completion, kind)

    override suspend fun invoke(p1: CoroutineScope) {
        when (kind) {
            5 -> {
                val viewModel = a as CartViewModel
                viewModel.cartItemsLiveData.value = viewModel.repository.getAllCartItems()
            }
            2 -> {
                val activity = a as ShopActivity
                activity.cartRepository.addToCart(b as CartEntity)
                Toast.makeText(activity, R.string.added_to_cart, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
