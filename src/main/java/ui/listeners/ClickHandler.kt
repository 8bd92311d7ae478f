/*
 * Turns a click into one of several screen actions, chosen by an integer kind that is fixed at
 * construction, so one listener class can serve many views. Each branch casts the stored target to
 * the one type that branch expects and then works on that object's public fields. The network
 * branches share a pattern: read and validate input, show a Toast or field error and stop on bad
 * input, otherwise disable the button and enqueue a call whose callback is a Dispatcher carrying
 * its own number. Several branches also set an AtomicBoolean-style busy flag on the activity,
 * which blocks repeat submissions until it is cleared.
 */
package ui.listeners

import android.content.Intent
import android.text.method.PasswordTransformationMethod
import android.view.View


import app.compat.ContextHelper

import com.ixdara.digitalplanet.R
import com.ixdara.digitalplanet.network.CompleteProfileActivity
import com.ixdara.digitalplanet.network.RequestCodeRequest
import com.ixdara.digitalplanet.network.RetrofitClient
import com.ixdara.digitalplanet.network.VerifyCodeRequest
import com.ixdara.digitalplanet.ui.PersonalDetails.PersonalDetailsActivity
import com.ixdara.digitalplanet.ui.auth.EmailRegisterActivity
import com.ixdara.digitalplanet.ui.auth.ForgotPasswordRequestActivity
import com.ixdara.digitalplanet.ui.auth.GoogleSignInActivity
import com.ixdara.digitalplanet.ui.auth.PhoneLoginActivity
import com.ixdara.digitalplanet.ui.auth.ResetPasswordActivity
import com.ixdara.digitalplanet.ui.auth.VerifyCodeActivity
import com.ixdara.digitalplanet.ui.cart.CartActivity
import com.ixdara.digitalplanet.ui.courses.CourseTypeActivity
import com.ixdara.digitalplanet.ui.courses.CoursesFragment
import com.ixdara.digitalplanet.ui.courses.TheoryAndQuizActivity
import com.ixdara.digitalplanet.ui.shop.ShopActivity
import com.ixdara.digitalplanet.utils.Prefs

import dialog.DialogBuilder

import json.JsonBody

import textfield.ActionIconDelegate
import textfield.ClearTextDelegate
import textfield.PasswordToggleDelegate

import handlers.DialogActionHandler
import dialogs.NegativeButtonListener

import okhttp3.MediaType.Companion.toMediaTypeOrNull

/**
 * Click listener that runs the action selected by [kind] on the given [target].
 */
