package com.zennenor.empoweredtls.view;

import com.zennenor.chaipoint.R;

public class CoursePlayerActivity extends TitledActivity {
    public CoursePlayerActivity() {
        super(R.string.title_courseplayer);
    }
}
