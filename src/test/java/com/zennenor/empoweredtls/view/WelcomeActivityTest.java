/*
 * Tests the app's start screen: silent sign-in with the single kept login, the screens that this
 * sign-in leads to, the fallbacks to the login screen, and the debugger check. Each test gets a
 * new AppHost. startAs empties the login store, keeps one login the way remember-me does, launches
 * the app and waits up to 10000 ms for the next activity, returning null when none starts. Tests
 * replace single backend routes to make the organisation, flags or token steps fail.
 */
package com.zennenor.empoweredtls.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Debug;
import android.os.Looper;

import app.core.local.login.EmployeeLoginStore;

import com.google.gson.JsonObject;
import com.zennenor.chaipoint.R;
import com.zennenor.empoweredtls.SignedIn;
import com.zennenor.empoweredtls.dialog.UpdateDialog;
import com.zennenor.empoweredtls.model.EmployeeLogin;
import com.zennenor.empoweredtls.utils.ApiResponseHandler;
import com.zennenor.empoweredtls.utils.UserSession;

import backend.BackendServer;
import backend.LaunchRoutes;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDebug;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import start.AppHost;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private AppHost host;

    /** A debugger attached to the app. */
    @Implements(Debug.class)
    public static class ShadowAttachedDebugger extends ShadowDebug {
        @Implementation
        protected static boolean isDebuggerConnected() {
            return true;
        }
    }

    @Before
    public void start() throws Exception {
        host = new AppHost();
    }

    @After
    public void stop() {
        host.stop();
    }

    /** Keeps the login as "Remember me" keeps it: the encoded user id and the plain password. */
    private void remember(String userId, String password, String orgCode) throws Exception {
        EmployeeLogin login = new EmployeeLogin();
        // The store keeps the user id encoded with BackendServer.encode, while the password stays
        // as typed.
        login.setUser_id(BackendServer.encode(userId));
        login.setPassword(password);
        login.setGrant_type("implicit");
        login.setOrg_code(orgCode);
        login.setImei_no("");
        new EmployeeLoginStore(app).insert(login);
    }

    /** Starts the app with only this login kept and returns the screen it opens next. */
    private Activity startAs(String userId, String password, String orgCode) throws Exception {
        // Emptying the store first leaves exactly one kept login; two or more take the drop-all
        // path tested below.
        new EmployeeLoginStore(app).clearLogins();
        remember(userId, password, orgCode);
        host.launch();
        return host.next(10000);
    }

    @Test
    public void theKeptLoginSignsInSilentlyToTheScreenTheServerAsksFor() throws Exception {
        Activity terms = startAs("farah.khan", "Chai@2024", "chaipoint");
        assertTrue(String.valueOf(terms), terms instanceof TermsConditionActivity);
        // The terms screen is told through its extra that the password was modified.
        assertTrue(terms.getIntent().getBooleanExtra("isPasswordModified", false));
        assertTrue(startAs("rahul.verma", "Chai@2024", "chaipoint") instanceof ChangePasswordActivity);

        // An on-premise organisation: the password goes with the user's salt.
        assertTrue(startAs("anil.joshi", "Life@2024", "nlgic") instanceof NlicSplashScreenActivity);
        // The session holds the plain user id, not the encoded one in the store.
        assertEquals("anil.joshi", UserSession.userId);
        assertEquals(ApiResponseHandler.generateKey("nlgic", "life"), UserSession.encryptionKey);

        // A newer version that must be installed stops the start at the update dialog.
        JsonObject version = new JsonObject();
        version.addProperty("versionCode", "3");
        version.addProperty("priorityLevel", 1);
        // Appending a version record with priorityLevel 1 stops the launch at the dialog, so
        // startAs returns null because no activity follows.
        host.backend.list("versions").add(version);
        assertNull(startAs("asha.rao", "Chai@2024", "chaipoint"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UpdateDialog && dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
    }

    @Test
    public void refusedOrImpossibleSilentLoginsOpenTheLoginScreen() throws Exception {
        // This kept login does not end in a signed-in screen, and the app falls back to
        // LoginActivity.
        assertTrue(startAs("sunil.nair", "Chai@2024", "chaipoint") instanceof LoginActivity);

        // More than one kept login: all are dropped.
        remember("asha.rao", "Chai@2024", "chaipoint");
        Activity welcome = host.launch();
        assertTrue(welcome.isFinishing());
        assertTrue(host.next(10000) instanceof LoginActivity);
        // A count of 0 confirms that both kept logins were removed.
        assertEquals(0, new EmployeeLoginStore(app).getLoginCount());

        // Offline: neither the version nor the login is asked for.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity login = startAs("asha.rao", "Chai@2024", "chaipoint");
        assertTrue(login instanceof LoginActivity);
        // No version extra and no lastLoggedInTime on the backend record show that neither request
        // was sent.
        assertFalse(login.getIntent().hasExtra("ModelVersionHistory"));
        assertNull(host.backend.find("users", "userId", "asha.rao").get("lastLoggedInTime"));
    }

    @Test
    public void aFailedOrganisationOrFlagsRequestOpensTheLoginScreen() throws Exception {
        // A 500 from the organisation details call sends the start to the login screen.
        host.backend.route("GET", "api/v1/account/OrganizationDetail", request -> BackendServer.Reply.status(500));
        assertTrue(startAs("asha.rao", "Chai@2024", "chaipoint") instanceof LoginActivity);
        // An answer that the app cannot read fails the request.
        host.backend.route("GET", "api/v1/account/OrganizationDetail", request -> BackendServer.Reply.json("unreadable"));
        assertTrue(startAs("asha.rao", "Chai@2024", "chaipoint") instanceof LoginActivity);
        // The default launch routes are registered again, so only the flags call fails, here with
        // an empty 204 reply.
        new LaunchRoutes().register(host.backend);
        host.backend.route("GET", "api/v1/user/TermsConditionPasswordFlag", request -> BackendServer.Reply.status(204));
        assertTrue(startAs("asha.rao", "Chai@2024", "chaipoint") instanceof LoginActivity);
    }

    @Test
    public void aTokenTheServerDoesNotKnowOpensTheLoginScreen() throws Exception {
        remember("asha.rao", "Chai@2024", "chaipoint");
        // Cleared so the loop below can tell when the silent sign-in has finished.
        UserSession.loginResponse = null;
        host.launch();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 10000;
        // Runs main-looper tasks one at a time until a login response appears or 10 s pass.
        // Sleeping while the looper is idle gives background calls time to post their results.
        while (UserSession.loginResponse == null && System.currentTimeMillis() < end) {
            if (looper.isIdle()) {
                Thread.sleep(5);
            } else {
                looper.runOneTask();
            }
        }
        // Signed in; the token that the app holds from here on is not one the server gave.
        SignedIn.expireToken();
        assertTrue(host.next(10000) instanceof LoginActivity);
    }

    @Test
    @Config(shadows = ShadowAttachedDebugger.class)
    public void anAttachedDebuggerWipesTheAppsDataAndOnlyOffersExit() throws Exception {
        remember("asha.rao", "Chai@2024", "chaipoint");
        Activity welcome = host.launch();
        // With a debugger attached, the kept logins are erased and one notification is posted.
        assertEquals(0, new EmployeeLoginStore(app).getLoginCount());
        assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
        List<String> texts = AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(texts.contains(welcome.getString(R.string.root_detect)));
        assertTrue(texts.contains(welcome.getString(R.string.exit)));
        // Only Exit is offered, so no further activity starts within 1000 ms.
        assertNull(host.next(1000));
    }
}
