/*
 * Robolectric tests that drive the e-mail auth screens against the stub server, which is started
 * once per JVM. Each test makes a new address, so accounts and codes from other tests never mix.
 * Accounts a test needs up front are made by posting to the stub directly. A screen is started,
 * its fields are filled and its button is clicked. The intent it starts is then awaited and used
 * to start the next screen. Outcomes are read from toasts, from button states and from the saved
 * login preferences.
 */
package com.ixdara.digitalplanet.ui.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.ixdara.digitalplanet.testing.StubServer.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixdara.digitalplanet.PreferencesUtil;
import com.ixdara.digitalplanet.R;
import com.ixdara.digitalplanet.network.CompleteProfileActivity;
import com.ixdara.digitalplanet.testing.StubServer;
import com.ixdara.digitalplanet.ui.main.MainActivity;
import com.ixdara.digitalplanet.utils.Prefs;


import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 6-10 against the stub: e-mail password sign-in, one-time code, registration, forgot/reset, Google. */
@RunWith(RobolectricTestRunner.class)
public class EmailSignInTest {

    @BeforeClass
    public static void startStub() throws Exception {
        // start returns at once when an earlier class in this JVM has already launched the stub.
        StubServer.start();
    }


    private static <A extends Activity> A start(Class<A> screen, Intent intent) {
        // setup() takes the activity through create, start and resume; a null intent is passed
        // when the screen needs no extras.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Waits for the screen that from starts next and checks it is expected. */
    private static Intent next(Activity from, Class<?> expected) throws InterruptedException {
        // getNextStartedActivity gives null until the screen has started something, and await
        // keeps idling the main looper until then.
        Intent intent = await(() -> shadowOf(from).getNextStartedActivity());
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Waits for a toast whose text is expected. */
    private static void toast(String expected) throws InterruptedException {
        // await only stops on a non-null value, so a mismatch yields null rather than false; after
        // 200 rounds it fails with "no reply".
        await(() -> expected.equals(ShadowToast.getTextOfLatestToast()) ? true : null);
    }

    private static String newEmail() {
        return "user" + System.nanoTime() + "@mail.example";
    }

    private static EmailLoginActivity emailLogin(String email, String password) {
        // Fields are filled before any click, so the first click already sees both values.
        EmailLoginActivity login = start(EmailLoginActivity.class, null);
        login.emailInput.setText(email);
        login.passwordInput.setText(password);
        return login;
    }

    /** Opens the code screen of otpIntent and types the code the stub printed for email. */
    private static EmailOtpActivity enterCode(Intent otpIntent, String email, String flow) throws Exception {
        // These are the extras the code screen reads to know which address and which flow it is
        // confirming.
        assertEquals(email, otpIntent.getStringExtra("extra_email"));
        assertEquals(flow, otpIntent.getStringExtra("extra_flow"));
        EmailOtpActivity otp = start(EmailOtpActivity.class, otpIntent);
        // lastCode waits up to 10 s for a "CODE <email> " line in the stub log and returns its
        // last word.
        otp.codeInput.setText(StubServer.lastCode(email));
        otp.verifyButton.performClick();
        return otp;
    }

    /** A registered, verified account, made at the stub directly. */
    private static void account(String email, String password) throws Exception {
        // Registering makes the stub print a code, so verify-otp must come after it; lastCode
        // picks up the newest code for the address.
        post("/auth/register", "{\"email\":\"" + email + "\",\"password\":\"" + password + "\"}");
        post("/verify-otp", "{\"email\":\"" + email + "\",\"otp\":\"" + StubServer.lastCode(email) + "\"}");
    }

    private static void post(String path, String json) throws Exception {
        // The call runs synchronously on the test thread, not through the app's queue or the main
        // looper.
        Request request = new Request.Builder().url("https://otp-email.example" + path)
                .post(RequestBody.create(json, MediaType.get("application/json"))).build();
        try (Response r = new OkHttpClient().newCall(request).execute()) {
            // The path is the failure message, so a failed step names itself.
            assertTrue(path, r.isSuccessful());
        }
    }

    private static void assertSignedIn(Context ctx, String email) {
        // Both a login flag and a JWT must be stored.
        assertTrue(Prefs.isLoggedIn(ctx) && Prefs.getJwtToken(ctx) != null);
        assertEquals(email, PreferencesUtil.getUserId(ctx));
        assertEquals("email", PreferencesUtil.getProvider(ctx));
    }

    @Test
    public void passwordSignIn_badEmailAndWrongPasswordRefused_rightOneOpensMain() throws Exception {
        String email = newEmail();
        account(email, "secret1");
        EmailLoginActivity login = emailLogin("not-an-email", "wrong-1");
        login.loginButton.performClick();
        // A malformed address is refused without a network call, so the toast is checked at once,
        // with no await.
        assertEquals(login.getString(R.string.email_invalid), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isSendingReset.get());
        assertTrue(login.loginButton.isEnabled());

        // The address becomes valid while the password stays wrong, so this refusal has to come
        // from the stub.
        login.emailInput.setText(email);
        login.loginButton.performClick();
        toast("Wrong e-mail or password");
        assertTrue(login.loginButton.isEnabled());
        // A refused sign-in must not start any screen.
        assertNull(shadowOf(login).getNextStartedActivity());

        // With the profile marked complete, sign-in lands on MainActivity; the other tests leave
        // it unset and land on CompleteProfileActivity.
        PreferencesUtil.setProfileCompleted(login, true);
        login.passwordInput.setText("secret1");
        login.loginButton.performClick();
        Intent main = next(login, MainActivity.class);
        assertTrue(main.getBooleanExtra("fetchProfile", false));
        assertSignedIn(login, email);
        assertTrue(login.isFinishing());
    }

    @Test
    public void oneTimeCode_wrongCodeRefused_resendThenRightCodeSignsIn() throws Exception {
        String email = newEmail();
        // An empty password makes the login button ask for a one-time code, in the "login" flow.
        EmailLoginActivity login = emailLogin(email, "");
        login.loginButton.performClick();
        Intent otpIntent = next(login, EmailOtpActivity.class);
        assertEquals("login", otpIntent.getStringExtra("extra_flow"));
        String first = StubServer.lastCode(email);
        EmailOtpActivity otp = start(EmailOtpActivity.class, otpIntent);
        // Picks a code that surely differs from the real one: if the stub printed 000000, 111111
        // is typed, otherwise 000000.
        otp.codeInput.setText(first.equals("000000") ? "111111" : "000000");
        otp.verifyButton.performClick();
        toast("Wrong or expired code");
        assertTrue(otp.verifyButton.isEnabled());
        assertNull(shadowOf(otp).getNextStartedActivity());

        otp.findViewById(R.id.resendButton).performClick();
        // Resending disables verify until the reply arrives; the await that follows waits for it
        // to be enabled again.
        assertFalse(otp.verifyButton.isEnabled());
        await(() -> otp.verifyButton.isEnabled() ? true : null);
        assertEquals(login.getString(R.string.otp_sent_check_inbox), ShadowToast.getTextOfLatestToast());

        // The resent code is now the newest log line for the address, so lastCode returns it and
        // not the first one.
        otp.codeInput.setText(StubServer.lastCode(email));
        otp.verifyButton.performClick();
        Intent profile = next(otp, CompleteProfileActivity.class);
        assertEquals(email, profile.getStringExtra("user_id"));
        assertSignedIn(otp, email);
    }

    @Test
    public void registrationAsksForCodeThenOpensCompleteProfile() throws Exception {
        String email = newEmail();
        EmailLoginActivity login = start(EmailLoginActivity.class, null);
        login.findViewById(R.id.btnRegister).performClick();
        // The intent the login screen started is passed on, so the register screen gets whatever
        // extras it carries.
        EmailRegisterActivity register = start(EmailRegisterActivity.class, next(login, EmailRegisterActivity.class));
        register.emailInput.setText(email);
        register.passwordInput.setText("secret1");
        register.registerButton.performClick();
        Intent otpIntent = next(register, EmailOtpActivity.class);
        // next has already waited for the reply, so the toast can be read directly.
        assertEquals(login.getString(R.string.registration_done_otp_sent), ShadowToast.getTextOfLatestToast());

        EmailOtpActivity otp = enterCode(otpIntent, email, "register");
        Intent next = next(otp, CompleteProfileActivity.class);
        assertEquals("email", next.getStringExtra("provider"));
        assertSignedIn(otp, email);
    }

    @Test
    public void forgotPassword_mismatchRefused_newPasswordSetAndSignedIn() throws Exception {
        String email = newEmail();
        account(email, "old-pass");
        EmailLoginActivity login = emailLogin(email, "");
        login.findViewById(R.id.btnForgotPassword).performClick();
        ForgotPasswordRequestActivity forgot = start(ForgotPasswordRequestActivity.class,
                next(login, ForgotPasswordRequestActivity.class));
        // The forgot-password screen is prefilled with the address typed on the login screen.
        assertEquals(email, forgot.emailInput.getText().toString());
        forgot.sendOtpButton.performClick();
        EmailOtpActivity otp = enterCode(next(forgot, EmailOtpActivity.class), email, "forgot");

        ResetPasswordActivity reset = start(ResetPasswordActivity.class, next(otp, ResetPasswordActivity.class));
        reset.newPasswordInput.setText("new-pass");
        // The mismatch is caught on the screen itself, so the toast is checked without waiting and
        // the button stays enabled.
        reset.confirmPasswordInput.setText("new-pazz");
        reset.resetButton.performClick();
        assertEquals(reset.getString(R.string.passwords_do_not_match), ShadowToast.getTextOfLatestToast());
        assertTrue(reset.resetButton.isEnabled());

        reset.confirmPasswordInput.setText("new-pass");
        reset.resetButton.performClick();
        // Only the target screen is checked here; the intent itself is not used.
        next(reset, CompleteProfileActivity.class);
        assertEquals(reset.getString(R.string.password_changed_and_logged_in), ShadowToast.getTextOfLatestToast());
        assertSignedIn(reset, email);
    }

    @Test
    public void googleSignIn_deepLinkSaysOff_hubButtonSaysUnderConstruction() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("digitalplanet://callback#access_token=abc"));
        // The manifest must route this link to GoogleSignInActivity.
        assertEquals(GoogleSignInActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(link, 0).activityInfo.name);
        GoogleSignInActivity google = start(GoogleSignInActivity.class, link);
        // Arriving through the link, the screen shows its own disabled-sign-in toast and finishes.
        assertEquals("ورود با گوگل غیرفعال است", ShadowToast.getTextOfLatestToast());
        assertTrue(google.isFinishing());

        LoginActivity hub = start(LoginActivity.class, null);
        hub.findViewById(R.id.btnGoogleLogin).performClick();
        // Opened from the hub without a link, the same screen shows a different toast and also
        // finishes.
        GoogleSignInActivity plain = start(GoogleSignInActivity.class, next(hub, GoogleSignInActivity.class));
        assertEquals("This feature is under construction", ShadowToast.getTextOfLatestToast());
        assertTrue(plain.isFinishing());
    }
}
