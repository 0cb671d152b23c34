/*
 * Exercises AllCoursesActivity end to end, signed in, against the backend started for each test.
 * It covers the page title and mode chosen by intent extras, paging, opening a course, enrolling
 * and requesting in the catalogue, the filter dialog, and the offline alert. The static helpers
 * await, titles, row and count are also used by other view tests. await pumps the main looper
 * while backend answers arrive on other threads, and row relies on it to let scrolled rows bind.
 * Each test opens the screen through open, which waits for the first page.
 */
package com.zennenor.empoweredtls.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennenor.chaipoint.R;
import com.zennenor.empoweredtls.SignedInSession;
import com.zennenor.empoweredtls.dialog.CourseFilterDialog;
import com.zennenor.empoweredtls.dialog.CustomAlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AllCoursesActivityTest extends SignedInSession {
    /**
     * Holds the last opened screen's controller so a test can drive its lifecycle, as the status
     * refresh check does.
     */
    private ActivityController<AllCoursesActivity> controller;

    /** Opens the list as the home page does, with its extras, and waits for the first page. */
    private AllCoursesActivity open(String... extras) {
        Intent intent = new Intent(app, AllCoursesActivity.class);
        // Extras come as name, value pairs, for example "PageTitle", "catalogue", "status", "null"
        // gives two string extras. The count must be even, and only strings can be passed this
        // way.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return open(intent);
    }

    private AllCoursesActivity open(Intent intent) {
        controller = Robolectric.buildActivity(AllCoursesActivity.class, intent).setup();
        AllCoursesActivity activity = controller.get();
        // The progress bar going to GONE marks the first page as loaded, so tests read the list
        // only after this.
        await(() -> activity.progressBar.getVisibility() == View.GONE);
        return activity;
    }

    /**
     * Runs the main thread, its clock going on, until the condition holds (the backend answers on
     * other threads).
     */
    static void await(BooleanSupplier condition) {
        // Waits up to 5 s of wall time. Each pass advances the looper's clock by 20 ms so delayed
        // posts run, then tests the condition, then sleeps 10 ms so other threads can deliver.
        long end = System.currentTimeMillis() + 5000;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure, because callers pass lambdas that cannot
                // throw checked exceptions.
                throw new AssertionError(e);
            }
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("timed out");
    }

    /** The course titles the list shows, scrolling through it; loading rows are left out. */
    static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // The item count is read again on every pass, because the list can get shorter while
        // scrolling when a loading row goes.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            // Rows without a course title view, such as a loading row, add nothing.
            TextView title = row == null ? null : row.findViewById(R.id.courseTitle);
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    /** The row at the position, scrolled to; null once the list has become shorter (a loading row gone). */
    static View row(RecyclerView list, int position) {
        // Scrolling makes the row bind. await returns once the row has a holder or the position is
        // past the end of the list, which is when null comes back.
        list.scrollToPosition(position);
        await(() -> list.findViewHolderForAdapterPosition(position) != null || position >= list.getAdapter().getItemCount());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** The course rows the list holds, without scrolling it. */
    static int count(RecyclerView list) {
        int count = 0;
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            // Adds up view types rather than counting items. It counts course rows only while
            // course rows have type 1 and other rows type 0.
            count += list.getAdapter().getItemViewType(i);
        }
        return count;
    }

    @Test
    public void myCoursesListTheUsersCoursesAPageAtATimeAndARowOpensItsDetails() {
        AllCoursesActivity activity = open("PageTitle", "My courses");
        // The title extra is rewritten for display: "My courses" shows as "My Courses".
        assertEquals("My Courses", activity.textPageTitle.getText().toString());
        // The first page holds ten courses.
        assertEquals(10, count(activity.recyclerCourses));
        // "recently": the last enrolled first
        assertEquals("Coaching Your Team", titles(activity.recyclerCourses).get(0));

        // Scrolled to its end, the list asks for the next page.
        activity.recyclerCourses.scrollToPosition(9);
        // Scrolling to row 9, the last of the first page, loads page 2, which here adds one
        // course.
        await(() -> count(activity.recyclerCourses) == 11);
        assertEquals("Rostering Shifts", titles(activity.recyclerCourses).get(10));

        // The first row, Coaching Your Team, opens the details screen with the course's id, code,
        // title, type and enrol configuration in its extras.
        row(activity.recyclerCourses, 0).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(CourseDetailsNewActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(111, details.getIntExtra("CourseId", 0));
        assertEquals("CP-501", details.getStringExtra("CourseCode"));
        assertEquals("Coaching Your Team", details.getStringExtra("CourseTitle"));
        assertEquals("webinar", details.getStringExtra("CourseType"));
        assertEquals("SelfEnroll", details.getStringExtra("CourseConfigType"));
        assertTrue(details.getBooleanExtra("IsCourseCourseApplicable", false));

        // The details screen tells the list the course's new status on close.
        controller.pause().stop();
        // The status broadcast is sent while the list is stopped. After the restart, the first row
        // shows the new status.
        activity.sendBroadcast(new Intent("course_list_refresh").putExtra("ProgressStatus", "In Progress")
                .setPackage(activity.getPackageName()));
        controller.restart().start().resume();
        assertEquals("In Progress", ((TextView) row(activity.recyclerCourses, 0).findViewById(R.id.courseStatus)).getText().toString());
    }

    @Test
    public void theModeFollowsTheTitleSearchAndStatus() {
        // The title "catalogue" with the status sent as the text "null" selects the catalogue.
        AllCoursesActivity catalogue = open("PageTitle", "catalogue", "status", "null");
        assertEquals("Catalogue", catalogue.textPageTitle.getText().toString());
        assertEquals("Cash Handling", titles(catalogue.recyclerCourses).get(0));
        assertEquals(10, count(catalogue.recyclerCourses));

        // The completed list holds exactly these four courses, in this order, and no further page
        // adds to it.
        AllCoursesActivity completed = open("PageTitle", "Completed", "status", "completed");
        assertEquals(List.of("Opening the Store", "Tea Origins", "Inventory Counts", "Rostering Shifts"),
                titles(completed.recyclerCourses));

        // A search looks through the catalogue, the user's courses or not.
        AllCoursesActivity search = open("PageTitle", "Results for \"store\"", "search", "store");
        assertEquals("Results for \"store\"", search.textPageTitle.getText().toString());
        // The search finds the catalogue courses whose titles match, whether or not they are the
        // user's.
        assertEquals(List.of("Opening the Store", "Closing the Store", "Leading Area Reviews"), titles(search.recyclerCourses));

        AllCoursesActivity none = open("PageTitle", "Results for \"coffee\"", "search", "coffee");
        // A search with no match shows the no-course text.
        assertEquals(View.VISIBLE, none.textNoCourse.getVisibility());

        // A category: its catalogue courses.
        AllCoursesActivity category = open(new Intent(app, AllCoursesActivity.class)
                .putExtra("PageTitle", "").putExtra("category", 3));
        // The category is an int extra, so the intent is built directly; the open helper with
        // name, value pairs puts only strings.
        assertEquals(List.of("Customer Service Essentials", "Handling Complaints"), titles(category.recyclerCourses));
    }

    /**
     * Finds the row by its title each time, because an enrol or a reload can rebind rows to other
     * views.
     */
    private View catalogueRow(AllCoursesActivity activity, String title) {
        List<String> titles = titles(activity.recyclerCourses);
        return row(activity.recyclerCourses, titles.indexOf(title));
    }

    @Test
    public void inTheCatalogueACourseNotYetTheUsersIsEnrolledInOrAskedFor() {
        AllCoursesActivity activity = open("PageTitle", "catalogue", "status", "null");
        // Customer Service Essentials, id 103, is in the catalogue but not yet one of the user's
        // courses.
        View row = catalogueRow(activity, "Customer Service Essentials");
        // Not the user's course: under "SelfEnroll" it opens only once enrolled.
        row.performClick();
        // Under SelfEnroll the row click starts nothing until the user has enrolled, and only the
        // enrol button shows.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(View.VISIBLE, row.findViewById(R.id.enrollButton).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.requestButton).getVisibility());
        row.findViewById(R.id.enrollButton).performClick();
        // Enrolling shows the progress bar. Once it goes, the row hides its enrol button and the
        // backend holds an enrolment of the user in course 103.
        await(() -> activity.progressBar.getVisibility() == View.GONE);
        assertEquals(View.GONE, catalogueRow(activity, "Customer Service Essentials").findViewById(R.id.enrollButton).getVisibility());
        assertTrue(host.backend.list("enrolments").toString().contains("{\"userId\":\"asha.rao\",\"courseId\":103"));

        // The server refuses a course that has left the catalogue.
        host.backend.find("courses", "courseId", "113").addProperty("catalogue", false);
        // Course 113 is taken out of the catalogue in the backend after the list has loaded. The
        // row still offers enrolment, but the server refuses it, so the enroll_fail toast shows
        // and the button stays.
        catalogueRow(activity, "Leading Area Reviews").findViewById(R.id.enrollButton).performClick();
        await(() -> activity.progressBar.getVisibility() == View.GONE);
        assertEquals(activity.getString(R.string.enroll_fail), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, catalogueRow(activity, "Leading Area Reviews").findViewById(R.id.enrollButton).getVisibility());

        // Now enrolled, the same row opens the details of course 103.
        catalogueRow(activity, "Customer Service Essentials").performClick();
        assertEquals(103, shadowOf(activity).getNextStartedActivity().getIntExtra("CourseId", 0));
    }

    @Test
    public void whereTrainingIsApprovedTheUserAsksForTheCourseAndWhereAccessIsDirectOpensIt() {
        // The org's enrol configuration is set to TrainingApproval before opening, so catalogue
        // rows offer a request instead of enrolment.
        host.backend.find("enrollConfigurations", "orgCode", "chaipoint").addProperty("value", "TrainingApproval");
        AllCoursesActivity activity = open("PageTitle", "catalogue", "status", "null");
        // Waits for the button, because the configuration comes from its own call after the list.
        await(() -> catalogueRow(activity, "Leading Area Reviews").findViewById(R.id.requestButton).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, catalogueRow(activity, "Leading Area Reviews").findViewById(R.id.enrollButton).getVisibility());
        catalogueRow(activity, "Leading Area Reviews").findViewById(R.id.requestButton).performClick();
        await(() -> activity.progressBar.getVisibility() == View.GONE);
        TextView request = catalogueRow(activity, "Leading Area Reviews").findViewById(R.id.requestButton);
        // A sent request relabels the button Requested and disables it, and the backend holds a
        // request for course 113.
        assertEquals("Requested", request.getText().toString());
        assertFalse(request.isEnabled());
        assertNotNull(host.backend.find("courseRequests", "courseId", "113"));

        // Where access is direct, a course not yet the user's opens at once.
        host.backend.find("enrollConfigurations", "orgCode", "chaipoint").addProperty("value", "DirectAccess");
        AllCoursesActivity direct = open("PageTitle", "catalogue", "status", "null");
        // The click uses the activity's enrollConfig field, so the test waits for it to be set.
        // Clicking earlier would not pass DirectAccess on.
        await(() -> ReflectionHelpers.getField(direct, "enrollConfig") != null);
        catalogueRow(direct, "Customer Service Essentials").performClick();
        Intent details = shadowOf(direct).getNextStartedActivity();
        assertEquals(103, details.getIntExtra("CourseId", 0));
        assertEquals("DirectAccess", details.getStringExtra("CourseConfigType"));
        // Under direct access a course that is not yet the user's opens at once and is passed as
        // not applicable.
        assertFalse(details.getBooleanExtra("IsCourseCourseApplicable", true));
    }

    @Test
    public void withoutTheEnrolConfigurationTheServerErrorShowsAndRowsStillOpen() {
        // With the org's enrol configuration removed, its call ends in the server_error toast.
        // Rows still open, only without a CourseConfigType extra.
        host.backend.list("enrollConfigurations").remove(0);
        AllCoursesActivity activity = open("PageTitle", "My courses");
        await(() -> activity.getString(R.string.server_error).equals(ShadowToast.getTextOfLatestToast()));
        row(activity.recyclerCourses, 0).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(111, details.getIntExtra("CourseId", 0));
        assertNull(details.getStringExtra("CourseConfigType"));
    }

    /**
     * Opens the filter from the action and returns the dialog it shows. The test fails if the
     * latest dialog is of another kind.
     */
    private CourseFilterDialog filter(AllCoursesActivity activity) {
        activity.mActionFilter.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CourseFilterDialog);
        return (CourseFilterDialog) dialog;
    }

    @Test
    public void theFilterReloadsTheListFromItsFirstPageAndItsChoicesClear() {
        AllCoursesActivity activity = open("PageTitle", "Continue learning", "status", "inprogress");
        // Continue learning with status inprogress lists two courses.
        assertEquals(2, count(activity.recyclerCourses));
        // The categories come from their own call, and the category spinner needs them before the
        // dialog opens.
        await(() -> ReflectionHelpers.getField(activity, "categories") != null);

        // The dialog opens with the list's status; "completed" and "Store operations" chosen.
        CourseFilterDialog dialog = filter(activity);
        Spinner status = dialog.findViewById(R.id.statusSpinner);
        // Position 1 matches the inprogress status the list was opened with.
        assertEquals(1, status.getSelectedItemPosition());
        status.setSelection(3);
        ((Spinner) dialog.findViewById(R.id.allCategoriesSpinner)).setSelection(2);
        dialog.findViewById(R.id.goButton).performClick();
        // Go closes the dialog and reloads the list under the filter from page one. The page title
        // is hidden once a filter applies.
        assertFalse(dialog.isShowing());
        await(() -> count(activity.recyclerCourses) == 2);
        assertEquals(List.of("Opening the Store", "Inventory Counts"), titles(activity.recyclerCourses));
        assertEquals(View.GONE, activity.textPageTitle.getVisibility());

        // "All" clears the status: all the user's courses again, paged from the first page.
        dialog = filter(activity);
        ((Spinner) dialog.findViewById(R.id.statusSpinner)).setSelection(0);
        ((Spinner) dialog.findViewById(R.id.allCategoriesSpinner)).setSelection(0);
        dialog.findViewById(R.id.goButton).performClick();
        // Position 0 in both spinners clears the filter, which gives back the ten-course first
        // page.
        await(() -> count(activity.recyclerCourses) == 10);
        // The first list asked for its page 2 already; this one's page 2 comes next.
        activity.recyclerCourses.scrollToPosition(9);
        // Page 2 is asked for again under the new filter rather than skipped as already loaded.
        await(() -> count(activity.recyclerCourses) == 11);

        // Reopened, the dialog shows the type and sort chosen before.
        dialog = filter(activity);
        ((Spinner) dialog.findViewById(R.id.typeSpinner)).setSelection(1);
        ((Spinner) dialog.findViewById(R.id.sortBySpinner)).setSelection(3);
        dialog.findViewById(R.id.goButton).performClick();
        dialog = filter(activity);
        // The type and sort chosen before are kept and shown again when the dialog reopens.
        assertEquals(1, ((Spinner) dialog.findViewById(R.id.typeSpinner)).getSelectedItemPosition());
        assertEquals(3, ((Spinner) dialog.findViewById(R.id.sortBySpinner)).getSelectedItemPosition());
    }

    @Test
    public void withoutCategoriesTheFilterStillAppliesAndTurnsToTheCatalogue() {
        // The categories are removed from the highest index down, so each index still names an
        // entry. Removing from 0 upward would shift the later entries.
        host.backend.list("categories").remove(3);
        host.backend.list("categories").remove(2);
        host.backend.list("categories").remove(1);
        host.backend.list("categories").remove(0);
        AllCoursesActivity activity = open("PageTitle", "My courses");
        CourseFilterDialog dialog = filter(activity);
        ((Spinner) dialog.findViewById(R.id.statusSpinner)).setSelection(2);
        // The filter still applies although no categories loaded.
        dialog.findViewById(R.id.goButton).performClick();
        // The whole list is compared, so both the order and the members must match before await
        // returns.
        await(() -> titles(activity.recyclerCourses).equals(
                List.of("Coaching Your Team", "Store Hygiene Workshop", "Milk and Frothing", "Chai Brewing Basics", "Cash Handling")));

        // "Yes" to the catalogue: its courses not started, the user's or not (those last).
        dialog = filter(activity);
        // Only tabYes is changed in the reopened dialog. The two courses that are not the user's
        // come after the user's own.
        dialog.findViewById(R.id.tabYes).performClick();
        dialog.findViewById(R.id.goButton).performClick();
        await(() -> titles(activity.recyclerCourses).equals(List.of("Coaching Your Team", "Milk and Frothing",
                "Chai Brewing Basics", "Cash Handling", "Customer Service Essentials", "Leading Area Reviews")));
    }

    @Test
    public void offlineTheAlertClosesTheList() {
        // With no active network, setup shows the noConnection alert instead of loading the list.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Intent intent = new Intent(app, AllCoursesActivity.class).putExtra("PageTitle", "My courses");
        AllCoursesActivity activity = Robolectric.buildActivity(AllCoursesActivity.class, intent).setup().get();
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert instanceof CustomAlertDialog);
        assertEquals(activity.getString(R.string.noConnection), ((TextView) alert.findViewById(R.id.dialogTitle)).getText().toString());
        // The alert's positive button finishes the activity.
        alert.findViewById(R.id.btnPositive).performClick();
        assertTrue(activity.isFinishing());
    }
}
