package com.zennenor.empoweredtls.view;

import com.zennenor.chaipoint.R;

public class FeedbackActivity extends TitledActivity {
    public FeedbackActivity() {
        super(R.string.title_feedback);
    }
}
