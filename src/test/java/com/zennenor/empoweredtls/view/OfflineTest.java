/*
 * Exercises the app's offline mode: the offline login, the list of downloaded courses, how that
 * list refreshes on resume, and the logout menu. Each test gets a new AppHost, which is stopped
 * afterwards. Setup writes one kept account and three saved courses into the on-device stores, so
 * every test starts from the same device state. Course records come from the host's backend and
 * are parsed with its Gson, so the saved data has the shape the server sends. Tests that skip the
 * login screen set the static UserSession fields themselves before building ActivityOffline.
 */
package com.zennenor.empoweredtls.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zennenor.chaipoint.R;
import com.zennenor.empoweredtls.dialog.CustomAlertDialog;
import com.zennenor.empoweredtls.model.ModelCourseDetails;
import com.zennenor.empoweredtls.utils.UserSession;

import app.common.core.data.db.BookmarkStore;
import app.core.local.offline.model.UserProfileData;
import app.core.local.offline.store.UserProfileStore;
import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import start.AppHost;

@RunWith(RobolectricTestRunner.class)
public class OfflineTest {
    /**
     * Shared by the on-device stores and by the connectivity shadow that switches the network off.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private AppHost host;
    /**
     * Kept as a field so a test can change a module's download status after the screen has opened.
     */
    private BookmarkStore store;

    /**
     * An earlier online login kept the account offline; a module of course 101 was downloaded,
     * and of course 103 by another user; course 104 has no module left on the device.
     */
    @Before
    public void downloadedEarlier() throws Exception {
        host = new AppHost();
        UserProfileData account = new UserProfileData();
        account.setUserId("asha.rao");
        account.setOrgId("chaipoint");
        account.setPassword("Chai@2024");
        // The offline login is checked against this kept account, so only this user id with this
        // exact password can sign in without a network.
        new UserProfileStore(app).insertAccount(account);
        store = new BookmarkStore(app);
        store.saveCourse("asha.rao", "chaipoint", course(101));
        // Status 1 marks module 1001 of course 101 as on the device. Course 103 is saved under a
        // different user id, and course 104's only module gets 0, so exactly one course should
        // list for the kept account.
        store.updateDownloadStatus(101, 1001, 1);
        store.saveCourse("ravi.k", "chaipoint", course(103));
        store.updateDownloadStatus(103, 3001, 1);
        store.saveCourse("asha.rao", "chaipoint", course(104));
        store.updateDownloadStatus(104, 4001, 0);
    }

    @After
    public void stop() {
        // Stopping the host after every test keeps one test's backend and activities from reaching
        // the next.
        host.stop();
    }

    private ModelCourseDetails course(int id) {
        // find returns the backend's JSON record whose courseId matches, and Gson turns it into
        // the model that the store saves.
        return BackendServer.GSON.fromJson(host.backend.find("courses", "courseId", String.valueOf(id)), ModelCourseDetails.class);
    }

    @Test
    public void anOfflineLoginListsTheUsersDownloadedCoursesAndATapOpensOne() throws Exception {
        // With no active network the app treats the device as offline, so the login is matched
        // against the kept accounts and not sent to the backend.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        LoginActivity login = LoginActivityTest.loginScreen(host);
        // A wrong password matches no account kept offline: the alert says so and nothing opens.
        LoginActivityTest.logIn(login, "asha.rao", "Chai@2025");
        assertTrue(LoginActivityTest.awaitAlert(null).contains(login.getString(R.string.noOfflineAccount)));
        assertNull(shadowOf(app).getNextStartedActivity());

        LoginActivityTest.logIn(login, "asha.rao", "Chai@2024");
        // host.next waits up to 10000 ms for the next activity that the app starts.
        ActivityOffline offline = (ActivityOffline) host.next(10000);
        Intent started = offline.getIntent();
        assertEquals(ActivityOffline.class.getName(), started.getComponent().getClassName());
        // NEW_TASK together with CLEAR_TASK starts the offline list in a fresh task, so Back
        // cannot return to the login screen.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, started.getFlags());
        assertEquals("asha.rao", UserSession.userId);

        // Of the three saved courses only 101 qualifies: 103 belongs to the other user and 104 has
        // status 0.
        assertEquals(1, offline.mRecycleCourses.getAdapter().getItemCount());
        View row = offline.mRecycleCourses.getChildAt(0);
        assertEquals("Chai Brewing Basics", ((TextView) row.findViewById(R.id.courseTitle)).getText().toString());
        assertEquals("CP-101", ((TextView) row.findViewById(R.id.codeValue)).getText().toString());
        assertEquals(offline.getString(R.string.elearning), ((TextView) row.findViewById(R.id.courseTypeValue)).getText().toString());
        assertFalse(offline.mTextNoCourse.isShown());
        assertFalse(offline.mProgressBar.isShown());

        row.performClick();
        ActivityOfflineCourseDetails details = (ActivityOfflineCourseDetails) host.next(10000);
        // A tapped row passes its course id to the details screen under the extra "CourseID".
        assertEquals(101, details.getIntent().getIntExtra("CourseID", 0));
        assertEquals("Chai Brewing Basics", details.mCourseTitle.getText().toString());
    }

