package com.zennenor.empoweredtls.view;

import com.zennenor.chaipoint.R;

public class AssessmentDetailsActivity extends TitledActivity {
    public AssessmentDetailsActivity() {
        super(R.string.title_assessmentdetails);
    }
}
