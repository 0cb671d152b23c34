package com.zennenor.empoweredtls.view;

import android.os.Bundle;
import android.widget.TextView;

import com.zennenor.chaipoint.R;

/**
 * An assessment of the course "CourseId": its pre-assessment ("isPreAssessment") or its assessment,
 * of the module "moduleId" when given ("isContentAssessment" for a module of the assessment type).
 * "isAdaptiveLearning" and "ThumbnailPath" come along.
 */
public class AssessmentDetailsActivity extends TitledActivity {
    public AssessmentDetailsActivity() {
        super(R.string.title_assessmentdetails);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        String course = extras.getString("CourseId");
        String ids = extras.containsKey("moduleId") ? getString(R.string.course_module_ids, course, extras.getString("moduleId"))
                : getString(R.string.course_ids, course);
        ((TextView) findViewById(R.id.screenText)).setText(getString(extras.getBoolean("isPreAssessment") ? R.string.pre_assessment : R.string.assessment) + "\n" + ids);
    }
}
