package com.zennenor.empoweredtls.view;

import com.zennenor.chaipoint.R;

public class AssessmentManagerResultActivity extends TitledActivity {
    public AssessmentManagerResultActivity() {
        super(R.string.title_assessmentmanagerresult);
    }
}
