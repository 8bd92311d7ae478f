/*
 * Only inflates the player layout; it extends AppCompatActivity directly, so BaseActivity's
 * saved-language context is not applied here.
 */
package com.ixdara.digitalplanet.ui.courses;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ixdara.digitalplanet.R;

public class YouTubePlayerActivity extends AppCompatActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_player);
    }
}
