package com.zennenor.empoweredtls.view;

import com.zennenor.chaipoint.R;

public class ActivityOfflineCourseDetails extends TitledActivity {
    public ActivityOfflineCourseDetails() {
        super(R.string.title_offlinecoursedetails);
    }
}
