/*
 * Handles clicks on the login screen, with action choosing the behaviour. Action 0 opens
 * forgot-password with the typed email prefilled, 1 opens registration, and any other value
 * validates the email and submits. With a password, it posts email and password to /auth/login
 * behind a non-cancelable loading dialog; without one, it posts only the email to /send-otp. Each
 * request path checks and sets an AtomicBoolean on the activity and disables the login button, so
 * repeat taps are ignored while that flag stays set.
 */
package auth;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.room.UiRunnable;

import app.dispatch.Dispatcher;
import app.dispatch.LoginActivityHolder;

import com.ixdara.digitalplanet.R;
import com.ixdara.digitalplanet.ui.auth.EmailLoginActivity;
import com.ixdara.digitalplanet.ui.auth.EmailRegisterActivity;
import com.ixdara.digitalplanet.ui.auth.ForgotPasswordRequestActivity;

import dialog.DialogBuilder;

import alert.DialogParams;
import alert.LoadingDialog;

import json.JsonBody;

import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public final class EmailLoginClickListener implements View.OnClickListener {
	
	public final EmailLoginActivity activity;
	
	public final int action;
	
	public EmailLoginClickListener(EmailLoginActivity activity, int action) {
		this.action = action;
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		
		if (action == 0) {
			String email = "";
			// Input text may be null; it is trimmed, and only a non-empty value is passed as the
			// prefill.
			if (activity.emailInput.getText() != null) {
				email = activity.emailInput.getText().toString().trim();
			}
			
			try {
				Intent intent = new Intent(activity, ForgotPasswordRequestActivity.class);
				if (!email.isEmpty()) {
					intent.putExtra("extra_email_prefill", email);
				}
				activity.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(activity, activity.getString(R.string.forgot_password_page_not_found), Toast.LENGTH_SHORT).show();
			}
			return;
		}
		
		if (action == 1) {
			try {
				activity.startActivity(new Intent(activity, EmailRegisterActivity.class));
			} catch (ActivityNotFoundException e) {
				Toast.makeText(activity, activity.getString(R.string.register_page_not_found), Toast.LENGTH_SHORT).show();
			}
			return;
		}
		
		OkHttpClient client = activity.httpClient;
		String apiBase = activity.baseUrl;
		AtomicBoolean isSending = activity.isSendingReset;
		AtomicBoolean isLoggingIn = activity.isLoggingIn;
		
		// Both fields are trimmed, so a password made only of spaces counts as empty and takes the
		// send-otp path.
		String email = (activity.emailInput.getText() != null) ?
		activity.emailInput.getText().toString().trim() : "";
		String password = (activity.passwordInput.getText() != null) ?
		activity.passwordInput.getText().toString().trim() : "";
		
		if (email.isEmpty()) {
			Toast.makeText(activity, activity.getString(R.string.email_required), Toast.LENGTH_SHORT).show();
			return;
		}
		// Only addresses matching Android's EMAIL_ADDRESS pattern go on to a request.
		if (!android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
			Toast.makeText(activity, activity.getString(R.string.email_invalid), Toast.LENGTH_SHORT).show();
			return;
		}
		
		if (!password.isEmpty()) {
			if (isSending.get()) return;
			isSending.set(true);
			activity.loginButton.setEnabled(false);
			
			DialogBuilder builder = new DialogBuilder(activity);
			DialogParams params = builder.params;
			params.message = activity.getString(R.string.signing_in);
			params.cancelable = false;
			LoadingDialog progressDialog = builder.create();
			
			// The dialog is built here and handed to an ActivityRunnable posted on the main
			// handler.
			activity.mainHandler.post(new androidx.activity.ActivityRunnable(13, progressDialog));
			
			try {
				JsonBody json = new JsonBody();
				json.put(email, "email");
				json.put(password, "password");
				
				RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
				String loginUrl = apiBase + "/auth/login";
				
				Request request = new Request.Builder()
				.url(loginUrl)
				.post(body)
				.header("Accept", "application/json")
				.build();
				
				// The reply is handled by a LoginActivityHolder that gets the activity, the dialog
				// and the email.
				client.newCall(request).enqueue(new LoginActivityHolder(activity, progressDialog, email));
				
			} catch (Exception e) {
				// If building or enqueuing throws, a UiRunnable with the activity and the dialog
				// is posted instead.
				activity.mainHandler.post(new UiRunnable(3, activity, progressDialog));
			}
			return;
		}
		
		if (isLoggingIn.get()) return;
		isLoggingIn.set(true);
		activity.loginButton.setEnabled(false);
		
		try {
			JsonBody json = new JsonBody();
			json.put(email, "email");
			RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
			String sendUrl = apiBase + "/send-otp";
			
			Request request = new Request.Builder()
			.url(sendUrl)
			.post(body)
			.header("Accept", "application/json")
			.build();
			
			// The reply is routed through a Dispatcher holding this activity and the email.
			client.newCall(request).enqueue(new Dispatcher(23, activity, email, false));
			
		} catch (Exception e) {
			// When the request can't be built, the flag and the button are reset here, because no
			// reply will arrive to reset them.
			isLoggingIn.set(false);
			View btn = activity.loginButton;
			if (btn != null) {
				btn.setEnabled(true);
			}
			Toast.makeText(activity, activity.getString(R.string.error_building_request), Toast.LENGTH_SHORT).show();
		}
	}
}
