/*
 * Social screen; its title comes from the title_social string resource.
 */
package com.zennenor.empoweredtls.view;

import com.zennenor.chaipoint.R;

public class ActivitySocial extends TitledActivity {
    public ActivitySocial() {
        super(R.string.title_social);
    }
}
