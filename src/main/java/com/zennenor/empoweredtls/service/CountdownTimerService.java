package com.zennenor.empoweredtls.service;

import android.app.Service;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.IBinder;

/**
 * Counts an assessment's time down. It is started with the time left in milliseconds as the
 * long extra "countdown". Every second it broadcasts "com.zennenor.chaipoint.countdown_br" with
 * the milliseconds left as "countdown"; at the end it sets isFinished and broadcasts
 * "isFinished" = true, then stops.
 */
public class CountdownTimerService extends Service {
    /** True once the time has run out; a new start clears it. */
    public static boolean isFinished = false;

    private CountDownTimer countDownTimer;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        isFinished = false;
        countDownTimer = new CountDownTimer(intent.getLongExtra("countdown", 0), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Intent tick = new Intent("com.zennenor.chaipoint.countdown_br").setPackage(getPackageName());
                tick.putExtra("countdown", millisUntilFinished);
                sendBroadcast(tick);
            }

            @Override
            public void onFinish() {
                isFinished = true;
                Intent finished = new Intent("com.zennenor.chaipoint.countdown_br").setPackage(getPackageName());
                finished.putExtra("isFinished", true);
                sendBroadcast(finished);
                stopSelf();
            }
        };
        countDownTimer.start();
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
