/*
 * Robolectric tests for the manager's assessment screen, opened with course, module and user
 * extras, which loads six questions from the fake backend. open() waits for the question counter,
 * and choose() idles the main looper before clicking a button inside an option row. dialog() and
 * title() read the most recent dialog and its first text. The tests answer every kind of question
 * and submit to reach the result screen. They also run the countdown service until time is up,
 * make the backend refuse the evaluation or the questions, and check the Back and offline dialogs.
 */
package com.zennenor.empoweredtls.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.View;

import com.google.gson.JsonObject;
import com.zennenor.chaipoint.R;
import com.zennenor.empoweredtls.SignedIn;
import com.zennenor.empoweredtls.SignedInSession;
import com.zennenor.empoweredtls.service.CountdownTimerService;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import start.AppHost;

@RunWith(RobolectricTestRunner.class)
public class CareerAdvancementAssessmentActivityTest extends SignedInSession {
    /** The assessment of Vikram's "Tea brewing" competency, as its Evaluate button opens it. */
    private CareerAdvancementAssessmentActivity open() throws Exception {
        // These are the same course, module and user extras that the result screen's Retake passes
        // on.
        Intent intent = new Intent(app, CareerAdvancementAssessmentActivity.class)
                .putExtra("courseID", "101").putExtra("moduleID", "1007").putExtra("userID", "2");
        CareerAdvancementAssessmentActivity assessment = Robolectric.buildActivity(CareerAdvancementAssessmentActivity.class, intent).setup().get();
        // The counter reads "1/6" only after the questions have arrived and the first one is
        // shown, so callers can touch the views safely.
        SignedIn.until(() -> "1/6".contentEquals(assessment.mQuestionNumber.getText()));
        return assessment;
    }

    private static void choose(CareerAdvancementAssessmentActivity assessment, int row, int button) {
        // Rows exist only after a layout pass, and clicks on views not yet laid out would miss.
        ShadowLooper.idleMainLooper();
        assessment.mListOptions.getChildAt(row).findViewById(button).performClick();
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static String title(Dialog dialog) {
        // AppHost.texts gathers the dialog's texts in view order, and the first one is taken as
        // the title.
        return AppHost.texts(dialog.getWindow().getDecorView()).get(0);
    }

    @Test
    public void eachKindOfQuestionIsAnsweredAndTheSubmittedEvaluationOpensTheResult() throws Exception {
        CareerAdvancementAssessmentActivity assessment = open();
        // Submit stays invisible until the last question, where it becomes visible.
        assertEquals(View.INVISIBLE, assessment.mButtonSubmit.getVisibility());
        // Question 1 is single-choice: its rows use the radio button, and the checkbox is gone.
        choose(assessment, 1, R.id.radioOption);
        assertEquals(View.GONE, assessment.mListOptions.getChildAt(0).findViewById(R.id.checkOption).getVisibility());

        assessment.mButtonNext.performClick();
        // Question 2 is multiple-choice, so two checkboxes are ticked.
        choose(assessment, 0, R.id.checkOption);
        choose(assessment, 1, R.id.checkOption);

        assessment.mButtonNext.performClick();
        assertEquals("3/6", assessment.mQuestionNumber.getText().toString());
        assertEquals(View.GONE, assessment.mListOptions.getVisibility());
        assessment.subjectiveAssessment.setText("Calm and quick");
        // The counter is characters typed over the limit: "Calm and quick" is 14 characters, out
        // of 500.
        assertEquals("14/500", assessment.subjectivecountassessment.getText().toString());

        // An image question after a subjective one shows its options again, not the answer box.
        assessment.mButtonNext.performClick();
        assertTrue(assessment.imageQuestion.isShown());
        // The question's own picture (orange), not the placeholder or the default picture.
        SignedIn.until(() -> assessment.imageQuestion.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) assessment.imageQuestion.getDrawable()).getBitmap().getPixel(24, 24) == 0xFFF9A825);
        assertEquals(View.VISIBLE, assessment.mListOptions.getVisibility());
        assertEquals(View.GONE, assessment.subjectiveAssessment.getVisibility());
        choose(assessment, 0, R.id.radioOption);

        assessment.mButtonNext.performClick();
        // Question 5 is audio: the play image shows and the video view stays hidden.
        assertTrue(assessment.mImgPlayAudioVideo.isShown());
        assertFalse(assessment.mVideoQuestionView.isShown());
        choose(assessment, 0, R.id.radioOption);

        assessment.mButtonNext.performClick();
        assertTrue(assessment.mVideoQuestionView.isShown());
        assertEquals(View.VISIBLE, assessment.mButtonSubmit.getVisibility());
        // Picking row 1 and then row 0 leaves row 0 as the single-choice answer.
        choose(assessment, 1, R.id.radioOption);
        choose(assessment, 0, R.id.radioOption);

        // Going back and forward again before submitting still yields full marks below, so answers
        // survive navigation.
        assessment.mButtonPrev.performClick();
        assertEquals("5/6", assessment.mQuestionNumber.getText().toString());
        assessment.mButtonNext.performClick();

