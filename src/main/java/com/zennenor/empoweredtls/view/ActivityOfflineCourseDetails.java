/*
 * Reads the courses stored for the session's userId and orgCode and copies the fields of the one
 * whose id matches the extra into three text views; nothing is fetched from the network.
 */
package com.zennenor.empoweredtls.view;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import app.common.core.data.db.BookmarkStore;
import app.data.model.OfflineCourse;

import com.zennenor.chaipoint.R;
import com.zennenor.empoweredtls.utils.AppConfig;
import com.zennenor.empoweredtls.utils.UserSession;

/**
 * One course of the offline list, as the local store keeps it: its title, code and description.
 * ActivityOffline opens it with the course's id in the "CourseID" extra.
 */
public class ActivityOfflineCourseDetails extends AppCompatActivity
{
    AppCompatTextView mCourseTitle, mCourseCode, mCourseDescription;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_course_details);
        // When capture blocking is configured, FLAG_SECURE is set right after the layout, before
        // any course text is shown.
        if (AppConfig.isScreenCaptureBlocked)
        {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        mCourseTitle = findViewById(R.id.courseTitle);
        mCourseCode = findViewById(R.id.codeValue);
        mCourseDescription = findViewById(R.id.courseDescription);

        // A missing extra gives 0; if no stored course has the id, the views keep the layout's
        // text.
        int courseId = getIntent().getIntExtra("CourseID", 0);
        // The loop has no break, so with duplicate ids the last match's fields are the ones shown.
        for (OfflineCourse course : new BookmarkStore(this).getCourses(UserSession.userId, UserSession.orgCode))
        {
            if (course.getCourseId() == courseId)
            {
                mCourseTitle.setText(course.getTitle());
                mCourseCode.setText(course.getCode());
                mCourseDescription.setText(course.getDescription());
            }
        }
    }
}
