/*
 * Robolectric tests of the dashboard fragment that HomePageActivity puts in its container, run
 * against the in-memory backend held by the AppHost that SignedIn.as returns. Each test signs in a
 * seeded user, may change the backend's data or routes through host.backend, then calls open() and
 * checks the fragment's views, started intents, toasts and dialogs. The host field is shared by
 * each test, complete() and stop(): complete() must run after signing in and before open(), so the
 * dashboard's first calls see the new rows. stop() shuts the backend after every test.
 */
package com.zennenor.empoweredtls.view.fragment;

import static com.zennenor.empoweredtls.view.HomePageActivityTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.zennenor.chaipoint.R;
import com.zennenor.empoweredtls.SignedIn;
import com.zennenor.empoweredtls.view.ActivityCategorization;
import com.zennenor.empoweredtls.view.ActivityMyCalender;
import com.zennenor.empoweredtls.view.ActivitySetting;
import com.zennenor.empoweredtls.view.ActivitySocial;
import com.zennenor.empoweredtls.view.AllCoursesActivity;
import com.zennenor.empoweredtls.view.HomePageActivity;
import com.zennenor.empoweredtls.view.ILTCourseList;
import com.zennenor.empoweredtls.view.LeaderBoardActivity;
import com.zennenor.empoweredtls.view.MyTeamActivity;
import com.zennenor.empoweredtls.view.ShowAllTabCourseNewACtivity;
import com.zennenor.empoweredtls.view.SurveyActivity;
import com.zennenor.empoweredtls.view.TODOListActivity;

import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import start.AppHost;

@RunWith(RobolectricTestRunner.class)
public class FragmentDashboardDesign2Test {
    /**
     * Intents started by any activity are queued on this application's shadow, where
     * getNextStartedActivity pops them one at a time.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Null when a test fails before signing in, which is why stop() checks it.
     */
    private AppHost host;
    private HomePageActivity home;

    /** Signs the user in and opens the home page, which shows the dashboard in its container. */
    private FragmentDashboardDesign2 open() throws Exception {
        // setup() takes the activity through create, start and resume, so the dashboard fragment
        // is attached before settle() runs.
        home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        settle();
        // The cast throws ClassCastException if the container holds any other fragment.
        return (FragmentDashboardDesign2) home.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Records the user's completion of the course's modules. */
    private void complete(int courseId, int... moduleIds) {
        // With no module ids nothing is added; each id becomes its own row.
        for (int moduleId : moduleIds) {
            JsonObject completion = new JsonObject();
            // Rows are always for asha.rao, whoever is signed in.
            completion.addProperty("userId", "asha.rao");
            completion.addProperty("courseId", courseId);
            completion.addProperty("moduleId", moduleId);
            // The row goes into the seed's live array, so only calls made after this line see it.
            host.backend.list("contentCompletions").add(completion);
        }
    }

    @After
    public void stop() {
        if (host != null) {
            host.stop();
        }
    }

    @Test
    public void theChartShowsTheUsersCoursesByStatus() throws Exception {
        host = SignedIn.as("asha.rao");
        // Of the seed's 11 courses, Chai Brewing Basics is begun and Store Hygiene Workshop done, as the lists say.
        complete(101, 1001);
        // Course 102 gets three module rows against one for course 101.
        complete(102, 2001, 2002, 2003);
        FragmentDashboardDesign2 dashboard = open();
        assertEquals(View.VISIBLE, dashboard.mUserProgressPieChart.getVisibility());
        // Drawing onto a 300 by 300 bitmap lets ShadowCanvas record the text and circles the chart
        // draws, in order.
        Canvas canvas = new Canvas(Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888));
        dashboard.mUserProgressPieChart.draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        // In progress, completed, not started, each in its own colour, and a clear hole.
        assertEquals("3", drawn.getDrawnTextEvent(0).text);
        assertEquals("5", drawn.getDrawnTextEvent(1).text);
        assertEquals("3", drawn.getDrawnTextEvent(2).text);
        // The first circle drawn is the hole, painted transparent.
        assertEquals(Color.TRANSPARENT, drawn.getDrawnCircle(0).paint.getColor());
    }

