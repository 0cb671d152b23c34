package com.zennenor.empoweredtls.utils;

import android.util.Log;

/**
 * Writes the errors that the app catches to the log.
 */
public class ErrorLogger {
    private static final String TAG = "ErrorLogger";

    public static void log(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable), throwable);
    }

    public static void log(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
