package com.zennenor.empoweredtls.view;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.ButterKnife;

import com.zennenor.chaipoint.R;

/**
 * The social quiz's question screen: the question, its options, the prev/next arrows and the
 * submit button, and the panel shown once the quiz is submitted.
 */
public class SocialQuizQuestionsActivity extends AppCompatActivity {
    AppCompatTextView mQuestionNumber, mQuestionText;
    ListView mListOptions;
    AppCompatButton mButtonSubmit, mButtonCloseReview, mButtonReviewQuiz, mButtonBackToQuiz;
    AppCompatImageView mButtonPrev, mButtonNext;
    ProgressBar mProgressBar;
    RelativeLayout layoutQuizQuestions, layoutQuizOptions, layoutQuizSuccess;
    LinearLayout layoutBottomButtons;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_quiz_questions);
        ButterKnife.bind(this);
    }
}
