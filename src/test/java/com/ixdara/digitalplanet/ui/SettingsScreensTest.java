/*
 * Robolectric checks of three screens. The help screen copies its address to the clipboard with a
 * toast and sends mail through a chooser. The policy screen picks its bundled page by the stored
 * language and hands outside links to another app. The settings screen asks before deleting the
 * account; on yes it deletes the profile on the stub server, clears the stored sign-in and
 * restarts at the login hub.
 */
package com.ixdara.digitalplanet.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import com.ixdara.digitalplanet.PreferencesUtil;
import com.ixdara.digitalplanet.R;
import com.ixdara.digitalplanet.testing.StubServer;
import com.ixdara.digitalplanet.ui.PersonalDetails.PersonalDetailsActivity;
import com.ixdara.digitalplanet.ui.auth.LoginActivity;
import com.ixdara.digitalplanet.ui.help.HelpActivity;
import com.ixdara.digitalplanet.ui.misc.PrivacyPolicyActivity;
import com.ixdara.digitalplanet.utils.Prefs;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 17, 18, 19: help, privacy policy, settings with delete account. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
    /**
     * The application context, whose preferences the activities read and write.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void helpCopiesAddressAndSendsThroughChooser() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        help.copyEmailButton.performClick();
        ClipboardManager clipboard = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(help.emailAddress, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(help.getString(R.string.help_email_copied), ShadowToast.getTextOfLatestToast());

        help.sendEmailButton.performClick();
        Intent chooser = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the mail intent in its EXTRA_INTENT extra, so the address and subject
        // are read from there.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:" + help.emailAddress, mail.getDataString());
        assertEquals(help.getString(R.string.help_email_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void privacyPicksPageByLanguageAndOpensOutsideLinksOutside() {
        WebView en = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get().webView;
        assertEquals("file:///android_asset/privacy_policy_en.html", shadowOf(en).getLastLoadedUrl());
        // The page is chosen when the activity is created, so the language is stored before the
        // second one is built.
        Prefs.setLang(ctx, "fa");
        PrivacyPolicyActivity fa = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        assertEquals("file:///android_asset/privacy_policy_fa.html", shadowOf(fa.webView).getLastLoadedUrl());

        // True means the WebView does not load the link itself; instead the link goes out as the
        // data of a started intent.
        assertTrue(shadowOf(fa.webView).getWebViewClient().shouldOverrideUrlLoading(fa.webView, "https://example.org/"));
        assertEquals("https://example.org/", shadowOf(fa).getNextStartedActivity().getDataString());
    }

    @Test
    public void deleteAccountNoKeepsItYesDeletesAndSignsOut() throws Exception {
        // The stub is started and a profile is posted for the number first, so the later delete
        // has something to remove and the final 404 shows it was removed. The stored state is that
        // of a signed-in phone user with a completed profile.
        StubServer.start();
        String url = "https://api.profile-service.example/profile/989121110000";
        OkHttpClient http = new OkHttpClient();
        RequestBody profile = RequestBody.create("{\"name\":\"A\",\"age\":\"30\",\"gender\":\"f\",\"city\":\"X\"}",
                MediaType.get("application/json"));
        http.newCall(new Request.Builder().url(url).post(profile).build()).execute().close();
        Prefs.setLoggedIn(ctx, true);
        Prefs.setJwtToken(ctx, "jwt");
        PreferencesUtil.saveUserId(ctx, "+989121110000");
        PreferencesUtil.saveProvider(ctx, "phone");
        PreferencesUtil.setProfileCompleted(ctx, true);
        PersonalDetailsActivity settings = Robolectric.buildActivity(PersonalDetailsActivity.class).setup().get();

        settings.findViewById(R.id.btnDeleteAccount).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // No closes the dialog and leaves the sign-in as it was.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(Prefs.isLoggedIn(ctx));

        settings.findViewById(R.id.btnDeleteAccount).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent login = null;
        // The delete is a network call, so the looper is idled in rounds of 50 ms, for up to about
        // 10 s, until the login intent appears.
        for (int i = 0; i < 200 && login == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            login = shadowOf(settings).getNextStartedActivity();
            if (login == null) Thread.sleep(50);
        }
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Both task flags and nothing else, so the login hub starts a fresh task with no screen
        // behind it.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        assertFalse(Prefs.isLoggedIn(ctx));
        assertNull(Prefs.getJwtToken(ctx));
        assertNull(PreferencesUtil.getUserId(ctx));
        try (Response gone = http.newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals(404, gone.code());
        }
    }
}
