package com.zennenor.empoweredtls;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import start.AppHost;

/**
 * The tests whose every test runs signed in as asha.rao: signed in before each test, the backend
 * stand-in stopped after it. A subclass adds its own set-up and clean-up under other names, since
 * a method named signIn or stop would take the place of these.
 */
public abstract class SignedInSession {
    protected final Application app = RuntimeEnvironment.getApplication();
    protected AppHost host;

    @Before
    public void signIn() throws Exception {
        host = SignedIn.as("asha.rao");
    }

    @After
    public void stop() {
        host.stop();
    }
}
