package com.ixdara.digitalplanet.ui.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.ixdara.digitalplanet.testing.StubServer.await;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.ixdara.digitalplanet.PreferencesUtil;
import com.ixdara.digitalplanet.R;
import com.ixdara.digitalplanet.network.CompleteProfileActivity;
import com.ixdara.digitalplanet.testing.StubServer;
import com.ixdara.digitalplanet.ui.main.MainActivity;
import com.ixdara.digitalplanet.utils.Prefs;

import java.util.Random;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Jobs 4, 5 and 11 against the stub: phone sign-in, code entry, complete profile. */
@RunWith(RobolectricTestRunner.class)
public class PhoneSignInTest {

    @BeforeClass
    public static void startStub() throws Exception {
        StubServer.start();
    }


    private static Intent verify(Intent verifyIntent, String code) throws InterruptedException {
        VerifyCodeActivity verify = Robolectric.buildActivity(VerifyCodeActivity.class, verifyIntent).setup().get();
        verify.codeInput.setText(code);
        verify.verifyButton.performClick();
        return await(() -> shadowOf(verify).getNextStartedActivity());
    }

    @Test
    public void newNumberCompletesProfileAndLaterSignsInToMain() throws Exception {
        String number = "9" + (100000000 + new Random().nextInt(900000000));
        String phone = "+98" + number;
        PhoneLoginActivity login = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();

        login.phoneInput.setText("912345");
        login.sendCodeButton.performClick();
        assertEquals(login.getString(R.string.error_invalid_phone), login.phoneInput.getError().toString());
        assertTrue(login.sendCodeButton.isEnabled());

        login.phoneInput.setText(number);
        login.sendCodeButton.performClick();
        Intent verifyIntent = await(() -> shadowOf(login).getNextStartedActivity());
        assertEquals(phone, verifyIntent.getStringExtra("phone"));
        assertTrue(!login.sendCodeButton.isEnabled());
        String code = StubServer.lastCode(phone);

        login.phoneInput.setError(null);
        login.sendCodeButton.performClick();
        String wait = login.getString(R.string.error_wait_seconds);
        assertTrue(login.phoneInput.getError().toString().startsWith(wait.substring(0, wait.indexOf("%d"))));
        assertNull(shadowOf(login).getNextStartedActivity());

        VerifyCodeActivity wrong = Robolectric.buildActivity(VerifyCodeActivity.class, verifyIntent).setup().get();
        wrong.codeInput.setText(code.equals("000000") ? "111111" : "000000");
        wrong.verifyButton.performClick();
        await(() -> wrong.codeInput.getError());
        assertNull(shadowOf(wrong).getNextStartedActivity());

        Intent next = verify(verifyIntent, code);
        assertEquals(CompleteProfileActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(phone, next.getStringExtra("user_id"));
        Context ctx = login;
        assertNotNull(Prefs.getJwtToken(ctx));

        CompleteProfileActivity profile = Robolectric.buildActivity(CompleteProfileActivity.class, next).setup().get();
        profile.nameInput.setText("Sara");
        profile.ageInput.setText("30");
        profile.genderInput.setText("female");
        profile.findViewById(R.id.saveButton).performClick();
        assertNotNull(profile.cityInput.getError());
        profile.cityInput.setText("Tabriz");
        profile.findViewById(R.id.saveButton).performClick();
        Intent main = await(() -> shadowOf(profile).getNextStartedActivity());
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(PreferencesUtil.isProfileCompleted(ctx));
        try (Response r = new OkHttpClient().newCall(new Request.Builder()
                .url("https://api.profile-service.example/profile/98" + number).build()).execute()) {
            assertTrue(r.body().string().contains("Tabriz"));
        }

        // Another new number on this device: the first user's completed profile does not count for it.
        Prefs.setLastPhoneRequestTime(ctx, 0);
        String other = "8" + number.substring(1);
        assertEquals(CompleteProfileActivity.class.getName(), signIn(other).getComponent().getClassName());

        // Same number on a fresh install: the server's profile flag sends it straight to main.
        ctx.getSharedPreferences(Prefs.PREFS_NAME, Context.MODE_PRIVATE).edit().clear().commit();
        assertEquals(MainActivity.class.getName(), signIn(number).getComponent().getClassName());
    }

    private static Intent signIn(String number) throws Exception {
        PhoneLoginActivity login = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
        login.phoneInput.setText(number);
        login.sendCodeButton.performClick();
        Intent verifyIntent = await(() -> shadowOf(login).getNextStartedActivity());
        return verify(verifyIntent, StubServer.lastCode("+98" + number));
    }

    @Test
    public void normalizedPhoneIsCanonicalAndStable() {
        String once = VerifyCodeActivity.normalizeEmailOrPhone("+98 912 123 4567");
        assertEquals("+989121234567", once);
        assertEquals(once, VerifyCodeActivity.normalizePhone(once));
        assertEquals(once, VerifyCodeActivity.normalizePhone("989121234567"));
    }
}
