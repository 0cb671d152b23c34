/*
 * Assigns twenty-five views of the course screen to the activity's fields in one pass inside the
 * constructor, so the fields are set as soon as this object exists. Each id here differs from its
 * field's name except toolbar's, so a layout change must keep these pairings.
 */
package com.zennenor.empoweredtls.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennenor.chaipoint.R;
import com.zennenor.empoweredtls.utils.NonScrollExpandableListView;

/**
 * Binds the views of the course screen to the fields its @BindView annotations name. unbind()
 * clears nothing, so the activity keeps these references after unbinding.
 */
public class CourseDetailsActivity_ViewBinding implements Unbinder {

    /**
     * Each lookup throws if the layout has no view with that id or the view has another type, and
     * the field name goes in the message.
     */
    public CourseDetailsActivity_ViewBinding(CourseDetailsActivity target, View source) {
        // Assignments run top to bottom; a throw at any lookup leaves the fields above it set and
        // it and all below unassigned.
        target.mCourseTypeImage = Utils.findRequiredViewAsType(source, R.id.acivCourseType, "field 'mCourseTypeImage'", AppCompatImageView.class);
        target.mCourseType = Utils.findRequiredViewAsType(source, R.id.actvCourseType, "field 'mCourseType'", AppCompatTextView.class);
        target.mSectionText = Utils.findRequiredViewAsType(source, R.id.actvSection, "field 'mSectionText'", AppCompatTextView.class);
        // The course image uses the id cvAcpi, which shares no part of the field name; a layout
        // edit must keep that id.
        target.mCourseImage = Utils.findRequiredViewAsType(source, R.id.cvAcpi, "field 'mCourseImage'", AppCompatImageView.class);
        target.mCourseCode = Utils.findRequiredViewAsType(source, R.id.actvCourseCode, "field 'mCourseCode'", AppCompatTextView.class);
        target.mCourseTitle = Utils.findRequiredViewAsType(source, R.id.actvCourseTitle, "field 'mCourseTitle'", AppCompatTextView.class);
        target.mDurationVal = Utils.findRequiredViewAsType(source, R.id.actvDurationVal, "field 'mDurationVal'", AppCompatTextView.class);
        target.mPointsVal = Utils.findRequiredViewAsType(source, R.id.actvPointsVal, "field 'mPointsVal'", AppCompatTextView.class);
        // Both lists must be NonScrollExpandableListView or a subclass in the layout; a plain
        // ExpandableListView would fail the type check.
        target.mExpandableModulesList = Utils.findRequiredViewAsType(source, R.id.expandableModulesList, "field 'mExpandableModulesList'", NonScrollExpandableListView.class);
        target.mExpandableSectionList = Utils.findRequiredViewAsType(source, R.id.expandableSectionList, "field 'mExpandableSectionList'", NonScrollExpandableListView.class);
        // This loading bar and the course progress bar below are two separate ProgressBar views
        // with different ids.
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pbProgressBar, "field 'mProgressBar'", ProgressBar.class);
        target.mCourseDescription = Utils.findRequiredViewAsType(source, R.id.actvCourseDescription, "field 'mCourseDescription'", AppCompatTextView.class);
        target.mDiscussionForum = Utils.findRequiredViewAsType(source, R.id.acivDiscussionForum, "field 'mDiscussionForum'", AppCompatImageView.class);
        target.mDaysLeft = Utils.findRequiredViewAsType(source, R.id.actvDaysLeft, "field 'mDaysLeft'", AppCompatTextView.class);
        // Duration and completion period are bound as RelativeLayout rows, so a whole row can be
        // hidden or shown through one field.
        target.mCourseDuration = Utils.findRequiredViewAsType(source, R.id.rlCourseDuration, "field 'mCourseDuration'", RelativeLayout.class);
        target.mCompletionPeriod = Utils.findRequiredViewAsType(source, R.id.rlCompletionPeriod, "field 'mCompletionPeriod'", RelativeLayout.class);
        target.mCourseProgress = Utils.findRequiredViewAsType(source, R.id.pbCourseProgress, "field 'mCourseProgress'", ProgressBar.class);
        target.mCourseProgressText = Utils.findRequiredViewAsType(source, R.id.actvCourseProgressText, "field 'mCourseProgressText'", AppCompatTextView.class);
        // The progress row and the button row are containers as well, bound as RelativeLayout and
        // LinearLayout.
        target.mCourseProgressLayout = Utils.findRequiredViewAsType(source, R.id.rlCourseProgressLayout, "field 'mCourseProgressLayout'", RelativeLayout.class);
        target.mButtonLayout = Utils.findRequiredViewAsType(source, R.id.llButtonLayout, "field 'mButtonLayout'", LinearLayout.class);
        // The four action buttons are image views, so the layout must use AppCompatImageView or a
        // subclass for each of them.
        target.mButtonAssessment = Utils.findRequiredViewAsType(source, R.id.acivButtonAssessment, "field 'mButtonAssessment'", AppCompatImageView.class);
        target.mButtonPreAssessment = Utils.findRequiredViewAsType(source, R.id.acivButtonPreAssessment, "field 'mButtonPreAssessment'", AppCompatImageView.class);
        target.mButtonFeedback = Utils.findRequiredViewAsType(source, R.id.acivButtonFeedback, "field 'mButtonFeedback'", AppCompatImageView.class);
        target.mButtonCertificate = Utils.findRequiredViewAsType(source, R.id.acivButtonCertificate, "field 'mButtonCertificate'", AppCompatImageView.class);
        // The toolbar is bound last and is the one field whose id matches its name.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    /**
     * Having no body, unbind can be called any number of times with no effect.
     */
    @Override // butterknife.Unbinder
    public void unbind() {
    }
}
