package com.ixdara.digitalplanet.ui.profile;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.ixdara.digitalplanet.PreferencesUtil;
import com.ixdara.digitalplanet.R;
import com.ixdara.digitalplanet.network.CompleteProfileActivity;
import com.ixdara.digitalplanet.testing.StubServer;
import com.ixdara.digitalplanet.ui.main.MainActivity;
import com.ixdara.digitalplanet.utils.Prefs;

import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Profiles saved by CompleteProfileActivity at the stub, read back by the profile screen and MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class ProfileFetchTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startStub() throws Exception {
        StubServer.start();
    }

    @Test
    public void profileScreenShowsSavedProfileOfPhoneAndEmailUsers() throws Exception {
        for (String[] user : new String[][] {{"+989121110000", "phone", "Ali"}, {"sara@example.com", "email", "Sara"}}) {
            saveProfile(user[0], user[1], user[2]);
            ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
            waitUntil(() -> user[2].contentEquals(profile.nameView.getText()));
            assertEquals(user[2], profile.nameView.getText().toString());
            assertEquals("30", profile.ageView.getText().toString());
            assertEquals("Tehran", profile.cityView.getText().toString());
            assertEquals(user[0], (user[1].equals("phone") ? profile.phoneView : profile.emailView).getText().toString());
        }
    }

    @Test
    public void profileScreenWithoutUserIdShowsToast() {
        Robolectric.buildActivity(ProfileActivity.class).setup();
        assertEquals(app.getString(R.string.error_user_not_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mainActivityFetchProfileStoresCompletion() throws Exception {
        saveProfile("mina@example.com", "email", "Mina");
        PreferencesUtil.setProfileCompleted(app, false);
        Prefs.setLang(app, "en");
        Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra("fetchProfile", true)).setup();
        waitUntil(() -> PreferencesUtil.isProfileCompleted(app));
        assertTrue(PreferencesUtil.isProfileCompleted(app));
    }

    /** The complete-profile job, as the app runs it after sign-in. */
    private void saveProfile(String userId, String provider, String name) throws Exception {
        PreferencesUtil.saveUserId(app, userId);
        PreferencesUtil.saveProvider(app, provider);
        CompleteProfileActivity screen = Robolectric.buildActivity(CompleteProfileActivity.class,
                new Intent(app, CompleteProfileActivity.class).putExtra("user_id", userId).putExtra("provider", provider)).setup().get();
        type(screen, R.id.nameInput, name);
        type(screen, R.id.ageInput, "30");
        type(screen, R.id.genderInput, "female");
        type(screen, R.id.cityInput, "Tehran");
        screen.findViewById(R.id.saveButton).performClick();
        waitUntil(screen::isFinishing);
        assertTrue(screen.isFinishing());
    }

    private static void type(CompleteProfileActivity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(getMainLooper()).idle();
        }
    }
}
