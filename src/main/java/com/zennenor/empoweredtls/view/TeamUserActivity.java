package com.zennenor.empoweredtls.view;

import com.zennenor.chaipoint.R;

public class TeamUserActivity extends TitledActivity {
    public TeamUserActivity() {
        super(R.string.title_teamuser);
    }
}
