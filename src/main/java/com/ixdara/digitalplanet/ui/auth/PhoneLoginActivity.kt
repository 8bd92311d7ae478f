package com.ixdara.digitalplanet.ui.auth

import android.os.Bundle
import android.os.CountDownTimer
import android.widget.Button
import android.widget.EditText
import com.ixdara.digitalplanet.R
import com.ixdara.digitalplanet.ui.base.BaseActivity
import ui.listeners.ClickHandler

/**
 * Phone sign-in: ClickHandler 9 checks the number and requests a code, Dispatcher 27 handles the reply.
 */
class PhoneLoginActivity : BaseActivity() {

    lateinit var phoneInput: EditText
    lateinit var sendCodeButton: Button

    // Dispatcher reads the same button under this name.
    val sendButton: Button get() = sendCodeButton

    val baseUrl = "https://api.planet.example/"

    private var cooldown: CountDownTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_phone_login)
        phoneInput = findViewById(R.id.phoneInput)
        sendCodeButton = findViewById(R.id.sendCodeButton)
        sendCodeButton.setOnClickListener(ClickHandler(9, this))
    }

    /**
     * Keeps the send button disabled for [ms] while the seconds left count down on it.
     */
    fun startCooldown(ms: Long) {
        cooldown?.cancel()
        sendCodeButton.isEnabled = false
        cooldown = object : CountDownTimer(ms, 1000) {
            override fun onTick(left: Long) {
                sendCodeButton.text = getString(R.string.phone_send_code_wait, left / 1000)
            }

            override fun onFinish() {
                sendCodeButton.isEnabled = true
                sendCodeButton.setText(R.string.phone_send_code)
            }
        }.start()
    }
}
