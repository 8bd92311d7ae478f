/*
 * Help screen that shows a support address and description, offers to email or copy that address,
 * and closes on the toolbar's up arrow. onCreate stores the views and address in fields, then
 * attaches three HelpClickListener instances indexed 0 to 2 for the address text, the send button
 * and the copy button. sendEmail builds the mail intent from an address and subject and falls back
 * to a toast when it cannot be launched.
 */
package com.ixdara.digitalplanet.ui.help;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.ixdara.digitalplanet.R;
import com.ixdara.digitalplanet.ui.base.BaseActivity;

import help.HelpClickListener;

public class HelpActivity extends BaseActivity {
    public Button sendEmailButton;
    public TextView emailView;
    public Button copyEmailButton;
    /**
     * Read from a string resource in onCreate; null until then.
     */
    public String emailAddress;
    public TextView descriptionView;

    public final void sendEmail(String email, String subject) {
        try {
            // إرسال ایمیل از طریق یک ایمیل کلاینت
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            // ACTION_SENDTO with a mailto: URI limits matches to mail apps; the address is
            // appended as given, without encoding.
            intent.setData(Uri.parse("mailto:" + email));
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.help_email_body));
            // The chooser lets the user pick a mail app each time instead of a stored default.
            startActivity(Intent.createChooser(intent, getString(R.string.help_send_with)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, getString(R.string.help_no_email_client), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        Toolbar toolbar = findViewById(R.id.help_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.help_title));
        }
        descriptionView = findViewById(R.id.help_description);
        emailView = findViewById(R.id.help_email);
        sendEmailButton = findViewById(R.id.btn_send_email);
        copyEmailButton = findViewById(R.id.btn_copy_email);
        emailAddress = getString(R.string.help_email_address);
        emailView.setText(emailAddress);
        emailView.setOnClickListener(new HelpClickListener(this, 0));
        sendEmailButton.setOnClickListener(new HelpClickListener(this, 1));
        copyEmailButton.setOnClickListener(new HelpClickListener(this, 2));
        descriptionView.setText(getString(R.string.help_description));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow enabled in onCreate; finishing returns to the previous
        // screen, and true marks the event handled.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
