/*
 * A screen that hands TitledActivity the categorization title string and adds nothing else.
 */
package com.zennenor.empoweredtls.view;

import com.zennenor.chaipoint.R;

public class ActivityCategorization extends TitledActivity {
    public ActivityCategorization() {
        super(R.string.title_categorization);
    }
}
