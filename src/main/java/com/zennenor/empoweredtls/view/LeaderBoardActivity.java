package com.zennenor.empoweredtls.view;

import com.zennenor.chaipoint.R;

public class LeaderBoardActivity extends TitledActivity {
    public LeaderBoardActivity() {
        super(R.string.title_leaderboard);
    }
}
