/*
 * Holds the views, HTTP client, main-thread handlers and busy flags that the three
 * EmailLoginClickListener instances read; the activity itself sends nothing. onCreate binds the
 * inputs and gives the forgot-password, register and login buttons the listener with kinds 0, 1
 * and 2.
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

import auth.EmailLoginClickListener;
import okhttp3.OkHttpClient;

/**
 * E-mail sign-in: with a password it logs in at /auth/login, with an empty password it asks for a
 * one-time code. isSendingReset guards the password login and isLoggingIn the code request.
 */
public class EmailLoginActivity extends BaseActivity {
    public final String baseUrl = "https://otp-email.example";
    public final OkHttpClient httpClient = new OkHttpClient();
    /**
     * As AtomicBooleans, these flags can be tested and set in one step and shared between threads
     * without a lock.
     */
    public final AtomicBoolean isSendingReset = new AtomicBoolean(false);
    public final AtomicBoolean isLoggingIn = new AtomicBoolean(false);
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * handler is the same Handler object as mainHandler, so either name posts to the main looper.
     */
    public final Handler handler = mainHandler;
    public EditText emailInput;
    public EditText passwordInput;
    public Button loginButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_login);
        emailInput = findViewById(R.id.emailInput);
        passwordInput = findViewById(R.id.passwordInput);
        loginButton = findViewById(R.id.loginButton);
        findViewById(R.id.btnForgotPassword).setOnClickListener(new EmailLoginClickListener(this, 0));
        findViewById(R.id.btnRegister).setOnClickListener(new EmailLoginClickListener(this, 1));
        loginButton.setOnClickListener(new EmailLoginClickListener(this, 2));
    }
}
