/*
 * Sends the extra_email address to the e-mail code service, and on a check also the typed code and
 * extra_flow. verify validates the input and passes the check to send with a Dispatcher. The
 * resend button calls send with no code and a WrappedHolder callback. send owns the shared busy
 * flag: it claims the flag, disables verifyButton and enqueues the call, undoing both only when
 * building the request throws.
 */
package com.ixdara.digitalplanet.ui.auth;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ixdara.digitalplanet.R;
import com.ixdara.digitalplanet.ui.base.BaseActivity;

import java.util.concurrent.atomic.AtomicBoolean;

import app.dispatch.Dispatcher;
import json.JsonBody;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import w3.WrappedHolder;

/**
 * One-time code entry for the flows "login", "register" and "forgot". isResending is the in-flight
 * flag of both the check (/verify-otp) and the resend (/send-otp); both keep verifyButton disabled.
 */
public class EmailOtpActivity extends BaseActivity {
    public final String baseUrl = "https://otp-email.example";
    public final OkHttpClient httpClient = new OkHttpClient();
    public final AtomicBoolean isResending = new AtomicBoolean(false);
    public final Handler handler = new Handler(Looper.getMainLooper());
    public String email;
    public String flow;
    public EditText codeInput;
    public Button verifyButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_otp);
        email = getIntent().getStringExtra("extra_email");
        flow = getIntent().getStringExtra("extra_flow");
        codeInput = findViewById(R.id.codeInput);
        verifyButton = findViewById(R.id.verifyButton);
        verifyButton.setOnClickListener(v -> verify());
        findViewById(R.id.resendButton).setOnClickListener(v -> send("/send-otp", null, new WrappedHolder(this)));
    }

    private void verify() {
        // A null getText is read as an empty code, which then shows the error.
        String code = codeInput.getText() != null ? codeInput.getText().toString().trim() : "";
        if (code.isEmpty()) {
            codeInput.setError(getString(R.string.error_invalid_code));
            return;
        }
        send("/verify-otp", code, new Dispatcher(24, this, email, false));
    }

    /** Posts {"email"} (with a code also "otp" and "flow") to baseUrl + path. */
    private void send(String path, String code, Callback callback) {
        // If a check or resend is already running, the tap is dropped. compareAndSet claims the
        // flag in one step, so two quick taps cannot both get through.
        if (!isResending.compareAndSet(false, true)) return;
        verifyButton.setEnabled(false);
        try {
            JsonBody json = new JsonBody();
            json.put(email, "email");
            if (code != null) {
                json.put(code, "otp");
                json.put(flow, "flow");
            }
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
            Request request = new Request.Builder().url(baseUrl + path).post(body)
                    .header("Accept", "application/json").build();
            // enqueue returns at once, and the reply reaches callback on an OkHttp thread, not the
            // UI thread.
            httpClient.newCall(request).enqueue(callback);
        } catch (Exception e) {
            isResending.set(false);
            verifyButton.setEnabled(true);
            Toast.makeText(this, getString(R.string.error_building_request), Toast.LENGTH_SHORT).show();
        }
    }
}
