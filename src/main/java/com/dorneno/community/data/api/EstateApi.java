/*
 * Retrofit declarations for the member's houses: listing, selecting one by id, reading its owner
 * and removing its certification.
 */
package com.dorneno.community.data.api;

import com.dorneno.community.data.BaseData;
import com.dorneno.community.data.EstateData;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface EstateApi {

    @GET("v2/members/current/houses")
    Call<EstateData.EstateInfo> getList();

    @PUT("v2/members/current/houses/{houseId}")
    Call<BaseData.ResultInfo> check(@Path("houseId") String id);

    @GET("v2/houses/{houseId}/owner")
    Call<EstateData.OwnerInfo> getOwnerInfo(@Path("houseId") String id);

    @DELETE("v2/houses/{houseId}/certification")
    Call<BaseData.ResultInfo> delete(@Path("houseId") String id);
}
