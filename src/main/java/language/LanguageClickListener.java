/*
 * Saves the chosen interface language, then opens the main screen if the stored login flag is set
 * and the login screen otherwise. It finishes the language screen so Back does not return to it.
 */
package language;

import android.content.Intent;
import android.view.View;

import com.ixdara.digitalplanet.ui.auth.LoginActivity;
import com.ixdara.digitalplanet.ui.language.LanguageActivity;
import com.ixdara.digitalplanet.ui.main.MainActivity;
import com.ixdara.digitalplanet.utils.Prefs;

/** kind 0 picks Persian, 1 English; then main when logged in, else the login hub. */
public final class LanguageClickListener implements View.OnClickListener {
    public final LanguageActivity activity;
    public final int kind;

    public LanguageClickListener(LanguageActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        // Any kind other than 0 stores English.
        Prefs.setLang(activity, kind == 0 ? "fa" : "en");
        Class<?> next = Prefs.isLoggedIn(activity) ? MainActivity.class : LoginActivity.class;
        activity.startActivity(new Intent(activity, next));
        activity.finish();
    }
}
