package com.zennenor.empoweredtls.view;

import android.os.Bundle;

import com.zennenor.chaipoint.R;

/**
 * The result of a manager's evaluation, which CareerAdvancementAssessmentActivity opens with the
 * server's answer and its own extras. It shows them as the assessment result screen does.
 */
public class AssessmentManagerResultActivity extends AssessmentResultActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar.setTitle(R.string.title_assessmentmanagerresult);
    }
}