class ClickHandler(
    val kind: Int,
    val target: Any
) : View.OnClickListener {

    /**
     * Runs synchronously on the UI thread. Every branch casts target without checking it, so a
     * kind paired with the wrong target type throws ClassCastException at the first cast.
     */
    override fun onClick(view: View) {

        // Branch order does not matter because kinds are distinct constants. Any value not listed,
        // such as 13 or -1, falls through to the else branch and is treated as a
        // TheoryAndQuizActivity to close.
        when (kind) {

            // -----------------------------------------------------------------------
            // 0 – ShopActivity
            //     Open CartActivity
            // -----------------------------------------------------------------------
            0 -> {
                val activity = target as ShopActivity
                // The Intent adds no extras or flags, so CartActivity starts on top of the shop in
                // the same task.
                activity.startActivity(
                    Intent(activity, CartActivity::class.java)
                )
            }

            // -----------------------------------------------------------------------
            // 1 – CompleteProfileActivity
            //     Forward the click to the activity's handler
            // -----------------------------------------------------------------------
            1 -> CompleteProfileActivity.onSaveClick(target as CompleteProfileActivity, view)
            // -----------------------------------------------------------------------
            // 2 – Clear-text icon
            //     Clear the field and refresh the icon state
            // -----------------------------------------------------------------------
            2 -> {
                // Only the delegate is needed. The EditText comes from it and may be null, in
                // which case the click does nothing.
                val adapter = target as ClearTextDelegate
                adapter.editText?.apply {
                    // text may itself be null, and then only refreshState runs.
                    text?.clear()
                    // Runs after clearing so the delegate can update its icon for the now-empty
                    // field. It sits inside apply, so it is skipped when editText is null.
                    adapter.refreshState()
                }
            }

            // -----------------------------------------------------------------------
            // 4 – Password toggle icon
            //     Show/hide password toggle
            // -----------------------------------------------------------------------
            4 -> {
                val adapter = target as PasswordToggleDelegate
                // If the field is null the whole toggle is skipped, including refreshState.
                val edt = adapter.textField
                if (edt != null) {
                    val selStart = edt.selectionEnd
                    // A PasswordTransformationMethod means the text is hidden, so it is removed to
                    // show plain text. Any other value, including null, switches the field back to
                    // hidden.
                    if (adapter.textField?.transformationMethod is PasswordTransformationMethod) {
                        adapter.textField!!.transformationMethod = null
                    } else {
                        adapter.textField!!.transformationMethod =
                            PasswordTransformationMethod.getInstance()
                    }
                    // selectionEnd is -1 when the field has no selection, and setSelection is only
                    // called for a valid index.
                    if (selStart >= 0) adapter.textField!!.setSelection(selStart)
                    // Called after the switch so the icon reflects the new visibility.
                    adapter.refreshState()
                }
            }

            // -----------------------------------------------------------------------
            // 5 – PersonalDetailsActivity
            //     Show "Delete Account" confirmation dialog
            // -----------------------------------------------------------------------
            5 -> {
                val activity = target as PersonalDetailsActivity
                val builder = DialogBuilder(activity)
                val params = builder.params
                params.title = activity.getString(R.string.delete_account)
                params.message = activity.getString(R.string.delete_account_confirm)
                // The yes action goes to DialogActionHandler with the activity and the number 2.
                // Nothing is deleted in this branch itself.
                val positiveListener = DialogActionHandler(activity, 2)
                // Button texts are read through params.context with getText, which keeps any
                // styling in the string resource, unlike getString used for title and message.
                params.positiveButtonText = params.context.getText(R.string.yes)
                params.positiveButtonListener = positiveListener
                // The no button gets its own listener. No delete work is attached to it here.
                val negativeListener = NegativeButtonListener()
                params.negativeButtonText = params.context.getText(R.string.no)
                params.negativeButtonListener = negativeListener
                builder.create().show()
            }

            // -----------------------------------------------------------------------
            // 6 – EmailRegisterActivity
            //     Register button click → validate inputs and POST to /auth/register
            // -----------------------------------------------------------------------
            6 -> {
                val activity = target as EmailRegisterActivity
                // Guards against double submission. The flag and disabled button are set before
                // validation, and every failed check below clears both again. After a successful
                // enqueue neither is cleared in this method.
                if (!activity.isRegistering.get()) {
                    activity.isRegistering.set(true)
                    activity.registerButton.isEnabled = false
                    // Null text becomes an empty string, so an empty field takes the
                    // email_required branch rather than crashing.
                    val email = activity.emailInput.text?.toString()?.trim() ?: ""
                    val password = activity.passwordInput.text?.toString()?.trim() ?: ""
                    if (email.isEmpty()) {
                        android.widget.Toast.makeText(
                            activity,
                            activity.getString(R.string.email_required),
                            android.widget.Toast.LENGTH_SHORT
                        ).show()
                        activity.isRegistering.set(false)
                        activity.registerButton.isEnabled = true
                    } else if (!android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                        android.widget.Toast.makeText(
                            activity,
                            activity.getString(R.string.email_invalid),
                            android.widget.Toast.LENGTH_SHORT
                        ).show()
                        activity.isRegistering.set(false)
                        activity.registerButton.isEnabled = true
                    } else if (password.isEmpty() || password.length < 6) {
                        android.widget.Toast.makeText(
                            activity,
                            activity.getString(R.string.password_min_6),
                            android.widget.Toast.LENGTH_SHORT
                        ).show()
                        activity.isRegistering.set(false)
                        activity.registerButton.isEnabled = true
                    } else {
                        // Any exception from building the body or request, or from enqueue itself,
                        // is caught below. Failures of the network call are not caught here.
                        try {
                            val jsonBody = JsonBody()
                            // JsonBody.put is called with the value first and the key second.
                            jsonBody.put(email, "email")
                            jsonBody.put(password, "password")
                            // The body is sent as UTF-8 JSON text built from the two fields.
                            val body = okhttp3.RequestBody.create(
                                "application/json; charset=utf-8".toMediaTypeOrNull(),
                                jsonBody.toString()
                            )
                            // The path is appended to activity.baseUrl, so a baseUrl ending in "/"
                            // gives a double slash.
                            val request = okhttp3.Request.Builder()
                                .url("${activity.baseUrl}/auth/register")
                                .post(body)
                                .header("Accept", "application/json")
                                .build()
                            // Dispatcher receives the number 25, the activity and the trimmed
                            // email. Whatever it does with the response runs when the call
                            // completes, after onClick has returned.
                            activity.httpClient.newCall(request).enqueue(
                                app.dispatch.Dispatcher(
                                    25,
                                    activity,
                                    email,
                                    false
                                )
                            )
                        } catch (e: Exception) {
                            // Restores the same state that a failed validation does, so the user
                            // can retry.
                            activity.isRegistering.set(false)
                            activity.registerButton.isEnabled = true
                            android.widget.Toast.makeText(
                                activity,
                                activity.getString(R.string.error_building_request),
                                android.widget.Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }
            }

            // -----------------------------------------------------------------------
            // 7 – ForgotPasswordRequestActivity
            //     Send OTP button click → validate email and POST to /send-otp
            // -----------------------------------------------------------------------
            7 -> {
                val activity = target as ForgotPasswordRequestActivity
                if (!activity.isSending.get()) {
                    // Trimmed, null-safe read: a null or blank field becomes "" and shows
                    // email_required.
                    val email = activity.emailInput.text?.toString()?.trim() ?: ""
                    if (email.isEmpty()) {
                        android.widget.Toast.makeText(
                            activity,
                            activity.getString(R.string.email_required),
                            android.widget.Toast.LENGTH_SHORT
                        ).show()
                    } else if (!android.util.Patterns.EMAIL_ADDRESS.matcher(email)
                            .matches()
                    ) {
                        android.widget.Toast.makeText(
                            activity,
                            activity.getString(R.string.email_invalid),
                            android.widget.Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        activity.isSending.set(true)
                        activity.sendOtpButton.isEnabled = false
                        try {
                            val jsonBody = JsonBody()
                            // The body carries only the email under the key "email".
                            jsonBody.put(email, "email")
                            val body = okhttp3.RequestBody.create(
                                "application/json; charset=utf-8".toMediaTypeOrNull(),
                                jsonBody.toString()
                            )
                            // Note the path is /send-otp on baseUrl, without the /auth segment
                            // used by the register and reset branches.
                            val request = okhttp3.Request.Builder()
                                .url("${activity.baseUrl}/send-otp")
                                .post(body)
                                .header("Accept", "application/json")
                                .build()
                            // Dispatcher gets the number 26 plus the email. Clearing isSending
                            // after the call is not done in this method.
                            activity.httpClient.newCall(request).enqueue(
                                app.dispatch.Dispatcher(
                                    26,
                                    activity,
                                    email,
                                    false
                                )
                            )
                        } catch (e: Exception) {
                            activity.isSending.set(false)
                            activity.sendOtpButton.isEnabled = true
                            android.widget.Toast.makeText(
                                activity,
                                activity.getString(R.string.error_building_request),
                                android.widget.Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }
            }

            // -----------------------------------------------------------------------
            // 8 – GoogleSignInActivity
            //     Show an "under construction" notice
            // -----------------------------------------------------------------------
            8 -> {
                val activity = target as GoogleSignInActivity
                // Only a fixed English text is shown. This literal string is not taken from
                // resources, unlike the other messages here.
                android.widget.Toast.makeText(
                    activity,
                    "This feature is under construction",
                    android.widget.Toast.LENGTH_SHORT
                ).show()
            }

            // -----------------------------------------------------------------------
            // 9 – PhoneLoginActivity
            //     Validate phone → check rate-limit → request a code
            // -----------------------------------------------------------------------
            9 -> {
                val activity = target as PhoneLoginActivity
                // text is read without a null check, unlike the email branches.
                val phone = activity.phoneInput.text.toString().trim()

                // Accepts exactly ten characters after trimming, so 9 or 11 characters are
                // rejected. The characters themselves are not checked to be digits here.
                if (phone.isEmpty() || phone.length != 10) {
                    activity.phoneInput.error = activity.getString(R.string.error_invalid_phone)
                    activity.phoneInput.requestFocus()
                    // Returning from onClick ends the whole handler, so nothing below runs for
                    // invalid input.
                    return
                }

                // Rate limit based on a stored timestamp. This branch reads the time but does not
                // record a new one.
                val lastRequestTime = Prefs.getLastPhoneRequestTime(activity)
                val diff = System.currentTimeMillis() - lastRequestTime
                val cooldownMs = 2 * 60 * 1000L // 2 minutes

                // Example: with a last request 30 s ago, diff is 30000 and remaining is 90000, so
                // the message shows 90. Integer division truncates, so 89500 ms shows 89.
                if (diff < cooldownMs) {
                    val remaining = cooldownMs - diff
                    val remainingSec = remaining / 1000
                    activity.phoneInput.error =
                        activity.getString(R.string.error_wait_seconds, remainingSec)
                    activity.phoneInput.requestFocus()
                    // Hands the exact remaining milliseconds to the activity, which starts its own
                    // countdown. The request is not sent.
                    activity.startCooldown(remaining)
                    return
                }

                // The fixed prefix "+98" is prepended to the ten input characters, and that
                // combined string is both sent and passed to the Dispatcher.
                val phoneWithPrefix = "+98$phone"
                // This branch goes through the Retrofit service for baseUrl, not through the
                // activity's OkHttp client used by the other network branches.
                val apiService = RetrofitClient.getApiService(activity.baseUrl)
                val request = RequestCodeRequest(phoneWithPrefix)

                // The button is disabled before the call and is not re-enabled in this method.
                // There is no busy flag in this branch, so the disabled button alone prevents a
                // second tap.
                activity.sendCodeButton.isEnabled = false
                apiService.requestCode(request)
                    .enqueue(
                        app.dispatch.Dispatcher(
                            27,
                            activity,
                            phoneWithPrefix,
                            false
                        )
                    )
            }

            // -----------------------------------------------------------------------
            // 10 – ResetPasswordActivity
            //      Reset button click → validate passwords and POST to /auth/reset-password
            // -----------------------------------------------------------------------
            10 -> {
                val activity = target as ResetPasswordActivity
                // Same guard shape as the forgot-password branch: the flag is only set after all
                // checks pass.
                if (!activity.isResetting.get()) {
                    // The passwords are not trimmed, so leading or trailing spaces count toward
                    // both the match and the length check.
                    val newPassword = activity.newPasswordInput.text?.toString() ?: ""
                    val confirm = activity.confirmPasswordInput.text?.toString() ?: ""
                    // Checked in this order: both fields filled, then equal, then at least six
                    // characters. For example, "abc" and "abd" report a mismatch, not the length
                    // error.
                    if (newPassword.isEmpty() || confirm.isEmpty()) {
                        android.widget.Toast.makeText(
                            activity,
                            activity.getString(R.string.both_fields_required),
                            android.widget.Toast.LENGTH_SHORT
                        ).show()
                    } else if (newPassword != confirm) {
                        android.widget.Toast.makeText(
                            activity,
                            activity.getString(R.string.passwords_do_not_match),
                            android.widget.Toast.LENGTH_SHORT
                        ).show()
                    } else if (newPassword.length < 6) {
                        android.widget.Toast.makeText(
                            activity,
                            activity.getString(R.string.password_min_6),
                            android.widget.Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        activity.isResetting.set(true)
                        activity.resetButton.isEnabled = false
                        // The email comes from the activity rather than from an input field.
                        val email = activity.email
                        try {
                            val jsonBody = JsonBody()
                            jsonBody.put(email, "email")
                            // Only the new password is sent, and the confirm field only serves the
                            // local match check.
                            jsonBody.put(newPassword, "password")
                            val body = okhttp3.RequestBody.create(
                                "application/json; charset=utf-8".toMediaTypeOrNull(),
                                jsonBody.toString()
                            )
                            val request = okhttp3.Request.Builder()
                                .url("${activity.baseUrl}/auth/reset-password")
                                .post(body)
                                .header("Accept", "application/json")
                                .build()
                            // Dispatcher gets the number 28 and the email. Clearing isResetting
                            // after the call is not done in this method.
                            activity.httpClient.newCall(request).enqueue(
                                app.dispatch.Dispatcher(
                                    28,
                                    activity,
                                    email,
                                    false
                                )
                            )
                        } catch (e: Exception) {
                            activity.isResetting.set(false)
                            activity.resetButton.isEnabled = true
                            android.widget.Toast.makeText(
                                activity,
                                activity.getString(R.string.error_building_request),
                                android.widget.Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }
            }

            // -----------------------------------------------------------------------
            // 11 – VerifyCodeActivity
            //      Validate code → send it for verification
            // -----------------------------------------------------------------------
            11 -> {
                val activity = target as VerifyCodeActivity
                // Only emptiness is checked after trimming. Length and content are left to the
                // server.
                val code = activity.codeInput.text.toString().trim()
                if (code.isEmpty()) {
                    activity.codeInput.error = activity.getString(R.string.error_invalid_code)
                    activity.codeInput.requestFocus()
                    return
                }
                val apiService = RetrofitClient.getApiService(activity.baseUrl)
                // Normalisation is applied to activity.phone. If it yields null or an empty
                // string, the raw value is sent instead.
                val normalizedPhone = VerifyCodeActivity.normalizeEmailOrPhone(activity.phone)
                val emailOrPhone = if (!normalizedPhone.isNullOrEmpty()) normalizedPhone
                                   else activity.phone
                val request = VerifyCodeRequest(emailOrPhone, code)

                // The button is disabled with no busy flag and is not re-enabled in this method.
                activity.verifyButton.isEnabled = false
                apiService.verifyCode(request)
                    .enqueue(
                        app.dispatch.Dispatcher(
                            29,
                            activity,
                            normalizedPhone,
                            false
                        )
                    )
            }
            // -----------------------------------------------------------------------
            // 12 – CoursesFragment
            //      Open the Python course in the selected language
            // -----------------------------------------------------------------------
            12 -> {
                val fragment = target as CoursesFragment
                // requireContext throws if the fragment is not attached, so this line can fail
                // before the host check below.
                val lang = Prefs.getLang(fragment.requireContext())
                // Only the exact value "fa" picks the Persian course id. Any other stored
                // language, including null, gets the English one.
                val courseId = if (lang == "fa") "python_basic_fa" else "python_basic_en"
                val intent = Intent(fragment.requireContext(), CourseTypeActivity::class.java).apply {
                    // CourseTypeActivity reads the chosen course from the "course_id" extra.
                    putExtra("course_id", courseId)
                }
                // When the fragment has no host this throws IllegalStateException instead of
                // starting the activity.
                fragment.host
                    ?: throw IllegalStateException("Fragment $fragment not attached to Activity")
                // Starts the activity from the fragment's context with no options Bundle.
                ContextHelper.startActivity(fragment.requireContext(), intent, null)
            }

            // -----------------------------------------------------------------------
            // 3 – Icon delegate
            //     Forward the click to the delegate
            // -----------------------------------------------------------------------
            3 -> (target as ActionIconDelegate).onIconClicked()

            // -----------------------------------------------------------------------
            // default – TheoryAndQuizActivity
            //     Close the activity
            // -----------------------------------------------------------------------
            else -> {
                // Reached by every kind not listed above, not only by one specific value.
                val activity = target as TheoryAndQuizActivity
                // Ends the activity, which returns the user to the previous screen in the back
                // stack.
                activity.finish()
            }
        }
    }
}
