package com.raldeto.tnt.utils;

import okhttp3.OkHttpClient;

public final class RetrofitUtils {
    private static OkHttpClient sOkHttpClient;

    private RetrofitUtils() {
    }

    /**
     * The one OkHttp client that the app shares, built on first call.
     */
    public static synchronized OkHttpClient getOkHttpClient() {
        if (sOkHttpClient == null) {
            sOkHttpClient = new OkHttpClient();
        }
        return sOkHttpClient;
    }
}
