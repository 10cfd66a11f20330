/*
 * Retrofit declarations for the card list and for adding, updating and deleting cards. Each card
 * is addressed by id in the path, and name, mac and fingerprints are sent as form fields.
 */
package com.dorneno.community.data.api;

import com.dorneno.community.data.BaseData;
import com.dorneno.community.data.DeviceData;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface DeviceApi {

    @GET("v2/cards")
    Call<DeviceData.DeviceInfo> getList(@Query("page") int index,
                                        @Query("limit") int count);

    @FormUrlEncoded
    @POST("v2/cards")
    Call<BaseData.ResultInfo> add(@Field("name") String name,
                         @Field("mac") String mac,
                         @Field("fingerprints") String fingerPrint);

    @FormUrlEncoded
    @PUT("v2/cards/{id}")
    Call<BaseData.ResultInfo> update(@Path("id") String id,
                            @Field("name") String name,
                            @Field("mac") String mac,
                            @Field("fingerprints") String fingerPrint);

    @DELETE("v2/cards/{id}")
    Call<BaseData.ResultInfo> delete(@Path("id") String id);
}
