package ui.listeners

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.b0_2
import com.ixdara.digitalplanet.data.repository.ProductRepository

/**
 * View model holding the product repository and its observable state.
 */
class ProductViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Each view model instance builds its own repository from the application, not from an
     * activity.
     */
    val repository: ProductRepository = ProductRepository(application)

    val state = b0_2(0)
}
