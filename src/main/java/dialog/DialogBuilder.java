/*
 * Gathers the title, message, cancelable flag and up to two buttons in a DialogParams, then create
 * turns them into a LoadingDialog.
 */
package dialog;

import android.content.Context;
import android.content.DialogInterface;

import alert.DialogParams;
import alert.LoadingDialog;

/** Collects the dialog's parts in params, then create() builds the AlertDialog from them. */
public class DialogBuilder {
    public final DialogParams params;

    public DialogBuilder(Context context) {
        params = new DialogParams(context);
    }

    /**
     * Each call builds a new dialog from the current params, so the builder can be changed and
     * used again.
     */
    public LoadingDialog create() {
        LoadingDialog dialog = new LoadingDialog(params.context);
        dialog.setTitle(params.title);
        dialog.setMessage(params.message);
        dialog.setCancelable(params.cancelable);
        // A button is added only when its text is set.
        if (params.positiveButtonText != null) {
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, params.positiveButtonText, params.positiveButtonListener);
        }
        if (params.negativeButtonText != null) {
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, params.negativeButtonText, params.negativeButtonListener);
        }
        return dialog;
    }
}
