/*
 * Shows the privacy policy from bundled HTML assets in a WebView, choosing the Persian or English
 * file from the device's first locale, and lets the back key step through WebView history before
 * leaving the screen.
 */
package com.ixdara.digitalplanet.ui.misc;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ixdara.digitalplanet.R;
import com.ixdara.digitalplanet.ui.base.BaseActivity;

import java.util.Locale;

import webclient.PolicyWebViewClient;

public class PrivacyPolicyActivity extends BaseActivity {
    public WebView webView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);

        webView = findViewById(R.id.webViewPrivacy);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(false);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        webView.setWebViewClient(new PolicyWebViewClient(this));

        // Determine language
        String lang = "en";
        // With no first locale, lang stays "en"; a locale such as fa-IR yields "fa" and the
        // Persian file, while anything else gets the English one.
        Locale currentLocale = okhttp3.internal.platform.LocaleLists.first(getResources().getConfiguration().getLocales());
        if (currentLocale != null) {
            lang = currentLocale.getLanguage();
        }
        String fileName;
        if (lang.startsWith("fa")) {
            fileName = "privacy_policy_fa.html";
        } else {
            fileName = "privacy_policy_en.html";
        }

        // The generic file loads only if loadUrl itself throws.
        try {
            webView.loadUrl("file:///android_asset/" + fileName);
        } catch (Exception e) {
            webView.loadUrl("file:///android_asset/privacy_policy.html");
        }
    }

    @Override
    public final void onBackPressed() {
        // Back pops WebView history first; only when none is left does the activity handle it.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }
}
