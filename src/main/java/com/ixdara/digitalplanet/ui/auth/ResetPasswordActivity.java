/*
 * Holds the target e-mail, the two password inputs, the reset button, the client, the handlers and
 * the isResetting flag. ClickHandler kind 10 receives this activity and sends the request from
 * these fields.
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

/** Sets a new password for the e-mail in "extra_email"; the reset button is ClickHandler kind 10. */
public class ResetPasswordActivity extends BaseActivity {
    public final String baseUrl = "https://otp-email.example";
    public final OkHttpClient httpClient = new OkHttpClient();
    /**
     * Starts false. As an AtomicBoolean it can be tested and set in one step from any thread.
     */
    public final AtomicBoolean isResetting = new AtomicBoolean(false);
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * handler and mainHandler are one object bound to the main looper.
     */
    public final Handler handler = mainHandler;
    public String email;
    public EditText newPasswordInput;
    public EditText confirmPasswordInput;
    public Button resetButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        // Null when the intent lacks the extra.
        email = getIntent().getStringExtra("extra_email");
        newPasswordInput = findViewById(R.id.newPasswordInput);
        confirmPasswordInput = findViewById(R.id.confirmPasswordInput);
        resetButton = findViewById(R.id.resetButton);
        resetButton.setOnClickListener(new ClickHandler(10, this));
    }
}
