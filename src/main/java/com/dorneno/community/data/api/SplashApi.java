/*
 * Retrofit declaration that requests splash screen details for a screen size.
 */
package com.dorneno.community.data.api;

import com.dorneno.community.data.SplashData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface SplashApi {

    @GET("v2/ads/splash/{width}_{height}")
    Call<SplashData.SplashInfo> getInfo(@Path("width") int width,
                                        @Path("height") int height);
}
