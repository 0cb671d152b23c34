package com.zennenor.empoweredtls.view;

import com.zennenor.chaipoint.R;

public class TermsConditionActivity extends TitledActivity {
    public TermsConditionActivity() {
        super(R.string.title_termscondition);
    }
}
