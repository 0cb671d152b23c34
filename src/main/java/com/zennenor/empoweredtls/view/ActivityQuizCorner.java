package com.zennenor.empoweredtls.view;

import com.zennenor.chaipoint.R;

public class ActivityQuizCorner extends TitledActivity {
    public ActivityQuizCorner() {
        super(R.string.title_quizcorner);
    }
}
