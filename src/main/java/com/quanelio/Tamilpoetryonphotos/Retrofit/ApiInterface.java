/*
 * Retrofit endpoint definitions for the poetry web service, resolved against the client's base
 * URL.
 */
package com.quanelio.Tamilpoetryonphotos.Retrofit;

import com.quanelio.Tamilpoetryonphotos.Retrofit.model.ApiResponse;
import com.quanelio.Tamilpoetryonphotos.Retrofit.model.RequestParams;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ApiInterface {
    /**
     * Sends the Gson-serialized RequestParams as the POST body; the returned Call must be enqueued
     * or executed to run.
     */
    @POST("webservice.php")
    Call<ApiResponse> getUrduText(@Body RequestParams params);
}
