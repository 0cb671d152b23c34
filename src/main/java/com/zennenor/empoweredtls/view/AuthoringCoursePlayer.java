package com.zennenor.empoweredtls.view;

import android.os.Bundle;
import android.widget.TextView;

import com.zennenor.chaipoint.R;

/**
 * Plays the authoring (microlearning) content "authoringId" of "pageCount" pages, from its first
 * page.
 */
public class AuthoringCoursePlayer extends TitledActivity {
    public AuthoringCoursePlayer() {
        super(R.string.title_authoringcourseplayer);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        ((TextView) findViewById(R.id.screenText)).setText(getString(R.string.page_of, 1, extras.getInt("pageCount")));
    }
}
