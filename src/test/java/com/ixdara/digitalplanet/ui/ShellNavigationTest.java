/*
 * Robolectric walks through the app's entry path: where the splash sends each stored sign-in
 * state, how the language screen stores its choice, what the login hub opens, how the main tabs
 * swap fragments, the force-update dialog and the course screens. The helpers idle the main looper
 * before each look, so posted work and fragment transactions have run. getNextStartedActivity
 * hands out each started intent once, so consecutive calls read consecutive screens.
 */
package com.ixdara.digitalplanet.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.ixdara.digitalplanet.PreferencesUtil;
import com.ixdara.digitalplanet.R;
import com.ixdara.digitalplanet.network.CompleteProfileActivity;
import com.ixdara.digitalplanet.ui.PersonalDetails.PersonalDetailsActivity;
import com.ixdara.digitalplanet.ui.auth.EmailLoginActivity;
import com.ixdara.digitalplanet.ui.auth.GoogleSignInActivity;
import com.ixdara.digitalplanet.ui.auth.LoginActivity;
import com.ixdara.digitalplanet.ui.auth.PhoneLoginActivity;
import com.ixdara.digitalplanet.ui.courses.CourseTypeActivity;
import com.ixdara.digitalplanet.ui.courses.CoursesFragment;
import com.ixdara.digitalplanet.ui.courses.TheoryAndQuizActivity;
import com.ixdara.digitalplanet.ui.language.LanguageActivity;
import com.ixdara.digitalplanet.ui.main.MainActivity;
import com.ixdara.digitalplanet.ui.news.NewsFragment;
import com.ixdara.digitalplanet.ui.profile.ProfileActivity;
import com.ixdara.digitalplanet.ui.shop.ShopActivity;
import com.ixdara.digitalplanet.ui.shop.StoreFragment;
import com.ixdara.digitalplanet.ui.splash.SplashActivity;
import com.ixdara.digitalplanet.utils.Prefs;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 1, 2, 3, 12, 13: splash routing, language, login hub, main tabs, courses. */
@RunWith(RobolectricTestRunner.class)
public class ShellNavigationTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    private static Intent next(Activity a) {
        // Without this idle, an activity started from posted work would not be recorded yet.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(a).getNextStartedActivity();
    }

    private static Intent click(Activity a, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(id).performClick();
        return next(a);
    }

    private static void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    private Intent splash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 1.5 s of looper time covers the splash delay, after which the splash has started its
        // next screen and is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void splashRoutesEachStoredState() {
        // With nothing stored, the splash opens the language screen. The second run, with nothing
        // set between the two runs, opens the login hub, so the first run leaves state behind that
        // changes the route.
        assertOpens(LanguageActivity.class, splash());
        assertOpens(LoginActivity.class, splash());
        Prefs.setLoggedIn(ctx, true);
        // Signed in without a stored id still goes to the login hub, with no user_id extra. Once
        // an id is saved it travels as that extra, and only a completed profile reaches the main
        // screen.
        Intent noId = splash();
        assertOpens(LoginActivity.class, noId);
        assertFalse(noId.hasExtra("user_id"));
        PreferencesUtil.saveUserId(ctx, "a@b.example");
        assertEquals("a@b.example", splash().getStringExtra("user_id"));
        PreferencesUtil.setProfileCompleted(ctx, true);
        assertOpens(MainActivity.class, splash());
    }

    @Test
    public void languageButtonStoresLanguageAndMovesOn() {
        LanguageActivity language = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        assertOpens(LoginActivity.class, click(language, R.id.btn_fa));
        assertEquals("fa", Prefs.getLang(ctx));
        assertTrue(language.isFinishing());

        // A fresh language screen lays out right to left once fa is stored. When signed in, a
        // choice goes straight to the main screen instead of the hub.
        LanguageActivity again = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        assertEquals(View.LAYOUT_DIRECTION_RTL, again.getWindow().getDecorView().getLayoutDirection());
        Prefs.setLoggedIn(ctx, true);
        assertOpens(MainActivity.class, click(again, R.id.btn_en));
        assertEquals("en", Prefs.getLang(ctx));
    }

    @Test
    public void hubButtonsOpenSignInScreensAndIncompleteProfileGoesOn() {
        LoginActivity hub = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With no extras, the hub starts nothing on its own.
        assertNull(next(hub));
        assertOpens(PhoneLoginActivity.class, click(hub, R.id.btnPhoneLogin));
        assertOpens(EmailLoginActivity.class, click(hub, R.id.btnEmailLogin));
        assertOpens(GoogleSignInActivity.class, click(hub, R.id.btnGoogleLogin));

        PreferencesUtil.saveProvider(ctx, "phone");
        // Given a user_id extra and a stored provider, with the profile not marked complete, the
        // hub moves on to profile completion and passes both values along.
        Intent start = new Intent(ctx, LoginActivity.class).putExtra("user_id", "+989121234567");
        Intent complete = next(Robolectric.buildActivity(LoginActivity.class, start).setup().get());
        assertOpens(CompleteProfileActivity.class, complete);
        assertEquals("+989121234567", complete.getStringExtra("user_id"));
        assertEquals("phone", complete.getStringExtra("provider"));
    }

    @Test
    public void tabsSwapFragmentsAndButtonsOpenScreens() {
        Prefs.setLang(ctx, "en");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(fragment(main) instanceof StoreFragment);
        // The selected tab is drawn at alpha 1 and the other at 0.6.
        assertEquals(1f, main.shopTab.getAlpha(), 0f);
        main.newsTab.performClick();
        assertTrue(fragment(main) instanceof NewsFragment);
        assertEquals(1f, main.newsTab.getAlpha(), 0f);
        assertEquals(0.6f, main.shopTab.getAlpha(), 0f);
        // The shop tab is selected again, so the button clicks below run with the store fragment
        // in the container.
        main.shopTab.performClick();
        assertOpens(ShopActivity.class, click(main, R.id.btnOpenShop));
        assertOpens(ProfileActivity.class, click(main, R.id.btnProfile));
        assertOpens(PersonalDetailsActivity.class, click(main, R.id.btnSettings));
    }

    @Test
    public void forceUpdateFlagShowsDialogThatCannotBeDismissed() {
        Prefs.setLang(ctx, "en");
        // The flag is written straight into planet_prefs before the main screen is built, since
        // the dialog is already showing right after setup.
        ctx.getSharedPreferences("planet_prefs", Context.MODE_PRIVATE).edit().putBoolean("force_update", true).apply();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog cannot be cancelled, and its positive button closes the main screen once
        // posted work has run.
        assertFalse(shadowOf(dialog).isCancelable());
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void courseCardOpensTypeThenTheoryOrVideo() {
        Prefs.setLang(ctx, "en");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.coursesTab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fragment(main) instanceof CoursesFragment);
        assertEquals(1f, main.coursesTab.getAlpha(), 0f);
        Intent type = click(main, R.id.courseCard);
        assertOpens(CourseTypeActivity.class, type);
        assertEquals("python_basic_en", type.getStringExtra("course_id"));

        CourseTypeActivity courseType = Robolectric.buildActivity(CourseTypeActivity.class, type).setup().get();
        // With en stored, the video button opens the theory screen marked as coming from the
        // course type screen. After fa is stored, the same activity's video button sends out a
        // link instead, so the language is read at click time.
        Intent theory = click(courseType, R.id.btnVideo);
        assertOpens(TheoryAndQuizActivity.class, theory);
        assertTrue(theory.getBooleanExtra("from_course_type", false));
        assertOpens(TheoryAndQuizActivity.class, click(courseType, R.id.btnTheory));
        Prefs.setLang(ctx, "fa");
        assertEquals("youtu.be", click(courseType, R.id.btnVideo).getData().getHost());

        TheoryAndQuizActivity quiz = Robolectric.buildActivity(TheoryAndQuizActivity.class, theory).setup().get();
        // Going back to the courses is done by finishing the quiz screen.
        quiz.findViewById(R.id.btnBackToCourses).performClick();
        assertTrue(quiz.isFinishing());
    }

    private static Object fragment(MainActivity main) {
        // The idle commits pending fragment transactions before the container is read.
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.mainContainer);
    }
}
