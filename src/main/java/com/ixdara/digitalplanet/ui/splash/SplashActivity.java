/*
 * Splash screen that waits 1500 ms on the main thread, then picks the next screen from the
 * first-run, logged-in, user-id and profile-completed flags in preferences, starts it and finishes
 * itself so back does not return here.
 */
package com.ixdara.digitalplanet.ui.splash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.ixdara.digitalplanet.PreferencesUtil;
import com.ixdara.digitalplanet.R;
import com.ixdara.digitalplanet.ui.auth.LoginActivity;
import com.ixdara.digitalplanet.ui.language.LanguageActivity;
import com.ixdara.digitalplanet.ui.main.MainActivity;
import com.ixdara.digitalplanet.utils.Prefs;

public class SplashActivity extends AppCompatActivity {

    public static final int DEFAULT_VALUE = 0;

    /**
     * Bound to the main looper, so navigateNext runs on the UI thread; onDestroy clears its queue.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Navigate to the next screen after a short delay
        handler.postDelayed(this::navigateNext, 1500);
    }

    @Override
    protected void onDestroy() {
        // A splash left within the delay starts no next screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public final void navigateNext() {
        boolean isFirstRun = PreferencesUtil.isFirstRun(this);
        boolean isLoggedIn = Prefs.isLoggedIn(this);

        Intent intent;
        // Only a first run without login reaches language selection, and that path clears the
        // first-run flag; a logged-in user on a first run keeps the flag set.
        if (isFirstRun && !isLoggedIn) {
            intent = new Intent(this, LanguageActivity.class);
            PreferencesUtil.setFirstRun(this, false);
        } else if (!isLoggedIn) {
            intent = new Intent(this, LoginActivity.class);
        } else {
            // Ensure the user ID exists and profile is completed
            String userId = PreferencesUtil.getUserId(this);
            if (userId == null) {
                intent = new Intent(this, LoginActivity.class);
            } else if (!PreferencesUtil.isProfileCompleted(this)) {
                intent = new Intent(this, LoginActivity.class);
                intent.putExtra("user_id", userId);
            } else {
                intent = new Intent(this, MainActivity.class);
            }
        }

        startActivity(intent);
        finish();
    }

    // Persist a force-update flag
    public final void setForceUpdate(boolean required) {
        // Uses the same "planet_prefs" file as Prefs.PREFS_NAME; apply writes to disk
        // asynchronously.
        getSharedPreferences("planet_prefs", MODE_PRIVATE)
                .edit()
                .putBoolean("force_update", required)
                .apply();
    }
}
