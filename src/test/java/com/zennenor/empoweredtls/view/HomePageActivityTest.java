/*
 * Robolectric tests of HomePageActivity. Each one signs a backend user in through SignedIn.as,
 * builds the activity, and lets its server calls answer with settle. The tests then drive the
 * drawer list, bottom bar, toolbar menu, search, back button and configuration changes, and check
 * what is started through the next started intent and fragment back-stack names. Different user
 * ids give different organisation rules, which change the drawer contents and what some items
 * open. The host of the current sign-in is stopped after each test. Tests that sign in twice stop
 * the first host themselves before starting the next.
 */
package com.zennenor.empoweredtls.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.ConnectivityManager;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;

import app.common.core.data.db.BookmarkStore;

import com.google.gson.JsonObject;
import com.zennenor.chaipoint.R;
import com.zennenor.empoweredtls.SignedIn;
import com.zennenor.empoweredtls.model.ModelMenu;
import com.zennenor.empoweredtls.profab.ActivityProfab;
import com.zennenor.empoweredtls.utils.AppConfig;
import com.zennenor.empoweredtls.utils.NotificationBadgeDrawable;
import com.zennenor.empoweredtls.utils.UserSession;
import com.zennenor.empoweredtls.view.fragment.FragmentDashboardDesign2;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import start.AppHost;

@RunWith(RobolectricTestRunner.class)
public class HomePageActivityTest {
    /**
     * Used both to read started intents and to reach shared preferences and system services.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by each sign-in and stopped in stop(). It stays null if a test fails before signing in.
     */
    private AppHost host;
    private ActivityController<HomePageActivity> controller;
    private HomePageActivity home;

    /** Signs the user in, then opens the home page as the login does and lets its calls answer. */
    private HomePageActivity open(String userId) throws Exception {
        // Signing in comes first so that the activity finds a session when it is built.
        host = SignedIn.as(userId);
        controller = Robolectric.buildActivity(HomePageActivity.class).setup();
        home = controller.get();
        settle();
        return home;
    }

    /** Runs the main thread for half a second, so that the calls made so far answer. */
    public static void settle() throws InterruptedException {
        // The condition stays false until 500 ms have passed, so settle always lasts at least that
        // long whatever has answered.
        long end = System.currentTimeMillis() + 500;
        SignedIn.until(() -> System.currentTimeMillis() > end);
    }

