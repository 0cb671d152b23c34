package com.zennenor.empoweredtls.service;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client for the app's server. The login, user, notification and main
 * requests all go to the one server at baseUrl, so every client is the same one; it is built
 * again whenever baseUrl changes.
 */
public class RetrofitClient {
    /** The server's address, ending in '/'. WelcomeActivity sets it from the "baseUrl" setting. */
    public static String baseUrl;
    /** The environment chosen in the settings: "AZURE", "TESTING" or "DEVELOPMENT". */
    public static String selectedEnvironment = "AZURE";

    private static Retrofit retrofit;

    /**
     * Hands each answer to its callback on the main thread, where the screens read it. Retrofit
     * does so by itself only when it finds the device's own Java VM.
     */
    private static final Executor MAIN_THREAD = new Executor() {
        @Override
        public void execute(Runnable command) {
            new Handler(Looper.getMainLooper()).post(command);
        }
    };

    public static Retrofit getClient() {
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(MAIN_THREAD)
                    .build();
        }
        return retrofit;
    }

    public static Retrofit getLoginClient() {
        return getClient();
    }

    public static Retrofit getUserClient() {
        return getClient();
    }

    public static Retrofit notificationClient() {
        return getClient();
    }
}
