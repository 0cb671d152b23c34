package com.zennenor.empoweredtls.view;

import com.zennenor.chaipoint.R;

public class CourseDetailsNewActivity extends TitledActivity {
    public CourseDetailsNewActivity() {
        super(R.string.title_coursedetailsnew);
    }
}
