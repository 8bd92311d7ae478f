/*
 * Holds the cart repository and the live list of cart entities that click handlers write and
 * screens observe.
 */
package app.cart.support

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ixdara.digitalplanet.data.local.entity.CartEntity
import com.ixdara.digitalplanet.data.repository.CartRepository

class CartViewModel(application: Application) : AndroidViewModel(application) {
    
    val repository = CartRepository(application)
    
    // LiveData for all cart items
    val cartItemsLiveData = MutableLiveData<List<CartEntity>>()
    /**
     * This is a read-only view of the same live data, exposed as a plain Java field.
     */
    @JvmField
    val cartItemsExposed: LiveData<List<CartEntity>> = cartItemsLiveData
}
