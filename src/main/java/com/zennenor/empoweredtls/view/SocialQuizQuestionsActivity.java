package com.zennenor.empoweredtls.view;

import com.zennenor.chaipoint.R;

public class SocialQuizQuestionsActivity extends TitledActivity {
    public SocialQuizQuestionsActivity() {
        super(R.string.title_socialquizquestions);
    }
}
