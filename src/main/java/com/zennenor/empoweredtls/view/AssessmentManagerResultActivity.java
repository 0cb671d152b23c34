package com.zennenor.empoweredtls.view;

import android.os.Bundle;
import android.view.View;

import com.zennenor.chaipoint.R;

/**
 * The result of a manager's evaluation, which CareerAdvancementAssessmentActivity opens with the
 * server's answer as extras. It shows them as the assessment result screen does, without the
 * learner's review.
 */
public class AssessmentManagerResultActivity extends AssessmentResultActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbar.setTitle(R.string.title_assessmentmanagerresult);
        mButtonReviewAnswer.setVisibility(View.GONE);
    }
}
