/*
 * User progress screen, titled from the title_userprogress string resource.
 */
package com.zennenor.empoweredtls.view;

import com.zennenor.chaipoint.R;

public class ActivityUserProgress extends TitledActivity {
    public ActivityUserProgress() {
        super(R.string.title_userprogress);
    }
}
