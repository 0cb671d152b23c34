/*
 * Seeds this month's calendar events for the signed-in user and for another user. It then checks
 * that the calendar screen lists only the user's events, grouped by day, for the month and year
 * chosen in its spinners. It also checks that another year shows none, that refresh fetches again,
 * and that a refused call shows the no-event text. The events array stays attached to the backend
 * seed, so events added mid-test are served on the next load.
 */
package com.zennenor.empoweredtls.view;

import static com.zennenor.empoweredtls.view.CourseDetailsNewActivityTest.waitFor;
import static com.zennenor.empoweredtls.view.MyProfileTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zennenor.chaipoint.R;
import com.zennenor.empoweredtls.SignedIn;
import com.zennenor.empoweredtls.SignedInSession;
import com.zennenor.empoweredtls.model.ModelMenu;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyCalenderTest extends SignedInSession {
    private final Calendar today = Calendar.getInstance();
    /**
     * The same array the seed holds, so event() can keep adding to it after seeding.
     */
    private JsonArray events;

    /** This month: two events on the 3rd, one on the 11th, and another user's on the 5th (once signed in). */
    @Before
    public void seedEvents() {
        events = new JsonArray();
        host.backend.seed().add("calendarEvents", events);
        event("asha.rao", 11, "Store audit");
        event("asha.rao", 3, "Food safety refresher");
        event("asha.rao", 3, "Team huddle");
        // This event belongs to another user, so the 5th never shows. The 11th is seeded first to
        // check that the screen sorts its rows by date.
        event("ravi.k", 5, "Not hers");
    }

    private void event(String userId, int day, String title) {
        JsonObject event = new JsonObject();
        event.addProperty("userId", userId);
        // %tY and %<tm take the year and month from today, and %02d pads the day, so day 3 gives
        // the current year and month followed by -03.
        event.addProperty("date", String.format("%tY-%<tm-%02d", today, day));
        event.addProperty("title", title);
        events.add(event);
    }

    private static boolean loaded(ActivityMyCalender calendar) {
        return calendar.mProgressBar.getVisibility() == View.GONE;
    }

    @Test
    public void theDrawersCalendarListsTheMonthsEventsByDateAndAnotherMonthWhenPicked() throws Exception {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        for (int i = 0; i < home.mListMenuItem.getCount(); i++) {
            // Menu id 111 opens the calendar; the click records a start, which started() then
            // builds.
            if (((ModelMenu) home.mListMenuItem.getItemAtPosition(i)).getMenuID() == 111) {
                home.mListMenuItem.performItemClick(null, i, i);
            }
        }
        ActivityMyCalender calendar = started(ActivityMyCalender.class);
        // Two rows, one each for the 3rd and the 11th, the days holding the user's events.
        waitFor(() -> loaded(calendar) && calendar.mRecycleCalender.getChildCount() == 2);
        assertEquals(today.get(Calendar.MONTH), calendar.mMonthSpinner.getSelectedItemPosition());
        assertEquals(String.valueOf(today.get(Calendar.YEAR)), calendar.mYearSpinner.getSelectedItem());
        View third = calendar.mRecycleCalender.getChildAt(0);
        assertEquals("03", ((TextView) third.findViewById(R.id.displayDate)).getText().toString());
        LinearLayout thirdsEvents = third.findViewById(R.id.eventsLayout);
        assertEquals(2, thirdsEvents.getChildCount());
        // Within a day, events keep their seeded order.
        assertEquals("Food safety refresher", ((TextView) thirdsEvents.getChildAt(0)).getText().toString());
        View eleventh = calendar.mRecycleCalender.getChildAt(1);
        assertEquals("11", ((TextView) eleventh.findViewById(R.id.displayDate)).getText().toString());
        assertEquals(1, ((LinearLayout) eleventh.findViewById(R.id.eventsLayout)).getChildCount());
        assertFalse(calendar.mNoEvent.isShown());

        // the same month a year earlier has none
        calendar.mYearSpinner.setSelection(calendar.mYearSpinner.getSelectedItemPosition() - 1);
        waitFor(() -> loaded(calendar) && calendar.mNoEvent.isShown());
        assertEquals(0, calendar.mRecycleCalender.getAdapter().getItemCount());

        // back to this month, where an event was added since: refresh shows it
        calendar.mYearSpinner.setSelection(calendar.mYearSpinner.getSelectedItemPosition() + 1);
        waitFor(() -> loaded(calendar) && calendar.mRecycleCalender.getAdapter().getItemCount() == 2);
        // Added after the load, so it appears only once the refresh button fetches again, giving
        // three days.
        event("asha.rao", 20, "Quarterly review");
        calendar.mRefreshButton.performClick();
        waitFor(() -> loaded(calendar) && calendar.mRecycleCalender.getAdapter().getItemCount() == 3);
    }

    @Test
    public void aRefusedCallShowsTheNoEventText() throws Exception {
        // With the token expired, the backend refuses the call and the screen ends with an empty
        // list and the no-event text.
        SignedIn.expireToken();
        ActivityMyCalender calendar = Robolectric.buildActivity(ActivityMyCalender.class).setup().get();
        waitFor(() -> loaded(calendar));
        assertTrue(calendar.mNoEvent.isShown());
        assertEquals(0, calendar.mRecycleCalender.getAdapter().getItemCount());
    }
}
