/*
 * Puts the course list that AllCOursesTabFragment builds for this tab inside a layout that also
 * holds an add-dream-role button. A click on it opens AddDreamRolePositionDialog. When a role is
 * added, the host activity reapplies its current filter, so its tabs are listed again.
 */
package com.zennenor.empoweredtls.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zennenor.chaipoint.R;
import com.zennenor.empoweredtls.dialog.AddDreamRolePositionDialog;
import com.zennenor.empoweredtls.view.ShowAllTabCourseNewACtivity;

/**
 * The "Recommended" tab: the courses for the user's job role, under the button that adds a dream
 * role through AddDreamRolePositionDialog; once one is added the activity lists its tabs again.
 */
public class YourJobRoleTabFragment extends AllCOursesTabFragment {
    @Override
    protected String getTabName() {
        return "YourJobRole";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout tab = (LinearLayout) inflater.inflate(R.layout.fragment_job_role_tab, container, false);
        // Adding the parent's view with zero height and weight 1 makes it take the space the
        // layout's other children leave.
        tab.addView(super.onCreateView(inflater, tab, savedInstanceState),
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        tab.findViewById(R.id.addDreamRole).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host activity must be a ShowAllTabCourseNewACtivity, or this cast throws a
                // ClassCastException. The local is final so that the listener below can use it.
                final ShowAllTabCourseNewACtivity activity = (ShowAllTabCourseNewACtivity) getActivity();
                new AddDreamRolePositionDialog(activity, null, new AddDreamRolePositionDialog.OnJobRoleAddedListener() {
                    @Override
                    public void onJobRoleAdded() {
                        // Reapplies the activity's current urlVars rather than new ones, which
                        // reloads the same filter.
                        activity.applyFilter(activity.urlVars);
                    }
                }).show();
            }
        });
        return tab;
    }
}
