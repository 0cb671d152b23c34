/*
 * Settings screen; its title comes from the title_setting string resource.
 */
package com.zennenor.empoweredtls.view;

import com.zennenor.chaipoint.R;

public class ActivitySetting extends TitledActivity {
    public ActivitySetting() {
        super(R.string.title_setting);
    }
}
