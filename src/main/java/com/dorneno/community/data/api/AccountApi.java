/*
 * Retrofit declarations for account calls: login and logout, ticket-to-token exchange, member
 * info, password change and reset, registration, name change and avatar upload. Each method
 * returns a Call that the data layer enqueues; form methods send url-encoded fields named by
 * @Field.
 */
package com.dorneno.community.data.api;

import com.dorneno.community.data.AccountData;
import com.dorneno.community.data.BaseData;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface AccountApi {
    @FormUrlEncoded
    @POST("app/login")
    Call<AccountData.LoginInfo> login(@Field("username") String mobile,
                                      @Field("password") String password,
                                      @Field("service") String oauth);

    /**
     * Logout deletes the ticket resource; the token string is placed in the path as the ticket
     * segment.
     */
    @DELETE("tickets/{ticket}")
    Call<BaseData.ResultInfo> logout(@Path("ticket") String token);

    /**
     * Exchanges a ticket, passed as a query parameter, for a TokenInfo.
     */
    @GET("callback")
    Call<AccountData.TokenInfo> getToken(@Query("ticket") String ticket);

    @GET("v2/members/current/info")
    Call<AccountData.MemberInfo> getInfo();

    @FormUrlEncoded
    @PUT("v2/members/current/password")
    Call<BaseData.ResultInfo> updatePassword(@Field("oldPwd") String old_password,
                                    @Field("newPwd") String new_password);

    @FormUrlEncoded
    @PUT("v2/members/reset_password")
    Call<BaseData.ResultInfo> recover(@Field("username") String mobile,
                             @Field("password") String password,
                             @Field("identifier") String confirm,
                             @Field("captcha") String captcha);

    @FormUrlEncoded
    @POST("v2/members")
    Call<BaseData.ResultInfo> register(@Field("username") String mobile,
                              @Field("password") String password,
                              @Field("identifier") String confirm,
                              @Field("captcha") String captcha);

    @FormUrlEncoded
    @PUT("v2/members")
    Call<BaseData.ResultInfo> updateInfo(@Field("name") String name);

    @Multipart
    @POST("v2/members/current/avatar")
    Call<BaseData.ResultInfo> updateAvatar(@Part("file\"; filename=\"image.jpg\"") RequestBody photo);
}
