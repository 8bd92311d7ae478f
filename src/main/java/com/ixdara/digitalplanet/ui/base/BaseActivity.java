/*
 * Applies the language saved in preferences to every subclass by swapping in a locale-specific
 * context before the activity uses any resources.
 */
package com.ixdara.digitalplanet.ui.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

public class BaseActivity extends AppCompatActivity {

    @Override
    public final void attachBaseContext(Context newBase) {
        SharedPreferences prefs = newBase.getSharedPreferences(
                "planet_prefs", MODE_PRIVATE);

        String lang = prefs.getString("key_lang", "en");

        Locale locale = new Locale(lang);

        Locale.setDefault(locale);

        Configuration config = new Configuration();

        config.setLocale(locale);

        // Only the locale is set on this configuration, so other settings come from the base;
        // without a saved key English is used.
        Context context2 = newBase.createConfigurationContext(config);

        super.attachBaseContext(context2);
    }
}
