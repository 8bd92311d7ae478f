/*
 * Screen that only inflates the news layout; it keeps no state and loads no data itself.
 */
package com.ixdara.digitalplanet.ui.news;

import android.os.Bundle;

import com.ixdara.digitalplanet.R;
import com.ixdara.digitalplanet.ui.base.BaseActivity;

    public class NewsActivity extends BaseActivity {

        @Override
        public final void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_news);
        }
    }
