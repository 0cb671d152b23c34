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
 * Binds each view field of FragmentCourseDetails to its view in the inflated layout. The fields
 * stay unset until this constructor runs, so it has to run after the layout is inflated and before
 * any field is read.
 */
public class FragmentCourseDetails_ViewBinding implements Unbinder {
    public FragmentCourseDetails_ViewBinding(FragmentCourseDetails fragmentCourseDetails, View view) {
        // findRequiredViewAsType throws if the id is missing from the view or the view has a
        // different type. The quoted field name goes into the message, so removing or retyping a
        // view in the layout fails here at runtime.
        fragmentCourseDetails.mCourseImage = (AppCompatImageView) Utils.findRequiredViewAsType(view, R.id.imageCourse, "field 'mCourseImage'", AppCompatImageView.class);
        fragmentCourseDetails.mCourseTitle = (AppCompatTextView) Utils.findRequiredViewAsType(view, R.id.courseTitleText, "field 'mCourseTitle'", AppCompatTextView.class);
        fragmentCourseDetails.mCourseCode = (AppCompatTextView) Utils.findRequiredViewAsType(view, R.id.courseCode, "field 'mCourseCode'", AppCompatTextView.class);
        fragmentCourseDetails.mCourseLanguage = (AppCompatTextView) Utils.findRequiredViewAsType(view, R.id.language, "field 'mCourseLanguage'", AppCompatTextView.class);
        fragmentCourseDetails.mCourseDescription = (AppCompatTextView) Utils.findRequiredViewAsType(view, R.id.courseDescription, "field 'mCourseDescription'", AppCompatTextView.class);
        fragmentCourseDetails.mCourseProgress = (ProgressBar) Utils.findRequiredViewAsType(view, R.id.courseProgress, "field 'mCourseProgress'", ProgressBar.class);
        fragmentCourseDetails.mCourseProgressText = (AppCompatTextView) Utils.findRequiredViewAsType(view, R.id.courseProgressText, "field 'mCourseProgressText'", AppCompatTextView.class);
        fragmentCourseDetails.mCourseType = (AppCompatTextView) Utils.findRequiredViewAsType(view, R.id.courseType, "field 'mCourseType'", AppCompatTextView.class);
        fragmentCourseDetails.mCourseTypeImage = (AppCompatImageView) Utils.findRequiredViewAsType(view, R.id.courseTypeImage, "field 'mCourseTypeImage'", AppCompatImageView.class);
        fragmentCourseDetails.mButtonAdaptiveAssessment = (AppCompatImageView) Utils.findRequiredViewAsType(view, R.id.buttonAdaptiveAssessment, "field 'mButtonAdaptiveAssessment'", AppCompatImageView.class);
        fragmentCourseDetails.mButtonPreAssessment = (AppCompatImageView) Utils.findRequiredViewAsType(view, R.id.buttonPreAssessment, "field 'mButtonPreAssessment'", AppCompatImageView.class);
        fragmentCourseDetails.mButtonAssessment = (AppCompatImageView) Utils.findRequiredViewAsType(view, R.id.buttonAssessment, "field 'mButtonAssessment'", AppCompatImageView.class);
        fragmentCourseDetails.mButtonFeedback = (AppCompatImageView) Utils.findRequiredViewAsType(view, R.id.buttonFeedback, "field 'mButtonFeedback'", AppCompatImageView.class);
        fragmentCourseDetails.mButtonCertificate = (AppCompatImageView) Utils.findRequiredViewAsType(view, R.id.buttonCertificate, "field 'mButtonCertificate'", AppCompatImageView.class);
        fragmentCourseDetails.mButtonAssignment = (AppCompatImageView) Utils.findRequiredViewAsType(view, R.id.buttonAssignment, "field 'mButtonAssignment'", AppCompatImageView.class);
        fragmentCourseDetails.mButtonLayout = (LinearLayout) Utils.findRequiredViewAsType(view, R.id.buttonLayout, "field 'mButtonLayout'", LinearLayout.class);
        fragmentCourseDetails.mCompletionPeriod = (RelativeLayout) Utils.findRequiredViewAsType(view, R.id.completionPeriod, "field 'mCompletionPeriod'", RelativeLayout.class);
        fragmentCourseDetails.mCourseDuration = (RelativeLayout) Utils.findRequiredViewAsType(view, R.id.courseDuration, "field 'mCourseDuration'", RelativeLayout.class);
        // The layout id decides which view a field gets, not the field name. mCourseProgressLayout
        // takes the view with id courseCreditLayout.
        fragmentCourseDetails.mCourseProgressLayout = (RelativeLayout) Utils.findRequiredViewAsType(view, R.id.courseCreditLayout, "field 'mCourseProgressLayout'", RelativeLayout.class);
        fragmentCourseDetails.mPointsVal = (AppCompatTextView) Utils.findRequiredViewAsType(view, R.id.pointsVal, "field 'mPointsVal'", AppCompatTextView.class);
        fragmentCourseDetails.mDurationVal = (AppCompatTextView) Utils.findRequiredViewAsType(view, R.id.durationVal, "field 'mDurationVal'", AppCompatTextView.class);
        fragmentCourseDetails.mDaysLeft = (AppCompatTextView) Utils.findRequiredViewAsType(view, R.id.daysLeft, "field 'mDaysLeft'", AppCompatTextView.class);
        fragmentCourseDetails.mDiscussionForum = (AppCompatImageView) Utils.findRequiredViewAsType(view, R.id.discussionForum, "field 'mDiscussionForum'", AppCompatImageView.class);
        fragmentCourseDetails.mManagerEval = (AppCompatImageView) Utils.findRequiredViewAsType(view, R.id.buttonManagerEval, "field 'mManagerEval'", AppCompatImageView.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
    }
}
