/*
 * Retrofit declarations for payment methods and for reading UnionPay or WeChat payment details
 * from caller-supplied URLs.
 */
package com.dorneno.community.data.api;

import com.dorneno.community.data.PayData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface PayApi {
    @GET("v2/payment_methods/estate")
    Call<PayData.MethodInfo> getMethodList();

    @GET
    Call<PayData.UnionPayInfo> getUnionInfo(@Url String url);

    @GET
    Call<PayData.WechatPayInfo> getWechatInfo(@Url String url);
}
