/*
 * Retrofit declarations for repairs: a list filtered by state, multipart submission, detail
 * lookup, and reading or posting an evaluation. Detail and evaluation lookups pass ids as query
 * parameters, not path segments.
 */
package com.dorneno.community.data.api;

import com.dorneno.community.data.BaseData;
import com.dorneno.community.data.RepairData;

import okhttp3.RequestBody;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

public interface RepairApi {

    @GET("v2/repairs")
    Call<RepairData.RepairInfo> getList(@Query("state") int state);

    @Multipart
    @POST("v2/repairs")
    Call<BaseData.ResultInfo> commit(@PartMap Map<String, RequestBody> params);

    @GET("v2/repairs/detail")
    Call<RepairData.RepairDetail> getDetail(@Query("id") String id);

    @GET("v2/repairs/assess")
    Call<RepairData.EvaluateDetail> getEvaluateDetail(@Query("evaluationId") String id);

    @FormUrlEncoded
    @POST("v2/repairs/assess")
    Call<BaseData.ResultInfo> addEvaluate(@Field("id") String id,
                                 @Field("a1") int a1,
                                 @Field("a2") int a2,
                                 @Field("a3") int a3,
                                 @Field("a4") int a4);
}
