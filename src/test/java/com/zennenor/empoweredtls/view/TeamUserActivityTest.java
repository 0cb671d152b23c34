/*
 * Checks the team screen that My Team opens: its member and competency lists, the Evaluate action,
 * how it handles a late failed reply, and the offline alert. Each test runs as the user that
 * SignedInSession signs in, and SignedIn.until polls until the asynchronous lists or dialogs
 * appear. started and row are shared helpers that pick out the next started activity of a given
 * type and the list row showing a given text.
 */
package com.zennenor.empoweredtls.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zennenor.chaipoint.R;
import com.zennenor.empoweredtls.SignedIn;
import com.zennenor.empoweredtls.SignedInSession;
import com.zennenor.empoweredtls.dialog.CustomAlertDialog;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;
import start.AppHost;

@RunWith(RobolectricTestRunner.class)
public class TeamUserActivityTest extends SignedInSession {

    /** The next activity of the type that the app starts; those of other types are passed by. */
    static Intent started(Class<?> type) throws Exception {
        Intent[] started = new Intent[1];
        // Each poll takes one started intent off the queue, so intents of other types are dropped
        // for good, and the wait ends on the first intent of the wanted type.
        SignedIn.until(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && started[0].getComponent().getClassName().equals(type.getName()));
        return started[0];
    }

    static View row(RecyclerView list, String text) {
        // Returns the first visible child whose texts include the given text; only rows already
        // laid out are searched.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppHost.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    @Test
    public void theTeamAndItsCompetenciesAreListedAndEvaluateOpensTheAssessment() throws Exception {
        // The screen that the home page's My Team opens.
        ActivityController<MyTeamActivity> controller = Robolectric.buildActivity(MyTeamActivity.class).setup();
        TeamUserActivity team = controller.get();
        // The competency list may be inflated after setup, so both lists are looked up only once
        // it exists.
        SignedIn.until(() -> team.findViewById(R.id.recyclerViewlist) != null);
        RecyclerView members = team.findViewById(R.id.recyclerMyTeam);
        RecyclerView competencies = team.findViewById(R.id.recyclerViewlist);
        // Two team members and three competencies are expected once both loads finish.
        SignedIn.until(() -> members.getChildCount() == 2 && competencies.getChildCount() == 3);
        assertEquals(Arrays.asList("Vikram Shah", "vikram.shah@example.com"), AppHost.texts(members.getChildAt(0)));
        assertEquals(Arrays.asList("Tea brewing", "Store Manager", "Evaluate"), AppHost.texts(row(competencies, "Tea brewing")));
        assertEquals(Arrays.asList("Tea origins", "Store Manager", "Test not Enabled"), AppHost.texts(row(competencies, "Tea origins")));
        assertEquals(Arrays.asList("Customer service", "Barista Trainer", "Pass", "80", "Evaluation Completed"),
                AppHost.texts(row(competencies, "Customer service")));

        row(competencies, "Tea brewing").findViewById(R.id.evaluateNow).performClick();
        Intent evaluate = started(CareerAdvancementAssessmentActivity.class);
        // Course, module and user ids are passed as string extras, not as ints.
        assertEquals(Arrays.asList("101", "1007", "2"), Arrays.asList(evaluate.getStringExtra("courseID"),
                evaluate.getStringExtra("moduleID"), evaluate.getStringExtra("userID")));

        // Back from the assessment the list loads again, under one vertical divider.
        controller.pause().resume();
        SignedIn.until(() -> competencies.getChildCount() == 3);
        // A count of exactly 1 shows that reloading on resume does not stack another divider onto
        // the list.
        assertEquals(1, competencies.getItemDecorationCount());
        Rect offsets = new Rect();
        competencies.getItemDecorationAt(0).getItemOffsets(offsets, competencies.getChildAt(0), competencies, new RecyclerView.State());
        // No right offset and a positive bottom offset mean the divider is drawn between rows
        // stacked vertically.
        assertEquals(0, offsets.right);
        assertTrue(offsets.bottom > 0);
    }

    @Test
    public void aFailedCompetencyReplyAfterTheScreenIsLeftIsDropped() throws Exception {
        CountDownLatch asked = new CountDownLatch(1);
        CountDownLatch left = new CountDownLatch(1);
        // The handler counts down asked when the request arrives and then blocks on left, so the
        // 500 reply is sent only after the screen has been destroyed.
        host.backend.route("POST", "api/v1/competency/Master", request -> {
            asked.countDown();
            left.await();
            return BackendServer.Reply.status(500);
        });
        ActivityController<MyTeamActivity> controller = Robolectric.buildActivity(MyTeamActivity.class).setup();
        SignedIn.until(() -> asked.getCount() == 0);
        controller.pause().stop().destroy();
        left.countDown();
        // Letting queued work run makes the late failure reach the app; the test passes if nothing
        // crashes and the activity stays destroyed.
        HomePageActivityTest.settle();
        assertTrue(controller.get().isDestroyed());
    }

    @Test
    public void offlineTheCompetencyTabSaysSoAndClosesTheScreen() throws Exception {
        // The network is cut before the screen is built, so its first load already finds no
        // connection.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        TeamUserActivity team = Robolectric.buildActivity(MyTeamActivity.class).setup().get();
        SignedIn.until(() -> ShadowDialog.getLatestDialog() instanceof CustomAlertDialog);
        CustomAlertDialog dialog = (CustomAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(AppHost.texts(dialog.getWindow().getDecorView()).contains(team.getString(R.string.noConnection)));
        dialog.findViewById(R.id.btnPositive).performClick();
        assertTrue(team.isFinishing());
    }
}
