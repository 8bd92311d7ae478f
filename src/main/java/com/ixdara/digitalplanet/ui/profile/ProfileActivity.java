/*
 * Profile screen: it binds six text views, works out the account type from stored preferences,
 * builds a profile URL for a phone or email account and queues one network request whose
 * listeners, built with this activity, handle the reply. getFirstNonEmpty picks the first usable
 * string from a parsed JSON body across candidate keys.
 */
package com.ixdara.digitalplanet.ui.profile;

import callbacks.ProfileListener;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.ixdara.digitalplanet.PreferencesUtil;
import com.ixdara.digitalplanet.R;
import com.ixdara.digitalplanet.ui.base.BaseActivity;

import json.JsonBody;

import network.ProfileRequest;

import queue.RequestQueueHolder;

public class ProfileActivity extends BaseActivity {

    public static final int DEFAULT_VALUE = 0;

    public TextView nameView;
    public TextView ageView;
    public TextView genderView;
    public TextView cityView;
    public TextView emailView;
    public TextView phoneView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        // Setup toolbar with title
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.profile_title);
        setSupportActionBar(toolbar);

        // Bind views
        nameView = findViewById(R.id.tvProfileName);
        ageView = findViewById(R.id.tvProfileAge);
        genderView = findViewById(R.id.tvProfileGender);
        cityView = findViewById(R.id.tvProfileCity);
        emailView = findViewById(R.id.tvProfileEmail);
        phoneView = findViewById(R.id.tvProfilePhone);

        // Retrieve user ID and account type
        String userId = PreferencesUtil.getUserId(this);
        String accountType = PreferencesUtil.getProvider(this);
        // With no stored provider, an id containing "@" counts as email and anything else as
        // phone; a null id also becomes phone and is caught below.
        if (accountType == null || accountType.isEmpty()) {
            if (userId != null && userId.contains("@")) {
                accountType = "email";
            } else {
                accountType = "phone";
            }
        }

        // On a missing id the screen shows a toast and stays open with its views unfilled.
        if (userId == null || userId.isEmpty() || accountType.isEmpty()) {
            Toast.makeText(this, getString(R.string.error_user_not_found), Toast.LENGTH_SHORT).show();
            return;
        }

        // Select API endpoint based on phone or email
        String url;
        // "sms" is treated like "phone". Example: "+15550100" becomes "15550100" in the path; the
        // email branch appends the id unchanged.
        if (accountType.equalsIgnoreCase("phone") || accountType.equalsIgnoreCase("sms")) {
            String normalizedPhone = userId.replace("+", "").trim();
            url = "https://api.profile-service.example/profile/" + normalizedPhone;
        } else {
            url = "https://mail-auth.example/profile/" + userId;
        }

        ProfileRequest request = new ProfileRequest(
                url,
                new ProfileListener(this),
                new ProfileListener(this)
        );

        RequestQueueHolder.get(this).add(request);
    }

    /**
     * Null or absent keys are skipped, and an empty value moves on to the next key. Example: keys
     * ("full", "name") with full "" and name "x" return "x"; no match or a null body returns "".
     */
    public static String getFirstNonEmpty(JsonBody json, String... keys) {
        if (json == null) return "";
        for (String key : keys) {
            if (key == null || !json.values.containsKey(key)) continue;
            String value = json.optString(key, "");
            if (value != null && !value.isEmpty()) return value;
        }
        return "";
    }
}
