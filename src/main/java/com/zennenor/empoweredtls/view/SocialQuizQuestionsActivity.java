/*
 * Binds its views with ButterKnife, loads the quiz from the server, and keeps the user's choices
 * on the option models themselves, so choices survive moving between questions. currentIndex
 * selects the question that showQuestion draws. review switches both showQuestion and the option
 * listener from answering to reviewing: while review is null the list is a choice list whose taps
 * are copied into the models, and afterwards it shows the server's marked rows. submitAnswers
 * collects the chosen ids from every question in one pass. A load that fails or returns no
 * questions closes the screen.
 */
package com.zennenor.empoweredtls.view;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.zennenor.chaipoint.R;
import com.zennenor.empoweredtls.model.ModelAssessmentQuestions;
import com.zennenor.empoweredtls.model.ModelAssessmentReview;
import com.zennenor.empoweredtls.model.ModelOptions;
import com.zennenor.empoweredtls.model.ModelPostManagerQuestionDetail;
import com.zennenor.empoweredtls.service.APIInterface;
import com.zennenor.empoweredtls.service.RetrofitClient;
import com.zennenor.empoweredtls.utils.ErrorLogger;
import com.zennenor.empoweredtls.utils.UserSession;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The social quiz that the quiz notification opens: one question at a time with its options
 * ("SingleSelection" as radio buttons, any other type as checkboxes), the prev/next arrows, and
 * Submit on the last question. Once submitted, the success panel offers the review, where each
 * option is marked: green when correct, red when chosen but wrong.
 */
