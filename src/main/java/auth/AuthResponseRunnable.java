/*
 * Turns the result of an auth HTTP call into changes on the screen that made the call. Each branch
 * first clears that screen's in-flight flag and re-enables its button. On success it stores login
 * state or moves to the next screen. On failure it shows a toast, taking the text from the body's
 * message or error field when one exists. The activity comes from the callback's second field, and
 * run changes views and starts activities, which Android allows only on the main thread.
 */
package auth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.CallbackHolder;

import app.dispatch.Dispatcher;

import com.ixdara.digitalplanet.PreferencesUtil;
import com.ixdara.digitalplanet.R;
import com.ixdara.digitalplanet.network.CompleteProfileActivity;
import com.ixdara.digitalplanet.ui.auth.EmailLoginActivity;
import com.ixdara.digitalplanet.ui.auth.EmailOtpActivity;
import com.ixdara.digitalplanet.ui.auth.EmailRegisterActivity;
import com.ixdara.digitalplanet.ui.auth.ForgotPasswordRequestActivity;
import com.ixdara.digitalplanet.ui.auth.ResetPasswordActivity;
import com.ixdara.digitalplanet.ui.main.MainActivity;
import com.ixdara.digitalplanet.utils.Prefs;

import java.net.HttpURLConnection;

import json.JsonBody;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Applies an auth HTTP result to its screen. type picks the screen: 0 code request from login, 1
 * code verification, 2 registration, 3 forgot-password code request, anything else password reset.
 * callback must be a Dispatcher whose second is that screen's activity, or the cast throws.
 */
public final class AuthResponseRunnable implements Runnable {
	
	public final int type;
	
	/**
	 * Cases 1, 2 and the default case read this text as the reply; case 2 calls isEmpty on it
	 * outside any try, so it must not be null there.
	 */
	public final String responseBody;
	/**
	 * Cases 1, 2 and the default case use this as the user's email and user id; cases 0 and 3
	 * parse it as JSON text when the call fails.
	 */
	public final String identifier;
	
	/**
	 * Only the status is read from this (isSuccessful and code); the body text comes from
	 * responseBody.
	 */
	public final Response response;
	public final Callback callback;
	
	public AuthResponseRunnable(Callback callback, Response response, String responseBody, String identifier, int type) {
		this.type = type;
		this.callback = callback;
		this.response = response;
		this.responseBody = responseBody;
		this.identifier = identifier;
	}
	
