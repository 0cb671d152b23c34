package com.zennenor.empoweredtls.view;

import android.os.Bundle;
import android.widget.TextView;

import com.zennenor.chaipoint.R;

/**
 * A classroom module: its title and description, from "ModuleTitle" and "ModuleDescription"; the
 * course and module ids come in "CourseID" and "ModuleID".
 */
public class ILTCourseActivity extends TitledActivity {
    public ILTCourseActivity() {
        super(R.string.title_iltcourse);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        ((TextView) findViewById(R.id.screenTitle)).setText(extras.getString("ModuleTitle"));
        ((TextView) findViewById(R.id.screenText)).setText(extras.getString("ModuleDescription"));
    }
}
