package androidx.fragment.app;

import android.view.ContentInfo;

import android.widget.Toast;

import com.ixdara.digitalplanet.R;
import com.ixdara.digitalplanet.ui.auth.ResetPasswordActivity;

import java.io.IOException;

import app.dispatch.LoginActivityHolder;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Holds one object in target; kind picks what it is: 19 the drawing.DrawContextImpl it belongs to,
 * 21 the ResetPasswordActivity whose login call it answers, 22 the CartActivity, and with the
 * ContentInfo constructor the platform ContentInfo that a ContentInfoCompat wraps.
 */
public class CallbackHolder implements Callback {
    public final int kind;
    public final Object target;

    public CallbackHolder(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public CallbackHolder(ContentInfo contentInfo) {
        this(0, contentInfo);
    }

    @Override
    public void onFailure(Call call, IOException ex) {
        switch (kind) {
            case 21: {
                ResetPasswordActivity activity = (ResetPasswordActivity) target;
                activity.mainHandler.post(new androidx.activity.ActivityRunnable(20, activity));
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        switch (kind) {
            case 21: {
                // A token signs the user in; otherwise the user is asked to sign in (ActivityRunnable kind 20).
                ResetPasswordActivity activity = (ResetPasswordActivity) target;
                String body = LoginActivityHolder.readBody(response);
                String token = response.isSuccessful() ? LoginActivityHolder.token(body) : null;
                activity.mainHandler.post(token == null ? new androidx.activity.ActivityRunnable(20, activity) : () -> {
                    Toast.makeText(activity, activity.getString(R.string.password_changed_and_logged_in), Toast.LENGTH_SHORT).show();
                    LoginActivityHolder.signIn(activity, activity.email, token);
                });
                break;
            }
            default:
                break;
        }
    }
}
