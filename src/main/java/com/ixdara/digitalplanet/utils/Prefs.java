/*
 * Static accessors over one private SharedPreferences file holding the UI language, a JWT, a
 * logged-in flag and the time of the last phone request. Writes use apply, so a read right after
 * sees the new value at once while the disk write finishes asynchronously.
 */
package com.ixdara.digitalplanet.utils;

import android.content.Context;

/**
 * Unset values read as language "en", token null, logged-in false and request time 0.
 */
public class Prefs {
    public static final String PREFS_NAME = "planet_prefs";
    /**
     * PREFS_NAME and KEY_LANG are public, so other classes can open the same file; SplashActivity
     * writes its force_update flag there.
     */
    public static final String KEY_LANG = "key_lang";
    private static final String KEY_JWT = "key_jwt_token";
    private static final String KEY_LOGGED_IN = "key_logged_in";
    private static final String KEY_LAST_PHONE_REQUEST = "key_last_phone_request";


    public static void setLang(Context ctx, String lang) {
        ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(KEY_LANG, lang).apply();
    }

    public static String getLang(Context ctx) {
        return ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_LANG, "en");
    }

    public static void setLoggedIn(Context ctx, boolean loggedIn) {
        ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_LOGGED_IN, loggedIn).apply();
    }

    public static boolean isLoggedIn(Context ctx) {
        return ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(KEY_LOGGED_IN, false);
    }

    public static void setJwtToken(Context ctx, String jwt) {
        ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(KEY_JWT, jwt).apply();
    }

    public static String getJwtToken(Context ctx) {
        return ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_JWT, null);
    }

    /**
     * Removing the key makes getJwtToken return null again, as if never set.
     */
    public static void clearJwtToken(Context ctx) {
        ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().remove(KEY_JWT).apply();
    }

    public static void setLastPhoneRequestTime(Context ctx, long timestamp) {
        ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putLong(KEY_LAST_PHONE_REQUEST, timestamp).apply();
    }

    /**
     * 0 means no request time has been stored.
     */
    public static long getLastPhoneRequestTime(Context ctx) {
        return ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getLong(KEY_LAST_PHONE_REQUEST, 0);
    }
}
