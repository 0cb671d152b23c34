/*
 * Looks up each view of the home page layout under the given root and assigns it to the matching
 * field of HomePageActivity, in the ButterKnife binding style. Every lookup but one is required,
 * so the constructor throws at the first id the layout lacks or whose view has another type. All
 * the work happens in the constructor, so every field is set by the time it returns. unbind undoes
 * nothing.
 */
package com.zennenor.empoweredtls.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.navigation.NavigationView;
import com.zennenor.chaipoint.R;

/**
 * Binds the view fields of HomePageActivity to activity_home_page. The search toolbar is
 * optional: setupSearchToolbar checks it for null.
 */
public class HomePageActivity_ViewBinding implements Unbinder {
    /**
     * Each lookup is independent of the others. If one throws, the fields assigned before it stay
     * set and the rest are not assigned.
     */
    public HomePageActivity_ViewBinding(HomePageActivity homePageActivity, View view) {
        // The quoted field description is used only in the exception message when the view is
        // missing or has the wrong type.
        homePageActivity.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        homePageActivity.mListMenuItem = Utils.findRequiredViewAsType(view, R.id.listMenuItem, "field 'mListMenuItem'", ListView.class);
        homePageActivity.mDrawerLayout = Utils.findRequiredViewAsType(view, R.id.drawerLayout, "field 'mDrawerLayout'", DrawerLayout.class);
        homePageActivity.mListNotifications = Utils.findRequiredViewAsType(view, R.id.listNotifications, "field 'mListNotifications'", ListView.class);
        homePageActivity.mNoNotification = Utils.findRequiredViewAsType(view, R.id.noNotification, "field 'mNoNotification'", AppCompatTextView.class);
        // Here the field name and the id differ. The id closeDialog, not the field name, decides
        // which view is found.
        homePageActivity.mNotificationCloseDialog = Utils.findRequiredViewAsType(view, R.id.closeDialog, "field 'mNotificationCloseDialog'", AppCompatImageView.class);
        homePageActivity.navigationView = Utils.findRequiredViewAsType(view, R.id.navigationView, "field 'navigationView'", NavigationView.class);
        homePageActivity.mNotificationTitleDialog = Utils.findRequiredViewAsType(view, R.id.notificationTitleDialog, "field 'mNotificationTitleDialog'", RelativeLayout.class);
        homePageActivity.container = Utils.findRequiredViewAsType(view, R.id.container, "field 'container'", FrameLayout.class);
        homePageActivity.orgLogo = Utils.findRequiredViewAsType(view, R.id.orgLogo, "field 'orgLogo'", AppCompatImageView.class);
        homePageActivity.menuIcon = Utils.findRequiredViewAsType(view, R.id.menuIcon, "field 'menuIcon'", AppCompatImageView.class);
        // This is the only optional lookup: if the layout has no view with this id, the field
        // becomes null instead of an exception being thrown.
        homePageActivity.searchtollbar = Utils.findOptionalViewAsType(view, R.id.searchtoolbar, "field 'searchtollbar'", Toolbar.class);
        // These eight navigation_ views are required LinearLayouts. Changing any of them in the
        // layout to another view type makes the type check throw.
        homePageActivity.navigation_home = Utils.findRequiredViewAsType(view, R.id.navigation_home, "field 'navigation_home'", LinearLayout.class);
        homePageActivity.navigation_explore = Utils.findRequiredViewAsType(view, R.id.navigation_explore, "field 'navigation_explore'", LinearLayout.class);
        homePageActivity.navigation_profile = Utils.findRequiredViewAsType(view, R.id.navigation_profile, "field 'navigation_profile'", LinearLayout.class);
        homePageActivity.navigation_survey = Utils.findRequiredViewAsType(view, R.id.navigation_survey, "field 'navigation_survey'", LinearLayout.class);
        homePageActivity.navigation_discussion = Utils.findRequiredViewAsType(view, R.id.navigation_discussion, "field 'navigation_discussion'", LinearLayout.class);
        homePageActivity.navigation_poll = Utils.findRequiredViewAsType(view, R.id.navigation_poll, "field 'navigation_poll'", LinearLayout.class);
        homePageActivity.navigation_history = Utils.findRequiredViewAsType(view, R.id.navigation_history, "field 'navigation_history'", LinearLayout.class);
        homePageActivity.navigation_mycourses = Utils.findRequiredViewAsType(view, R.id.navigation_mycourses, "field 'navigation_mycourses'", LinearLayout.class);
    }

    /**
     * Empty, so after unbind the fields still hold their views.
     */
    @Override // butterknife.Unbinder
    public void unbind() {
    }
}
