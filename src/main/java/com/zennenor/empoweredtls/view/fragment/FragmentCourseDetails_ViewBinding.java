/*
 * Wires the views of one inflated layout into the matching fields of a FragmentCourseDetails. The
 * constructor looks up each layout id under the given root view, casts the view to the declared
 * widget type and assigns it to the fragment field named in the quoted string. All the work
 * happens in that one constructor pass, so fragment code that reads these fields has to run after
 * the binding is created against the root view.
 */
package com.zennenor.empoweredtls.view.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennenor.chaipoint.R;

/**
 * Keeps no state of its own. The constructor writes straight into the fragment it is given, so
 * that fragment must be non-null.
 */
public class FragmentCourseDetails_ViewBinding implements Unbinder {
    /**
     * Each lookup goes through ButterKnife's Utils.findRequiredViewAsType. It finds the id in
     * view's hierarchy and throws IllegalStateException, carrying the quoted field description,
     * when the id is missing or the view is of another class. A layout that lacks any of these 24
     * ids therefore fails the whole bind at the first missing one rather than leaving a null
     * field.
     */
    public FragmentCourseDetails_ViewBinding(FragmentCourseDetails fragmentCourseDetails, View view) {
        fragmentCourseDetails.mCourseImage = Utils.findRequiredViewAsType(view, R.id.imageCourse, "field 'mCourseImage'", AppCompatImageView.class);
        fragmentCourseDetails.mCourseTitle = Utils.findRequiredViewAsType(view, R.id.courseTitleText, "field 'mCourseTitle'", AppCompatTextView.class);
        fragmentCourseDetails.mCourseCode = Utils.findRequiredViewAsType(view, R.id.courseCode, "field 'mCourseCode'", AppCompatTextView.class);
        fragmentCourseDetails.mCourseLanguage = Utils.findRequiredViewAsType(view, R.id.language, "field 'mCourseLanguage'", AppCompatTextView.class);
        fragmentCourseDetails.mCourseDescription = Utils.findRequiredViewAsType(view, R.id.courseDescription, "field 'mCourseDescription'", AppCompatTextView.class);
        fragmentCourseDetails.mCourseProgress = Utils.findRequiredViewAsType(view, R.id.courseProgress, "field 'mCourseProgress'", ProgressBar.class);
        fragmentCourseDetails.mCourseProgressText = Utils.findRequiredViewAsType(view, R.id.courseProgressText, "field 'mCourseProgressText'", AppCompatTextView.class);
        fragmentCourseDetails.mCourseType = Utils.findRequiredViewAsType(view, R.id.courseType, "field 'mCourseType'", AppCompatTextView.class);
        fragmentCourseDetails.mCourseTypeImage = Utils.findRequiredViewAsType(view, R.id.courseTypeImage, "field 'mCourseTypeImage'", AppCompatImageView.class);
        // These action buttons are typed as AppCompatImageView, as are the discussion forum and
        // manager evaluation ones below. The layout must therefore put image views at their ids,
        // and a Button there would fail the cast.
        fragmentCourseDetails.mButtonAdaptiveAssessment = Utils.findRequiredViewAsType(view, R.id.buttonAdaptiveAssessment, "field 'mButtonAdaptiveAssessment'", AppCompatImageView.class);
        fragmentCourseDetails.mButtonPreAssessment = Utils.findRequiredViewAsType(view, R.id.buttonPreAssessment, "field 'mButtonPreAssessment'", AppCompatImageView.class);
        fragmentCourseDetails.mButtonAssessment = Utils.findRequiredViewAsType(view, R.id.buttonAssessment, "field 'mButtonAssessment'", AppCompatImageView.class);
        fragmentCourseDetails.mButtonFeedback = Utils.findRequiredViewAsType(view, R.id.buttonFeedback, "field 'mButtonFeedback'", AppCompatImageView.class);
        fragmentCourseDetails.mButtonCertificate = Utils.findRequiredViewAsType(view, R.id.buttonCertificate, "field 'mButtonCertificate'", AppCompatImageView.class);
        fragmentCourseDetails.mButtonAssignment = Utils.findRequiredViewAsType(view, R.id.buttonAssignment, "field 'mButtonAssignment'", AppCompatImageView.class);
        fragmentCourseDetails.mButtonLayout = Utils.findRequiredViewAsType(view, R.id.buttonLayout, "field 'mButtonLayout'", LinearLayout.class);
        fragmentCourseDetails.mCompletionPeriod = Utils.findRequiredViewAsType(view, R.id.completionPeriod, "field 'mCompletionPeriod'", RelativeLayout.class);
        fragmentCourseDetails.mCourseDuration = Utils.findRequiredViewAsType(view, R.id.courseDuration, "field 'mCourseDuration'", RelativeLayout.class);
        // The field name and the id differ here: mCourseProgressLayout is bound to
        // courseCreditLayout. Renaming either one must keep this pairing.
        fragmentCourseDetails.mCourseProgressLayout = Utils.findRequiredViewAsType(view, R.id.courseCreditLayout, "field 'mCourseProgressLayout'", RelativeLayout.class);
        fragmentCourseDetails.mPointsVal = Utils.findRequiredViewAsType(view, R.id.pointsVal, "field 'mPointsVal'", AppCompatTextView.class);
        fragmentCourseDetails.mDurationVal = Utils.findRequiredViewAsType(view, R.id.durationVal, "field 'mDurationVal'", AppCompatTextView.class);
        fragmentCourseDetails.mDaysLeft = Utils.findRequiredViewAsType(view, R.id.daysLeft, "field 'mDaysLeft'", AppCompatTextView.class);
        fragmentCourseDetails.mDiscussionForum = Utils.findRequiredViewAsType(view, R.id.discussionForum, "field 'mDiscussionForum'", AppCompatImageView.class);
        fragmentCourseDetails.mManagerEval = Utils.findRequiredViewAsType(view, R.id.buttonManagerEval, "field 'mManagerEval'", AppCompatImageView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
    }
}
