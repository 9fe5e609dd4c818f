package com.elnedex.hardware.service;

import com.elnedex.hardware.utils.HttpUrl;

import retrofit2.Retrofit;

/**
 * Builds the Retrofit client on the backend base URL (once per base URL).
 */
public class ApiClient {

    private static Retrofit retrofit = null;

    public static Retrofit getClient() {
        // The client is rebuilt whenever HttpUrl.HTTP_URL no longer matches the cached base URL.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(HttpUrl.HTTP_URL)) {
            // No converter is added, so service methods must return Call<ResponseBody>.
            retrofit = new Retrofit.Builder()
                    .baseUrl(HttpUrl.HTTP_URL)
                    .build();
        }
        return retrofit;
    }
}
