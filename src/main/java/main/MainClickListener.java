/*
 * Routes taps on the main screen by the kind fixed at construction. The first three kinds swap a
 * newly created fragment into the activity and highlight the matching tab, while the remaining
 * kinds open separate screens as activities.
 */
package main;

import android.content.Intent;
import android.view.View;

import com.ixdara.digitalplanet.ui.PersonalDetails.PersonalDetailsActivity;
import com.ixdara.digitalplanet.ui.courses.CoursesFragment;
import com.ixdara.digitalplanet.ui.main.MainActivity;
import com.ixdara.digitalplanet.ui.news.NewsFragment;
import com.ixdara.digitalplanet.ui.profile.ProfileActivity;
import com.ixdara.digitalplanet.ui.shop.StoreFragment;

/** Main screen: 0 store tab, 1 courses tab, 2 news tab, 3 profile, 4 settings. */
public final class MainClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final int kind;

    public MainClickListener(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                // A new fragment instance is created on every tap, including a tap on the tab
                // already shown.
                activity.showFragment(new StoreFragment());
                activity.highlightTab(activity.shopTab);
                break;
            case 1:
                activity.showFragment(new CoursesFragment());
                activity.highlightTab(activity.coursesTab);
                break;
            case 2:
                activity.showFragment(new NewsFragment());
                activity.highlightTab(activity.newsTab);
                break;
            case 3:
                // Opening an activity leaves the current fragment and the tab highlight as they
                // are.
                activity.startActivity(new Intent(activity, ProfileActivity.class));
                break;
            // Every kind outside 0 to 3 opens personal details, not only kind 4.
            default:
                activity.startActivity(new Intent(activity, PersonalDetailsActivity.class));
                break;
        }
    }
}
