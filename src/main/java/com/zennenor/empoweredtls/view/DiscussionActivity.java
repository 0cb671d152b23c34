/*
 * Passes the title_discussion string to TitledActivity, then shows the integer extra CourseID in
 * screenText through the course_ids format string.
 */
package com.zennenor.empoweredtls.view;

import android.os.Bundle;
import android.widget.TextView;

import com.zennenor.chaipoint.R;

/**
 * The discussion forum of the course whose id is in "CourseID".
 */
public class DiscussionActivity extends TitledActivity {
    public DiscussionActivity() {
        super(R.string.title_discussion);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getExtras returns null when the intent has no extras, so this screen must be started
        // with a CourseID extra; a missing key reads as 0.
        Bundle extras = getIntent().getExtras();
        ((TextView) findViewById(R.id.screenText)).setText(getString(R.string.course_ids, String.valueOf(extras.getInt("CourseID"))));
    }
}
