package com.zennenor.empoweredtls.view;

import com.zennenor.chaipoint.R;

public class DiscussionActivity extends TitledActivity {
    public DiscussionActivity() {
        super(R.string.title_discussion);
    }
}
