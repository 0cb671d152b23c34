package com.zennenor.empoweredtls.view;

import com.zennenor.chaipoint.R;

public class ActivityMyCalender extends TitledActivity {
    public ActivityMyCalender() {
        super(R.string.title_mycalender);
    }
}
