/*
 * Store tab that inflates its layout and, once the view exists, wires the open-shop button to
 * start ShopActivity.
 */
package com.ixdara.digitalplanet.ui.shop;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ixdara.digitalplanet.R;

public class StoreFragment extends Fragment {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, android.os.Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_store, container, false);
    }

    @Override
    public final void onViewCreated(View view, android.os.Bundle savedInstanceState) {
        // requireContext throws if the fragment is detached when the click arrives.
        view.findViewById(R.id.btnOpenShop).setOnClickListener(
                v -> startActivity(new android.content.Intent(requireContext(), ShopActivity.class)));
    }
}
