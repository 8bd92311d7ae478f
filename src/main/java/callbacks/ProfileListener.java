/*
 * Receives both outcomes of a profile request for ProfileActivity. A successful JSON profile is
 * written into six text views; an error only shows a short toast, so the views keep whatever they
 * showed before.
 */
package callbacks;

import android.widget.Toast;

import com.ixdara.digitalplanet.R;
import com.ixdara.digitalplanet.ui.profile.ProfileActivity;

import json.JsonBody;
import main.ProfileRequest;

/** Shows a fetched profile in ProfileActivity's six views; on an error a toast, the views keep their text. */
public class ProfileListener implements ProfileRequest.Listener, ProfileRequest.ErrorListener {

    private final ProfileActivity activity;

    public ProfileListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JsonBody profile) {
        // Each view takes getFirstNonEmpty over its candidate keys in the order listed, so name,
        // gender and phone also accept other spellings.
        activity.nameView.setText(ProfileActivity.getFirstNonEmpty(profile, "name", "fullName", "full_name"));
        activity.ageView.setText(ProfileActivity.getFirstNonEmpty(profile, "age"));
        activity.genderView.setText(ProfileActivity.getFirstNonEmpty(profile, "gender", "sex"));
        activity.cityView.setText(ProfileActivity.getFirstNonEmpty(profile, "city"));
        activity.emailView.setText(ProfileActivity.getFirstNonEmpty(profile, "email"));
        activity.phoneView.setText(ProfileActivity.getFirstNonEmpty(profile, "phone", "phoneNumber", "phone_number"));
    }

    @Override
    public void onErrorResponse(Exception error) {
        Toast.makeText(activity, activity.getString(R.string.profile_load_failed), Toast.LENGTH_SHORT).show();
    }
}
