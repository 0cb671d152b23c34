package com.zennenor.empoweredtls.view;

import com.zennenor.chaipoint.R;

public class AssessmentResultActivity extends TitledActivity {
    public AssessmentResultActivity() {
        super(R.string.title_assessmentresult);
    }
}
