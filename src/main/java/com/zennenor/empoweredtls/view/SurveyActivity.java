/*
 * Survey screen: TitledActivity shows the title_survey string as its only content.
 */
package com.zennenor.empoweredtls.view;

import com.zennenor.chaipoint.R;

public class SurveyActivity extends TitledActivity {
    public SurveyActivity() {
        super(R.string.title_survey);
    }
}
