package dialogs;

import android.content.DialogInterface;

/** A dialog's "no" button: closes the dialog. */
public final class NegativeButtonListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
