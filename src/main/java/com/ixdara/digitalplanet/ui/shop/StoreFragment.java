package com.ixdara.digitalplanet.ui.shop;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ixdara.digitalplanet.R;

public class StoreFragment extends Fragment {

    @Override
    public final View r(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_store, container, false);
    }
}
