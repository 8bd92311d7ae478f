/*
 * Lets the user pick how to study a course: it reads course_id from the launching intent and gives
 * each of two buttons a listener carrying that id and its own index, 0 for video and 1 for theory.
 */
package com.ixdara.digitalplanet.ui.courses;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ixdara.digitalplanet.R;
import com.ixdara.digitalplanet.ui.base.BaseActivity;

import v5.CourseClickListener;

public class CourseTypeActivity extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_type);

        // دریافت شناسه دوره
        String courseId = getIntent().getStringExtra("course_id");

        // دکمه‌های نوع محتوای دوره
        Button btnVideo = findViewById(R.id.btnVideo);
        // courseId is null when the extra is absent and is passed on unchanged.
        Button btnTheory = findViewById(R.id.btnTheory);

        // کنترل دکمه ویدیوی آموزشی
        btnVideo.setOnClickListener(new CourseClickListener(0, this, courseId));

        // کنترل دکمه کتاب و آزمون
        btnTheory.setOnClickListener(new CourseClickListener(1, this, courseId));
    }
}
