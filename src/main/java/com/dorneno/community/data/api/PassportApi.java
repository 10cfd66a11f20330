/*
 * Retrofit declarations for passports and door unlocking: listing by type, issuing, counting,
 * resending, deleting, and listing doors for a passport or for the owner. A door is opened by its
 * id, either as the owner or on behalf of a passport.
 */
package com.dorneno.community.data.api;

import com.dorneno.community.data.BaseData;
import com.dorneno.community.data.PassportData;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface PassportApi {

    @GET("v2/passports")
    Call<PassportData.PassportInfo> getList(@Query("type") int type,
                                            @Query("page") int index,
                                            @Query("limit") int count);

    @FormUrlEncoded
    @POST("v2/passports")
    Call<BaseData.ResultInfo> send(@Field("houseId") String id,
                          @Field("name") String name,
                          @Field("mobile") String mobile,
                          @Field("reason") String reason,
                          @Field("period") int period,
                          @Field("isDriving ") boolean isDriving);

    @GET("v2/passports/{id}/count")
    Call<PassportData.AmountInfo> getAmount(@Path("id") int id);

    @PUT("v2/passports/{id}")
    Call<PassportData.ResendResult> resend(@Path("id") int id);

    @DELETE("v2/passports/{id}")
    Call<BaseData.ResultInfo> delete(@Path("id") int id);

    @GET("v2/passports/{id}/doors")
    Call<PassportData.UnlockInfo> getPassportUnlockList(@Path("id") int id);

    @GET("v2/members/current/doors")
    Call<PassportData.UnlockInfo> getOwnerUnlockList();

    @POST("v2/doors/{id}")
    Call<BaseData.ResultInfo> unlockByOwner(@Path("id") String id);

    @FormUrlEncoded
    @POST("v2/doors/{id}")
    Call<BaseData.ResultInfo> unlockByPassport(@Path("id") String id,
                                      @Field("passportId") int passport_id);
}
