/*
 * Builds and caches the single Retrofit instance, with its base URL, Gson JSON conversion and
 * callbacks delivered on the main thread.
 */
package com.pb.asianpayrecharge.network;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit client behind every network/ interface; its callbacks run on the main thread.
 */
public class ApiClient {
    public static final String BASE_URL = "http://recharge-api.example/";
    private static Retrofit retrofit;

    public static Retrofit getClient() {
        // The instance is built on the first call and reused afterwards, so every service created
        // from it shares the same base URL, converter and executor.
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return retrofit;
    }
}
