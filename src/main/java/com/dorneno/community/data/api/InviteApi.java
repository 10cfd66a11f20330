/*
 * Retrofit declarations for invitations: list, send, delete, resend and binding by code. Sending
 * ties an invitee to a house id; the other calls address an invitation by id.
 */
package com.dorneno.community.data.api;

import com.dorneno.community.data.BaseData;
import com.dorneno.community.data.InviteData;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface InviteApi {

    @GET("v2/invitations")
    Call<InviteData.InviteInfo> getInviteList();

    @FormUrlEncoded
    @POST("v2/invitations")
    Call<BaseData.ResultInfo> send(@Field("houseId") String id,
                          @Field("name") String name,
                          @Field("mobile") String mobile,
                          @Field("relation") String relation,
                          @Field("deadline") int period);

    @DELETE("v2/invitations/{id}")
    Call<BaseData.ResultInfo> delete(@Path("id") String id);

    @PUT("v2/invitations/{id}")
    Call<BaseData.ResultInfo> resend(@Path("id") String id);

    @FormUrlEncoded
    @POST("v2/invitations/certification")
    Call<BaseData.ResultInfo> bind(@Field("code") String code);
}
