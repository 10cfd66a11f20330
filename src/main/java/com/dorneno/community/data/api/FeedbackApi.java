/*
 * Retrofit declaration that posts a suggestion form with name, mobile and content.
 */
package com.dorneno.community.data.api;

import com.dorneno.community.data.BaseData;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface FeedbackApi {

    @FormUrlEncoded
    @POST("v2/suggests")
    Call<BaseData.ResultInfo> add(@Field("name") String name,
                         @Field("mobile") String mobile,
                         @Field("content") String content);

}
