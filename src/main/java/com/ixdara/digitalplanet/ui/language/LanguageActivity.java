/*
 * Language picker that applies the saved language itself rather than through BaseActivity:
 * attachBaseContext wraps the base context with LocaleHelper, and onCreate sets the window's
 * layout direction from that language before inflating. The btn_fa and btn_en buttons get
 * LanguageClickListener instances with indices 0 and 1.
 */
package com.ixdara.digitalplanet.ui.language;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixdara.digitalplanet.R;
import com.ixdara.digitalplanet.utils.Prefs;

import java.util.Locale;

import text.LayoutDirectionUtils;

import locale.LocaleHelper;
import language.LanguageClickListener;

public class LanguageActivity extends AppCompatActivity {
    public Button faButton;
    public Button enButton;

    @Override
    public final void attachBaseContext(Context newBase) {
        String lang = Prefs.getLang(newBase);

        Context wrapped = LocaleHelper.wrap(newBase, lang);
        super.attachBaseContext(wrapped);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String lang = Prefs.getLang(this);

        Locale locale = new Locale(lang);

        // Any value other than LAYOUT_DIRECTION_RTL is treated as left-to-right below.
        int layoutDirection = LayoutDirectionUtils.getLayoutDirection(locale);

        boolean isRtl = layoutDirection == View.LAYOUT_DIRECTION_RTL;
        // Setting the decor view's direction before setContentView lets the inflated views inherit
        // it and mirror for RTL.
        getWindow().getDecorView().setLayoutDirection(isRtl ? View.LAYOUT_DIRECTION_RTL
                : View.LAYOUT_DIRECTION_LTR);

        setContentView(R.layout.language_activity);
        TextView title = findViewById(R.id.tvSelectLanguage);
        faButton = findViewById(R.id.btn_fa);
        enButton = findViewById(R.id.btn_en);

        faButton.setOnClickListener(new LanguageClickListener(this, 0));
        enButton.setOnClickListener(new LanguageClickListener(this, 1));
    }
}
