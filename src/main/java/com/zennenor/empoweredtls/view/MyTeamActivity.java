package com.zennenor.empoweredtls.view;

import com.zennenor.chaipoint.R;

public class MyTeamActivity extends TitledActivity {
    public MyTeamActivity() {
        super(R.string.title_myteam);
    }
}
