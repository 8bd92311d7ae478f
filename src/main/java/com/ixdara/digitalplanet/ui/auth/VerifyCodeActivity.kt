package com.ixdara.digitalplanet.ui.auth

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import com.ixdara.digitalplanet.R
import com.ixdara.digitalplanet.ui.base.BaseActivity
import ui.listeners.ClickHandler

/**
 * Code entry for phone sign-in: ClickHandler 11 sends the code, Dispatcher 29 stores the token and
 * opens main or complete-profile.
 */
class VerifyCodeActivity : BaseActivity() {

    lateinit var codeInput: EditText
    lateinit var verifyButton: Button

    val baseUrl = "https://api.planet.example/"

    var phone = ""
    var forResult = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_verify_code)
        codeInput = findViewById(R.id.codeInput)
        verifyButton = findViewById(R.id.verifyButton)
        phone = intent.getStringExtra("phone") ?: ""
        forResult = intent.getBooleanExtra("for_result", false)
        verifyButton.setOnClickListener(ClickHandler(11, this))
    }

    companion object {

        /**
         * "+98 912 123 4567" and "989121234567" both give "+989121234567"; null or no digits give null.
         * A normalized number comes back unchanged.
         */
        @JvmStatic
        fun normalizePhone(phone: String?): String? {
            val digits = phone?.filter { it.isDigit() }
            return if (digits.isNullOrEmpty()) null else "+$digits"
        }

        /**
         * An e-mail is trimmed and lower-cased; anything else is normalized as a phone number.
         */
        @JvmStatic
        fun normalizeEmailOrPhone(value: String?): String? =
            if (value != null && value.contains("@")) value.trim().lowercase() else normalizePhone(value)
    }
}
