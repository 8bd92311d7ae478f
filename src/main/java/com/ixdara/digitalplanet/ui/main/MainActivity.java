/*
 * Main screen and entry gate: with no saved language it opens LanguageActivity and finishes;
 * otherwise it inflates the bottom navigation, shows StoreFragment on first creation and gives
 * MainClickListener instances this activity with indices 0 to 4. If the intent sets fetchProfile,
 * it builds a profile URL from the stored provider and user id and queues a ProfileRequest.
 */
package com.ixdara.digitalplanet.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.room.UiRunnable;

import com.ixdara.digitalplanet.PreferencesUtil;
import com.ixdara.digitalplanet.R;
import com.ixdara.digitalplanet.ui.base.BaseActivity;
import com.ixdara.digitalplanet.ui.language.LanguageActivity;
import com.ixdara.digitalplanet.ui.shop.StoreFragment;

import retry.DefaultRetryPolicy;

import main.MainClickListener;
import main.ProfileCallback;
import main.ProfileRequest;
import network.RequestQueueProvider;

public class MainActivity extends BaseActivity {

    public View shopTab;
    public View newsTab;
    public View coursesTab;
    public ImageView profileButton;
    public ImageView settingsButton;

    /**
     * Dims all three tabs to 0.6 alpha and raises the given one to 1.0; null tabs are skipped, so
     * a null argument leaves all of them dimmed.
     */
    public final void highlightTab(View activeTab) {
        // هایلایت تب فعال
        View[] tabs = {shopTab, coursesTab, newsTab};
        for (View t : tabs) {
            if (t != null) t.setAlpha(0.6f);
        }
        if (activeTab != null) activeTab.setAlpha(1.0f);
    }

    /**
     * replace removes whatever fragment sits in mainContainer; commit is applied asynchronously
     * and throws if called after the state is saved.
     */
    public final void showFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        androidx.fragment.app.FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.mainContainer, fragment);
        ft.commit();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        android.content.SharedPreferences prefs2 = getSharedPreferences("planet_prefs", MODE_PRIVATE);
        if (prefs2.getBoolean("force_update", false)) {
            runOnUiThread(new UiRunnable(5, this, this));
        }

        // نمایش صفحه انتخاب زبان اگر زبانی ذخیره نشده باشد
        android.content.SharedPreferences prefs = getSharedPreferences("planet_prefs", MODE_PRIVATE);
        // The null default marks a language never chosen, unlike BaseActivity's "en" fallback.
        String forcedLang = prefs.getString("key_lang", null);

        if (forcedLang == null) {
            startActivity(new Intent(this, LanguageActivity.class));
            // Returning here skips inflating and wiring views for an activity that is already
            // finishing.
            finish();
            return;
        }

        setContentView(R.layout.activity_main);

        // مقداردهی ویوهای ناوبری
        shopTab = findViewById(R.id.btn_shop);
        newsTab = findViewById(R.id.btn_news);
        coursesTab = findViewById(R.id.btn_courses);
        profileButton = findViewById(R.id.btnProfile);
        settingsButton = findViewById(R.id.btnSettings);

        // تنظیم فرگمنت پیش‌فرض و هایلایت دکمه فروشگاه
        if (savedInstanceState == null) {
            // On recreation the fragment manager restores the previous fragment, so the store is
            // shown only on first creation.
            showFragment(new StoreFragment());
            highlightTab(shopTab);
        }

        // منطق تب‌های پایین: فروشگاه، آموزش، اخبار
        shopTab.setOnClickListener(new MainClickListener(this, 0));

        coursesTab.setOnClickListener(new MainClickListener(this, 1));

        newsTab.setOnClickListener(new MainClickListener(this, 2));

        profileButton.setOnClickListener(new MainClickListener(this, 3));

        settingsButton.setOnClickListener(new MainClickListener(this, 4));

        // دریافت وضعیت پروفایل کاربر از سرور
        if (getIntent().getBooleanExtra("fetchProfile", false)) {
            String provider = PreferencesUtil.getProvider(this);
            String userId = PreferencesUtil.getUserId(this);
            // Without a user id only the profile fetch is skipped; the screen is already set up.
            if (userId == null || userId.isEmpty()) return;

            String profileUrl;
            try {
                // The email form is chosen by the provider or by an @ in the id: " A@B " becomes
                // a%40b after trimming, lowercasing and encoding.
                if ((provider != null && provider.equalsIgnoreCase("email")) || userId.contains("@")) {
                    String encodedEmail = java.net.URLEncoder.encode(userId.trim().toLowerCase(), "UTF-8");
                    profileUrl = "https://otp-email.example/profile/" + encodedEmail;
                } else {
                    // Everything but digits and + is removed, so "+1 (555) 010-0000" becomes
                    // +15550100000.
                    String sanitized = userId.replaceAll("[^+\\d]", "");
                    profileUrl = "https://api.planet.example/profile/" + sanitized;
                }
            } catch (java.io.UnsupportedEncodingException e) {
                // This fallback uses the raw user id, untrimmed and unencoded.
                profileUrl = "https://api.planet.example/profile/" + userId;
            }

            ProfileRequest profileRequest = new ProfileRequest(
                    this,
                    profileUrl,
                    new ProfileCallback(this),
                    new ProfileCallback(this),
                    provider
            );

            profileRequest.retryPolicy = new DefaultRetryPolicy(10000);
            RequestQueueProvider.getInstance(this).add(profileRequest);
        }

    }
}
