package com.elnedex.hardware.service;

import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * Retrofit calls to the backend. listpdf answers {"file":[{"id":..,"title":..,"pdf":..}]}.
 */
public interface ApiInterface {

    /**
     * Each map entry becomes a query parameter, and Retrofit rejects null values.
     */
    @GET("listpdf")
    Call<ResponseBody> fetchpdf(@QueryMap Map<String, String> params);
}
