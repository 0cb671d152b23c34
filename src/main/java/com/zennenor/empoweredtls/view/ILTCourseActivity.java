package com.zennenor.empoweredtls.view;

import com.zennenor.chaipoint.R;

public class ILTCourseActivity extends TitledActivity {
    public ILTCourseActivity() {
        super(R.string.title_iltcourse);
    }
}
