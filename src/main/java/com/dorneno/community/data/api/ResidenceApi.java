/*
 * Retrofit declarations for choosing and certifying a residence. Lookups narrow step by step from
 * cities to areas, floors and houses, each taking the id chosen at the previous step.
 * Certification binds or unbinds a house, and a guest can attach to an area.
 */
package com.dorneno.community.data.api;

import com.dorneno.community.data.BaseData;
import com.dorneno.community.data.ResidenceData;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ResidenceApi {

    @GET("v2/cities")
    Call<ResidenceData.CityInfo> getCityList();

    @GET("v2/areas")
    Call<ResidenceData.SubdistrictInfo> getSubdistrictList(@Query("cityId") String id);

    @GET("v2/floors")
    Call<ResidenceData.BuildingInfo> getBuildingList(@Query("areaId") String id);

    @GET("v2/houses")
    Call<ResidenceData.RoomInfo> getRoomList(@Query("floorId") String id);

    @FormUrlEncoded
    @POST("v2/houses/{houseId}/certification")
    Call<BaseData.ResultInfo> bind(@Path("houseId") String id,
                          @Field("mobile") String mobile,
                          @Field("identifier") String confirm,
                          @Field("captcha") String captcha);

    @DELETE("v2/houses/{houseId}/certification")
    Call<BaseData.ResultInfo> unbind(@Path("houseId") String id);

    @PUT("v2/members/current/areas/{areaId}")
    Call<BaseData.ResultInfo> bindGuest(@Path("areaId") String id);

    @GET("v2/houses/{houseId}/phones")
    Call<ResidenceData.PhoneInfo> getPhoneList(@Path("houseId") String id);
}
