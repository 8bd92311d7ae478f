/*
 * Handles the plus, minus and remove buttons of one cart row. Each click finds the cart activity
 * through the holder. It then edits the repository inside the view model's coroutine scope and
 * reloads the full list into its live data so observers redraw.
 */
package app.cart.support

import android.view.View
import androidx.fragment.app.CallbackHolder
import androidx.lifecycle.viewModelScope
import com.ixdara.digitalplanet.data.local.entity.CartEntity
import com.ixdara.digitalplanet.ui.cart.CartActivity
import kotlinx.coroutines.launch
import ui.listeners.CartFragmentHolder

/**
 * هندلر کلیک برای آیتم‌های سبد خرید.
 * action = 0: افزایش تعداد (+)
 * action = 1: کاهش تعداد (-)
 * سایر مقادیر: حذف آیتم (Remove)
 *
 * @param holder نگه‌دارنده‌ی callback که CartActivity را در اختیار دارد
 * @param item CartEntity آیتم
 * @param action نوع کلیک
 */
class CartItemClickListener(
    val holder: CartFragmentHolder,
    val item: CartEntity,
    val action: Int // 0 = increase, 1 = decrease, otherwise remove
) : View.OnClickListener {

    override fun onClick(v: View) {
        // Both casts throw if the callback is not a CallbackHolder or its target is not a
        // CartActivity.
        val activity = (holder.callback as CallbackHolder).target as CartActivity
        val viewModel = activity.getViewModel()

        when (action) {
            0 -> { // Increase quantity
                // The new quantity comes from the clicked item's snapshot, not the stored row; for
                // example, 3 becomes 4.
                val newQuantity = item.quantity + 1
                // جایگزینی مستقیم با quantity جدید
                val id = item.id

                viewModel.viewModelScope.launch {
                    val list = viewModel.repository.getAllCartItems()
                    // If no stored row has this id, the coroutine ends with no change and no
                    // refresh.
                    val target = list.find { it.id == id } ?: return@launch
                    viewModel.repository.removeFromCart(target)
                    // A quantity change is a remove followed by a re-add with id 0, not an
                    // in-place update.
                    viewModel.repository.addToCart(CartEntity(0, target.productId, target.name, target.price, newQuantity))
                    // Setting value directly works because viewModelScope runs on the main
                    // dispatcher.
                    viewModel.cartItemsLiveData.value = viewModel.repository.getAllCartItems()
                }
            }

            1 -> { // Decrease quantity
                // Quantity never drops below 1: 3 becomes 2 and 1 stays 1, so only remove deletes
                // the row.
                val newQuantity = if (item.quantity > 1) item.quantity - 1 else 1
                val id = item.id

                viewModel.viewModelScope.launch {
                    val list = viewModel.repository.getAllCartItems()
                    val target = list.find { it.id == id } ?: return@launch
                    viewModel.repository.removeFromCart(target)
                    viewModel.repository.addToCart(CartEntity(0, target.productId, target.name, target.price, newQuantity))
                    viewModel.cartItemsLiveData.value = viewModel.repository.getAllCartItems()
                }
            }

            else -> { // Remove item
                val id = item.id
                viewModel.viewModelScope.launch {
                    val target = viewModel.repository.getAllCartItems().firstOrNull { it.id == id } ?: return@launch
                    viewModel.repository.removeFromCart(target)
                    viewModel.cartItemsLiveData.value = viewModel.repository.getAllCartItems()
                }
            }
        }
    }
}
