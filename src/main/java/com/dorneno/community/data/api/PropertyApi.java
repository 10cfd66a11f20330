/*
 * Retrofit declarations for property charges: unpaid items per house, order creation, order detail
 * and the order list.
 */
package com.dorneno.community.data.api;

import com.dorneno.community.data.PropertyData;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface PropertyApi {

    @GET("v2/charges/unpaid")
    Call<PropertyData.PropertyInfo> getPayList(@Query("houseId") String id);

    @FormUrlEncoded
    @POST("v2/charges")
    Call<PropertyData.OrderResult> genOrder(@Field("chargeIds") String id,
                                            @Field("paymentMethodId") String type,
                                            @Field("houseId") String bind_id,
                                            @Field("money") double cvn);

    @GET("v2/charges/orders/{id}")
    Call<PropertyData.DetailInfo> getOrderDetail(@Path("id") String id);

    @GET("v2/charges/orders")
    Call<PropertyData.OrderInfo> getOrderList(@Query("houseId") String id);
}
