package com.zennenor.empoweredtls.view;

import com.zennenor.chaipoint.R;

public class VideoOpenerActivity extends TitledActivity {
    public VideoOpenerActivity() {
        super(R.string.title_videoopener);
    }
}
