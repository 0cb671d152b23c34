package com.zennenor.empoweredtls.view;

import com.zennenor.chaipoint.R;

public class ActivityYouTubePlayer extends TitledActivity {
    public ActivityYouTubePlayer() {
        super(R.string.title_youtubeplayer);
    }
}
