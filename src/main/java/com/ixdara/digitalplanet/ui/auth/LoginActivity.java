/*
 * Entry screen with three sign-in buttons, each opening its own activity. When the intent carries
 * user_id, it also starts CompleteProfileActivity at once, passing that id and the stored
 * provider.
 */
package com.ixdara.digitalplanet.ui.auth;

import android.content.Intent;
import android.os.Bundle;

import com.ixdara.digitalplanet.PreferencesUtil;
import com.ixdara.digitalplanet.R;
import com.ixdara.digitalplanet.network.CompleteProfileActivity;
import com.ixdara.digitalplanet.ui.base.BaseActivity;

/**
 * The login hub: phone, e-mail or Google sign-in. Started with a "user_id" extra (signed in, profile
 * incomplete) it sends the user on to complete the profile.
 */
public class LoginActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        findViewById(R.id.btnPhoneLogin).setOnClickListener(v -> open(PhoneLoginActivity.class));
        findViewById(R.id.btnEmailLogin).setOnClickListener(v -> open(EmailLoginActivity.class));
        findViewById(R.id.btnGoogleLogin).setOnClickListener(v -> open(GoogleSignInActivity.class));

        String userId = getIntent().getStringExtra("user_id");
        // savedInstanceState is null only on the first creation, so a rotation or a restore does
        // not open the profile screen a second time.
        if (userId != null && savedInstanceState == null) {
            Intent intent = new Intent(this, CompleteProfileActivity.class);
            intent.putExtra("user_id", userId);
            // Read from PreferencesUtil, not from the intent. It is null if no provider was saved,
            // and CompleteProfileActivity then uses the e-mail endpoint.
            intent.putExtra("provider", PreferencesUtil.getProvider(this));
            startActivity(intent);
        }
    }

    private void open(Class<?> screen) {
        startActivity(new Intent(this, screen));
    }
}
