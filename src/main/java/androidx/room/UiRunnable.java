/*
 * Runs posted UI-thread steps, with kind choosing the branch and a and b holding what it needs;
 * kind 3 returns early and every other kind builds the force-update dialog.
 */
package androidx.room;

import android.widget.Toast;

import com.ixdara.digitalplanet.R;
import com.ixdara.digitalplanet.ui.auth.EmailLoginActivity;
import com.ixdara.digitalplanet.ui.main.MainActivity;

import alert.DialogParams;
import alert.LoadingDialog;
import dialog.DialogBuilder;

/**
 * UI-thread steps: kind 3 undoes a password login whose request could not be built (a =
 * EmailLoginActivity, b = its loading dialog); kind 5 shows the force-update dialog (a =
 * MainActivity).
 */
public final class UiRunnable implements Runnable {
    public final int kind;
    public final Object a;
    public final Object b;

    public UiRunnable(int kind, Object a, Object b) {
        this.kind = kind;
        this.a = a;
        this.b = b;
    }

    @Override
    public void run() {
        if (kind == 3) {
            EmailLoginActivity activity = (EmailLoginActivity) a;
            ((LoadingDialog) b).dismiss();
            // Resets the same flag and button that LoginActivityHolder.done resets after a reply,
            // so the user can try again.
            activity.isSendingReset.set(false);
            activity.loginButton.setEnabled(true);
            Toast.makeText(activity, activity.getString(R.string.error_building_request), Toast.LENGTH_SHORT).show();
            return;
        }
        // Any kind other than 3 reaches here, so a must be a MainActivity.
        MainActivity activity = (MainActivity) a;
        DialogBuilder builder = new DialogBuilder(activity);
        DialogParams params = builder.params;
        params.title = activity.getString(R.string.force_update_title);
        params.message = activity.getString(R.string.force_update_message);
        // Back and outside taps cannot dismiss the dialog; the only way out is the button, which
        // finishes the activity.
        params.cancelable = false;
        params.positiveButtonText = activity.getText(R.string.force_update_close);
        params.positiveButtonListener = (dialog, which) -> activity.finish();
        builder.create().show();
    }
}
