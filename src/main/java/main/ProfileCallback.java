/*
 * Receives the main screen's profile fetch result and saves the profile-completed flag to
 * preferences, while errors are only logged.
 */
package main;

import android.util.Log;

import com.ixdara.digitalplanet.PreferencesUtil;
import com.ixdara.digitalplanet.ui.main.MainActivity;

import json.JsonBody;

/** MainActivity's fetchProfile answer: stores whether the profile is complete. A failed fetch changes nothing. */
public class ProfileCallback implements ProfileRequest.Listener, ProfileRequest.ErrorListener {

    private final MainActivity activity;

    public ProfileCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JsonBody profile) {
        // A missing member reads as "false", and parseBoolean is true only for "true" in any
        // letter case, so any other value stores false.
        PreferencesUtil.setProfileCompleted(activity, Boolean.parseBoolean(profile.optString("profile_completed", "false")));
    }

    @Override
    public void onErrorResponse(Exception error) {
        Log.w("ProfileCallback", "profile fetch failed", error);
    }
}
