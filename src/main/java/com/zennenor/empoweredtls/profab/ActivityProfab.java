/*
 * A screen that adds nothing to TitledActivity but its title, passed as a string resource to the
 * superclass constructor.
 */
package com.zennenor.empoweredtls.profab;

import com.zennenor.empoweredtls.view.TitledActivity;
import com.zennenor.chaipoint.R;

public class ActivityProfab extends TitledActivity {
    public ActivityProfab() {
        super(R.string.title_profab);
    }
}
