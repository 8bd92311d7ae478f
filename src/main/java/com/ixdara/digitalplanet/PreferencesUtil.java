/*
 * Reads and writes account state as single keys in one private SharedPreferences file. Each getter
 * has its own default, and each setter writes one key with apply, which updates memory at once and
 * saves to disk in the background. Tokens are keyed by provider name, so the file can hold one
 * token per provider, and setUserId simply forwards to saveUserId.
 */
package com.ixdara.digitalplanet;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Account state kept beside Prefs in the "planet_prefs" file: first-run flag, user id, provider,
 * profile flag and the tokens per provider.
 */
public class PreferencesUtil {
    private static final String KEY_FIRST_RUN = "first_run";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_PROFILE_COMPLETED = "profile_completed";
    private static final String KEY_PROVIDER = "provider";
    /**
     * Token keys are this prefix plus the provider: savePhoneToken writes "token_phone" and
     * saveDefaultToken writes "token_default".
     */
    private static final String KEY_TOKEN_PREFIX = "token_";

    private static SharedPreferences prefs(Context ctx) {
        // Every accessor goes through here, so all keys share one file that only this app can
        // read.
        return ctx.getSharedPreferences("planet_prefs", Context.MODE_PRIVATE);
    }

    public static boolean isFirstRun(Context ctx) {
        // Defaults to true, so a fresh install counts as a first run until setFirstRun(false) is
        // stored.
        return prefs(ctx).getBoolean(KEY_FIRST_RUN, true);
    }

    public static void setFirstRun(Context ctx, boolean firstRun) {
        prefs(ctx).edit().putBoolean(KEY_FIRST_RUN, firstRun).apply();
    }

    /** Null when no id was ever stored (or it was cleared with a null id). */
    public static String getUserId(Context ctx) {
        return prefs(ctx).getString(KEY_USER_ID, null);
    }

    public static void saveUserId(Context ctx, String userId) {
        prefs(ctx).edit().putString(KEY_USER_ID, userId).apply();
    }

    public static void setUserId(Context ctx, String userId) {
        saveUserId(ctx, userId);
    }

    public static boolean isProfileCompleted(Context ctx) {
        // False until setProfileCompleted(true) is stored, which CompleteProfileActivity does
        // after a successful save.
        return prefs(ctx).getBoolean(KEY_PROFILE_COMPLETED, false);
    }

    public static void setProfileCompleted(Context ctx, boolean completed) {
        prefs(ctx).edit().putBoolean(KEY_PROFILE_COMPLETED, completed).apply();
    }

    public static String getProvider(Context ctx) {
        return prefs(ctx).getString(KEY_PROVIDER, null);
    }

    public static void saveProvider(Context ctx, String provider) {
        prefs(ctx).edit().putString(KEY_PROVIDER, provider).apply();
    }

    public static void saveTokenForProvider(Context ctx, String provider, String token) {
        // Java string concatenation turns a null provider into the key "token_null".
        prefs(ctx).edit().putString(KEY_TOKEN_PREFIX + provider, token).apply();
    }

    public static void savePhoneToken(Context ctx, String token) {
        saveTokenForProvider(ctx, "phone", token);
    }

    public static void saveDefaultToken(Context ctx, String token) {
        saveTokenForProvider(ctx, "default", token);
    }
}
