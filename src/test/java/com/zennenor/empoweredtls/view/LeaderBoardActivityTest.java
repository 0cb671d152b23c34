/*
 * Opens the leaderboard as a signed-in user and reads the ranked names from the recycler rows. It
 * then drives the filter dialog's attribute spinner, rank steppers, Reset and Go. After Go the
 * board reloads, so the results are awaited rather than read at once. The dialog is taken as the
 * latest one shown after the filter action is tapped.
 */
package com.zennenor.empoweredtls.view;

import static com.zennenor.empoweredtls.view.AllCoursesActivityTest.await;
import static com.zennenor.empoweredtls.view.AllCoursesActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.zennenor.chaipoint.R;
import com.zennenor.empoweredtls.SignedInSession;
import com.zennenor.empoweredtls.dialog.LeadershipFilterDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LeaderBoardActivityTest extends SignedInSession {
    private LeaderBoardActivity activity;

    /** Opens the board once signed in. */
    @Before
    public void open() throws Exception {
        activity = Robolectric.buildActivity(LeaderBoardActivity.class).setup().get();
        // The progress bar going GONE marks the end of the first load; reading rows before that
        // would see an empty or partial board.
        await(() -> activity.progressBar.getVisibility() == View.GONE);
    }

    /**
     * Collects the names in row order, so comparing against an expected list also checks the
     * ranking; a null row ends the read early and returns a shorter list.
     */
    private List<String> leaders() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < activity.recyclerLeaderBoard.getAdapter().getItemCount(); i++) {
            View row = row(activity.recyclerLeaderBoard, i);
            if (row == null) {
                break; // the board was reloaded while it was read; the caller's await reads it again
            }
            names.add(((TextView) row.findViewById(R.id.leaderName)).getText().toString());
        }
        return names;
    }

    private Dialog filter() {
        activity.mActionFilter.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LeadershipFilterDialog);
        return dialog;
    }

    private static String rank(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.editRankValue)).getText().toString();
    }

    @Test
    public void theFilterNarrowsTheBoardToTheUsersAttributeAndRanks() {
        assertEquals(List.of("Neha Das", "Vikram Shah", "Asha Rao"), leaders());

        Dialog dialog = filter();
        Spinner attributes = dialog.findViewById(R.id.leaderFilterAttributeSpinner);
        // The spinner gets its adapter only once the settings have arrived from the backend, so
        // its entries cannot be counted before this.
        await(() -> attributes.getAdapter() != null);
        // The placeholder, then the configured TYPEAHEAD settings only.
        assertEquals(3, attributes.getAdapter().getCount());
        assertEquals("Select attributes", ((TextView) attributes.getAdapter().getView(0, null, attributes)).getText().toString());
        assertEquals("Region", ((TextView) attributes.getAdapter().getView(1, null, attributes)).getText().toString());
        assertEquals("Store", ((TextView) attributes.getAdapter().getView(2, null, attributes)).getText().toString());

        // The ranks step by 5 from 5 to 50.
        dialog.findViewById(R.id.btnDecrementRank).performClick();
        // Two decrements land on 5. Nine steps of 5 already take 5 to 50, so the tenth increment
        // below shows the value holds at 50, where the increment button is disabled.
        dialog.findViewById(R.id.btnDecrementRank).performClick();
        assertEquals("5", rank(dialog));
        for (int i = 0; i < 10; i++) {
            dialog.findViewById(R.id.btnIncrementRank).performClick();
        }
        assertEquals("50", rank(dialog));
        assertFalse(dialog.findViewById(R.id.btnIncrementRank).isEnabled());
        attributes.setSelection(2);
        // Reset restores both controls, rank 10 and the placeholder at position 0, undoing the
        // Store selection made just before.
        dialog.findViewById(R.id.btnReset).performClick();
        assertEquals("10", rank(dialog));
        assertEquals(0, attributes.getSelectedItemPosition());

        attributes.setSelection(1);
        // From the reset value of 10, one decrement gives rank 5, so Go applies Region with rank 5
        // and the board shrinks to two names.
        dialog.findViewById(R.id.btnDecrementRank).performClick();
        dialog.findViewById(R.id.btnGo).performClick();
        assertFalse(dialog.isShowing());
        await(() -> leaders().equals(List.of("Vikram Shah", "Asha Rao")));
    }

    @Test
    public void anEmptiedRankBoxGoesWithTheSteppersRanks() {
        Dialog dialog = filter();
        ((TextView) dialog.findViewById(R.id.editRankValue)).setText("");
        dialog.findViewById(R.id.btnGo).performClick();
        assertFalse(dialog.isShowing());
        await(() -> leaders().equals(List.of("Neha Das", "Vikram Shah", "Asha Rao")));
    }

    @Test
    public void goBeforeTheSettingsArriveAppliesNoAttribute() {
        // The 700 points move this user to the top only when the board is fetched again after Go.
        // Go is tapped before the spinner's settings arrive, and no one is filtered out.
        host.backend.find("users", "userId", "vikram.shah").addProperty("points", 700);
        Dialog dialog = filter();
        dialog.findViewById(R.id.btnGo).performClick();
        assertFalse(dialog.isShowing());
        await(() -> leaders().equals(List.of("Vikram Shah", "Neha Das", "Asha Rao")));
    }
}
