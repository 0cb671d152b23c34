package com.zennenor.empoweredtls.view;

import com.zennenor.chaipoint.R;

public class OpenMediaActivity extends TitledActivity {
    public OpenMediaActivity() {
        super(R.string.title_openmedia);
    }
}
