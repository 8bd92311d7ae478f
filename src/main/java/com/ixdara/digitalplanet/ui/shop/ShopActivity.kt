/*
 * Sets up the shop screen: a RecyclerView with a CartFragmentHolder adapter, a ProductViewModel
 * whose state is observed through a FunctionObserver, a cart button and an optional Compose
 * section. Product loading is started from onCreate in the view model's own scope, and the
 * observer receives the resulting state.
 */
package com.ixdara.digitalplanet.ui.shop

import android.os.Bundle
import android.widget.Button
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixdara.digitalplanet.R
import com.ixdara.digitalplanet.data.repository.CartRepository
import com.ixdara.digitalplanet.ui.base.BaseActivity
import components.ShopContentFactory
import kotlinx.coroutines.launch
import ui.listeners.CartFragmentHolder
import ui.listeners.ClickHandler
import ui.listeners.FunctionObserver
import ui.listeners.ProductViewModel
import ui.listeners.ShopCallback

/**
 * Shop screen: product list, cart button and a Compose section.
 */
class ShopActivity : BaseActivity() {

    lateinit var viewModel: ProductViewModel
    lateinit var productAdapter: CartFragmentHolder
    /**
     * This is a read-only alias, and reading it before onCreate assigns productAdapter throws
     * UninitializedPropertyAccessException.
     */
    val adapter: CartFragmentHolder get() = productAdapter
    lateinit var cartRepository: CartRepository

    companion object {
        const val ZERO_FLAG = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shop)
        cartRepository = CartRepository(applicationContext)
        // A provider over this activity's own store returns the same ProductViewModel instance
        // across configuration changes.
        viewModel = ViewModelProvider(viewModelStore, defaultViewModelProviderFactory, defaultViewModelCreationExtras)
            .get(ProductViewModel::class.java)

        val recycler = findViewById<RecyclerView>(R.id.recycler_products)
        recycler.layoutManager = LinearLayoutManager(this)
        // ShopCallback is used twice, told apart by its second argument: 0 for the adapter here
        // and 1 for the state observer.
        productAdapter = CartFragmentHolder(ShopCallback(this, 0))
        recycler.adapter = productAdapter

        // Observation is bound to this activity as its lifecycle owner.
        viewModel.state.observe(this, FunctionObserver(ShopCallback(this, 1)))
        // viewModelScope belongs to the ViewModel, so a load outlives a configuration change, but
        // the new onCreate launches loadProducts again.
        viewModel.viewModelScope.launch { viewModel.loadProducts() }

        findViewById<Button>(R.id.btnCart).setOnClickListener(ClickHandler(0, this))
        // The ?.apply skips the Compose section when the layout has no composeView.
        findViewById<ComposeView>(R.id.composeView)?.apply {
            setContent {
                ShopContentFactory()
            }
        }
    }
}
