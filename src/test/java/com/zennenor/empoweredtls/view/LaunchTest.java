/*
 * Starts the app through AppHost and follows the launcher to the login screen, checking the
 * version record handed on in the intent and the initial state of the login form. The host is
 * stopped in a finally block, so a failed assertion still releases it.
 */
package com.zennenor.empoweredtls.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zennenor.empoweredtls.model.ModelVersionHistory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.AppHost;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void theLauncherHandsOnToTheLoginScreenWithTheServersLatestVersion() throws Exception {
        AppHost host = new AppHost();
        try {
            assertTrue(host.launch() instanceof WelcomeActivity);
            // The activity that follows the welcome screen; the next assertion uses
            // String.valueOf(next) as its message, so a failure names whatever arrived instead of
            // the login screen.
            Activity next = host.next(10000);
            assertTrue(String.valueOf(next), next instanceof LoginActivity);
            LoginActivity login = (LoginActivity) next;
            ModelVersionHistory version = login.getIntent().getParcelableExtra("ModelVersionHistory");
            assertEquals("1", version.getVersionCode());
            assertTrue(login.mUserID.isShown());
            assertTrue(login.mPassword.isShown());
            assertTrue(login.mBtnLogin.isShown());
            assertFalse(login.inputOrgLayout.isShown());
            assertEquals("chaipoint", login.mOrgID.getText().toString());
            assertEquals("v1.0", login.mVersionName.getText().toString());
        } finally {
            host.stop();
        }
    }
}