public class SocialQuizQuestionsActivity extends AppCompatActivity {
    /**
     * These view fields are filled by ButterKnife.bind in onCreate, so they must not be private
     * and are null before binding.
     */
    AppCompatTextView mQuestionNumber, mQuestionText;
    ListView mListOptions;
    AppCompatButton mButtonSubmit, mButtonCloseReview, mButtonReviewQuiz, mButtonBackToQuiz;
    AppCompatImageView mButtonPrev, mButtonNext;
    ProgressBar mProgressBar;
    RelativeLayout layoutQuizQuestions, layoutQuizOptions, layoutQuizSuccess;
    LinearLayout layoutBottomButtons;
    private APIInterface apiService;
    private String authHeader;
    /**
     * Null until the first load succeeds. The arrow handlers check it because they can be tapped
     * before the load completes.
     */
    private List<ModelAssessmentQuestions> questions;
    /** The server's review of the submitted answers, one row per option; null until submitted. */
    private List<ModelAssessmentReview> review;
    /**
     * The index of the question on screen, from 0 to the question count minus one. It is reset to
     * 0 when the review opens.
     */
    private int currentIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_quiz_questions);
        // Must come after setContentView, because the views are looked up in that layout.
        ButterKnife.bind(this);
        apiService = RetrofitClient.getClient().create(APIInterface.class);
        // UserSession.loginResponse is read with no null check, so this screen needs a logged-in
        // session.
        authHeader = UserSession.loginResponse.getToken_type() + " " + UserSession.loginResponse.getAccess_token();

        mProgressBar.setVisibility(View.VISIBLE);
        apiService.getSocialQuizQuestions(authHeader).enqueue(new Callback<List<ModelAssessmentQuestions>>() {
            @Override
            public void onResponse(Call<List<ModelAssessmentQuestions>> call, Response<List<ModelAssessmentQuestions>> response) {
                mProgressBar.setVisibility(View.GONE);
                // An empty list closes the screen just like a failure, because showQuestion needs
                // at least one question.
                if (response.body() != null && response.body().size() > 0) {
                    questions = response.body();
                    showQuestion();
                } else {
                    closeWithMessage(R.string.loadFailed);
                }
            }

            @Override
            public void onFailure(Call<List<ModelAssessmentQuestions>> call, Throwable t) {
                ErrorLogger.log("SocialQuizQuestionsActivity", "Exception" + t.toString());
                closeWithMessage(R.string.loadFailed);
            }
        });

        // A tap marks the options of the question on screen as the list's choice now shows them.
        mListOptions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In review the list has no choice mode, so taps change nothing. Copying every
                // option's checked state, not just the tapped one, also clears the previous pick
                // in single-choice mode.
                if (review == null) {
                    List<ModelOptions> options = questions.get(currentIndex).getOptionsList();
                    for (int i = 0; i < options.size(); i++) {
                        options.get(i).setSelected(mListOptions.isItemChecked(i));
                    }
                }
            }
        });

        mButtonPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (questions != null && currentIndex > 0) {
                    currentIndex--;
                    showQuestion();
                }
            }
        });

        mButtonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With 5 questions, currentIndex stops at 4.
                if (questions != null && currentIndex < questions.size() - 1) {
                    currentIndex++;
                    showQuestion();
                }
            }
        });

        mButtonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitAnswers();
            }
        });

        mButtonReviewQuiz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutQuizSuccess.setVisibility(View.GONE);
                layoutQuizQuestions.setVisibility(View.VISIBLE);
                layoutQuizOptions.setVisibility(View.VISIBLE);
                layoutBottomButtons.setVisibility(View.VISIBLE);
                // During review, Close review takes Submit's place; showQuestion's review branch
                // never changes Submit's visibility.
                mButtonSubmit.setVisibility(View.GONE);
                mButtonCloseReview.setVisibility(View.VISIBLE);
                currentIndex = 0;
                showQuestion();
            }
        });

        mButtonCloseReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both this button and the back-to-quiz button end the activity.
                finish();
            }
        });

        mButtonBackToQuiz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Used when the quiz cannot load. The screen closes without drawing any question.
     */
    private void closeWithMessage(int messageId) {
        Toast.makeText(this, getString(messageId), Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Shows the question at currentIndex: its options to choose from, or in the review its
     * marked options. Submit shows on the last question until the answers are sent.
     */
    private void showQuestion() {
        // Callers ensure questions is non-null and currentIndex is within range.
        ModelAssessmentQuestions question = questions.get(currentIndex);
        // The counter is 1-based: index 2 of 5 reads 3/5.
        mQuestionNumber.setText((currentIndex + 1) + "/" + questions.size());
        mQuestionText.setText(question.getQuestionText());

        if (review == null) {
            // Any other option type, in any letter case, is treated as multiple choice.
            boolean single = "SingleSelection".equalsIgnoreCase(question.getOptionType());
            List<String> texts = new ArrayList<>();
            for (ModelOptions option : question.getOptionsList()) {
                texts.add(option.getOptionText());
            }
            // A new adapter starts with no items checked, so the saved choices are re-checked from
            // the models below.
            mListOptions.setChoiceMode(single ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_MULTIPLE);
            mListOptions.setAdapter(new ArrayAdapter<>(this, single ? android.R.layout.simple_list_item_single_choice
                    : android.R.layout.simple_list_item_multiple_choice, texts));
            // List position i matches getOptionsList index i, because texts was built in that
            // order.
            for (int i = 0; i < texts.size(); i++) {
                mListOptions.setItemChecked(i, question.getOptionsList().get(i).isSelected());
            }
            // INVISIBLE, unlike GONE, keeps Submit's space in the layout on the other questions.
            mButtonSubmit.setVisibility(currentIndex == questions.size() - 1 ? View.VISIBLE : View.INVISIBLE);
        } else {
            // Rows are matched to the question by id and kept in the server's order.
            List<ModelAssessmentReview> rows = new ArrayList<>();
            for (ModelAssessmentReview row : review) {
                if (row.getQuestionId() == question.getId()) {
                    rows.add(row);
                }
            }
            mListOptions.setChoiceMode(ListView.CHOICE_MODE_NONE);
            mListOptions.setAdapter(new ArrayAdapter<ModelAssessmentReview>(this, android.R.layout.simple_list_item_1, rows) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    // A new view is made on each call, ignoring convertView, so no color from a
                    // reused row carries over.
                    AppCompatTextView row = new AppCompatTextView(getContext());
                    row.setPadding(24, 24, 24, 24);
                    ModelAssessmentReview option = getItem(position);
                    row.setText(option.getOptionText());
                    // Correct takes priority: a correct option is green even when chosen. A wrong
                    // option chosen as "Yes" is red, and all other options stay plain.
                    if (option.isCorrectAnswer()) {
                        row.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.review_green));
                    } else if ("Yes".equalsIgnoreCase(option.getSelectedAnswer())) {
                        row.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.review_red));
                    }
                    return row;
                }
            });
        }

        // The disabled icons are only visual; the click handlers do their own bounds checks.
        mButtonPrev.setImageDrawable(ContextCompat.getDrawable(this, currentIndex > 0 ? R.drawable.ic_prev_enabled : R.drawable.ic_prev_disabled));
        mButtonNext.setImageDrawable(ContextCompat.getDrawable(this,
                currentIndex < questions.size() - 1 ? R.drawable.ic_next_enabled : R.drawable.ic_next_disabled));
    }

    /**
     * Sends one answer a question, with the ids of its chosen options, then shows the success
     * panel with the review that the server answers.
     */
    private void submitAnswers() {
        // There is one answer per question even when nothing is chosen; its id list is then empty.
        List<ModelPostManagerQuestionDetail> answers = new ArrayList<>();
        for (ModelAssessmentQuestions question : questions) {
            ModelPostManagerQuestionDetail answer = new ModelPostManagerQuestionDetail();
            List<Integer> chosen = new ArrayList<>();
            for (ModelOptions option : question.getOptionsList()) {
                // Choices live on the models, so the choices from every question are sent, not
                // just those of the question on screen.
                if (option.isSelected()) {
                    chosen.add(option.getAssessmentOptionID());
                }
            }
            answer.setReferenceQuestionID(question.getId());
            answer.setOptionType(question.getOptionType());
            answer.setOptionAnswerId(chosen);
            answers.add(answer);
        }

        mProgressBar.setVisibility(View.VISIBLE);
        apiService.postSocialQuizAnswers(authHeader, answers).enqueue(new Callback<List<ModelAssessmentReview>>() {
            @Override
            public void onResponse(Call<List<ModelAssessmentReview>> call, Response<List<ModelAssessmentReview>> response) {
                mProgressBar.setVisibility(View.GONE);
                if (response.body() != null) {
                    // review is set before the success panel shows, so Review quiz finds it ready.
                    review = response.body();
                    layoutQuizQuestions.setVisibility(View.GONE);
                    layoutQuizOptions.setVisibility(View.GONE);
                    layoutBottomButtons.setVisibility(View.GONE);
                    layoutQuizSuccess.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(SocialQuizQuestionsActivity.this, getString(R.string.server_error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<List<ModelAssessmentReview>> call, Throwable t) {
                mProgressBar.setVisibility(View.GONE);
                // The choices remain selected for another try; this failure is not logged.
                Toast.makeText(SocialQuizQuestionsActivity.this, getString(R.string.server_error), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
