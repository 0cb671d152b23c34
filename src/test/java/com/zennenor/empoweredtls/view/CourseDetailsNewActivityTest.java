/*
 * Robolectric tests that open CourseDetailsNewActivity with the extras a course list sends, wait
 * until its progress bar is gone, then tap buttons in module rows. Each test checks which screen,
 * dialog or toast follows and what the backend has recorded. waitFor polls a condition while
 * draining the main looper, and the other helpers build on it: row lays the list out so that any
 * position has a view holder, started takes the next started intent, and completed reads the
 * backend's completion list. Tests change backend data and then either reopen the course or call
 * pause().resume() on the last controller so that the activity fetches it again.
 * UserSession.downloadMode is static and is reset after every test.
 */
package com.zennenor.empoweredtls.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zennenor.chaipoint.R;
import com.zennenor.empoweredtls.SignedIn;
import com.zennenor.empoweredtls.SignedInSession;
import com.zennenor.empoweredtls.dialog.TopicsListDialog;
import com.zennenor.empoweredtls.utils.UserSession;

import java.io.File;
import java.util.function.BooleanSupplier;

import app.common.core.data.db.BookmarkStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import start.AppHost;

/**
 * CourseDetailsNewActivity as the course lists open it, with
 * FragmentCourseDetails, FragmentModules and ModuleAdapter, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseDetailsNewActivityTest extends SignedInSession {
    /**
     * Replaced by each call to open, so pause().resume() always acts on the most recently opened
     * course.
     */
    private ActivityController<CourseDetailsNewActivity> controller;

    /** JUnit runs a subclass's @After first: the mode is reset before the host stops, as before. */
    @After
    public void resetDownloadMode() {
        // The offline download test sets this static field; without the reset its row buttons
        // would carry into later tests.
        UserSession.downloadMode = "";
    }

    /**
     * Checks the condition first, then idles the main looper and sleeps 20 ms so that background
     * calls can progress between checks. A condition that is already true returns without running
     * queued main-thread work. The test fails with "timed out" once 10 seconds have passed without
     * the condition holding.
     */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Opens the course as a course list does, and waits for the server's answer. */
    private CourseDetailsNewActivity open(int courseId) throws Exception {
        // The thumbnail path is built from the id, so 101 gives "content/101/thumbnail.png".
        // "Listed title" is what stays on screen when the server knows nothing of the course.
        Intent intent = new Intent(app, CourseDetailsNewActivity.class).putExtra("CourseId", courseId)
                .putExtra("CourseTitle", "Listed title").putExtra("CourseCode", "L-1").putExtra("CourseDescription", "")
                .putExtra("CourseType", "elearning").putExtra("ThumbnailPath", "content/" + courseId + "/thumbnail.png");
        // setup() takes the activity through create, start and resume before the wait below.
        controller = Robolectric.buildActivity(CourseDetailsNewActivity.class, intent).setup();
        CourseDetailsNewActivity activity = controller.get();
        // The progress bar turning GONE is taken as the sign that the course answer has been
        // handled. The idle after it flushes work that the answer posted.
        waitFor(() -> activity.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The module row at the position, laid out with all the others. */
    static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recyclerModuleList);
        // Measures with an exact 20000-pixel height so that every row is bound. Without this,
        // findViewHolderForAdapterPosition returns null for rows off screen, and reading itemView
        // would throw. It is repeated on every call so that rows rebound after new data are laid
        // out again.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void tap(Activity activity, int position, int button) {
        View view = row(activity, position).findViewById(button);
        // Fails on a hidden or disabled button instead of sending a click that would do nothing.
        assertTrue(view.isShown() && view.isEnabled());
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity that the app starts, once it is started. */
    static Intent started() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // Waits up to 10 seconds for an intent and then removes it from the queue, so successive
        // calls return started activities in order.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    /** Whether the backend has recorded the module as completed. */
    static boolean completed(AppHost host, int moduleId) {
        // Locks on the list the backend holds while reading it. The match is on JSON text, so
        // module 1002 looks for "moduleId":1002.
        synchronized (host.backend.list("contentCompletions")) {
            return host.backend.list("contentCompletions").toString().contains("\"moduleId\":" + moduleId);
        }
    }

    /** The message of the latest dialog. */
    static String dialogMessage() {
        // Throws if no dialog has been shown or if the latest one has no dialogMsg view.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialogMsg)).getText().toString();
    }

    @Test
    public void theCourseLoadsIntoTheHeaderAndTheModuleList() throws Exception {
        CourseDetailsNewActivity activity = open(101);
        assertEquals("Chai Brewing Basics", activity.courseDetails.getCourseTitle());
        assertTrue(AppHost.texts(activity.getWindow().getDecorView()).containsAll(java.util.Arrays.asList(
                "E-Learning", "CP-101", "Chai Brewing Basics", "Not Started", "20", "90", "30")));
        // Course 101 has eight modules, and the tests tap them by position: 0 web page, 1 PDF, 3
        // video, 4 YouTube, 5 external link, 6 assessment, 7 microlearning.
        assertEquals(8, ((RecyclerView) activity.findViewById(R.id.recyclerModuleList)).getAdapter().getItemCount());
        assertEquals("Brewing walkthrough", ((TextView) row(activity, 0).findViewById(R.id.textTitle)).getText().toString());
        // A course without modules has the status of the user's enrolment, as in the lists.
        assertTrue(AppHost.texts(open(106).getWindow().getDecorView()).contains("Completed"));
    }

    @Test
    public void aClassroomModuleWithoutAPlaceNameShowsItsVenue() throws Exception {
        CourseDetailsNewActivity activity = open(102);
        assertTrue(AppHost.texts(activity.getWindow().getDecorView()).contains("Store Hygiene Workshop"));
        // The second classroom module has no place name: its venue still shows.
        assertEquals("Koramangala outlet , Bengaluru", ((TextView) row(activity, 1).findViewById(R.id.venueDetails)).getText().toString());
    }

    @Test
    public void onlineLaunchStreamsEachModuleAndRecordsDocuments() throws Exception {
        CourseDetailsNewActivity activity = open(101);
        String base = host.backend.baseUrl();
        BookmarkStore bookmarks = new BookmarkStore(app);
        try (SQLiteDatabase db = bookmarks.getWritableDatabase()) {
            // Stores an offline bookmark for module 1001, so the launch below has something to
            // post first.
            db.execSQL("INSERT INTO bookmark (user_id, org_code, course_id, module_id, bookmark) VALUES (?, ?, 101, 1001, 'page 3')",
                    new Object[]{"asha.rao", "chaipoint"});
        }

        // The stored bookmarks are posted before the module opens.
        tap(activity, 0, R.id.btnOnlineLaunch);
        // The local bookmark table empties only after the upload, which shows that it happened
        // before the player opened.
        waitFor(() -> bookmarks.getModuleIds("asha.rao", "chaipoint").isEmpty());
        Activity player = host.next(5000);
        assertTrue(player instanceof CoursePlayerActivity);
        assertEquals(base + "content/101/brewing-walkthrough/index.html",
                shadowOf(((CoursePlayerActivity) player).mWebView).getLastLoadedUrl());

        tap(activity, 1, R.id.btnOnlineLaunch);
        Intent document = started();
        assertEquals("application/pdf", document.getStringExtra("Type"));
        // The space in the file name is expected unencoded in the path.
        assertEquals(base + "content/101/Recipe Card.pdf", document.getStringExtra("OnLinePath"));
        // Opening a document online records its completion on the server without the user
        // finishing a player.
        waitFor(() -> completed(host, 1002));

        tap(activity, 3, R.id.btnOnlineLaunch);
        Intent video = started();
        assertEquals(VideoOpenerActivity.class.getName(), video.getComponent().getClassName());
        // The default of 0 would mean no seek position was passed.
        assertEquals(15000, video.getIntExtra("videoSeekedLocation", 0));
        assertEquals(base + "content/101/pouring.mp4", video.getStringExtra("OnLinePath"));

        // An external link opens in the browser, and only there.
        tap(activity, 5, R.id.btnOnlineLaunch);
        Intent link = started();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://www.example.com/tea-guidelines", link.getDataString());
        // Null shows that nothing was started besides the browser intent.
        assertNull(shadowOf(app).getNextStartedActivity());

        // A document of a type that no viewer is named for opens the media screen without one.
        host.backend.find("courses", "courseId", "101").getAsJsonArray("sections").get(0).getAsJsonObject()
                .getAsJsonArray("modulesList").get(1).getAsJsonObject().addProperty("path", "content/101/recipe.card");
        // Reopening makes the activity read the changed path. The ".card" extension matches no
        // viewer type, so Type is absent.
        tap(open(101), 1, R.id.btnOnlineLaunch);
        assertNull(started().getStringExtra("Type"));
    }

    @Test
    public void launchOpensYouTubeAssessmentAndClassroomModules() throws Exception {
        CourseDetailsNewActivity activity = open(101);
        tap(activity, 4, R.id.btnLaunch);
        Activity youTube = host.next(5000);
        assertEquals("https://www.youtube.com/embed/mCh41Story0",
                shadowOf(((ActivityYouTubePlayer) youTube).mWebView).getLastLoadedUrl());
        // Opening the YouTube module is enough for the backend to record module 1005 as completed.
        waitFor(() -> completed(host, 1005));

        tap(activity, 6, R.id.btnLaunch);
        Activity assessment = host.next(5000);
        assertTrue(assessment.getIntent().getBooleanExtra("isContentAssessment", false));
        assertTrue(AppHost.texts(assessment.getWindow().getDecorView()).contains("Assessment\nCourse 101, module 1007"));

        CourseDetailsNewActivity classroom = open(102);
        tap(classroom, 0, R.id.btnLaunch);
        Activity ilt = host.next(5000);
        assertEquals(java.util.Arrays.asList("Hygiene workshop", "Hand washing\nFood storage\nCleaning the counter"),
                AppHost.texts(ilt.getWindow().getDecorView()));
        // Tapping the classroom card itself, rather than a button, shows the topics dialog.
        row(classroom, 0).findViewById(R.id.cardCourseModule).performClick();
        Dialog topics = ShadowDialog.getLatestDialog();
        assertTrue(topics instanceof TopicsListDialog && topics.isShowing());
    }

    @Test
    public void inDownloadModeAModuleIsDownloadedLaunchedAndDeleted() throws Exception {
        // Offline mode replaces the online launch button with download, launch and delete buttons.
        UserSession.downloadMode = "offline";
        CourseDetailsNewActivity activity = open(101);
        // The local name joins the course and module ids: course 101, module 1002 gives
        // "101_1002.pdf" under Document.
        File file = new File(app.getFilesDir(), "Document/101_1002.pdf");
        tap(activity, 1, R.id.btnDownload);
        // Both parts are needed: the file can appear before the row switches to showing its launch
        // button.
        waitFor(() -> file.exists() && row(activity, 1).findViewById(R.id.btnLaunch).isShown());

        tap(activity, 1, R.id.btnLaunch);
        Intent document = started();
        assertEquals(file.getPath(), document.getStringExtra("OffLinePath"));
        assertEquals("application/pdf", document.getStringExtra("Type"));

        tap(activity, 1, R.id.btnDelete);
        // Confirms the delete dialog. The file is removed only after this click.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();
        assertFalse(file.exists());
        // After a delete the module_download row is kept with status 0 rather than removed.
        try (Cursor status = new BookmarkStore(app).getReadableDatabase().rawQuery(
                "SELECT status FROM module_download WHERE course_id = ? AND module_id = ?", new String[]{"101", "1002"})) {
            assertTrue(status.moveToFirst());
            assertEquals(0, status.getInt(0));
        }
        assertTrue(row(activity, 1).findViewById(R.id.btnDownload).isShown());

        // Microlearning opens through its authoring id and page count.
        tap(activity, 7, R.id.btnLaunch);
        Activity authoring = host.next(5000);
        assertEquals(501, authoring.getIntent().getIntExtra("authoringId", 0));
        assertTrue(AppHost.texts(authoring.getWindow().getDecorView()).contains("Page 1 of 5"));
        waitFor(() -> completed(host, 1008));
    }

    @Test
    public void gatesHoldModulesBackAndTheListFollowsTheServer() throws Exception {
        // Course 103 is gated by a course pre-assessment, a per-module pre-assessment and a
        // prerequisite module.
        CourseDetailsNewActivity activity = open(103);
        tap(activity, 0, R.id.btnOnlineLaunch);
        assertEquals("Please complete the course pre-assessment first.", dialogMessage());

        host.backend.find("courses", "courseId", "103").addProperty("preAssessmentStatus", "Completed");
        // Pausing and resuming makes the activity fetch the course again, picking up the changed
        // status.
        controller.pause().resume();
        waitFor(() -> "Completed".equals(activity.courseDetails.getPreAssessmentStatus()));
        // With the course gate passed, module 1 is still held by its prerequisite, and module 0 by
        // its own pre-assessment.
        tap(activity, 1, R.id.btnOnlineLaunch);
        assertEquals("Please complete the prerequisite module first: Greeting guide", dialogMessage());
        tap(activity, 0, R.id.btnOnlineLaunch);
        assertEquals("Please complete the module pre-assessment first.", dialogMessage());
        // The feedback button is held by the same module pre-assessment gate.
        tap(activity, 0, R.id.btnFeedback);
        assertEquals("Please complete the module pre-assessment first.", dialogMessage());

        tap(activity, 0, R.id.btnPreAssessment);
        Intent preAssessment = started();
        assertTrue(preAssessment.getBooleanExtra("isPreAssessment", false));
        // The module id travels as a string extra.
        assertEquals("3001", preAssessment.getStringExtra("moduleId"));

        // A completion recorded on the server reaches the open list on the next resume.
        JsonObject completion = new JsonObject();
        completion.addProperty("userId", "asha.rao");
        completion.addProperty("courseId", 103);
        completion.addProperty("moduleId", 3001);
        // Written straight into the backend, so only the refresh on the next resume can show it.
        host.backend.list("contentCompletions").add(completion);
        controller.pause().resume();
        waitFor(() -> row(activity, 0).findViewById(R.id.contentCompleted).isShown());
        tap(activity, 1, R.id.btnOnlineLaunch);
        // Once module 0 is completed, module 1's prerequisite gate lets the video open.
        assertEquals(VideoOpenerActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void feedbackAsksTheServerBeforeOpening() throws Exception {
        CourseDetailsNewActivity activity = open(104);
        tap(activity, 0, R.id.btnFeedback);
        // The backend already holds a feedback for this module, so only a toast appears and no
        // screen opens.
        waitFor(() -> "Feedback already submitted.".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        // With that feedback removed, the same tap opens the feedback screen.
        host.backend.list("feedbacks").remove(0);
        tap(activity, 0, R.id.btnFeedback);
        Activity feedback = host.next(5000);
        assertEquals("42", feedback.getIntent().getStringExtra("feedbackId"));
        assertTrue(AppHost.texts(feedback.getWindow().getDecorView()).contains("Course 104, module 4001"));
    }

    @Test
    public void anUnknownCourseKeepsTheListedHeaderAndARefusedTokenOpensTheLogin() throws Exception {
        CourseDetailsNewActivity activity = open(999);
        // For an unknown id no details are set and the module list is never inflated, while the
        // header keeps the title from the intent.
        assertNull(activity.courseDetails);
        assertNull(activity.findViewById(R.id.recyclerModuleList));
        assertTrue(AppHost.texts(activity.getWindow().getDecorView()).contains("Listed title"));

        // With the token refused, opening any course sends the user to the login screen.
        SignedIn.expireToken();
        open(101);
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void withoutANetworkOnlineLaunchSaysSo() throws Exception {
        CourseDetailsNewActivity activity = open(101);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(ConnectivityManager.class);
        // A null active network makes the activity treat the device as offline before it starts
        // anything.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        tap(activity, 1, R.id.btnOnlineLaunch);
        assertEquals("Please check your internet connection and try again.", dialogMessage());
        // Null confirms that no screen was started behind the dialog.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
