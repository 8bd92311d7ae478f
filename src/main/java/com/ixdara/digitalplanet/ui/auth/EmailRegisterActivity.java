/*
 * Holds the inputs, register button, client, main-thread handler and isRegistering flag for
 * ClickHandler kind 6, which receives this activity. onCreate only binds the views and attaches
 * that handler, which reads these public fields to do the registering.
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

/** Registration with e-mail and password; the register button is ClickHandler kind 6. */
public class EmailRegisterActivity extends BaseActivity {
    public final String baseUrl = "https://otp-email.example";
    public final OkHttpClient httpClient = new OkHttpClient();
    /**
     * Starts false. As an AtomicBoolean it can be tested and set in one step from any thread.
     */
    public final AtomicBoolean isRegistering = new AtomicBoolean(false);
    public final Handler handler = new Handler(Looper.getMainLooper());
    public EditText emailInput;
    public EditText passwordInput;
    public Button registerButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_register);
        emailInput = findViewById(R.id.emailInput);
        passwordInput = findViewById(R.id.passwordInput);
        registerButton = findViewById(R.id.registerButton);
        registerButton.setOnClickListener(new ClickHandler(6, this));
    }
}