    /**
     * Unlike CourseDetailsNewActivityTest.started this does not wait, and it returns null when
     * nothing was started; tests use that to assert no screen opened.
     */
    private Intent started() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Extras come as key and value pairs, so ("status", "completed", "PageTitle", "Completed")
     * checks two extras. Extras not listed are not checked, and an odd count throws at i + 1.
     */
    private static void assertOpens(Class<?> screen, Intent intent, String... extras) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        for (int i = 0; i < extras.length; i += 2) {
            assertEquals(extras[i + 1], intent.getStringExtra(extras[i]));
        }
    }

    private void tapMenu(int menuId) {
        // Clicks every position whose item id equals the menu id. An id the drawer lacks clicks
        // nothing, which is how tests show an item is absent.
        for (int i = 0; i < home.menuAdapter.getCount(); i++) {
            if (home.menuAdapter.getItemId(i) == menuId) {
                home.mListMenuItem.performItemClick(null, i, menuId);
            }
        }
    }

    private void offline() {
        // A null active network is what the activity sees as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @After
    public void stop() {
        if (host != null) {
            host.stop();
        }
    }

    @Test
    public void checksStayInForceAndTheHomePageGoesOnWithTheThemeUserAndDashboard() throws Exception {
        open("asha.rao");
        // The integrity checks fail here and finish the page; the rest runs on behind them.
        assertTrue(home.isFinishing());
        // The toolbar colour comes from the theme's primary colour.
        assertEquals(ContextCompat.getColor(home, R.color.colorPrimary), ((ColorDrawable) home.toolbar.getBackground()).getColor());
        assertNotNull(home.menuIcon.getDrawable());
        assertNotNull(home.orgLogo.getDrawable());
        assertEquals("Asha Rao", home.userNameText.getText().toString());
        assertEquals("Asha Rao", UserSession.userDetails.getUserName());
        assertFalse(home.progressDialog.isShowing());
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof FragmentDashboardDesign2);
        // The first dashboard is put on the back stack under this name, at index 0.
        assertEquals("DASHBOARD_2", home.getSupportFragmentManager().getBackStackEntryAt(0).getName());
    }

    @Test
    public void theProfilePictureIsAskedForWithTheUsersAuthorization() throws Exception {
        String[] authorization = new String[1];
        host = SignedIn.as("asha.rao");
        // Replaces the backend's handler for this call so that the header sent with it can be
        // captured. The 404 reply leaves the page without a picture.
        host.backend.route("GET", "api/v1/user/GetMyProfilePicture", request -> {
            authorization[0] = request.header("Authorization");
            return BackendServer.Reply.status(404);
        });
        home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        SignedIn.until(() -> authorization[0] != null);
        // The header is the token type and access token joined by a single space.
        assertEquals(UserSession.loginResponse.getToken_type() + " " + UserSession.loginResponse.getAccess_token(), authorization[0]);
    }

    @Test
    public void notificationsShowTheUnreadCountAndOpenTheirScreensOnceMarkedRead() throws Exception {
        open("asha.rao");
        // The resume fetches notifications.
        controller.pause().resume();
        settle();
        // The unread count is only drawn, not stored as text, so the badge is drawn onto a 48 by
        // 48 canvas and the first text it draws is read back.
        NotificationBadgeDrawable badge = (NotificationBadgeDrawable) ((LayerDrawable) home.toolbar.getMenu()
                .findItem(R.id.notification).getIcon()).findDrawableByLayerId(R.id.ic_group_count);
        Canvas canvas = new Canvas(Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888));
        badge.setBounds(new Rect(0, 0, 48, 48));
        badge.draw(canvas);
        assertEquals("2", shadowOf(canvas).getDrawnTextEvent(0).text);
        // Three notifications are listed, two of them unread.
        assertEquals(3, home.mListNotifications.getAdapter().getCount());

        // The first notification opens its course with the isNotification flag and marks it read
        // on the server.
        home.mListNotifications.performItemClick(null, 0, 0);
        Intent course = CourseDetailsNewActivityTest.started();
        assertOpens(CourseDetailsActivity.class, course, "CourseID", "101");
        assertTrue(course.getBooleanExtra("isNotification", false));
        assertTrue(host.backend.find("notifications", "id", "1").get("read").getAsBoolean());
        home.mListNotifications.performItemClick(null, 1, 1);
        // Reuses the waiting started helper, since these screens open only after the read is
        // marked.
        assertOpens(MyTeamActivity.class, CourseDetailsNewActivityTest.started());
        home.mListNotifications.performItemClick(null, 2, 2);
        assertOpens(ActivityQuizCorner.class, CourseDetailsNewActivityTest.started());
    }

    @Test
    public void everyDrawerItemOpensItsScreenWithItsExtras() throws Exception {
        open("asha.rao");
        // Each row holds a menu id, the screen it opens, then extra keys and values. In the 118
        // row "null" is the literal string the extra carries.
        Object[][] items = {
                {102, ShowAllTabCourseNewACtivity.class, "PageTitle", "My courses"},
                {118, AllCoursesActivity.class, "status", "null", "PageTitle", "catalogue"},
                {110, ActivityUserProgress.class}, {108, AllCoursesActivity.class, "status", "notstarted", "PageTitle", "Not started"},
                {103, AllCoursesActivity.class, "status", "inprogress", "PageTitle", "Continue learning"},
                {104, AllCoursesActivity.class, "status", "completed", "PageTitle", "Completed"},
                {105, GamificationActivity.class}, {106, OpinionPollListActivity.class}, {107, SurveyActivity.class},
                {109, MyTeamActivity.class}, {111, ActivityMyCalender.class}, {112, TODOListActivity.class},
                {113, LeaderBoardActivity.class}, {115, ActivitySocial.class}, {114, ActivitySetting.class}};
        for (Object[] item : items) {
            tapMenu((Integer) item[0]);
            Intent intent = started();
            assertOpens((Class<?>) item[1], intent);
            for (int i = 2; i < item.length; i += 2) {
                assertEquals(item[i + 1], intent.getStringExtra((String) item[i]));
            }
            // The selected menu id follows each tap.
            assertEquals(item[0], home.selectedMenuId);
        }
        // Item 101 opens no screen: it pushes a new dashboard fragment at back-stack index 1 and
        // closes the drawer.
        tapMenu(101);
        home.getSupportFragmentManager().executePendingTransactions();
        assertNull(started());
        assertEquals("DASHBOARD_2", home.getSupportFragmentManager().getBackStackEntryAt(1).getName());
        assertFalse(home.mDrawerLayout.isDrawerOpen(Gravity.START));
    }

    /**
     * Ids in adapter order, as the drawer shows them.
     */
    private List<Long> menuIds() {
        List<Long> ids = new ArrayList<>();
        for (int i = 0; i < home.menuAdapter.getCount(); i++) {
            ids.add(home.menuAdapter.getItemId(i));
        }
        return ids;
    }

    @Test
    public void theClientsRulesShapeTheDrawer() throws Exception {
        open("kiran.rao");
        // This user's organisation has no 105 to 107, 115 or 117 items but has attendance (119).
        // The third item takes the course library title.
        assertEquals("[101, 102, 118, 110, 108, 103, 104, 109, 111, 112, 113, 119, 114]", menuIds().toString());
        assertEquals(home.getString(R.string.course_library_menu), ((ModelMenu) home.menuAdapter.getItem(2)).getTitle());
        tapMenu(102);
        // For this organisation My courses opens the plain course list rather than the tabbed
        // screen.
        assertOpens(AllCoursesActivity.class, started(), "PageTitle", "My courses");
        // Stopped here so that the next sign-in starts its own host.
        host.stop();

        open("meera.iyer");
        // For this user the extra item 117 sits second to last in the drawer.
        assertTrue(menuIds().indexOf(117L) == menuIds().size() - 2);
        tapMenu(117);
        assertOpens(ActivityProfab.class, started());
        host.stop();

        // For chaipoint My courses opens the tabs only when the organisation shows them.
        host = SignedIn.as("asha.rao");
        // Changed before the activity is built, so the drawer and My courses read "No" from the
        // start.
        host.backend.find("dashboards", "orgCode", "chaipoint").addProperty("showTab", "No");
        home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        settle();
        assertFalse(menuIds().contains(117L));
        tapMenu(102);
        // Null shows that My courses then starts no screen.
        assertNull(started());
    }

    @Test
    public void attendanceOpensOnlyForAnOrganisationWithTheIltaPermission() throws Exception {
        open("asha.rao");
        tapMenu(119);
        assertOpens(ILTCourseList.class, started());
        // The bottom bar's survey button opens the same attendance list.
        home.navigation_survey.performClick();
        assertOpens(ILTCourseList.class, started());
        host.stop();

        open("kiran.rao");
        tapMenu(119);
        assertNull(started());
        // Without the permission only a toast shows and no screen starts.
        assertEquals(home.getString(R.string.attendance_feature), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theBottomBarOpensItsScreens() throws Exception {
        open("asha.rao");
        home.navigation_history.performClick();
        assertOpens(AllCoursesActivity.class, started(), "status", "completed", "PageTitle", "Completed");
        home.navigation_mycourses.performClick();
        Intent myCourses = started();
        assertOpens(AllCoursesActivity.class, myCourses, "PageTitle", "My courses");
        // My courses from the bottom bar sends no status, unlike the drawer's filtered lists.
        assertFalse(myCourses.hasExtra("status"));
        home.navigation_profile.performClick();
        assertOpens(ActivityMyProfile.class, started());
        home.navigation_explore.performClick();
        assertOpens(ActivityCategorization.class, started());
        home.navigation_poll.performClick();
        home.getSupportFragmentManager().executePendingTransactions();
        // Poll and home each push a fragment, at back-stack indices 1 and 2, and neither starts an
        // activity.
        assertEquals("OPINION_POLL_LIST", home.getSupportFragmentManager().getBackStackEntryAt(1).getName());
        home.navigation_home.performClick();
        home.getSupportFragmentManager().executePendingTransactions();
        assertEquals("DASHBOARD_2", home.getSupportFragmentManager().getBackStackEntryAt(2).getName());
        assertNull(started());
    }

    @Test
    public void aSearchOpensTheResultsList() throws Exception {
        open("asha.rao");
        home.onOptionsItemSelected(home.toolbar.getMenu().findItem(R.id.search));
        assertEquals(View.VISIBLE, home.searchtollbar.getVisibility());
        SearchView search = (SearchView) home.searchtollbar.getMenu().findItem(R.id.action_filter_search).getActionView();
        // Submitting the query opens the results list with the quoted query in its title and hides
        // the search bar.
        search.setQuery("tea", true);
        assertOpens(AllCoursesActivity.class, started(), "search", "tea", "PageTitle",
                home.getString(R.string.results_for) + " \"tea\"");
        assertEquals(View.GONE, home.searchtollbar.getVisibility());
    }

    @Test
    public void theCeoMessageShowsOnceUntilLogout() throws Exception {
        open("asha.rao");
        // The CEO message dialog is shown while the home page opens.
        Dialog message = ShadowDialog.getLatestDialog();
        assertTrue(message.isShowing());
        assertTrue(AppHost.texts(message.getWindow().getDecorView()).contains("A word from our CEO"));
        message.findViewById(R.id.btnClose).performClick();
        assertFalse(message.isShowing());
        assertTrue(AppConfig.ceoMessageDismissed);

        controller.pause().resume();
        settle();
        // Being the same dialog object proves no new one was shown on resume.
        assertSame(message, ShadowDialog.getLatestDialog());
        // Dismissing stores false for isMsgFromCeo in the "False" preference file, so it is not
        // shown again.
        assertFalse(app.getSharedPreferences("False", Context.MODE_PRIVATE).getBoolean("isMsgFromCeo", true));
    }

    /**
     * Inserts an offline bookmark for course 101 in organisation chaipoint straight into the local
     * store.
     */
    private void bookmark(String userId, int moduleId, String text) {
        ContentValues values = new ContentValues();
        values.put("user_id", userId);
        values.put("org_code", "chaipoint");
        values.put("course_id", 101);
        values.put("module_id", moduleId);
        values.put("bookmark", text);
        new BookmarkStore(app).getWritableDatabase().insert("bookmark", null, values);
    }

    @Test
    public void offlineBookmarksAreUploadedAndKeptUntilTheServerTakesThem() throws Exception {
        bookmark("asha.rao", 5, "page 3");
        open("asha.rao");
        // The first bookmark posted carries the local row's text, module and user.
        JsonObject posted = host.backend.list("bookmarks").get(0).getAsJsonObject();
        assertEquals("page 3", posted.get("bookmark").getAsString());
        assertEquals(5, posted.get("moduleId").getAsInt());
        assertEquals("asha.rao", posted.get("userId").getAsString());
        // The local bookmark is deleted once the server has accepted it.
        assertTrue(new BookmarkStore(app).getModuleIds("asha.rao", "chaipoint").isEmpty());
        host.stop();

        // A refused upload leaves the bookmark to be sent again.
        bookmark("asha.rao", 6, "page 8");
        host = SignedIn.as("asha.rao");
        // A failing sync call keeps module 6 in the local store to be sent again.
        host.backend.route("POST", "api/v1/bookmark/Sync", request -> BackendServer.Reply.status(500));
        home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        settle();
        assertEquals("[6]", new BookmarkStore(app).getModuleIds("asha.rao", "chaipoint").toString());
    }

    @Test
    public void anOfflineStartStillShowsTheNotificationsThatOnResumeFetches() throws Exception {
        offline();
        open("asha.rao");
        // The list is filled once the fetch from onResume answers, even though the page started
        // offline.
        SignedIn.until(() -> home.mListNotifications.getCount() == 3);
        assertEquals(3, home.mListNotifications.getCount());
    }

    @Test
    public void backTwiceLeavesForTheLauncherAndOnceOnlyWarns() throws Exception {
        open("asha.rao");
        home.onBackPressed();
        assertEquals(home.getString(R.string.clickBackAgain), ShadowToast.getTextOfLatestToast());
        assertNull(started());
        // Cleared so that the count below shows only toasts from the second press.
        ShadowToast.reset();
        // A second press within the warning opens the launcher and clears the login response,
        // without another toast.
        home.onBackPressed();
        Intent launcher = started();
        assertTrue(launcher.hasCategory(Intent.CATEGORY_HOME));
        assertNull(UserSession.loginResponse);
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void aChangedLocaleOrOrientationRestartsThePageOnce() throws Exception {
        open("asha.rao");
        controller.pause();
        // Changing locale and orientation between pause and resume makes the page start itself
        // again.
        RuntimeEnvironment.setQualifiers("fr-rFR-land");
        controller.resume();
        assertOpens(HomePageActivity.class, started());
        // Null shows that the page restarted only once.
        assertNull(started());
    }
}
