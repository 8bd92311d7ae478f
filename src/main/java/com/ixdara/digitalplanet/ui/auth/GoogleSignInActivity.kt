/*
 * Takes the sign-in callback deep link, pulls an access token or an error out of its fragment or
 * query, and shows errors in a toast. onCreate, onNewIntent and onResume all go through
 * handleAuthIntent, which remembers the last Intent object so repeated lifecycle calls skip it.
 * parseQuery turns an ampersand-separated string into a decoded map for both parts of the URI.
 */
package com.ixdara.digitalplanet.ui.auth

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import auth.fetchUserInfo
import com.ixdara.digitalplanet.R
import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ui.listeners.ClickHandler
import okhttp3.OkHttpClient

/**
 * Handles the sign-in callback deep link and starts sign-in with the returned access token.
 */
class GoogleSignInActivity : AppCompatActivity() {

    lateinit var btnStart: Button
    lateinit var progressBar: ProgressBar
    val httpClient = OkHttpClient()
    /**
     * Last intent given to handleAuthIntent, so the one launch intent seen again in onResume is
     * not processed a second time.
     */
    private var handledIntent: Intent? = null

    companion object {
        const val INITIAL_STATE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With no data URI there is nothing to handle, so the activity shows a notice and closes
        // before inflating its layout.
        if (intent?.data == null) {
            Toast.makeText(this, "This feature is under construction", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        setContentView(R.layout.activity_google_sign_in)

        btnStart = findViewById(R.id.btn_google_sign_in)
        progressBar = findViewById(R.id.progress)

        // Disabled with alpha kept at full opacity, so the button looks active but ignores taps.
        btnStart.isEnabled = false
        btnStart.alpha = 1f


        btnStart.setOnClickListener(ClickHandler(8, this))

        // Handle a callback the activity was opened with.
        handleAuthIntent(intent)

    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleAuthIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        // Handles the current intent unless onCreate or onNewIntent already did.
        handleAuthIntent(intent)
    }

    fun handleAuthIntent(intent: Intent?) {
        // This compares by reference, so a different Intent carrying the same URI is handled
        // again.
        if (intent === handledIntent) return
        // The intent is recorded before the null and scheme checks, so one that fails them is
        // still marked as seen.
        handledIntent = intent
        val data = intent?.data ?: return
        if (data.scheme == "digitalplanet" && data.host == "callback") {
            // Tokens may come back in the fragment (#...)
            val fragment = data.fragment
            var accessToken: String? = null

            if (!fragment.isNullOrEmpty()) {
                val params = fragment.parseQuery()
                accessToken = params["access_token"]
                // The error is reported only when no access_token is present, so if both appear
                // the token wins.
                if (accessToken == null && params.containsKey("error")) {
                    val error = params["error"] ?: "unknown"
                    Toast.makeText(this, "خطا در احراز هویت: $error", Toast.LENGTH_LONG).show()
                    return
                }
            }
            
            // If not in fragment, try query ( ?...
            if (accessToken == null) {
                // This is also reached when the fragment held neither key, so #state=x falls
                // through to the query.
                val query = data.query
                if (!query.isNullOrEmpty()) {
                    val params = query.parseQuery()
                    accessToken = params["access_token"]
                    if (accessToken == null && params.containsKey("error")) {
                        val error = params["error"] ?: "unknown"
                        Toast.makeText(this, "خطا در احراز هویت: $error", Toast.LENGTH_LONG).show()
                        return
                    }
                }
            }
            
            // A bare access_token= yields an empty string and ends handling with no message.
            if (accessToken.isNullOrEmpty()) {
                return
            }
            
            // This is a second decoding pass over a value that parseQuery has already decoded. If
            // it throws, for example on a stray %, the parsed value is kept.
            val decoded = try { URLDecoder.decode(accessToken, "UTF-8") } catch (e: Exception) { accessToken }
            // No web client id is configured, so Google sign-in is turned off.
            val googleWebClientId = ""

            if (googleWebClientId.isBlank()) {
                Toast.makeText(this, "ورود با گوگل غیرفعال است", Toast.LENGTH_SHORT).show()
                finish()
                return
            }

            progressBar.visibility = android.view.View.VISIBLE
            CoroutineScope(Dispatchers.IO).launch {
                fetchUserInfo(decoded)
            }
        }
    }

    /**
     * The string is split on & and then only on the first =, so a=b=c gives key a with value b=c.
     * A pair without = maps to an empty string, a later duplicate key overwrites an earlier one,
     * and a part that fails to decode stays as raw text.
     */
    fun String.parseQuery(): Map<String, String> {
        val result = mutableMapOf<String, String>()
        this.split("&").forEach { pair ->
            val parts = pair.split("=", limit = 2)
            if (parts.isNotEmpty()) {
                val key = try { URLDecoder.decode(parts[0], StandardCharsets.UTF_8.toString()) } catch (e: Exception) { parts[0] }
                val value = if (parts.size > 1) {
                    try { URLDecoder.decode(parts[1], StandardCharsets.UTF_8.toString()) } catch (e: Exception) { parts[1] }
                } else ""
                result[key] = value
            }
        }
        return result
    }
}
