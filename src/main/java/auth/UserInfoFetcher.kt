/*
 * Adds a suspend step to the sign-in screen that sends the access token as a bearer header to the
 * auth server's user endpoint. A successful, non-empty reply marks the user as logged in and opens
 * the main screen. A failed reply or any exception hides the progress bar and shows a toast
 * instead. UI work is always moved to the main dispatcher.
 */
package auth

import android.content.Intent
import android.view.View
import android.widget.Toast
import com.ixdara.digitalplanet.ui.auth.GoogleSignInActivity
import com.ixdara.digitalplanet.ui.main.MainActivity
import com.ixdara.digitalplanet.utils.Prefs
import json.JsonBody
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request

/**
 * دریافت اطلاعات کاربر لاگین‌شده از Supabase و ورود موفق
 */
suspend fun GoogleSignInActivity.fetchUserInfo(accessToken: String) {
    try {
        val anonKey = ""
        val request = Request.Builder()
            .url("https://auth-project.example/auth/v1/user")
            .addHeader("Authorization", "Bearer $accessToken")
            .apply {
                // The apikey header is added only when the key is not blank.
                if (anonKey.isNotBlank()) addHeader("apikey", anonKey)
            }
            .build()

        // The use block closes the response on every path, including when reading the body throws.
        httpClient.newCall(request).execute().use { response ->
            val responseBody = response.body?.string()
            // A 2xx status with an empty body still counts as a failure.
            if (response.isSuccessful && !responseBody.isNullOrEmpty()) {
                JsonBody(responseBody)

                withContext(Dispatchers.Main) {
                    Prefs.setLoggedIn(this@fetchUserInfo, true)
                    startActivity(Intent(this@fetchUserInfo, MainActivity::class.java).apply {
                        // Clearing the task removes the sign-in screen from the back stack, so
                        // Back cannot return to it.
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    })
                    finish()
                }
            } else {
                withContext(Dispatchers.Main) {
                    progressBar.visibility = View.GONE
                    Toast.makeText(
                        this@fetchUserInfo,
                        "دریافت اطلاعات کاربر ناموفق بود",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    } catch (e: Exception) {
        // This catches network errors from execute and body-read errors alike, so the screen
        // always leaves its loading state.
        withContext(Dispatchers.Main) {
            progressBar.visibility = View.GONE
            Toast.makeText(
                this@fetchUserInfo,
                "خطا در ارتباط با سرور",
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
