package androidx.lifecycle

import com.ixdara.digitalplanet.data.local.entity.ProductEntity

/**
 * The shop's product list as live data. [kind] 0 is the only kind; it starts without a value, so
 * observers see nothing until the first list is set.
 */
class ProductListLiveData(@JvmField val kind: Int) : MutableLiveData<List<ProductEntity>>()
