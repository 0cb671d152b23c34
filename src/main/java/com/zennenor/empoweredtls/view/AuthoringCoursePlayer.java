package com.zennenor.empoweredtls.view;

import com.zennenor.chaipoint.R;

public class AuthoringCoursePlayer extends TitledActivity {
    public AuthoringCoursePlayer() {
        super(R.string.title_authoringcourseplayer);
    }
}