    @Test
    public void aListThatEmptiesShowsNoRowsButTheNoCourseText() throws Exception {
        // No login runs here, so the session fields that the login would have filled are set by
        // hand.
        UserSession.userId = "asha.rao";
        UserSession.orgCode = "chaipoint";
        ActivityController<ActivityOffline> controller = Robolectric.buildActivity(ActivityOffline.class).setup();
        ActivityOffline offline = controller.get();
        assertEquals(1, offline.mRecycleCourses.getChildCount());

        // the course's last module is deleted on the device meanwhile
        store.updateDownloadStatus(101, 1001, 0);
        // Pausing and resuming makes the screen reload its list. Idling the main looper runs the
        // queued reload before the rows are counted.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // With module 1001 now at status 0, no course of this user has a module on the device, so
        // the list is empty.
        assertEquals(0, offline.mRecycleCourses.getChildCount());
        assertTrue(offline.mTextNoCourse.isShown());
    }

    @Test
    public void aRowReboundToACourseWithoutAPictureShowsTheDefaultOne() throws Exception {
        UserSession.userId = "asha.rao";
        UserSession.orgCode = "chaipoint";
        // The backend record is deep-copied, so blanking the thumbnail path leaves the server's
        // own data unchanged.
        JsonObject course = host.backend.find("courses", "courseId", "101").deepCopy();
        course.addProperty("thumbnailPath", "");
        store.saveCourse("asha.rao", "chaipoint", BackendServer.GSON.fromJson(course, ModelCourseDetails.class));
        ActivityController<ActivityOffline> controller = Robolectric.buildActivity(ActivityOffline.class).setup();
        // the row held the picture of the course it showed before
        ImageView image = controller.get().mRecycleCourses.getChildAt(0).findViewById(R.id.courseImage);
        // Paints the row's image red, so the check below can tell whether rebinding the row
        // replaced the drawable.
        image.setImageDrawable(new ColorDrawable(Color.RED));
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        image = controller.get().mRecycleCourses.getChildAt(0).findViewById(R.id.courseImage);
        // Had the adapter left the old drawable in place for an empty path, the red ColorDrawable
        // would still be showing.
        assertFalse(image.getDrawable() instanceof ColorDrawable);
    }

    @Test
    public void logoutAsksFirstThenClearsTheSessionAndOpensTheLoginScreen() throws Exception {
        UserSession.userId = "asha.rao";
        UserSession.orgCode = "chaipoint";
        ActivityOffline offline = Robolectric.buildActivity(ActivityOffline.class).setup().get();

        // The logoff menu item only opens a confirmation dialog and clears nothing yet.
        shadowOf(offline).clickMenuItem(R.id.logoff);
        CustomAlertDialog dialog = (CustomAlertDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnNegative).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("asha.rao", UserSession.userId);
        assertFalse(offline.isFinishing());

        shadowOf(offline).clickMenuItem(R.id.logoff);
        dialog = (CustomAlertDialog) ShadowDialog.getLatestDialog();
        // Confirming clears all three session fields, starts the login screen in a new cleared
        // task and finishes the offline screen.
        dialog.findViewById(R.id.btnPositive).performClick();
        assertNull(UserSession.userId);
        assertNull(UserSession.orgCode);
        assertNull(UserSession.loginResponse);
        Intent next = shadowOf(offline).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        assertTrue(offline.isFinishing());
    }
}
