/*
 * Robolectric tests for the course details screen and its module list, using waitFor, started,
 * completed and dialogMessage from CourseDetailsNewActivityTest. open() waits until the progress
 * bar is gone. row() expands the first group, forces a layout and finds a module's row by title,
 * and tap() clicks an enabled button and then drains the main looper. The tests download, launch
 * and delete modules on the device, and launch links, videos, quizzes and classroom modules. They
 * also open the screen from a notification, where the header comes from the server and the
 * assessment buttons are gated.
 */
package com.zennenor.empoweredtls.view;

import static com.zennenor.empoweredtls.view.CourseDetailsNewActivityTest.completed;
import static com.zennenor.empoweredtls.view.CourseDetailsNewActivityTest.dialogMessage;
import static com.zennenor.empoweredtls.view.CourseDetailsNewActivityTest.started;
import static com.zennenor.empoweredtls.view.CourseDetailsNewActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import app.common.core.data.db.BookmarkStore;

import com.zennenor.chaipoint.R;
import com.zennenor.empoweredtls.SignedInSession;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import start.AppHost;

/**
 * CourseDetailsActivity with CourseModulesAdapter. The home page's course notification opens it
 * with "isNotification" and the id as the String "CourseID"; it is also opened with the header
 * fields and an int "CourseId", the other launch its code reads.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseDetailsActivityTest extends SignedInSession {
    /**
     * A hidden progress bar marks the end of the course load, so rows and header can be read.
     */
    private CourseDetailsActivity open(Intent intent) throws Exception {
        CourseDetailsActivity activity = Robolectric.buildActivity(CourseDetailsActivity.class, intent).setup().get();
        waitFor(() -> activity.findViewById(R.id.pbProgressBar).getVisibility() == View.GONE);
        return activity;
    }

    private CourseDetailsActivity open(int courseId) throws Exception {
        // The header fields come from the intent, which is why "Listed title" shows rather than a
        // server title.
        return open(new Intent(app, CourseDetailsActivity.class).putExtra("CourseId", courseId).putExtra("CourseCode", "L-1")
                .putExtra("CourseTitle", "Listed title").putExtra("CourseDescription", "Listed").putExtra("CourseType", "elearning"));
    }

    /** The row of the module in the (expanded) module list. */
    private static View row(Activity activity, String moduleName) {
        ExpandableListView list = activity.findViewById(R.id.expandableModulesList);
        // The modules listed here sit under group 0, and a collapsed group has no child rows.
        list.expandGroup(0);
        // The list is measured 1080 wide and up to 20000 tall, so every row is created in a single
        // layout pass. Without a layout the list has no children to search.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.textTitle);
            if (title != null && title.getText().toString().equals(moduleName)) {
                return list.getChildAt(i);
            }
        }
        // A title that is not found fails with the module name as the message.
        throw new AssertionError(moduleName);
    }

    private static void tap(Activity activity, String moduleName, int button) {
        View view = row(activity, moduleName).findViewById(button);
        // A disabled button means the row is not in the state the test expects, so the test fails
        // before clicking.
        assertTrue(view.isEnabled());
        view.performClick();
        // Idling runs the work the click posts to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void modulesAreDownloadedLaunchedFromTheDeviceAndDeletedOnYes() throws Exception {
        CourseDetailsActivity activity = open(101);
        assertTrue(AppHost.texts(activity.getWindow().getDecorView()).containsAll(java.util.Arrays.asList(
                "Listed title", "Getting started", "At the counter", "Not Started", "20")));

        // A SCORM module unpacks into Document/<course>_<module>/ under the app's files directory,
        // with index.html as its entry page.
        File scorm = new File(app.getFilesDir(), "Document/101_1001/index.html");
        tap(activity, "Brewing walkthrough", R.id.btnDownload);
        waitFor(() -> scorm.exists() && row(activity, "Brewing walkthrough").findViewById(R.id.btnLaunch).isEnabled());
        tap(activity, "Brewing walkthrough", R.id.btnLaunch);
        Activity player = host.next(5000);
        // The player loads the unpacked entry page as a file: URL from the device.
        assertEquals("file://" + scorm, shadowOf(((CoursePlayerActivity) player).mWebView).getLastLoadedUrl());

        // A PDF module is saved as a single file named <course>_<module>.pdf.
        File file = new File(app.getFilesDir(), "Document/101_1002.pdf");
        tap(activity, "Recipe card", R.id.btnDownload);
        waitFor(() -> file.exists() && row(activity, "Recipe card").findViewById(R.id.btnLaunch).isEnabled());
        tap(activity, "Recipe card", R.id.btnLaunch);
        // A downloaded PDF launches with its local path in "OffLinePath".
        assertEquals(file.getPath(), started().getStringExtra("OffLinePath"));
        // Launching the PDF marks module 1002 as completed on the backend.
        waitFor(() -> completed(host, 1002));

        tap(activity, "Recipe card", R.id.btnDelete);
        TextView no = ShadowDialog.getLatestDialog().findViewById(R.id.btnNegative);
        assertEquals("No", no.getText().toString());
        no.performClick();
        // Answering No keeps the file.
        assertTrue(file.exists());
        tap(activity, "Recipe card", R.id.btnDelete);
        TextView yes = ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive);
        assertEquals("Yes", yes.getText().toString());
        yes.performClick();
        assertFalse(file.exists());
        // After deleting, the Download button is enabled again for the row.
        assertTrue(row(activity, "Recipe card").findViewById(R.id.btnDownload).isEnabled());

        // with its last downloaded module deleted, the course leaves the offline list
        BookmarkStore store = new BookmarkStore(app);
        // The course stays in the offline store for the signed-in user while any of its modules is
        // downloaded.
        assertEquals(1, store.getCourses("asha.rao", "chaipoint").size());
        tap(activity, "Brewing walkthrough", R.id.btnDelete);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();
        // Deleting a SCORM module removes its whole folder.
        assertFalse(scorm.getParentFile().exists());
        assertTrue(store.getCourses("asha.rao", "chaipoint").isEmpty());

        // A granted storage permission resumes the download, for the module last acted on.
        activity.onRequestPermissionsResult(102, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        waitFor(scorm::exists);
    }

    @Test
    public void linksVideosClassroomsAndAssessmentsLaunch() throws Exception {
        CourseDetailsActivity activity = open(101);
        tap(activity, "Tea board guidelines", R.id.btnLaunch);
        // A link module opens its URL as the started intent's data.
        assertEquals("https://www.example.com/tea-guidelines", started().getDataString());
        tap(activity, "The story of masala chai", R.id.btnLaunch);
        // A video module opens its video id under the vnd.youtube scheme.
        assertEquals("vnd.youtube:mCh41Story0", started().getDataString());
        // Launching the link and the video marks both as completed on the backend.
        waitFor(() -> completed(host, 1006) && completed(host, 1005));
        tap(activity, "Brewing quiz", R.id.btnLaunch);
        Intent assessment = started();
        // The quiz gets its module id as the String "moduleId", while the classroom module below
        // gets the int "ModuleID".
        assertEquals("1007", assessment.getStringExtra("moduleId"));
        assertTrue(assessment.getBooleanExtra("isContentAssessment", false));

        // Course 102 holds the instructor-led classroom module.
        CourseDetailsActivity classroom = open(102);
        tap(classroom, "Hygiene workshop", R.id.btnLaunch);
        Intent ilt = started();
        assertEquals("Hygiene workshop", ilt.getStringExtra("ModuleTitle"));
        assertEquals(2001, ilt.getIntExtra("ModuleID", 0));
    }

    @Test
    public void fromANotificationTheHeaderComesFromTheServerAndTheCourseButtonsFollowTheirGates() throws Exception {
        // A notification launch passes the course id only as the String "CourseID", so the title,
        // code and status must come from the server.
        CourseDetailsActivity activity = open(new Intent(app, CourseDetailsActivity.class).putExtra("isNotification", true).putExtra("CourseID", "104"));
        assertTrue(AppHost.texts(activity.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("Tea Origins", "CP-401", "Completed")));
        activity.findViewById(R.id.acivButtonAssessment).performClick();
        // A course that is already completed blocks its assessment with a dialog.
        assertEquals("You have already completed this assessment.", dialogMessage());
        activity.findViewById(R.id.acivButtonFeedback).performClick();
        Intent feedback = started();
        assertEquals("41", feedback.getStringExtra("feedbackId"));
        activity.findViewById(R.id.acivDiscussionForum).performClick();
        // The forum receives the course id as the int 104, although the screen was opened with the
        // String "104".
        assertEquals(104, started().getIntExtra("CourseID", 0));
        // The toolbar's home item finishes the screen.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());

        // Course 103 has an unfinished pre-assessment, which gates its main assessment.
        CourseDetailsActivity gated = open(103);
        gated.findViewById(R.id.acivButtonAssessment).performClick();
        assertEquals("Please complete the course pre-assessment first.", dialogMessage());
        gated.findViewById(R.id.acivButtonPreAssessment).performClick();
        Intent preAssessment = started();
        assertTrue(preAssessment.getBooleanExtra("isPreAssessment", false));
        // The pre-assessment gets the course id as the String "103", although the screen was
        // opened with the int 103.
        assertEquals("103", preAssessment.getStringExtra("CourseId"));
    }
}
