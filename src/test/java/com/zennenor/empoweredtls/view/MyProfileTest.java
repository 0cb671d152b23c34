/*
 * Exercises the profile screen as a signed-in user. It covers loading the profile, settings and
 * picture, section fragments on the back stack, picking and uploading a new picture, and the
 * no-data and no-internet states. The static started helper, which the calendar tests also use,
 * turns an activity start recorded by Robolectric into a built activity, so a flow can cross
 * screens. Picture changes are checked both on the screen and in the backend's stored
 * profilePictures.
 */
package com.zennenor.empoweredtls.view;

import static com.zennenor.empoweredtls.view.CourseDetailsNewActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;

import com.zennenor.chaipoint.R;
import com.zennenor.empoweredtls.SignedIn;
import com.zennenor.empoweredtls.SignedInSession;
import com.zennenor.empoweredtls.dialog.ProfilePictureDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyProfileTest extends SignedInSession {
    /** Builds the activity of that class once a running one starts it, skipping others' starts. */
    static <T extends Activity> T started(Class<T> type) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Polls for up to 10 seconds. Each round runs queued main-looper work, takes the next
        // recorded start, and sleeps 20 ms if it is not the wanted class. A non-matching intent is
        // consumed and dropped, so a later call never sees it.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null && intent.getComponent().getClassName().equals(type.getName())) {
                // Building from the recorded intent carries its extras over, and setup takes the
                // activity through create, start and resume.
                return Robolectric.buildActivity(type, intent).setup().get();
            }
            Thread.sleep(20);
        }
        throw new AssertionError(type.getSimpleName() + " was not started");
    }

    /** The profile screen once the profile, the settings and the picture have arrived. */
    private static ActivityMyProfile loaded(ActivityMyProfile profile) throws Exception {
        // The sections list appears once the profile and settings have arrived, and loadedPicture
        // is set once the picture has been fetched; tests read the screen only after both.
        waitFor(() -> profile.loadedPicture != null && profile.findViewById(R.id.profileSections) != null);
        return profile;
    }

    private static ActivityMyProfile open() throws Exception {
        return loaded(Robolectric.buildActivity(ActivityMyProfile.class).setup().get());
    }

    @Test
    public void theHomePagesProfileButtonShowsTheProfileSettingsAndPicture() throws Exception {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        home.findViewById(R.id.navigation_profile).performClick();
        ActivityMyProfile profile = loaded(started(ActivityMyProfile.class));
        assertEquals("Asha Rao", profile.userName.getText().toString());
        assertEquals("asha.rao@example.com", profile.userEmail.getText().toString());
        assertEquals(4, profile.getSettings().size());
        assertEquals("Region", profile.getSettings().get(0).getChangedColumnName());
        // the seeded picture, fetched with the user's token through the URL's double slash
        assertEquals(48, profile.loadedPicture.getWidth());
        assertTrue(profile.userProfileImage.getDrawable() != null);
        assertEquals(View.GONE, profile.mProgressBar.getVisibility());
        ListView sections = profile.findViewById(R.id.profileSections);
        assertEquals("Account Info", sections.getAdapter().getItem(0));
    }

    @Test
    public void aSectionGoesOnTheBackStackWhichBackPopsBeforeClosing() throws Exception {
        ActivityMyProfile profile = open();
        ListView sections = profile.findViewById(R.id.profileSections);
        // Item 0, Account Info, pushes its fragment; idling the looper commits it before the back
        // stack is read.
        sections.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("PROFILE_ACCOUNT_INFO", topEntry(profile));
        // The account-info section reuses the profileSections id, so the same lookup now finds its
        // list, with name and email at positions 1 and 2.
        ListView accountInfo = profile.findViewById(R.id.profileSections);
        assertEquals("Asha Rao", accountInfo.getAdapter().getItem(1));
        assertEquals("asha.rao@example.com", accountInfo.getAdapter().getItem(2));

        profile.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("PROFILE", topEntry(profile));
        assertFalse(profile.isFinishing());
        // With only the PROFILE entry left, back finishes the activity instead of popping that
        // entry.
        profile.onBackPressed();
        assertTrue(profile.isFinishing());
    }

    private static String topEntry(ActivityMyProfile profile) {
        int count = profile.getSupportFragmentManager().getBackStackEntryCount();
        // The newest entry sits at count - 1; with an empty back stack that index is -1 and the
        // call fails.
        return profile.getSupportFragmentManager().getBackStackEntryAt(count - 1).getName();
    }

    @Test
    public void aPickedPictureIsShownSavedAndLoadedBack() throws Exception {
        ActivityMyProfile profile = open();
        profile.userProfileImage.performClick();
        ProfilePictureDialog dialog = (ProfilePictureDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // the camera button first asks for the camera permission; once granted it opens the picker
        ShadowActivity shadow = shadowOf(profile);
        // Without CAMERA granted, the button requests it with code 102 instead of opening the
        // picker.
        dialog.mBtnCamera.performClick();
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(102, request.requestCode);
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Granting and then delivering the result by hand makes the screen open the picker: a
        // chooser wrapping a gallery pick, with camera capture as an extra initial choice.
        profile.onRequestPermissionsResult(102, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent picker = receivePicture(profile);
        assertEquals(Intent.ACTION_CHOOSER, picker.getAction());
        Intent gallery = picker.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        Intent camera = (Intent) picker.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The gallery URI handed back by receivePicture becomes updatedPicture, and the dialog
        // shows that very bitmap.
        assertNotNull(profile.updatedPicture);
        assertSame(profile.updatedPicture, ((BitmapDrawable) dialog.mUserProfileImage.getDrawable()).getBitmap());

        // saved, it replaces the user's picture on the server, and the screen loads it again
        String old = host.backend.seed().getAsJsonObject("profilePictures").get("asha.rao").getAsString();
        dialog.findViewById(R.id.btnSave).performClick();
        waitFor(() -> !dialog.isShowing());
        assertNotEquals(old, host.backend.seed().getAsJsonObject("profilePictures").get("asha.rao").getAsString());
        // Clearing the field and waiting for it to be set again shows that the screen reloads the
        // picture after the save.
        profile.loadedPicture = null;
        waitFor(() -> profile.loadedPicture != null);
        // not the 48 pixels wide picture of before, which Glide had kept
        assertNotEquals(48, profile.loadedPicture.getWidth());
    }

    @Test
    public void aRefusedUploadKeepsTheDialogAndTheOldPicture() throws Exception {
        ActivityMyProfile profile = open();
        String old = host.backend.seed().getAsJsonObject("profilePictures").get("asha.rao").getAsString();
        profile.userProfileImage.performClick();
        ProfilePictureDialog dialog = (ProfilePictureDialog) ShadowDialog.getLatestDialog();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        dialog.mBtnCamera.performClick();
        // a photo from the camera arrives as the bitmap in the "data" extra, without a URI
        Bitmap photo = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        ShadowActivity.IntentForResult picker = shadowOf(profile).getNextStartedActivityForResult();
        shadowOf(profile).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        assertSame(photo, profile.updatedPicture);
        // The token expires only after the pick, so the upload alone fails. The toast, the
        // still-open dialog and the unchanged stored picture therefore all come from the refused
        // save.
        SignedIn.expireToken();
        dialog.findViewById(R.id.btnSave).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(profile.getString(R.string.server_error), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals(old, host.backend.seed().getAsJsonObject("profilePictures").get("asha.rao").getAsString());
    }

    @Test
    public void withoutAnAnswerOrWithoutNetworkTheScreenSaysSo() throws Exception {
        // an unknown token: the profile is refused, so nothing is shown but the no-data text
        SignedIn.expireToken();
        ActivityMyProfile refused = Robolectric.buildActivity(ActivityMyProfile.class).setup().get();
        waitFor(() -> refused.mNoData.isShown());
        assertNull(refused.getProfile());
        assertEquals(View.GONE, refused.mProgressBar.getVisibility());
        assertEquals("", refused.userName.getText().toString());

        // With no active network, the next screen shows the no-internet view straight after setup,
        // without a wait, and not the no-data text.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        ActivityMyProfile offline = Robolectric.buildActivity(ActivityMyProfile.class).setup().get();
        assertTrue(offline.mNoInternet.isShown());
        assertFalse(offline.mNoData.isShown());
    }

    /** Hands a picture of the gallery back as the picker's answer; returns the picker's intent. */
    private static Intent receivePicture(ActivityMyProfile profile) throws Exception {
        ShadowActivity.IntentForResult picker = shadowOf(profile).getNextStartedActivityForResult();
        // The picker is started with request code 101, and the answer handed back is a gallery
        // content URI rather than a camera bitmap.
        assertEquals(101, picker.requestCode);
        shadowOf(profile).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        return picker.intent;
    }
}
