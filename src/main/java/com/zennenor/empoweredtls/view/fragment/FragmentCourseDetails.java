package com.zennenor.empoweredtls.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zennenor.chaipoint.R;
import com.zennenor.empoweredtls.model.ModelCourseDetails;
import com.zennenor.empoweredtls.view.CourseDetailsNewActivity;

/**
 * The header of CourseDetailsNewActivity: the course's image, type, code, title and description,
 * and, once the host has loaded the course, its progress, points, duration, days left and the
 * enabled or disabled images of its assessment, pre-assessment, feedback and certificate. Before
 * that, the header fields come from the host's launch extras. The views are bound by
 * FragmentCourseDetails_ViewBinding.
 */
public class FragmentCourseDetails extends Fragment {

    AppCompatImageView mCourseImage, mCourseTypeImage, mButtonAdaptiveAssessment, mButtonPreAssessment,
            mButtonAssessment, mButtonFeedback, mButtonCertificate, mButtonAssignment, mDiscussionForum, mManagerEval;
    AppCompatTextView mCourseTitle, mCourseCode, mCourseLanguage, mCourseDescription, mCourseProgressText,
            mCourseType, mPointsVal, mDurationVal, mDaysLeft;
    ProgressBar mCourseProgress;
    LinearLayout mButtonLayout;
    RelativeLayout mCompletionPeriod, mCourseDuration, mCourseProgressLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_course_details, container, false);
        ButterKnife.bind(this, rootView);
        showDetails();
        return rootView;
    }

    /**
     * Fills the header from the host's courseDetails, or from its launch extras while the course
     * is not loaded yet.
     */
    public void showDetails() {
        ModelCourseDetails course = ((CourseDetailsNewActivity) getActivity()).courseDetails;
        Bundle extras = getActivity().getIntent().getExtras();
        if (course == null) {
            showHeader(extras.getString("CourseType"), extras.getString("ThumbnailPath"), extras.getString("CourseCode"),
                    extras.getString("CourseTitle"), extras.getString("CourseDescription"));
            return;
        }
        showHeader(course.getCourseType(), course.getThumbnailPath(), course.getCourseCode(),
                course.getCourseTitle(), course.getDescription());

        mButtonAssessment.setImageDrawable(ContextCompat.getDrawable(getContext(), course.isAssessment() ? R.mipmap.assessment_enabled : R.mipmap.assessment_disabled));
        mButtonPreAssessment.setImageDrawable(ContextCompat.getDrawable(getContext(), course.isPreAssessment() ? R.mipmap.preassessment_enabled : R.mipmap.preassessment_disabled));
        mButtonFeedback.setImageDrawable(ContextCompat.getDrawable(getContext(), course.isFeedback() ? R.mipmap.feedback_enabled : R.mipmap.feedback_disabled));
        mButtonCertificate.setImageDrawable(ContextCompat.getDrawable(getContext(), course.isCertificateIssued() ? R.mipmap.certificate_enabled : R.mipmap.certificate_disabled));
        mButtonLayout.setVisibility(View.VISIBLE);

        // 0 or less reads "not started", 1 to 99 "in progress" and 100 or more "completed".
        int progress = course.getProgressPercentage();
        mCourseProgress.setProgress(progress);
        mCourseProgressText.setText(progress <= 0 ? R.string.not_started : progress < 100 ? R.string.in_progress : R.string.completed);
        mPointsVal.setText(String.valueOf(course.getCourseCreditPoints()));
        mCourseProgressLayout.setVisibility(View.VISIBLE);

        // Each row shows only for a positive value.
        mDaysLeft.setText(String.valueOf(course.getCompletionPeriodDays()));
        mCompletionPeriod.setVisibility(course.getCompletionPeriodDays() > 0 ? View.VISIBLE : View.GONE);
        mDurationVal.setText(String.valueOf(course.getDuration()));
        mCourseDuration.setVisibility(course.getDuration() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * The type's icon and label (an unknown type leaves both empty; "certification" shows as an
     * assessment), the thumbnail, code, title and description, hidden when empty or "null".
     */
    private void showHeader(String courseType, String thumbnailPath, String courseCode, String courseTitle, String courseDescription) {
        int icon = 0;
        int label = 0;
        switch (courseType == null ? "" : courseType.toLowerCase()) {
            case "elearning":
                icon = R.mipmap.ic_elearning_type;
                label = R.string.elearning;
                break;
            case "webinar":
                icon = R.mipmap.ic_webinar_type;
                label = R.string.webinar;
                break;
            case "classroom":
                icon = R.mipmap.ic_classroom_type;
                label = R.string.classroom;
                break;
            case "assessment":
            case "certification":
                icon = R.mipmap.ic_assessment_type;
                label = R.string.assessment;
                break;
            case "blended":
                icon = R.mipmap.ic_blended_type;
                label = R.string.blended;
                break;
        }
        if (icon != 0) {
            mCourseTypeImage.setImageDrawable(ContextCompat.getDrawable(getContext(), icon));
            mCourseType.setText(label);
        }

        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.default_course_image)
                .error(R.mipmap.default_course_image);
        Glide.with(this).load(thumbnailPath).apply(options).into(mCourseImage);

        mCourseCode.setText(courseCode);
        mCourseTitle.setText(courseTitle);
        mCourseDescription.setText(courseDescription);
        boolean noDescription = courseDescription == null || courseDescription.length() == 0 || courseDescription.equalsIgnoreCase("null");
        mCourseDescription.setVisibility(noDescription ? View.GONE : View.VISIBLE);
    }
}
