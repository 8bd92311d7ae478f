/*
 * Holds the e-mail input, send button, client, handler and isSending flag for ClickHandler kind 7,
 * which receives this activity and does the sending. The input can arrive filled from the
 * extra_email_prefill extra.
 */
package com.ixdara.digitalplanet.ui.auth;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.ixdara.digitalplanet.R;
import com.ixdara.digitalplanet.ui.base.BaseActivity;

import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.OkHttpClient;
import ui.listeners.ClickHandler;

/** Asks for a one-time code to reset the password; the send button is ClickHandler kind 7. */
public class ForgotPasswordRequestActivity extends BaseActivity {
    public final String baseUrl = "https://otp-email.example";
    public final OkHttpClient httpClient = new OkHttpClient();
    public final AtomicBoolean isSending = new AtomicBoolean(false);
    public final Handler handler = new Handler(Looper.getMainLooper());
    public EditText emailInput;
    public Button sendOtpButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password_request);
        emailInput = findViewById(R.id.emailInput);
        sendOtpButton = findViewById(R.id.sendOtpButton);
        String prefill = getIntent().getStringExtra("extra_email_prefill");
        // Only a present extra is written; with no extra, the field keeps the text from the
        // layout.
        if (prefill != null) {
            emailInput.setText(prefill);
        }
        sendOtpButton.setOnClickListener(new ClickHandler(7, this));
    }
}
