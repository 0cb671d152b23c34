/*
 * Looks up fourteen views under the given root and assigns each straight to a package-visible
 * field of the manager assessment screen, so the fields are set once this object is constructed.
 */
package com.zennenor.empoweredtls.view;

import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennenor.chaipoint.R;

/**
 * Binds the manager assessment screen's views. Each id is the field's name without its m prefix.
 */
public class CareerAdvancementAssessmentActivity_ViewBinding implements Unbinder {
    /**
     * Lookups run in order; if one throws, the fields above it are set and this one and those
     * below stay unassigned.
     */
    public CareerAdvancementAssessmentActivity_ViewBinding(CareerAdvancementAssessmentActivity target, View source) {
        // The quoted string only names the field in the exception message when a lookup fails.
        target.mQuestionText = Utils.findRequiredViewAsType(source, R.id.questionText, "field 'mQuestionText'", AppCompatTextView.class);
        target.mQuestionNumber = Utils.findRequiredViewAsType(source, R.id.questionNumber, "field 'mQuestionNumber'", AppCompatTextView.class);
        target.mQuestionTime = Utils.findRequiredViewAsType(source, R.id.questionTime, "field 'mQuestionTime'", AppCompatTextView.class);
        // For these two and imageQuestion the id equals the field name itself, since they have no
        // m prefix.
        target.subjectivecountassessment = Utils.findRequiredViewAsType(source, R.id.subjectivecountassessment, "field 'subjectivecountassessment'", AppCompatTextView.class);
        target.subjectiveAssessment = Utils.findRequiredViewAsType(source, R.id.subjectiveAssessment, "field 'subjectiveAssessment'", AppCompatEditText.class);
        target.mImgPlayAudioVideo = Utils.findRequiredViewAsType(source, R.id.imgPlayAudioVideo, "field 'mImgPlayAudioVideo'", AppCompatImageView.class);
        target.imageQuestion = Utils.findRequiredViewAsType(source, R.id.imageQuestion, "field 'imageQuestion'", AppCompatImageView.class);
        target.mLayoutMediaContent = Utils.findRequiredViewAsType(source, R.id.layoutMediaContent, "field 'mLayoutMediaContent'", RelativeLayout.class);
        // Previous and next are image views, so the layout must supply AppCompatImageView for
        // both; only submit is an AppCompatButton.
        target.mButtonPrev = Utils.findRequiredViewAsType(source, R.id.buttonPrev, "field 'mButtonPrev'", AppCompatImageView.class);
        target.mButtonNext = Utils.findRequiredViewAsType(source, R.id.buttonNext, "field 'mButtonNext'", AppCompatImageView.class);
        target.mButtonSubmit = Utils.findRequiredViewAsType(source, R.id.buttonSubmit, "field 'mButtonSubmit'", AppCompatButton.class);
        target.mListOptions = Utils.findRequiredViewAsType(source, R.id.listOptions, "field 'mListOptions'", ListView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
        // The video question needs a VideoView with this id; another view type fails the type
        // check.
        target.mVideoQuestionView = Utils.findRequiredViewAsType(source, R.id.videoQuestionView, "field 'mVideoQuestionView'", VideoView.class);
    }

    /**
     * Empty, so the fields keep their views after unbinding.
     */
    @Override
    public void unbind() {
    }
}
