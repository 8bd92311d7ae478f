/*
 * Collects four profile fields and posts them as JSON to one of two profile endpoints, chosen by
 * the sign-in provider. onCreate binds the inputs and reads user_id and provider from the intent,
 * which LoginActivity fills. onSaveClick validates the fields, builds the request and enqueues it
 * on httpClient. saved then runs on the UI thread with the result: on failure it re-enables the
 * button, and on success it records the profile as complete and replaces the task with
 * MainActivity.
 */
package com.ixdara.digitalplanet.network

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import com.ixdara.digitalplanet.PreferencesUtil
import com.ixdara.digitalplanet.R
import com.ixdara.digitalplanet.ui.base.BaseActivity
import com.ixdara.digitalplanet.ui.main.MainActivity
import json.JsonBody
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import ui.listeners.ClickHandler
import java.io.IOException

/**
 * Asks a new user for name, age, gender and city and saves them at the profile service that
 * ProfileActivity reads for the user's provider.
 */
class CompleteProfileActivity : BaseActivity() {

    lateinit var nameInput: EditText
    lateinit var ageInput: EditText
    lateinit var genderInput: EditText
    lateinit var cityInput: EditText

    /**
     * Both come from intent extras and may be null. A null provider selects the e-mail endpoint,
     * and a null userId becomes an empty id.
     */
    var userId: String? = null
    var provider: String? = null

    val httpClient = OkHttpClient()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_complete_profile)
        nameInput = findViewById(R.id.nameInput)
        ageInput = findViewById(R.id.ageInput)
        genderInput = findViewById(R.id.genderInput)
        cityInput = findViewById(R.id.cityInput)
        userId = intent.getStringExtra("user_id")
        provider = intent.getStringExtra("provider")
        findViewById<Button>(R.id.saveButton).setOnClickListener(ClickHandler(1, this))
    }

    companion object {

        /**
         * Checks that every field is filled, POSTs the profile, then marks it complete and opens main.
         * [view] is the save button; it stays disabled while the request runs.
         */
        @JvmStatic
        fun onSaveClick(activity: CompleteProfileActivity, view: View) {
            val inputs = listOf(activity.nameInput, activity.ageInput, activity.genderInput, activity.cityInput)
            // Finds the first field that is blank after trimming, so "  " counts as empty. Only
            // that field gets the error and the focus, and nothing is sent.
            val empty = inputs.firstOrNull { it.text.toString().trim().isEmpty() }
            if (empty != null) {
                empty.error = activity.getString(R.string.complete_profile_field_required)
                empty.requestFocus()
                return
            }
            val id = activity.userId ?: ""
            // Same endpoints as ProfileActivity: phone ("sms" too) by number without "+", else by e-mail.
            val byPhone = "phone".equals(activity.provider, true) || "sms".equals(activity.provider, true)
            // Only the plus signs and the outer whitespace are removed, so "+989121234567" becomes
            // "989121234567", while spaces inside the number stay.
            val url = if (byPhone) "https://api.profile-service.example/profile/" + id.replace("+", "").trim()
                      else "https://mail-auth.example/profile/$id"
            val json = JsonBody()
            json.put(activity.nameInput.text.toString().trim(), "name")
            json.put(activity.ageInput.text.toString().trim(), "age")
            json.put(activity.genderInput.text.toString().trim(), "gender")
            json.put(activity.cityInput.text.toString().trim(), "city")
            // The id is stored under the same name, phone or email, that chose the endpoint.
            json.put(id, if (byPhone) "phone" else "email")
            val request = Request.Builder()
                .url(url)
                .post(json.toString().toRequestBody("application/json; charset=utf-8".toMediaType()))
                .build()
            // Disabled before enqueueing so a second tap cannot send a second request; only the
            // failure branch of saved turns it back on.
            view.isEnabled = false
            activity.httpClient.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    // OkHttp runs its callbacks on a background thread, so the view work is posted
                    // to the UI thread.
                    activity.runOnUiThread { saved(activity, view, false) }
                }

                override fun onResponse(call: Call, response: Response) {
                    // use closes the response. Only a 2xx status counts as saved, so any other
                    // status takes the same path as a network failure.
                    val ok = response.use { it.isSuccessful }
                    activity.runOnUiThread { saved(activity, view, ok) }
                }
            })
        }

        private fun saved(activity: CompleteProfileActivity, view: View, ok: Boolean) {
            if (!ok) {
                view.isEnabled = true
                Toast.makeText(activity, activity.getString(R.string.complete_profile_save_failed), Toast.LENGTH_SHORT).show()
                return
            }
            PreferencesUtil.setProfileCompleted(activity, true)
            val intent = Intent(activity, MainActivity::class.java)
            // NEW_TASK together with CLEAR_TASK empties the back stack, so Back from MainActivity
            // does not return to this screen or to the login screens.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            activity.startActivity(intent)
            activity.finish()
        }
    }
}
