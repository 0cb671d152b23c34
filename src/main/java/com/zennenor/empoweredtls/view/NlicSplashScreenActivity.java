/*
 * Passes the title_nlicsplashscreen string to TitledActivity and adds nothing else of its own.
 */
package com.zennenor.empoweredtls.view;

import com.zennenor.chaipoint.R;

public class NlicSplashScreenActivity extends TitledActivity {
    public NlicSplashScreenActivity() {
        super(R.string.title_nlicsplashscreen);
    }
}
