package app.dispatch;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.ixdara.digitalplanet.PreferencesUtil;
import com.ixdara.digitalplanet.R;
import com.ixdara.digitalplanet.network.CompleteProfileActivity;
import com.ixdara.digitalplanet.ui.auth.EmailLoginActivity;
import com.ixdara.digitalplanet.ui.main.MainActivity;
import com.ixdara.digitalplanet.utils.Prefs;

import java.io.IOException;

import alert.LoadingDialog;
import json.JsonBody;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Answer of the password login (POST /auth/login). The body is read on the callback thread; the
 * dialog, isSendingReset and the button are reset on the main thread, then a token signs the user
 * in and anything else shows the server's message.
 */
public final class LoginActivityHolder implements Callback {
    public final EmailLoginActivity activity;
    public final LoadingDialog progressDialog;
    public final String email;

    public LoginActivityHolder(EmailLoginActivity activity, LoadingDialog progressDialog, String email) {
        this.activity = activity;
        this.progressDialog = progressDialog;
        this.email = email;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        activity.mainHandler.post(() -> done(activity.getString(R.string.error_network)));
    }

    @Override
    public void onResponse(Call call, Response response) {
        String body = readBody(response);
        String token = response.isSuccessful() ? token(body) : null;
        activity.mainHandler.post(() -> {
            if (token == null) {
                done(message(body, activity.getString(R.string.login_failed)));
                return;
            }
            done(null);
            signIn(activity, email, token);
        });
    }

    private void done(String toast) {
        progressDialog.dismiss();
        activity.isSendingReset.set(false);
        activity.loginButton.setEnabled(true);
        if (toast != null) {
            Toast.makeText(activity, toast, Toast.LENGTH_LONG).show();
        }
    }

    /** The body text, "" when missing or unreadable. */
    public static String readBody(Response response) {
        try {
            return response.body() != null ? response.body().string() : "";
        } catch (Exception e) {
            return "";
        }
    }

    /** "token", else "jwt", of a JSON body; null when neither is there or the body is not JSON. */
    public static String token(String body) {
        try {
            JsonBody json = new JsonBody(body);
            String token = json.optString("token", "");
            if (token.isEmpty()) {
                token = json.optString("jwt", "");
            }
            return token.isEmpty() ? null : token;
        } catch (Exception e) {
            return null;
        }
    }

    /** "message", else "error", of a JSON body, or fallback. */
    public static String message(String body, String fallback) {
        try {
            JsonBody json = new JsonBody(body);
            return json.optString("message", json.optString("error", fallback));
        } catch (Exception e) {
            return fallback;
        }
    }

    /**
     * Stores the token as the code check does (AuthResponseRunnable) and opens complete-profile
     * while the profile is not completed, else main.
     */
    public static void signIn(Activity activity, String email, String token) {
        Prefs.setJwtToken(activity, token);
        Prefs.setLoggedIn(activity, true);
        PreferencesUtil.saveProvider(activity, "email");
        PreferencesUtil.setUserId(activity, email);
        PreferencesUtil.saveTokenForProvider(activity, "email", token);
        Intent intent;
        if (!PreferencesUtil.isProfileCompleted(activity)) {
            intent = new Intent(activity, CompleteProfileActivity.class);
            intent.putExtra("user_id", email);
            intent.putExtra("provider", "email");
        } else {
            intent = new Intent(activity, MainActivity.class);
            intent.putExtra("fetchProfile", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        activity.startActivity(intent);
        activity.finish();
    }
}
