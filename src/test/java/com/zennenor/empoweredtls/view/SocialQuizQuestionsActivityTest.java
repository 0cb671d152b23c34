/*
 * Walks one social quiz from answering through submission to its review, as the user that
 * SignedInSession signs in. The activity built is ActivityQuizCorner, used through the fields of
 * SocialQuizQuestionsActivity, and SignedIn.until waits for each asynchronous load before the next
 * check. The color helper reads an option row's background to check how the review marks right and
 * wrong answers.
 */
package com.zennenor.empoweredtls.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;

import androidx.core.content.ContextCompat;

import com.google.gson.JsonArray;
import com.zennenor.chaipoint.R;
import com.zennenor.empoweredtls.SignedIn;
import com.zennenor.empoweredtls.SignedInSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SocialQuizQuestionsActivityTest extends SignedInSession {

    private static int color(SocialQuizQuestionsActivity quiz, int row) {
        // Idling first applies any pending layout of the option list, so the row read below is the
        // current one.
        ShadowLooper.idleMainLooper();
        View view = quiz.mListOptions.getChildAt(row);
        // A row with no background yields 0, which equals neither review color, so an unmarked row
        // fails the color checks.
        return view.getBackground() == null ? 0 : ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void theQuizIsAnsweredSubmittedAndReviewed() throws Exception {
        // The screen that the quiz notification opens.
        SocialQuizQuestionsActivity quiz = Robolectric.buildActivity(ActivityQuizCorner.class).setup().get();
        SignedIn.until(() -> "1/2".contentEquals(quiz.mQuestionNumber.getText()));
        assertEquals(ListView.CHOICE_MODE_SINGLE, quiz.mListOptions.getChoiceMode());
        assertEquals(View.INVISIBLE, quiz.mButtonSubmit.getVisibility());
        // The first question is single choice, and Submit stays hidden until the last question.
        quiz.mListOptions.performItemClick(null, 0, 0);

        quiz.mButtonNext.performClick();
        assertEquals(ListView.CHOICE_MODE_MULTIPLE, quiz.mListOptions.getChoiceMode());
        quiz.mListOptions.performItemClick(null, 0, 0);
        quiz.mListOptions.performItemClick(null, 2, 0);
        // Moving back and then forward checks that the choices made on each question are kept
        // across navigation.
        quiz.mButtonPrev.performClick();
        assertTrue(quiz.mListOptions.isItemChecked(0));
        quiz.mButtonNext.performClick();
        assertTrue(quiz.mListOptions.isItemChecked(2));

        quiz.mButtonSubmit.performClick();
        SignedIn.until(() -> quiz.layoutQuizSuccess.getVisibility() == View.VISIBLE);
        JsonArray answers = host.backend.list("socialQuizAnswers").get(0).getAsJsonObject().getAsJsonArray("answers");
        // The second answer records options 1021 and 1023, the first and third items clicked on
        // that question.
        assertEquals("[1021,1023]", answers.get(1).getAsJsonObject().get("optionAnswerId").toString());

        quiz.mButtonReviewQuiz.performClick();
        assertEquals("1/2", quiz.mQuestionNumber.getText().toString());
        assertEquals(View.VISIBLE, quiz.mButtonCloseReview.getVisibility());
        int green = ContextCompat.getColor(quiz, R.color.review_green);
        int red = ContextCompat.getColor(quiz, R.color.review_red);
        // In review, the option chosen on question one is green. On question two, rows 0 and 1 are
        // green and row 2 is red.
        assertEquals(green, color(quiz, 0));
        quiz.mButtonNext.performClick();
        assertEquals(green, color(quiz, 0));
        assertEquals(green, color(quiz, 1));
        assertEquals(red, color(quiz, 2));

        quiz.mButtonCloseReview.performClick();
        assertTrue(quiz.isFinishing());
    }
}