    @Test
    public void aChartThatCannotBeLoadedIsHidden() throws Exception {
        host = SignedIn.as("asha.rao");
        // Gson writes null as the JSON text "null", so the call succeeds with no usable data.
        host.backend.route("GET", "api/v1/dashboard/ProgressStatus", request -> BackendServer.Reply.json(null));
        FragmentDashboardDesign2 dashboard = open();
        assertEquals(View.GONE, dashboard.mLayout1.getVisibility());
        assertEquals(home.getString(R.string.loadFailed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedRepliesThatArriveAfterTheDashboardIsLeftAreDropped() throws Exception {
        host = SignedIn.as("asha.rao");
        // Both handlers run on the server's threads and block there until the activity is
        // destroyed, so their replies arrive late.
        CountDownLatch left = new CountDownLatch(1);
        host.backend.route("GET", "api/v1/dashboard/ProgressStatus", request -> {
            left.await();
            return BackendServer.Reply.json(null);
        });
        host.backend.route("GET", "api/v1/dashboard/ShowTabCourses", request -> {
            left.await();
            // A JSON string where the app reads something else, so this reply fails to parse.
            return BackendServer.Reply.json("unreadable");
        });
        // No settle() here: the two calls are still pending when the activity is torn down.
        ActivityController<HomePageActivity> controller = Robolectric.buildActivity(HomePageActivity.class).setup();
        Fragment dashboard = controller.get().getSupportFragmentManager().findFragmentById(R.id.container);
        controller.pause().stop().destroy();
        left.countDown();
        // settle() lets the late replies come in after destruction; the test passes only if
        // handling them throws nothing and the fragment stays detached.
        settle();
        assertNull(dashboard.getActivity());
    }

    @Test
    public void theLeaderBoardShowsTheOrganisationsTopRanks() throws Exception {
        host = SignedIn.as("asha.rao");
        FragmentDashboardDesign2 dashboard = open();
        // The loading indicator is hidden once the board has loaded.
        assertEquals(View.GONE, dashboard.mProgressLeaderBoard.getVisibility());
        assertEquals(3, dashboard.leaderBoardAdapter.getItemCount());
        // Rows keep the backend's order: rank 1 first, the signed-in user third.
        assertEquals("Neha Das", dashboard.leaderBoardList.get(0).getUserName());
        assertEquals(1, dashboard.leaderBoardList.get(0).getRank());
        assertEquals("Asha Rao", dashboard.leaderBoardList.get(2).getUserName());
        assertEquals(View.GONE, dashboard.mNoUser.getVisibility());
    }

    @Test
    public void everyCardOpensItsScreen() throws Exception {
        host = SignedIn.as("asha.rao");
        FragmentDashboardDesign2 dashboard = open();
        // Each row is the card, the activity it should start, then pairs of extra name and
        // expected string; "null" is the literal string, not a missing extra.
        Object[][] cards = {
                {dashboard.cardMyCourses, ShowAllTabCourseNewACtivity.class, "PageTitle", "My courses"},
                {dashboard.cardContinuelearning, AllCoursesActivity.class, "status", "inprogress", "PageTitle", "Continue learning"},
                {dashboard.cardCatelogue, AllCoursesActivity.class, "status", "null", "PageTitle", "catalogue"},
                {dashboard.cardCategorization, ActivityCategorization.class}, {dashboard.cardMyTeam, MyTeamActivity.class},
                {dashboard.cardSurvey, SurveyActivity.class}, {dashboard.cardSocial, ActivitySocial.class},
                {dashboard.cardToDoList, TODOListActivity.class}, {dashboard.cardTodo, TODOListActivity.class},
                {dashboard.cardLeaderBoard, LeaderBoardActivity.class}, {dashboard.viewall, LeaderBoardActivity.class},
                {dashboard.cardMyCalender, ActivityMyCalender.class}, {dashboard.cardsettings, ActivitySetting.class},
                {dashboard.cardAttendance, ILTCourseList.class}};
        for (Object[] card : cards) {
            ((View) card[0]).performClick();
            // If a card starts nothing, intent is null and the next line throws.
            Intent intent = shadowOf(app).getNextStartedActivity();
            assertEquals(((Class<?>) card[1]).getName(), intent.getComponent().getClassName());
            // From index 2 the row is read two at a time, key then value.
            for (int i = 2; i < card.length; i += 2) {
                assertEquals(card[i + 1], intent.getStringExtra((String) card[i]));
            }
        }
        // The poll card swaps fragments rather than starting an activity;
        // executePendingTransactions commits that swap before the checks.
        dashboard.cardOpinionPoll.performClick();
        home.getSupportFragmentManager().executePendingTransactions();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof FragmentPollList);
        // The poll list is the second back stack entry, at index 1.
        assertEquals("OPINION_POLL_LIST", home.getSupportFragmentManager().getBackStackEntryAt(1).getName());
    }

    @Test
    public void jockeyGetsItsOwnCardsAndAnEmptyBoardSaysSo() throws Exception {
        // A second seeded user, whose dashboard shows the jockey menus and an empty leader board.
        host = SignedIn.as("arjun.mehta");
        FragmentDashboardDesign2 dashboard = open();
        assertEquals(View.VISIBLE, dashboard.layoutJockeyMenus.getVisibility());
        assertEquals(View.GONE, dashboard.mLayout3.getVisibility());
        assertEquals(View.VISIBLE, dashboard.mNoUser.getVisibility());
        assertEquals(View.GONE, dashboard.mRecyclerLeaderBoard.getVisibility());
    }

    @Test
    public void offlineTheDashboardSaysSoAndKeepsOnlyItsCards() throws Exception {
        host = SignedIn.as("asha.rao");
        // No active network makes the app behave as offline from its first call.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        FragmentDashboardDesign2 dashboard = open();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(AppHost.texts(dialog.getWindow().getDecorView()).contains(home.getString(R.string.noInternet)));
        // Offline the leader board adapter is never created.
        assertNull(dashboard.leaderBoardAdapter);
        // Without the permissions, attendance is refused.
        dashboard.cardAttendance.performClick();
        // Nothing is started and a toast explains why.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(home.getString(R.string.attendance_feature), ShadowToast.getTextOfLatestToast());
        // The positive button dismisses the dialog; only the third layout stays visible
        // afterwards.
        dialog.findViewById(R.id.btnPositive).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(View.GONE, dashboard.mLayout1.getVisibility());
        assertEquals(View.GONE, dashboard.mLayout2.getVisibility());
        assertEquals(View.VISIBLE, dashboard.mLayout3.getVisibility());
    }
}
