package com.zennenor.empoweredtls.view;

import android.os.Bundle;
import android.widget.TextView;

import com.zennenor.chaipoint.R;

/**
 * The feedback form "feedbackId" of the course "courseID", or of its module "moduleId" when given.
 */
public class FeedbackActivity extends TitledActivity {
    public FeedbackActivity() {
        super(R.string.title_feedback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        String course = extras.getString("courseID");
        ((TextView) findViewById(R.id.screenText)).setText(extras.containsKey("moduleId")
                ? getString(R.string.course_module_ids, course, extras.getString("moduleId")) : getString(R.string.course_ids, course));
    }
}
