/*
 * Shows one course card: the title text is picked from the saved language code, and a click on the
 * card goes to a ClickHandler bound to this fragment.
 */
package com.ixdara.digitalplanet.ui.courses;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import ui.listeners.ClickHandler;

import com.ixdara.digitalplanet.R;
import com.ixdara.digitalplanet.utils.Prefs;

public class CoursesFragment extends Fragment {

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, android.os.Bundle savedInstanceState) {
        // استفاده از R کلاس ایمپورت شده
        return inflater.inflate(R.layout.fragment_courses, container, false);
    }

    @Override
    public final void onViewCreated(View view, android.os.Bundle savedInstanceState) {
        LinearLayout courseCard = view.findViewById(R.id.courseCard);
        TextView tvTitle = view.findViewById(R.id.tvCourseTitle);

        // نمایش عنوان بر اساس زبان انتخابی
        String lang = Prefs.getLang(requireContext());
        // Only an exact "fa" gives the Persian title; null, "en" or any other code falls back to
        // English.
        if (lang != null && lang.equals("fa")) {
            tvTitle.setText("آموزش پایتون مقدماتی");
        } else {
            tvTitle.setText("Python Beginner Course");
        }

        // کلیک روی کارت دوره
        courseCard.setOnClickListener(new ClickHandler(12, this));

    }
}
