/*
 * Deletes the signed-in account after the user confirms the dialog, then clears this device's
 * sign-in. onClick reads the stored user id and provider, chooses the phone or e-mail profile
 * endpoint, and sends an HTTP DELETE asynchronously with this object as the OkHttp callback. The
 * outcome returns on a background thread, so it is moved to the UI thread: a successful status
 * signs out and opens login, while a failed status or a network error only shows a toast.
 */
package handlers;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.ixdara.digitalplanet.PreferencesUtil;
import com.ixdara.digitalplanet.R;
import com.ixdara.digitalplanet.ui.PersonalDetails.PersonalDetailsActivity;
import com.ixdara.digitalplanet.ui.auth.LoginActivity;
import com.ixdara.digitalplanet.utils.Prefs;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * kind 2: the confirmed "delete account". Deletes the profile at the profile service that the
 * profile screen reads, then signs out on this device and opens the login hub.
 */
public final class DialogActionHandler implements DialogInterface.OnClickListener, Callback {
    public final PersonalDetailsActivity activity;
    public final int kind;

    public DialogActionHandler(PersonalDetailsActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String userId = PreferencesUtil.getUserId(activity);
        String provider = PreferencesUtil.getProvider(activity);
        // With no stored id there is nothing to delete remotely, so only the local sign-in state
        // is cleared.
        if (userId == null || userId.isEmpty()) {
            signOut();
            return;
        }
        // Same URL rule as ProfileActivity: phone/sms ids without "+", else the e-mail id.
        boolean phone = provider == null || provider.isEmpty() ? !userId.contains("@")
                : provider.equalsIgnoreCase("phone") || provider.equalsIgnoreCase("sms");
        String url = phone
                ? "https://api.profile-service.example/profile/" + userId.replace("+", "").trim()
                : "https://mail-auth.example/profile/" + userId;
        // enqueue runs the call off the main thread and reports back through onResponse or
        // onFailure below.
        new OkHttpClient().newCall(new Request.Builder().url(url).delete().build()).enqueue(this);
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) {
        // Only a 2xx status counts as deleted. The response is closed at once because just its
        // status is needed.
        boolean deleted = response.isSuccessful();
        response.close();
        // OkHttp calls back on a worker thread, so toasts and activity starts are posted to the UI
        // thread.
        activity.runOnUiThread(deleted ? this::signOut : this::showFailure);
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        activity.runOnUiThread(this::showFailure);
    }

    private void showFailure() {
        Toast.makeText(activity, activity.getString(R.string.delete_account_failed), Toast.LENGTH_SHORT).show();
    }

    private void signOut() {
        Prefs.clearJwtToken(activity);
        Prefs.setLoggedIn(activity, false);
        PreferencesUtil.setUserId(activity, null);
        PreferencesUtil.saveProvider(activity, null);
        PreferencesUtil.setProfileCompleted(activity, false);
        Intent intent = new Intent(activity, LoginActivity.class);
        // Clearing the task drops the back stack, so Back cannot return to signed-in screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
