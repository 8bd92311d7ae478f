/*
 * Runs on the main thread after an e-mail auth request; the caller picks the step with kind and
 * passes its object in x. Kinds 13 and 20 act on x directly. Every other kind first finds the
 * screen inside x, then hands that screen's in-flight flag and submit button to failed(). failed()
 * resets both and shows the network-error toast so the user can retry.
 */
package androidx.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.ixdara.digitalplanet.R;
import com.ixdara.digitalplanet.ui.auth.EmailLoginActivity;
import com.ixdara.digitalplanet.ui.auth.EmailOtpActivity;
import com.ixdara.digitalplanet.ui.auth.EmailRegisterActivity;
import com.ixdara.digitalplanet.ui.auth.ForgotPasswordRequestActivity;
import com.ixdara.digitalplanet.ui.auth.ResetPasswordActivity;

import java.util.concurrent.atomic.AtomicBoolean;

import alert.LoadingDialog;
import app.dispatch.Dispatcher;
import w3.WrappedHolder;

/**
 * Main-thread step of the e-mail screens. kind 13 shows the dialog x;
 * 20 tells a ResetPasswordActivity x that the password changed and opens e-mail sign-in; the other
 * kinds undo a request that failed on the network: 16 the code resend (x a w3.WrappedHolder), and with x a
 * Dispatcher 14 e-mail login, 17 code check, 18 registration, 19 forgot password, else reset.
 */
public final class ActivityRunnable implements Runnable {
    public final int kind;
    public final Object x;

    public ActivityRunnable(int kind, Object x) {
        this.kind = kind;
        this.x = x;
    }

    @Override
    public void run() {
        if (kind == 13) {
            ((LoadingDialog) x).show();
            return;
        }
        if (kind == 20) {
            ResetPasswordActivity a = (ResetPasswordActivity) x;
            Toast.makeText(a, a.getString(R.string.password_changed_sign_in), Toast.LENGTH_LONG).show();
            // CLEAR_TOP clears the activities above an existing EmailLoginActivity in the task so
            // that it comes to the front; finish() then removes the reset screen itself.
            a.startActivity(new Intent(a, EmailLoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            a.finish();
            return;
        }
        // Kind 16 keeps the screen in a WrappedHolder and all other kinds keep it in
        // Dispatcher.second; an x of the other type makes this cast throw ClassCastException.
        Object screen = kind == 16 ? ((WrappedHolder) x).wrapped : ((Dispatcher) x).second;
        switch (kind) {
            case 14: {
                EmailLoginActivity a = (EmailLoginActivity) screen;
                failed(a, a.isLoggingIn, a.loginButton);
                return;
            }
            case 16:
            // The resend and the code check both clear isResending and re-enable verifyButton.
            case 17: {
                EmailOtpActivity a = (EmailOtpActivity) screen;
                failed(a, a.isResending, a.verifyButton);
                return;
            }
            case 18: {
                EmailRegisterActivity a = (EmailRegisterActivity) screen;
                failed(a, a.isRegistering, a.registerButton);
                return;
            }
            case 19: {
                ForgotPasswordRequestActivity a = (ForgotPasswordRequestActivity) screen;
                failed(a, a.isSending, a.sendOtpButton);
                return;
            }
            // Any remaining kind is taken as the password reset screen.
            default: {
                ResetPasswordActivity a = (ResetPasswordActivity) screen;
                failed(a, a.isResetting, a.resetButton);
            }
        }
    }

    /**
     * Clearing inFlight lets the screen start a new request, and the re-enabled button gives the
     * user a way to send it.
     */
    private static void failed(Activity activity, AtomicBoolean inFlight, View button) {
        inFlight.set(false);
        button.setEnabled(true);
        Toast.makeText(activity, activity.getString(R.string.error_network), Toast.LENGTH_SHORT).show();
    }
}
