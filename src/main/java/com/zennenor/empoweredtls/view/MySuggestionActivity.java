/*
 * Shows only its title string, set through TitledActivity's shared title layout.
 */
package com.zennenor.empoweredtls.view;

import com.zennenor.chaipoint.R;

public class MySuggestionActivity extends TitledActivity {
    public MySuggestionActivity() {
        super(R.string.title_mysuggestion);
    }
}
