/*
 * Shows the theory and quiz layout and wires an optional back button.
 */
package com.ixdara.digitalplanet.ui.courses;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import ui.listeners.ClickHandler;

import com.ixdara.digitalplanet.R;
import com.ixdara.digitalplanet.ui.base.BaseActivity;

public class TheoryAndQuizActivity extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theory_and_quiz);

        Button btnBack = findViewById(R.id.btnBackToCourses);
        // The null check lets a layout without btnBackToCourses load without a back button instead
        // of crashing.
        if (btnBack != null) {
            btnBack.setOnClickListener(new ClickHandler(13, this));
        }
    }
}
