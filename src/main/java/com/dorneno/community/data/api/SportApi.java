/*
 * Retrofit declarations for sport data: summary info, ranking by dimension, cover image upload and
 * a batch step upload. The upload sends a prepared body as is, with a JSON content-type header.
 */
package com.dorneno.community.data.api;

import com.dorneno.community.data.BaseData;
import com.dorneno.community.data.SportData;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface SportApi {

    @GET("v2/sports/info")
    Call<SportData.SportInfo> getInfo();

    @GET("v2/sports/top")
    Call<SportData.RankInfo> getRankList(@Query("dimension") String dimension);

    @Multipart
    @POST("v2/sports/images")
    Call<SportData.CoverResult> updateCover(@Part("file\"; filename=\"image.jpg\"") RequestBody photo);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @POST("v2/sports/patch")
    Call<BaseData.ResultInfo> addStepList(@Body RequestBody row);
}
