package com.zennenor.empoweredtls;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.zennenor.empoweredtls.model.ModelLoginResponse;
import com.zennenor.empoweredtls.utils.UserSession;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import start.AppHost;

import org.robolectric.RuntimeEnvironment;

/**
 * Where the tests of the screens behind the login begin: the app started from its launcher
 * against the backend stand-in (which loads the native values and the base URL), then the
 * seeded user's session set as a successful login sets it.
 */
public final class SignedIn {

    private SignedIn() {
    }

    public static AppHost as(String userId) throws Exception {
        AppHost host = new AppHost();
        host.launch();
        // The launcher hands on to the login screen, which the session below stands in for: that
        // start is taken here, so that the test sees only the starts that come after it.
        long end = System.currentTimeMillis() + 10000;
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() == null
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        JsonObject user = host.backend.find("users", "userId", userId);
        JsonObject token = new JsonObject();
        token.addProperty("token_type", "Bearer");
        token.addProperty("access_token", host.backend.issueToken(user));
        UserSession.loginResponse = BackendServer.GSON.fromJson(token, ModelLoginResponse.class);
        UserSession.userId = userId;
        UserSession.orgCode = user.get("orgCode").getAsString();
        return host;
    }

    /** Puts a token that the server never gave in the session, as one that has expired. */
    public static void expireToken() {
        UserSession.loginResponse = BackendServer.GSON.fromJson("{\"token_type\":\"Bearer\",\"access_token\":\"expired\"}",
                ModelLoginResponse.class);
    }

    /**
     * Runs the main thread, its clock going on a frame at a time, until the condition holds (the
     * backend answers on other threads, and a pending layout holds back the server's answers);
     * fails after 30 s.
     */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }
}
