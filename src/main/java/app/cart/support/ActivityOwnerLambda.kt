/*
 * Lazily supplies a view-model piece from the cart activity, chosen by index.
 */
package app.cart.support

import com.ixdara.digitalplanet.ui.cart.CartActivity

class ActivityOwnerLambda(
    val activity: CartActivity,
    val index: Int
) : () -> Any {

    override fun invoke(): Any {
        // 0 yields the factory, 1 the store, any other index the creation extras.
        return when (index) {
            0 -> activity.defaultViewModelProviderFactory
            1 -> activity.viewModelStore
            else -> activity.defaultViewModelCreationExtras
        }
    }
}
