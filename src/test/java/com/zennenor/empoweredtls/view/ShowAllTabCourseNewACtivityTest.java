/*
 * Drives the four-tab course screen as the signed-in user that SignedInSession provides. It covers
 * the tab lists, the filter dialog, the alert shown offline behind the filter icon, and the
 * broadcast sent once the screen closes. open builds the activity with a page title and keeps its
 * controller, so a test can later run the rest of the lifecycle. shownList polls through the
 * shared await helper until the selected tab's fragment has finished loading, then hands its
 * RecyclerView to the count, titles and row helpers.
 */
package com.zennenor.empoweredtls.view;

import static com.zennenor.empoweredtls.view.AllCoursesActivityTest.await;
import static com.zennenor.empoweredtls.view.AllCoursesActivityTest.count;
import static com.zennenor.empoweredtls.view.AllCoursesActivityTest.row;
import static com.zennenor.empoweredtls.view.AllCoursesActivityTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zennenor.chaipoint.R;
import com.zennenor.empoweredtls.SignedInSession;
import com.zennenor.empoweredtls.dialog.AllTabCourseFilterDialog;
import com.zennenor.empoweredtls.dialog.CustomAlertDialog;
import com.zennenor.empoweredtls.view.fragment.AllCOursesTabFragment;
import com.zennenor.empoweredtls.view.fragment.AssignedTabCOurseFragment;
import com.zennenor.empoweredtls.view.fragment.CareerAdvancmentTabFragment;
import com.zennenor.empoweredtls.view.fragment.YourJobRoleTabFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShowAllTabCourseNewACtivityTest extends SignedInSession {
    /**
     * The index in this list must equal the ViewPager page index of each tab; otherwise shownList
     * would wait on the wrong fragment class.
     */
    private static final List<Class<?>> TABS = List.of(AllCOursesTabFragment.class, AssignedTabCOurseFragment.class,
            YourJobRoleTabFragment.class, CareerAdvancmentTabFragment.class);
    /**
     * Kept so that the back-arrow test can pause, stop and destroy the same activity it opened.
     */
    private ActivityController<ShowAllTabCourseNewACtivity> controller;

    /** Opens the screen as the home page does for this organisation ("showTab" Yes). */
    private ShowAllTabCourseNewACtivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowAllTabCourseNewACtivity.class)
                .putExtra("PageTitle", "My courses");
        controller = Robolectric.buildActivity(ShowAllTabCourseNewACtivity.class, intent).setup();
        return controller.get();
    }

    /** The list of the tab shown, once it has loaded. */
    private static RecyclerView shownList(ShowAllTabCourseNewACtivity activity) {
        // A one-element array lets the polling lambda pass the found list back out.
        RecyclerView[] list = new RecyclerView[1];
        await(() -> {
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                // A fragment that has not been created yet has no view, and one that is still
                // loading shows its progress bar. Requiring both a view and a GONE progress bar
                // keeps counts from being read off a partial list.
                if (fragment.getClass() == TABS.get(activity.mViewPager.getCurrentItem()) && fragment.getView() != null
                        && fragment.getView().findViewById(R.id.progressBar).getVisibility() == View.GONE) {
                    list[0] = fragment.getView().findViewById(R.id.recyclerCourses);
                    return true;
                }
            }
            return false;
        });
        return list[0];
    }

    @Test
    public void eachOfTheFourTabsListsItsCourses() {
        ShowAllTabCourseNewACtivity activity = open();
        assertEquals(4, activity.tabLayout.getTabCount());
        assertEquals("Recommended", activity.tabLayout.getTabAt(2).getText().toString());
        assertEquals(View.GONE, activity.mProgressBar.getVisibility());
        // The first tab lists 11 courses once loaded.
        assertEquals(11, count(shownList(activity)));

        // Selecting a tab changes the pager's current item, so the next shownList call waits for
        // that tab's own fragment.
        activity.tabLayout.getTabAt(1).select();
        assertEquals(8, count(shownList(activity)));
        activity.tabLayout.getTabAt(2).select();
        assertEquals(7, count(shownList(activity)));
        activity.tabLayout.getTabAt(3).select();
        assertEquals(List.of("Coaching Your Team", "Inventory Counts", "Rostering Shifts"), titles(shownList(activity)));
        assertEquals(View.GONE, activity.textNoCourse.getVisibility());
    }

    @Test
    public void theFilterListsTheTabsUnderItsChoice() {
        ShowAllTabCourseNewACtivity activity = open();
        shownList(activity);
        activity.mActionFilter.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AllTabCourseFilterDialog);
        assertTrue(dialog.isShowing());
        ((Spinner) dialog.findViewById(R.id.statusSpinner)).setSelection(3);
        dialog.findViewById(R.id.goButton).performClick();
        assertFalse(dialog.isShowing());

        // The same status choice filters every tab: the first tab drops to four courses and the
        // second to three.
        assertEquals(List.of("Opening the Store", "Tea Origins", "Inventory Counts", "Rostering Shifts"), titles(shownList(activity)));
        activity.tabLayout.getTabAt(1).select();
        assertEquals(List.of("Opening the Store", "Inventory Counts", "Rostering Shifts"), titles(shownList(activity)));
        assertEquals(View.GONE, activity.textNoCourse.getVisibility());

        // Reopened, the dialog shows the type and sort chosen before, and Go keeps them.
        activity.mActionFilter.performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((Spinner) dialog.findViewById(R.id.typeSpinner)).setSelection(1);
        ((Spinner) dialog.findViewById(R.id.sortBySpinner)).setSelection(3);
        dialog.findViewById(R.id.goButton).performClick();
        // Opening the dialog again and pressing Go without touching any spinner shows that the
        // dialog restored the earlier picks. The type at index 1 is kept as "elearning" and the
        // sort at index 3 as "a-z".
        activity.mActionFilter.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.goButton).performClick();
        assertEquals("elearning", activity.urlVars.getCourseType());
        assertEquals("a-z", activity.urlVars.getSortBy());
    }

    @Test
    public void offlineTheFilterIconsAlertClosesTheScreen() {
        ShowAllTabCourseNewACtivity activity = open();
        // The network is cut only after opening, so the lists loaded online and only the filter
        // click runs offline.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        activity.mActionFilter.performClick();
        // Every shown dialog is checked, because the latest one need not be the alert. The alert's
        // positive button is what closes the screen.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof CustomAlertDialog) {
                dialog.findViewById(R.id.btnPositive).performClick();
            }
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theBackArrowClosesTheScreenWhichTellsTheListsTheOpenedCoursesStatus() {
        ShowAllTabCourseNewACtivity activity = open();
        row(shownList(activity), 0).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(CourseDetailsNewActivity.class.getName(), details.getComponent().getClassName());
        // The first row of the first tab is course 111, which the details screen receives under
        // the extra "CourseId".
        assertEquals(111, details.getIntExtra("CourseId", 0));

        // The toolbar's navigation button is its ImageButton child, so clicking that child acts as
        // the back arrow.
        for (int i = 0; i < activity.toolbar.getChildCount(); i++) {
            if (activity.toolbar.getChildAt(i) instanceof ImageButton) {
                activity.toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());
        // The broadcast is read after the full teardown. The last one sent must carry the refresh
        // action and the "Not Started" status of the course opened above.
        controller.pause().stop().destroy();
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("course_list_refresh", sent.get(sent.size() - 1).getAction());
        assertEquals("Not Started", sent.get(sent.size() - 1).getStringExtra("ProgressStatus"));
    }
}
