/*
 * Hosts the cart screen: a lazily created CartViewModel feeds a vertical RecyclerView through an
 * observer, and onCreate starts loading items once the list, adapter and observer are in place.
 * The view model is created on the first getViewModel call and reused afterwards.
 */
package com.ixdara.digitalplanet.ui.cart;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.compose.ui.platform.ListLambda;
import androidx.compose.ui.platform.CartBlock;
import androidx.fragment.app.CallbackHolder;
import androidx.lifecycle.ViewModelKt;
import androidx.lifecycle.ViewModelLazy;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ui.listeners.CartFragmentHolder;
import ui.listeners.FunctionObserver;

import com.ixdara.digitalplanet.R;

import kotlin.jvm.internal.Reflection;

import app.cart.support.ActivityOwnerLambda;
import app.cart.support.CartViewModel;

import coroutines.CoroutinesKt;

public final class CartActivity extends AppCompatActivity {
    public final ViewModelLazy viewModel;

    public CartFragmentHolder adapter;

    public CartActivity() {
        // The three lambdas fill ViewModelLazy's store, factory and extras producer slots in that
        // order; nothing is resolved until getValue is first called.
        this.viewModel = new ViewModelLazy(Reflection.getOrCreateKotlinClass(CartViewModel.class), new ActivityOwnerLambda(this, 1), new ActivityOwnerLambda(this, 0), new ActivityOwnerLambda(this, 2));
    }

    public final CartViewModel getViewModel() {
        return (CartViewModel) viewModel.getValue();
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);

        RecyclerView recyclerView = findViewById(R.id.recycler_cart);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        adapter = new CartFragmentHolder(new CallbackHolder(22, this));
        recyclerView.setAdapter(adapter);

        // The observer is bound to this activity's lifecycle, so it stops receiving updates once
        // the activity is destroyed.
        getViewModel().cartItemsExposed.observe(this, new FunctionObserver(new ListLambda(14, this)));

        // load the cart items in the view model's scope
        CartViewModel cartViewModel = getViewModel();
        // Launching in viewModelScope keeps the load alive across configuration changes and
        // cancels it when the view model is cleared.
        CoroutinesKt.launch(ViewModelKt.getViewModelScope(cartViewModel), null, new CartBlock(cartViewModel, null, 5), 3);
    }
}
