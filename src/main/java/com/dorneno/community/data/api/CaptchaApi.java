/*
 * Retrofit declaration that requests an SMS captcha for a mobile number.
 */
package com.dorneno.community.data.api;

import com.dorneno.community.data.CaptchaData;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface CaptchaApi {

    @FormUrlEncoded
    @POST("v2/sms/{mobile}")
    Call<CaptchaData.CaptchaInfo> getInfo(@Field("op") String operation,
                                          @Path("mobile") String mobile);
}
