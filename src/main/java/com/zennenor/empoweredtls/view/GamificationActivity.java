/*
 * Passes the title_gamification string to TitledActivity and adds nothing else.
 */
package com.zennenor.empoweredtls.view;

import com.zennenor.chaipoint.R;

public class GamificationActivity extends TitledActivity {
    public GamificationActivity() {
        super(R.string.title_gamification);
    }
}