        assessment.mButtonSubmit.performClick();
        assertEquals(assessment.getString(R.string.submit), title(dialog()));
        // The positive button confirms the submission. It posts the evaluation, opens the result
        // screen and finishes this one.
        dialog().findViewById(R.id.btnPositive).performClick();
        Intent result = TeamUserActivityTest.started(AssessmentManagerResultActivity.class);
        assertTrue(assessment.isFinishing());
        // Six of six marks gives 100.0 percent and "Pass", and the module goes on under
        // "moduleID".
        assertEquals(Arrays.asList("Pass", 6, 6, 100.0, "1007"), Arrays.asList(result.getStringExtra("assessmentResult"),
                result.getIntExtra("marksObtained", 0), result.getIntExtra("totalMarks", 0), result.getDoubleExtra("percentage", 0),
                result.getStringExtra("moduleID")));
        JsonObject evaluation = host.backend.list("evaluations").get(0).getAsJsonObject();
        // Answer index 2 is question 3, whose typed text is stored as selectedAnswer.
        assertEquals("Calm and quick", evaluation.getAsJsonArray("answers").get(2).getAsJsonObject().get("selectedAnswer").getAsString());
    }

    @Test
    public void theCountdownRunsAndSubmitsWhenTheTimeIsUp() throws Exception {
        // The flag is static and outlives screens. The test shows that a stale value does not stop
        // the new countdown.
        CountdownTimerService.isFinished = true;  // an earlier assessment's time ran out
        CareerAdvancementAssessmentActivity assessment = open();
        // The screen starts the countdown service with a 30-minute limit in milliseconds.
        Intent countdown = shadowOf(app).getNextStartedService();
        assertEquals(TimeUnit.MINUTES.toMillis(30), countdown.getLongExtra("countdown", 0));

        // Robolectric does not run started services by itself, so the test builds one from the
        // captured intent.
        Robolectric.buildService(CountdownTimerService.class, countdown).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The label shows the remaining time as hours, minutes and seconds: 30 minutes less 1
        // second is 00:29:59.
        assertEquals("00:29:59", assessment.mQuestionTime.getText().toString());

        // When the time runs out, the screen submits with nothing answered, so the result is
        // "Fail" and exactly one evaluation is stored.
        ShadowLooper.idleMainLooper(30, TimeUnit.MINUTES);
        assertEquals(assessment.getString(R.string.timeExhausted), ShadowToast.getTextOfLatestToast());
        Intent result = TeamUserActivityTest.started(AssessmentManagerResultActivity.class);
        assertEquals("Fail", result.getStringExtra("assessmentResult"));
        assertEquals(1, host.backend.list("evaluations").size());
    }

    @Test
    public void aRefusedEvaluationOrRefusedQuestionsSaySo() throws Exception {
        CareerAdvancementAssessmentActivity assessment = open();
        // The route is replaced so the evaluation POST gets a 500. The screen toasts a server
        // error and stays open.
        host.backend.route("POST", "api/v1/assessment/ManagerEvaluation", request -> BackendServer.Reply.status(500));
        assessment.mButtonSubmit.performClick();
        dialog().findViewById(R.id.btnPositive).performClick();
        SignedIn.until(() -> assessment.getString(R.string.server_error).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(assessment.isFinishing());

        // With the questions GET refused, a new screen built from the same intent hides its
        // progress bar and toasts loadFailed.
        host.backend.route("GET", "api/v1/assessment/ManagerQuestions", request -> BackendServer.Reply.status(500));
        CareerAdvancementAssessmentActivity refused = Robolectric.buildActivity(CareerAdvancementAssessmentActivity.class,
                assessment.getIntent()).setup().get();
        SignedIn.until(() -> refused.mProgressBar.getVisibility() == View.GONE);
        assertEquals(refused.getString(R.string.loadFailed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backLeavesWithoutSubmittingAndOfflineTheDialogsSaySo() throws Exception {
        // The current network is kept so it can be restored after going offline.
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        CareerAdvancementAssessmentActivity assessment = open();

        // Offline, Back and Submit only say there is no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Offline, Back does not finish the screen but shows the no-connection dialog.
        assessment.onBackPressed();
        assertFalse(assessment.isFinishing());
        assertEquals(assessment.getString(R.string.noConnection), title(dialog()));
        dialog().findViewById(R.id.btnPositive).performClick();

        // Online again, Submit asks first; Back then leaves without submitting.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        assessment.mButtonSubmit.performClick();
        assertFalse(assessment.isFinishing());
        assertEquals(assessment.getString(R.string.submit), title(dialog()));
        // The negative button cancels the submission, so nothing reaches the backend.
        dialog().findViewById(R.id.btnNegative).performClick();
        assessment.onBackPressed();
        assertTrue(assessment.isFinishing());
        assertEquals(0, host.backend.list("evaluations").size());

        // Opened offline, its dialog's OK closes the screen.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Only a course id is given. Offline, the no-connection dialog appears at start, and its
        // OK finishes the screen.
        CareerAdvancementAssessmentActivity offline = Robolectric.buildActivity(CareerAdvancementAssessmentActivity.class,
                new Intent(app, CareerAdvancementAssessmentActivity.class).putExtra("courseID", "101")).setup().get();
        assertEquals(offline.getString(R.string.noConnection), title(dialog()));
        dialog().findViewById(R.id.btnPositive).performClick();
        assertTrue(offline.isFinishing());
    }
}
