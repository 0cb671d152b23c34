/*
 * Drives the login screen end to end through AppHost: launch the app, type the credentials, tap
 * Login, then check which screen, alert or toast follows and what the app stored. Other screens'
 * tests reuse the static helpers loginScreen, logIn, awaitAlert and find. Each test gets a fresh
 * AppHost, stopped afterwards, whose backend can be seeded, rerouted or stopped within the test.
 * Static state such as UserSession and AppConfig.isScreenCaptureBlocked outlives a test, so tests
 * set or reset the parts they rely on.
 */
package com.zennenor.empoweredtls.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.core.local.login.EmployeeLoginStore;
import app.core.local.offline.store.UserProfileStore;

import com.google.firebase.iid.FirebaseInstanceId;
import com.zennenor.chaipoint.R;
import com.zennenor.empoweredtls.SignedIn;
import com.zennenor.empoweredtls.dialog.CustomAlertDialog;
import com.zennenor.empoweredtls.dialog.UpdateDialog;
import com.zennenor.empoweredtls.service.RetrofitClient;
import com.zennenor.empoweredtls.utils.AppConfig;
import com.zennenor.empoweredtls.utils.UserSession;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import start.AppHost;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private AppHost host;

    @Before
    public void start() throws Exception {
        host = new AppHost();
    }

    @After
    public void stop() {
        host.stop();
        // One test stores false for the screen-capture preference. The flag is static and would
        // keep that value into later tests, which expect FLAG_SECURE on the login window.
        AppConfig.isScreenCaptureBlocked = true;
    }

    /** Starts the app and returns the login screen that the launcher hands on to. */
    static LoginActivity loginScreen(AppHost host) throws Exception {
        host.launch();
        Activity next = host.next(10000);
        // The activity's text is used as the failure message, naming the screen that arrived
        // instead.
        assertTrue(String.valueOf(next), next instanceof LoginActivity);
        return (LoginActivity) next;
    }

    /** Types the user id and password and taps Login. */
    static void logIn(LoginActivity login, String userId, String password) {
        login.mUserID.setText(userId);
        login.mPassword.setText(password);
        login.mBtnLogin.performClick();
    }

    /** Waits for an alert other than the one shown before and returns the texts it shows. */
    static List<String> awaitAlert(Dialog before) throws InterruptedException {
        // Polls until the newest dialog is a showing CustomAlertDialog other than the one passed
        // in. Null accepts the first such alert; passing the previous dialog stops an earlier
        // alert from being read twice.
        SignedIn.until(() -> ShadowDialog.getLatestDialog() instanceof CustomAlertDialog
                && ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** The first view under root of the type that shows the text (any text when null). */
    static <T extends View> T find(View root, Class<T> type, String text) {
        // Searches depth first, parent before children: the root is tested, then each child
        // subtree in order, and null comes back when nothing matches. A non-null text casts the
        // candidate to TextView, so it suits only TextView types.
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void signingInOpensTheHomePageAndRememberMeSignsInAtTheNextStart() throws Exception {
        LoginActivity login = loginScreen(host);
        // The integrity checks fail here and ask the screen to close; the flow goes on behind them.
        assertTrue(login.isFinishing());
        // Blocking is on because the after-step puts the static flag back to true; a nonzero
        // masked bit shows FLAG_SECURE was set on the window.
        assertNotEquals(0, login.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);
        login.mRememberMe.setChecked(true);
        logIn(login, "asha.rao", "Chai@2024");
        assertTrue(host.next(10000) instanceof HomePageActivity);
        assertEquals("asha.rao", UserSession.userId);
        assertEquals("chaipoint", UserSession.orgCode);
        JsonObject user = host.backend.find("users", "userId", "asha.rao");
        // The device token stored for the user must equal the Firebase instance token, showing the
        // login sent it to the backend.
        assertEquals(FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken(),
                user.get("deviceToken").getAsString());
        // Both checks read the app's local stores directly: the password is kept for offline
        // sign-in, and this counts as the first login.
        assertTrue(new UserProfileStore(app).isPasswordValid("asha.rao", "chaipoint", "Chai@2024"));
        assertEquals(1, new EmployeeLoginStore(app).getLoginCount());

        // Clearing the session id shows that the second launch sets it again from the remembered
        // login instead of keeping it from the first.
        UserSession.userId = null;
        host.launch();
        assertTrue(host.next(10000) instanceof HomePageActivity);
        assertEquals("asha.rao", UserSession.userId);
    }

    @Test
    public void termsNotAcceptedOrAFirstPasswordLeadToTheirScreensWithoutAnOfflineAccount() throws Exception {
        logIn(loginScreen(host), "farah.khan", "Chai@2024");
        Activity terms = host.next(10000);
        assertTrue(String.valueOf(terms), terms instanceof TermsConditionActivity);
        // This user has not accepted the terms, and the terms screen opens with isPasswordModified
        // set to true.
        assertTrue(terms.getIntent().getBooleanExtra("isPasswordModified", false));
        logIn(loginScreen(host), "rahul.verma", "Chai@2024");
        assertTrue(host.next(10000) instanceof ChangePasswordActivity);
        // A user sent to change a first password is not saved for offline sign-in, unlike a
        // completed login.
        assertFalse(new UserProfileStore(app).hasAccount("rahul.verma", "chaipoint"));
    }

    @Test
    public void emptyFieldsGiveTheErrorDialog() throws Exception {
        LoginActivity login = loginScreen(host);
        logIn(login, "", "");
        assertTrue(awaitAlert(null).contains(login.getString(R.string.checkFields)));
        // Besides the shared alert, each empty field carries its own error text.
        assertEquals(login.getString(R.string.enter_userID), login.mUserID.getError().toString());
        assertEquals(login.getString(R.string.enter_password), login.mPassword.getError().toString());
    }

    private void assertRefused(LoginActivity login, String userId, String password, int message) throws Exception {
        // The alert shown before this login is kept so that awaitAlert waits for a new one;
        // otherwise consecutive refusals would match the previous alert.
        Dialog before = ShadowDialog.getLatestDialog();
        logIn(login, userId, password);
        assertTrue(awaitAlert(before).contains(login.getString(message)));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();
        // Dismissing a refusal alert clears the user id field.
        assertEquals("", login.mUserID.getText().toString());
    }

    @Test
    public void refusedLoginsGiveTheirDialogs() throws Exception {
        LoginActivity login = loginScreen(host);
        assertRefused(login, "asha.rao", "Chai@2025", R.string.incorrect_credential);
        // A wrong password also clears the password field, which the shared helper does not check.
        assertEquals("", login.mPassword.getText().toString());
        assertRefused(login, "sunil.nair", "Chai@2024", R.string.acc_locked);
        assertRefused(login, "divya.menon", "Chai@2024", R.string.acc_expired);
        // With the backend stopped, the call fails: the server-error alert appears, no login
        // response is stored and no screen is started.
        host.backend.stop();
        assertRefused(login, "asha.rao", "Chai@2024", R.string.server_error);
        assertNull(UserSession.loginResponse);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void refusedOrganisationDetailsEndTheWaitWithAMessage() throws Exception {
        // Answers every organisation-detail request with HTTP 500. The login then ends with the
        // loadFailed toast and a closed progress dialog instead of a new screen.
        host.backend.route("GET", "api/v1/account/OrganizationDetail", request -> BackendServer.Reply.status(500));
        LoginActivity login = loginScreen(host);
        logIn(login, "asha.rao", "Chai@2024");
        SignedIn.until(() -> login.getString(R.string.loadFailed).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.progressDialog.isShowing());
    }

    @Test
    public void whereTheImeiIsRefusedTheLoginSendsTheSecureId() throws Exception {
        // Without the phone-state permission on the telephony shadow, the IMEI cannot be read. The
        // login sends the secure Android id set next, and the backend stores it as imeiNo.
        shadowOf(app.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        logIn(loginScreen(host), "asha.rao", "Chai@2024");
        assertTrue(host.next(10000) instanceof HomePageActivity);
        assertEquals("a1b2c3d4", host.backend.find("users", "userId", "asha.rao").get("imeiNo").getAsString());
    }

    @Test
    public void withoutThePhoneStatePermissionTheScreenAsksForItBeforeLoggingIn() throws Exception {
        // A denied permission plus a rationale flag makes the screen explain before it requests.
        // The resume and the login tap each go through that alert, and each ends in a request with
        // code 1001.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true);
        LoginActivity login = loginScreen(host);
        // On resume: why it is needed, then the request.
        assertTrue(awaitAlert(null).contains(login.getString(R.string.permissionRequest)));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(login).getLastRequestedPermission();
        assertEquals(1001, request.requestCode);

        // Login before it is granted: the request dialog, and the request once it closes.
        Dialog before = ShadowDialog.getLatestDialog();
        logIn(login, "asha.rao", "Chai@2024");
        assertTrue(awaitAlert(before).contains(login.getString(R.string.permissionRequest)));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();
        // Idling the main looper runs the work queued by the alert's button; assertNotSame then
        // shows the request is a new one, not the one from resume.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(request, shadowOf(login).getLastRequestedPermission());
        assertEquals(1001, shadowOf(login).getLastRequestedPermission().requestCode);

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The result is delivered by hand, with code 1001 and a granted status, as the system
        // would deliver it after the user agrees.
        login.onRequestPermissionsResult(1001, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Empties the application's record of started activities before the tap, so the login's
        // start is the only one left.
        shadowOf(app).clearNextStartedActivities();
        login.mBtnLogin.performClick();
        assertTrue(host.next(10000) instanceof HomePageActivity);
    }

    @Test
    public void theSettingsChooseTheEnvironmentItsVersionLabelsAndTheScreenCaptureBlock() throws Exception {
        // Written before launch so the app reads them at start. selectedURL 1 selects the TESTING
        // environment, and isScreenCaptureBlocked false leaves FLAG_SECURE off both the welcome
        // and login windows.
        app.getSharedPreferences("myPreference", Context.MODE_PRIVATE).edit()
                .putInt("selectedURL", 1).putBoolean("isScreenCaptureBlocked", false).commit();
        Activity welcome = host.launch();
        assertEquals("TESTING", RetrofitClient.selectedEnvironment);
        assertEquals(0, welcome.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);
        LoginActivity login = (LoginActivity) host.next(10000);
        assertEquals(0, login.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE);
        // With these settings the version labels take a prefixed form and the code label is
        // visible, unlike the plain v1.0 of a default launch.
        assertEquals("Version Code: 1", login.mVersionCode.getText().toString());
        assertEquals("Version Name: 1.0", login.mVersionName.getText().toString());
        assertTrue(login.mVersionCode.isShown());
    }

    @Test
    public void aNewerVersionOnTheServerShowsTheUpdateDialogThatCannotBeClosed() throws Exception {
        JsonObject version = new JsonObject();
        version.addProperty("versionCode", "2");
        version.addProperty("priorityLevel", 2);
        // Appending a version with code 2 and priority level 2 to the backend's list gives the
        // server a newer version than the installed 1.
        host.backend.list("versions").add(version);
        loginScreen(host);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UpdateDialog);
        assertTrue(dialog.isShowing());
        // Not cancelable, so back or an outside tap leaves the dialog open.
        assertFalse(shadowOf(dialog).isCancelable());
    }

    @Test
    public void fiveQuickTapsOnTheVersionOpenTheAdminPasswordDialog() throws Exception {
        LoginActivity login = loginScreen(host);
        for (int tap = 1; tap <= 5; tap++) {
            // Each round first checks that no dialog exists yet, so four taps open nothing and
            // only the fifth does. All touches carry event time 0, which puts them as close
            // together as possible.
            assertNull(ShadowDialog.getLatestDialog());
            login.mVersionName.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        }
        // The admin dialog appears only once the main looper has run its queued work.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog admin = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(admin.isShowing());
        EditText input = find(admin.getWindow().getDecorView(), EditText.class, null);
        input.setText("chai");
        admin.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A wrong password leaves the dialog open with an error on the field; only the negative
        // button closes it.
        assertEquals("Wrong password", input.getError().toString());
        assertTrue(admin.isShowing());
        admin.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(admin.isShowing());
    }

    @Test
    public void forgotPasswordOpensItsScreen() throws Exception {
        LoginActivity login = loginScreen(host);
        // The link is found by its text, because the screen exposes no field for it.
        View link = find(login.getWindow().getDecorView(), TextView.class, login.getString(R.string.forgot_password));
        assertNotNull(link);
        link.performClick();
        assertTrue(host.next(1000) instanceof ForgotPasswordActivity);
    }
}
