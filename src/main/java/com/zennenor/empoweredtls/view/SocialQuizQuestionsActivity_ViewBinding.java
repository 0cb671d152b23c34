/*
 * Binds fourteen views of the quiz questions layout to fields of SocialQuizQuestionsActivity,
 * looking each one up by id under the given root view. Each lookup goes through ButterKnife's
 * required-view helper, which fails at bind time if an id is missing from the layout or names a
 * view of another type. The question texts, option list, navigation arrows, submit and review
 * buttons, and the question, options, bottom-button and success containers are all set in one
 * pass.
 */
package com.zennenor.empoweredtls.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennenor.chaipoint.R;

public class SocialQuizQuestionsActivity_ViewBinding implements Unbinder {
    public SocialQuizQuestionsActivity_ViewBinding(SocialQuizQuestionsActivity target, View view) {
        target.mQuestionNumber = Utils.findRequiredViewAsType(view, R.id.questionNumber, "field 'mQuestionNumber'", AppCompatTextView.class);
        target.mQuestionText = Utils.findRequiredViewAsType(view, R.id.questionText, "field 'mQuestionText'", AppCompatTextView.class);
        target.mListOptions = Utils.findRequiredViewAsType(view, R.id.listOptions, "field 'mListOptions'", ListView.class);
        target.mButtonSubmit = Utils.findRequiredViewAsType(view, R.id.buttonSubmit, "field 'mButtonSubmit'", AppCompatButton.class);
        // The close-review button is looked up by the id buttonCloseQuizReview.
        target.mButtonCloseReview = Utils.findRequiredViewAsType(view, R.id.buttonCloseQuizReview, "field 'mButtonCloseReview'", AppCompatButton.class);
        // The previous and next controls are image views, not buttons.
        target.mButtonPrev = Utils.findRequiredViewAsType(view, R.id.buttonPrev, "field 'mButtonPrev'", AppCompatImageView.class);
        target.mButtonNext = Utils.findRequiredViewAsType(view, R.id.buttonNext, "field 'mButtonNext'", AppCompatImageView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(view, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
        target.layoutQuizQuestions = Utils.findRequiredViewAsType(view, R.id.layout_quiz_question, "field 'layoutQuizQuestions'", RelativeLayout.class);
        target.layoutQuizOptions = Utils.findRequiredViewAsType(view, R.id.layout_quiz_options, "field 'layoutQuizOptions'", RelativeLayout.class);
        target.mButtonReviewQuiz = Utils.findRequiredViewAsType(view, R.id.button_review_quiz, "field 'mButtonReviewQuiz'", AppCompatButton.class);
        target.layoutBottomButtons = Utils.findRequiredViewAsType(view, R.id.layout_bottom_buttons, "field 'layoutBottomButtons'", LinearLayout.class);
        target.layoutQuizSuccess = Utils.findRequiredViewAsType(view, R.id.layout_quiz_success, "field 'layoutQuizSuccess'", RelativeLayout.class);
        // The back-to-quiz button is looked up by the id button_goto_quiz.
        target.mButtonBackToQuiz = Utils.findRequiredViewAsType(view, R.id.button_goto_quiz, "field 'mButtonBackToQuiz'", AppCompatButton.class);
    }

    /**
     * Nothing is released on unbind, so the fields keep their views afterwards.
     */
    @Override
    public void unbind() {
    }
}
