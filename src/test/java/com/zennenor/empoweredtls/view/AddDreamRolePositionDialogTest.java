package com.zennenor.empoweredtls.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zennenor.chaipoint.R;
import com.zennenor.empoweredtls.SignedIn;
import com.zennenor.empoweredtls.SignedInSession;
import com.zennenor.empoweredtls.dialog.AddDreamRolePositionDialog;
import com.zennenor.empoweredtls.view.fragment.YourJobRoleTabFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddDreamRolePositionDialogTest extends SignedInSession {

    /**
     * Returns the job role tab only once its view exists, so a fragment that is attached but not
     * yet laid out is skipped. Returns null if there is no such fragment.
     */
    private static Fragment jobRoleTab(ShowAllTabCourseNewACtivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof YourJobRoleTabFragment && fragment.getView() != null) {
                return fragment;
            }
        }
        return null;
    }

    @Test
    public void rolesAreSearchedAsTypedAndATapAddsOneAndReloadsTheTab() throws Exception {
        // Signed in for the whole test. The tab screen is opened with an empty page title.
        ShowAllTabCourseNewACtivity activity = Robolectric.buildActivity(ShowAllTabCourseNewACtivity.class,
                new Intent(app, ShowAllTabCourseNewACtivity.class).putExtra("PageTitle", "")).setup().get();
        // The job role fragment sits at tab index 2.
        activity.tabLayout.getTabAt(2).select();
        // Each step waits with SignedIn.until, because search answers and reloads come back from
        // the backend asynchronously.
        SignedIn.until(() -> jobRoleTab(activity) != null);
        Fragment tab = jobRoleTab(activity);
        tab.getView().findViewById(R.id.addDreamRole).performClick();

        AddDreamRolePositionDialog dialog = (AddDreamRolePositionDialog) ShadowDialog.getLatestDialog();
        EditText search = dialog.findViewById(R.id.editText);
        ListView roles = dialog.findViewById(R.id.add_dream_list);
        search.setText("zz");
        // A search with no match shows the "No item Found" toast rather than an empty list.
        SignedIn.until(() -> "No item Found".equals(ShadowToast.getTextOfLatestToast()));
        search.setText("man");
        // "man" matches two roles, and narrowing to "area" leaves only Area Manager. A later
        // keystroke's answer replaces an earlier one.
        SignedIn.until(() -> roles.getAdapter() != null && roles.getAdapter().getCount() == 2);
        // Each keystroke shows its own answer, and a tap takes the role shown.
        search.setText("area");
        SignedIn.until(() -> roles.getAdapter().getCount() == 1);
        assertEquals("Area Manager", roles.getAdapter().getItem(0));
        // Tapping the row adds the role and closes the dialog.
        roles.performItemClick(null, 0, 0);
        assertFalse(dialog.isShowing());

        // The reload shows as a new fragment instance taking the old one's place.
        SignedIn.until(() -> jobRoleTab(activity) != null && jobRoleTab(activity) != tab);
        // The backend records the role for the signed-in user with job role id 2.
        JsonObject dreamRole = host.backend.list("dreamRoles").get(0).getAsJsonObject();
        assertEquals("asha.rao", dreamRole.get("userId").getAsString());
        assertEquals(2, dreamRole.get("jobRoleId").getAsInt());
        // The tab lists the Area Manager courses of the user too: Coaching Your Team and Rostering Shifts.
        RecyclerView list = jobRoleTab(activity).getView().findViewById(R.id.recyclerCourses);
        AllCoursesActivityTest.await(() -> list.getAdapter() != null);
        // Counted with AllCoursesActivityTest.count, which reads the adapter without scrolling.
        assertEquals(9, AllCoursesActivityTest.count(list));
    }
}
