/*
 * Handles taps on the help screen. The kind fixed at construction decides between copying the
 * activity's e-mail address to the clipboard, with a confirming toast, and asking the activity to
 * compose a mail to that address with the help subject.
 */
package help;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.ixdara.digitalplanet.R;
import com.ixdara.digitalplanet.ui.help.HelpActivity;

/** Help screen: 0 the address and 1 the send button open a mail; 2 copies the address. */
public final class HelpClickListener implements View.OnClickListener {
    public final HelpActivity activity;
    public final int kind;

    public HelpClickListener(HelpActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        // Any kind other than 2 takes the mail path, so 0 and 1 behave alike.
        if (kind == 2) {
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("email", activity.emailAddress));
            Toast.makeText(activity, activity.getString(R.string.help_email_copied), Toast.LENGTH_SHORT).show();
        } else {
            activity.sendEmail(activity.emailAddress, activity.getString(R.string.help_email_subject));
        }
    }
}
