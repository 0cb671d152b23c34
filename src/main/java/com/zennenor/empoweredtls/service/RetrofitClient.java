package com.zennenor.empoweredtls.service;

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

    public static Retrofit getClient() {
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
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
