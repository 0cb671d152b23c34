/*
 * Shows one module, handed in by the course screen, in a dialog with no title bar. onCreate reads
 * the module's name and description only after setContentView, so that the two text views exist.
 */
package com.zennenor.empoweredtls.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zennenor.chaipoint.R;
import com.zennenor.empoweredtls.model.ModelCourseModules;
import com.zennenor.empoweredtls.view.CourseDetailsNewActivity;

/**
 * Shows a classroom module over the whole course screen: its name and its description. Close
 * dismisses it.
 */
public class TopicsListDialog extends Dialog {
    /**
     * Set once in the constructor and read only in onCreate; a null module makes onCreate throw
     * when it asks for the name.
     */
    private final ModelCourseModules module;

    public TopicsListDialog(CourseDetailsNewActivity activity, ModelCourseModules module) {
        super(activity);
        this.module = module;
        // A window feature must be requested before any content is set, which is why this happens
        // here and setContentView waits for onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The findViewById calls below search only this layout, so it has to be set first or they
        // return null.
        setContentView(R.layout.dialog_topics_list);
        ((TextView) findViewById(R.id.topicsTitle)).setText(module.getModuleName());
        ((TextView) findViewById(R.id.topicsList)).setText(module.getDescription());
        findViewById(R.id.topicsClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
