package alert;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/** The AlertDialog that DialogBuilder.create() builds. */
public class LoadingDialog extends AlertDialog {
    public LoadingDialog(Context context) {
        super(context);
    }
}
