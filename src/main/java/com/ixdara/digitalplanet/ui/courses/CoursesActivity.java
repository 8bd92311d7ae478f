/*
 * Only inflates the courses layout; extending BaseActivity makes the saved language take effect
 * before that happens.
 */
package com.ixdara.digitalplanet.ui.courses;

import android.os.Bundle;

import com.ixdara.digitalplanet.R;
import com.ixdara.digitalplanet.ui.base.BaseActivity;

public class CoursesActivity extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_courses);
    }

}
