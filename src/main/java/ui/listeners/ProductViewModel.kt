package ui.listeners

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ProductListLiveData
import com.ixdara.digitalplanet.data.local.entity.ProductEntity
import com.ixdara.digitalplanet.data.repository.ProductRepository
import org.json.JSONArray

/**
 * View model holding the product repository and its observable state.
 */
class ProductViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Each view model instance builds its own repository from the application, not from an
     * activity.
     */
    val repository: ProductRepository = ProductRepository(application)

    val state = ProductListLiveData(0)

    /**
     * Posts the stored products to [state]; an empty table first gets the catalogue shipped in
     * assets/products.json.
     */
    suspend fun loadProducts() {
        if (repository.getAllProducts().isEmpty()) {
            val json = getApplication<Application>().assets.open("products.json").bufferedReader().use { JSONArray(it.readText()) }
            repository.insertProducts((0 until json.length()).map { i ->
                json.getJSONObject(i).run { ProductEntity(getInt("id"), getString("name"), getDouble("price")) }
            })
        }
        state.value = repository.getAllProducts()
    }
}
