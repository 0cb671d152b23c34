/*
 * Change password screen, titled from the title_changepassword string resource.
 */
package com.zennenor.empoweredtls.view;

import com.zennenor.chaipoint.R;

public class ChangePasswordActivity extends TitledActivity {
    public ChangePasswordActivity() {
        super(R.string.title_changepassword);
    }
}