	@Override
	public void run() {
		// Every case resets the busy flag and the button before looking at the outcome, so the
		// user can retry even if a later step throws or returns early.
		switch (type)  {
			case 0: {
				Dispatcher dispatcher = (Dispatcher) callback;
				
				EmailLoginActivity activity = (EmailLoginActivity) dispatcher.second;
				activity.isLoggingIn.set(false);
				
				View btn = activity.loginButton;
				if (btn != null) {
					btn.setEnabled(true);
				}
				
				// On success, the user is told to check the inbox, email is recorded as the
				// provider, and the code-entry screen opens in the login flow.
				if (response.isSuccessful()) {
					Toast.makeText(activity, activity.getString(R.string.otp_sent_check_inbox), Toast.LENGTH_LONG).show();
					PreferencesUtil.saveProvider(activity, "email");
					
					try {
						Intent intent = new Intent(activity, EmailOtpActivity.class);
						intent.putExtra("extra_email", responseBody);
						intent.putExtra("extra_flow", "login");
						activity.startActivity(intent);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(activity, activity.getString(R.string.otp_entry_page_not_found), Toast.LENGTH_SHORT).show();
					}
					} else {
					Toast.makeText(activity, activity.getString(R.string.failed_send_otp_try_again), Toast.LENGTH_LONG).show();
					
					try {
						JsonBody json = new JsonBody(identifier);
						json.optString("message", null);
					} catch (Exception ignored) {
					}
				}
				
				break;
			}
			case 1: {
				EmailOtpActivity activity = (EmailOtpActivity) ((Dispatcher) callback).second;
				
				activity.isResending.set(false);
				activity.verifyButton.setEnabled(true);
				
				// A successful status with an empty body goes to the failure branch, where an
				// empty body with a 2xx code is neither 401 nor 5xx, so the default
				// verification-failed text is shown.
				if (response.isSuccessful() && !responseBody.isEmpty()) {
					try {
						JsonBody json = new JsonBody(responseBody);
						// The token is looked up under token, then jwt, then accessToken, then
						// data.token and data.jwt. Each later key is tried only while the value so
						// far is null or empty, so {"token":"","jwt":"abc"} yields abc.
						String jwt = null;
						if (json.map.containsKey("token")) {
							jwt = json.optString("token", null);
						}
						
						if ((jwt == null || jwt.isEmpty()) && json.map.containsKey("jwt")) {
							jwt = json.optString("jwt", null);
						}
						if ((jwt == null || jwt.isEmpty()) && json.map.containsKey("accessToken")) {
							jwt = json.optString("accessToken", null);
						}
						
						if ((jwt == null || jwt.isEmpty()) && json.map.containsKey("data")) {
							Object rawData = json.map.get("data");
							// data is used only when the parser returned a nested JsonBody for it;
							// any other value type is skipped.
							if (rawData instanceof JsonBody) {
								JsonBody nested = (JsonBody) rawData;
								if (nested.map.containsKey("token")) {
									jwt = nested.optString("token", null);
								}
								if ((jwt == null || jwt.isEmpty()) && nested.map.containsKey("jwt")) {
									jwt = nested.optString("jwt", null);
								}
							}
						}
						
						// With a token, the user is marked logged in and the provider, id and
						// token are stored before the code chooses where to go.
						if (jwt != null && !jwt.isEmpty()) {
							Prefs.setJwtToken(activity, jwt);
							Prefs.setLoggedIn(activity, true);
							
							PreferencesUtil.saveProvider(activity, "email");
							PreferencesUtil.setUserId(activity, identifier);
							PreferencesUtil.saveTokenForProvider(activity, "email", jwt);
							
							// When this screen was started for a result, the token goes back to
							// the caller with RESULT_OK and the screen finishes instead of
							// navigating.
							if (activity.getCallingActivity() != null) {
								Intent result = new Intent();
								result.putExtra("jwt", jwt);
								PreferencesUtil.saveProvider(activity, "email");
								PreferencesUtil.setUserId(activity, identifier);
								PreferencesUtil.saveTokenForProvider(activity, "email", jwt);
								activity.setResult(Activity.RESULT_OK, result);
								activity.finish();
								return;
							}
							
							// An exception while reading the profile flag counts as not completed,
							// so the user is sent to profile completion.
							boolean profileCompleted = false;
							try {
								profileCompleted = PreferencesUtil.isProfileCompleted(activity);
							} catch (Exception ignored) {
							}
							if (!profileCompleted) {
								try {
									Intent intent = new Intent(activity, CompleteProfileActivity.class);
									intent.putExtra("user_id", identifier);
									intent.putExtra("provider", "email");
									activity.startActivity(intent);
									} catch (ActivityNotFoundException e) {
									try {
										Intent intent = new Intent(activity, MainActivity.class);
										// NEW_TASK together with CLEAR_TASK empties the existing
										// task, so pressing back from the main screen does not
										// return to the auth screens.
										intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
										intent.putExtra("fetchProfile", true);
										activity.startActivity(intent);
									} catch (ActivityNotFoundException ignored) {
									}
								}
								activity.finish();
								return;
							}
							
							try {
								Intent intent = new Intent(activity, MainActivity.class);
								intent.putExtra("fetchProfile", true);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
								activity.startActivity(intent);
								} catch (ActivityNotFoundException e) {
								Toast.makeText(activity, activity.getString(R.string.main_page_not_found), Toast.LENGTH_SHORT).show();
							}
							activity.finish();
							
							} else {
							// Registration and password-reset flows continue without a token
							if ("register".equalsIgnoreCase(activity.flow)) {
								// flow is compared ignoring case; a flow that is neither register
								// nor forgot falls through to the no-token message below.
								try {
									PreferencesUtil.saveProvider(activity, "email");
									PreferencesUtil.setUserId(activity, identifier);
								} catch (Exception ignored) {
								}
								try {
									Intent intent = new Intent(activity, CompleteProfileActivity.class);
									intent.putExtra("user_id", identifier);
									intent.putExtra("provider", "email");
									activity.startActivity(intent);
								} catch (ActivityNotFoundException e) {
									Toast.makeText(activity, activity.getString(R.string.main_page_not_found), Toast.LENGTH_SHORT).show();
								}
								activity.finish();
								return;
							}
							if ("forgot".equalsIgnoreCase(activity.flow)) {
								try {
									Intent intent = new Intent(activity, ResetPasswordActivity.class);
									intent.putExtra("extra_email", identifier);
									activity.startActivity(intent);
								} catch (ActivityNotFoundException e) {
									Toast.makeText(activity, activity.getString(R.string.reset_page_not_found), Toast.LENGTH_SHORT).show();
								}
								activity.finish();
								return;
							}
							// The server's message is preferred when that key exists; otherwise
							// the generic no-token text is shown.
							String message = json.map.containsKey("message")
							? json.optString("message", activity.getString(R.string.verification_no_token_received))
							: activity.getString(R.string.verification_no_token_received);
							Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
						}
						} catch (Exception e) {
						// Any exception in the success path, whether from parsing, storage or a
						// view, ends in this one generic invalid-response toast.
						Toast.makeText(activity, activity.getString(R.string.invalid_server_response), Toast.LENGTH_SHORT).show();
					}
					} else {
					// Failure text priority: the body's message, then its error field, then for an
					// empty body a 401-specific or 5xx-specific string, else the default. For
					// example, an empty 503 reply shows the server-error text.
					String errorMessage = activity.getString(R.string.verification_failed);
					try {
						if (!responseBody.isEmpty()) {
							JsonBody json = new JsonBody(responseBody);
							if (json.map.containsKey("message")) {
								errorMessage = json.optString("message", errorMessage);
							} else if (json.map.containsKey("error")) {
								errorMessage = json.optString("error", errorMessage);
							}
							} else {
							if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
								errorMessage = activity.getString(R.string.code_or_email_incorrect);
								} else if (response.code() >= 500) {
								errorMessage = activity.getString(R.string.server_error_try_later);
							}
						}
						} catch (Exception ignored) {
					}
					Toast.makeText(activity, errorMessage, Toast.LENGTH_LONG).show();
				}
				break;
			}
			case 2: {
				EmailRegisterActivity activity = (EmailRegisterActivity) ((Dispatcher) callback).second;
				
				activity.isRegistering.set(false);
				activity.registerButton.setEnabled(true);
				
				if (response.isSuccessful()) {
					// A token in the registration reply logs the user in at once. An empty body, a
					// body without a token, or a parse error all fall through to the
					// code-verification step.
					if (!responseBody.isEmpty()) {
						try {
							JsonBody json = new JsonBody(responseBody);
							String token = null;
							if (json.map.containsKey("token")) {
								token = json.optString("token", null);
							}
							if ((token == null || token.isEmpty()) && json.map.containsKey("jwt")) {
								token = json.optString("jwt", null);
							}
							
							if (token != null && !token.isEmpty()) {
								Prefs.setJwtToken(activity, token);
								Prefs.setLoggedIn(activity, true);
								PreferencesUtil.saveProvider(activity, "email");
								PreferencesUtil.saveUserId(activity, identifier);
								PreferencesUtil.saveTokenForProvider(activity, "email", token);
								try {
									Intent intent = new Intent(activity, MainActivity.class);
									intent.putExtra("fetchProfile", true);
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
									activity.startActivity(intent);
									} catch (ActivityNotFoundException ignored) {
								}
								activity.finish();
								return;
							}
						} catch (Exception ignored) {
						}
					}
					
					// Without a token, the flow continues to email verification: provider and id
					// are saved, the profile is marked incomplete, and the code screen opens in
					// the register flow.
					Toast.makeText(activity, activity.getString(R.string.registration_done_otp_sent), Toast.LENGTH_SHORT).show();
					
					try {
						PreferencesUtil.saveProvider(activity, "email");
						PreferencesUtil.saveUserId(activity, identifier);
						PreferencesUtil.setProfileCompleted(activity, false);
						} catch (Exception ignored) {
					}
					
					try {
						Intent intent = new Intent(activity, EmailOtpActivity.class);
						intent.putExtra("extra_email", identifier);
						intent.putExtra("extra_flow", "register");
						activity.startActivity(intent);
						} catch (ActivityNotFoundException e) {
						Toast.makeText(activity, activity.getString(R.string.otp_entry_page_not_found), Toast.LENGTH_SHORT).show();
					}
					activity.finish();
					} else {
					// message wins over error, and a body that can't be parsed keeps the
					// registration-failed text.
					String error = activity.getString(R.string.registration_failed);
					try {
						if (!responseBody.isEmpty()) {
							JsonBody json = new JsonBody(responseBody);
							if (json.map.containsKey("message")) {
								error = json.optString("message", error);
							} else if (json.map.containsKey("error")) {
								error = json.optString("error", error);
							}
						}
						} catch (Exception ignored) {
					}
					Toast.makeText(activity, error, Toast.LENGTH_LONG).show();
				}
				
				break;
			}
			case 3: {
				Dispatcher dispatcher = (Dispatcher) callback;
				
				ForgotPasswordRequestActivity activity = (ForgotPasswordRequestActivity) dispatcher.second;
				activity.isSending.set(false);
				activity.sendOtpButton.setEnabled(true);
				
				// Success opens the code screen in the forgot flow and closes the request screen.
				if (response.isSuccessful()) {
					Toast.makeText(activity, activity.getString(R.string.otp_sent_check_inbox), Toast.LENGTH_LONG).show();
					
					Intent intent = new Intent(activity, EmailOtpActivity.class);
					intent.putExtra("extra_email", responseBody);
					intent.putExtra("extra_flow", "forgot");
					activity.startActivity(intent);
					activity.finish();
					} else {
					// On failure, the text comes from the message or error field of identifier
					// parsed as JSON, falling back to the generic send-failure string.
					String fallback = activity.getString(R.string.failed_send_otp_try_again);
					try {
						if (!identifier.isEmpty()) {
							JsonBody json = new JsonBody(identifier);
							if (json.map.containsKey("message")) {
								fallback = json.optString("message", fallback);
								} else if (json.map.containsKey("error")) {
								fallback = json.optString("error", fallback);
							}
						}
						} catch (Exception ignored) {
					}
					Toast.makeText(activity, fallback, Toast.LENGTH_LONG).show();
				}
				
				break;
			}
			default: {
				Dispatcher dispatcher = (Dispatcher) callback;
				
				ResetPasswordActivity activity = (ResetPasswordActivity) dispatcher.second;
				activity.isResetting.set(false);
				activity.resetButton.setEnabled(true);
				
				if (response.isSuccessful()) {
					// Parse errors here are swallowed, so an unreadable body or a body without a
					// token falls through to the login request below.
					try {
						if (!responseBody.isEmpty()) {
							JsonBody json = new JsonBody(responseBody);
							String jwt = null;
							if (json.map.containsKey("token")) {
								jwt = json.optString("token", null);
							}
							if ((jwt == null || jwt.isEmpty()) && json.map.containsKey("jwt")) {
								jwt = json.optString("jwt", null);
							}
							if (jwt != null && !jwt.isEmpty()) {
								Prefs.setJwtToken(activity, jwt);
								Prefs.setLoggedIn(activity, true);
								Toast.makeText(activity, activity.getString(R.string.password_changed_and_logged_in), Toast.LENGTH_SHORT).show();
								try {
									activity.startActivity(new Intent(activity, MainActivity.class));
									} catch (ActivityNotFoundException ignored) {
								}
								activity.finish();
								return;
							}
						}
						} catch (Exception ignored) {
					}
					// No token returned: log in with the new password
					try {
						// The new password is read from the reset screen's input at this moment,
						// or empty if the field has no text. It is posted with identifier as the
						// email to baseUrl plus /auth/login, and the reply goes to a
						// CallbackHolder built with 21 and the activity.
						JsonBody json = new JsonBody();
						json.put(identifier, "email");
						json.put(activity.newPasswordInput.getText() != null ? activity.newPasswordInput.getText().toString() : "", "password");
						
						RequestBody loginBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
						String loginUrl = activity.baseUrl + "/auth/login";
						
						Request loginReq = new Request.Builder()
						.url(loginUrl)
						.post(loginBody)
						.header("Accept", "application/json")
						.build();
						
						activity.httpClient.newCall(loginReq).enqueue(new CallbackHolder(21, activity));
						
						} catch (Exception ignored) {
						// If building or enqueuing the login request throws, an ActivityRunnable
						// built with 20 and the activity is posted to the main handler instead.
						activity.mainHandler.post(new androidx.activity.ActivityRunnable(20, activity));
					}
					} else {
					// message wins over error; an empty or unparsable body keeps the
					// password-change-failed text.
					String fallback = activity.getString(R.string.password_change_failed);
					try {
						if (!responseBody.isEmpty()) {
							JsonBody json = new JsonBody(responseBody);
							if (json.map.containsKey("message")) {
								fallback = json.optString("message", fallback);
								} else if (json.map.containsKey("error")) {
								fallback = json.optString("error", fallback);
							}
						}
						} catch (Exception ignored) {
					}
					Toast.makeText(activity, fallback, Toast.LENGTH_LONG).show();
				}
				
				break;
			}
		}
	}
}
