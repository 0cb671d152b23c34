/*
 * Drives CountdownTimerService under Robolectric with a 3-second countdown. The test advances the
 * main looper's clock and checks the broadcasts sent and the service's static isFinished flag at
 * each stage.
 */
package com.zennenor.empoweredtls.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import java.util.concurrent.TimeUnit;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CountdownTimerServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Starts the service with the countdown length in milliseconds under the extra "countdown".
     * startCommand passes flags 0 and start id 1.
     */
    private ServiceController<CountdownTimerService> start(long millis) {
        Intent intent = new Intent(app, CountdownTimerService.class).putExtra("countdown", millis);
        return Robolectric.buildService(CountdownTimerService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void ticksEachSecondThenBroadcastsTheFinish() {
        ServiceController<CountdownTimerService> controller = start(3000);
        // Halfway through the 3000 ms, the countdown must not count as finished yet.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertFalse(CountdownTimerService.isFinished);

        // Five more seconds is well past the end, so every tick and the finish broadcast have been
        // sent by now.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent first = sent.get(0);
        Intent last = sent.get(sent.size() - 1);
        assertEquals("com.zennenor.chaipoint.countdown_br", first.getAction());
        // The first tick reports close to the full 3000 ms, within 100 ms. The second tick reports
        // less, so the values count down.
        assertEquals(3000, first.getLongExtra("countdown", 0), 100);
        assertTrue(sent.get(1).getLongExtra("countdown", 0) < first.getLongExtra("countdown", 0));
        assertTrue(last.getBooleanExtra("isFinished", false));
        assertTrue(CountdownTimerService.isFinished);
        // After finishing, the service has stopped itself.
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
    }

    @Test
    public void stoppingTheServiceEndsTheCountdown() {
        // Destroying the service right after start must cancel the countdown: no broadcast carries
        // isFinished and the flag stays false.
        start(3000).destroy();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertFalse(CountdownTimerService.isFinished);
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            assertFalse(intent.hasExtra("isFinished"));
        }
    }
}
