/*
 * Robolectric tests for the assessment result screen and the answer review screen, run against the
 * fake backend that the signed-in session base holds in host.backend. The first test builds the
 * result screen from a failing 3-of-6 score. It checks which layout shows, then follows each
 * button by reading the intent that TeamUserActivityTest.started returns. The second test seeds
 * one stored evaluation and pages through all six questions with Next, checking option colours and
 * the media each question opens. The third opens a course with nothing attempted.
 */
package com.zennenor.empoweredtls.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.google.gson.JsonParser;
import com.zennenor.chaipoint.R;
import com.zennenor.empoweredtls.SignedIn;
import com.zennenor.empoweredtls.SignedInSession;
import com.zennenor.empoweredtls.model.ModelAssessmentReview;
import com.zennenor.empoweredtls.service.RetrofitClient;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AssessmentResultAndReviewTest extends SignedInSession {
    @Test
    public void theResultShowsTheMarksAndLeadsToTheReviewTheRetakeAndBack() throws Exception {
        // Half marks are passed as the double 50.0, so the percentage label is expected to read
        // "50.0%", the double's own text with a percent sign added.
        Intent intent = new Intent(app, AssessmentManagerResultActivity.class).putExtra("assessmentResult", "Fail")
                .putExtra("marksObtained", 3).putExtra("totalMarks", 6).putExtra("percentage", 50.0)
                .putExtra("courseID", "101").putExtra("moduleID", "1007").putExtra("userID", "2");
        AssessmentManagerResultActivity result = Robolectric.buildActivity(AssessmentManagerResultActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, result.mFailLayout.getVisibility());
        assertEquals(View.GONE, result.mPassLayout.getVisibility());
        assertEquals(Arrays.asList("3", "6", "50.0%"), Arrays.asList(result.mObtainedMarks.getText().toString(),
                result.mTotalMarks.getText().toString(), result.mPercentage.getText().toString()));

        // The review intent carries the course under "courseID" but the module under "ModuleID", a
        // different capitalisation from the "moduleID" extra given to this screen.
        result.mButtonReviewAnswer.performClick();
        Intent review = TeamUserActivityTest.started(AssessmentReviewActivity.class);
        assertEquals("101", review.getStringExtra("courseID"));
        assertEquals("1007", review.getStringExtra("ModuleID"));

        // Retake both starts a new assessment for user "2" and finishes this screen.
        result.mButtonRetake.performClick();
        Intent retake = TeamUserActivityTest.started(CareerAdvancementAssessmentActivity.class);
        assertEquals("2", retake.getStringExtra("userID"));
        assertTrue(result.isFinishing());
        // The first screen is already finishing after Retake, so a fresh one is built from the
        // same intent to test Back on its own.
        result = Robolectric.buildActivity(AssessmentManagerResultActivity.class, intent).setup().get();
        result.mButtonBackToCourse.performClick();
        assertTrue(result.isFinishing());
    }

    /**
     * The module is always 1007. Course "101" has questions and a seeded evaluation, while "103"
     * has neither.
     */
    private AssessmentReviewActivity review(String courseId) throws Exception {
        Intent intent = new Intent(app, AssessmentReviewActivity.class).putExtra("courseID", courseId).putExtra("ModuleID", "1007");
        return Robolectric.buildActivity(AssessmentReviewActivity.class, intent).setup().get();
    }

    /**
     * getChildAt only sees rows that the list has laid out, so callers idle the main looper first.
     * The colour is the card's default background colour.
     */
    private static int cardColor(AssessmentReviewActivity review, int row) {
        return ((CardView) review.mListOptions.getChildAt(row)).getCardBackgroundColor().getDefaultColor();
    }

    @Test
    public void theReviewGroupsTheOptionsByQuestionMarksThemAndOpensTheMedia() throws Exception {
        // Question 1 is answered with option id 11, and question 3 with the free text 'Calm'.
        // Gson's JsonParser.parse is lenient, which is why unquoted keys and single quotes are
        // accepted.
        host.backend.list("evaluations").add(new JsonParser().parse("{managerId: 1, userId: 2, courseId: '101', moduleId: '1007', answers: ["
                + "{referenceQuestionID: 1, optionAnswerId: [11]}, {referenceQuestionID: 3, selectedAnswer: 'Calm'}]}"));
        AssessmentReviewActivity review = review("101");
        // Questions load asynchronously, and the "1/6" counter is the sign that the first question
        // is bound.
        SignedIn.until(() -> "1/6".contentEquals(review.mQuestionNumber.getText()));
        // Idling lets the list create its rows before they are read by index.
        ShadowLooper.idleMainLooper();
        // Question 1 has three option rows, and the expected colours come from the app's colour
        // resources.
        assertEquals(3, review.mListOptions.getCount());
        assertEquals(ContextCompat.getColor(app, R.color.review_red), cardColor(review, 0));
        assertEquals(ContextCompat.getColor(app, R.color.review_green), cardColor(review, 1));
        assertEquals(View.INVISIBLE, review.mListOptions.getChildAt(2).findViewById(R.id.checkImage).getVisibility());

        // Two Next taps reach question 3, whose single item carries the stored subjective answer
        // as its option text.
        review.mButtonNext.performClick();
        review.mButtonNext.performClick();
        assertEquals("Calm", ((ModelAssessmentReview) review.mListOptions.getItemAtPosition(0)).getOptionText());

        // Question 4 is the image question: tapping its picture opens the media screen with Type
        // "image".
        review.mButtonNext.performClick();
        review.imageQuestion.performClick();
        assertEquals("image", TeamUserActivityTest.started(OpenMediaActivity.class).getStringExtra("Type"));
        // The audio question's picture is the audio icon: a tap plays the audio.
        review.mButtonNext.performClick();
        review.imageQuestion.performClick();
        Intent audio = TeamUserActivityTest.started(OpenMediaActivity.class);
        assertEquals("audio", audio.getStringExtra("Type"));
        // The audio path is the Retrofit base URL plus "content/", the course id and the file
        // name.
        assertEquals(RetrofitClient.baseUrl + "content/101/welcome.wav", audio.getStringExtra("OnLinePath"));
        // Question 6 is the video question, which plays from the play button rather than from the
        // picture.
        review.mButtonNext.performClick();
        review.mImgPlayAudioVideo.performClick();
        assertEquals("video", TeamUserActivityTest.started(OpenMediaActivity.class).getStringExtra("Type"));

        // The Close button shows on the last question and finishes the screen.
        assertEquals(View.VISIBLE, review.mButtonCloseReview.getVisibility());
        review.mButtonCloseReview.performClick();
        assertTrue(review.isFinishing());
    }

    @Test
    public void aReviewWithNothingAttemptedSaysSoAndCloses() throws Exception {
        AssessmentReviewActivity review = review("103");
        // With no attempts, the screen toasts and finishes by itself, so the test polls
        // isFinishing instead of clicking anything.
        SignedIn.until(review::isFinishing);
        assertEquals(review.getString(R.string.no_ass_ques_attempted), ShadowToast.getTextOfLatestToast());
    }
}
