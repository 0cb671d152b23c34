/*
 * Passes the title_forgotpassword string to TitledActivity and adds nothing else.
 */
package com.zennenor.empoweredtls.view;

import com.zennenor.chaipoint.R;

public class ForgotPasswordActivity extends TitledActivity {
    public ForgotPasswordActivity() {
        super(R.string.title_forgotpassword);
    }
}
