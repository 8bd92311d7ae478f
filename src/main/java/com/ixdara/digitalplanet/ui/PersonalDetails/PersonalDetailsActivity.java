/*
 * Language, help and privacy each open their screen through open. The delete-account button gets
 * ClickHandler kind 5 with this activity, and that handler does the work.
 */
package com.ixdara.digitalplanet.ui.PersonalDetails;

import android.content.Intent;
import android.os.Bundle;

import com.ixdara.digitalplanet.R;
import com.ixdara.digitalplanet.ui.base.BaseActivity;
import com.ixdara.digitalplanet.ui.help.HelpActivity;
import com.ixdara.digitalplanet.ui.language.LanguageActivity;
import com.ixdara.digitalplanet.ui.misc.PrivacyPolicyActivity;

import ui.listeners.ClickHandler;

/** Settings: language, help, privacy policy, and deleting the account. */
public class PersonalDetailsActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_details);
        findViewById(R.id.btnLanguage).setOnClickListener(v -> open(LanguageActivity.class));
        findViewById(R.id.btnHelp).setOnClickListener(v -> open(HelpActivity.class));
        findViewById(R.id.btnPrivacy).setOnClickListener(v -> open(PrivacyPolicyActivity.class));
        findViewById(R.id.btnDeleteAccount).setOnClickListener(new ClickHandler(5, this));
    }

    /**
     * Starts the given screen on top of this one. This activity stays on the back stack, so Back
     * returns here.
     */
    private void open(Class<?> screen) {
        startActivity(new Intent(this, screen));
    }
}
