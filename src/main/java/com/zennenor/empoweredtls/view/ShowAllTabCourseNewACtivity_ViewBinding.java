/*
 * Binds the views of ShowAllTabCourseNewACtivity to its package-visible fields, looking up seven
 * views by id under the given root. Each lookup uses ButterKnife's required-view helper, which
 * fails at once if an id is missing or has the wrong view type.
 */
package com.zennenor.empoweredtls.view;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennenor.chaipoint.R;
import com.google.android.material.tabs.TabLayout;

public class ShowAllTabCourseNewACtivity_ViewBinding implements Unbinder {
    public ShowAllTabCourseNewACtivity_ViewBinding(ShowAllTabCourseNewACtivity target, View view) {
        target.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tabLayout = Utils.findRequiredViewAsType(view, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
        // The pager field is filled from the view with id container.
        target.mViewPager = Utils.findRequiredViewAsType(view, R.id.container, "field 'mViewPager'", ViewPager.class);
        target.mProgressBar = Utils.findRequiredViewAsType(view, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
        target.textNoCourse = Utils.findRequiredViewAsType(view, R.id.textNoCourse, "field 'textNoCourse'", AppCompatTextView.class);
        target.textPageTitle = Utils.findRequiredViewAsType(view, R.id.textPageTitle, "field 'textPageTitle'", AppCompatTextView.class);
        target.mActionFilter = Utils.findRequiredViewAsType(view, R.id.action_filter, "field 'mActionFilter'", AppCompatImageView.class);
    }

    /**
     * Nothing to release: the fields keep their views after unbind.
     */
    @Override
    public void unbind() {
    }
}
