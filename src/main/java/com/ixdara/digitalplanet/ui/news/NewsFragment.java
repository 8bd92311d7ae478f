/*
 * Fragment that inflates the news layout with attachToRoot false, leaving attachment to the
 * fragment manager; it adds no other behavior.
 */
package com.ixdara.digitalplanet.ui.news;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ixdara.digitalplanet.R;

public class NewsFragment extends Fragment {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, android.os.Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_news, container, false);
    }
}
