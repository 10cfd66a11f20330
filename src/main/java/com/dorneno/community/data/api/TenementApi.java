/*
 * Retrofit declaration for the current member's estate list, parsed into TenementInfo.
 */
package com.dorneno.community.data.api;

import com.dorneno.community.data.TenementData;

import retrofit2.Call;
import retrofit2.http.GET;

public interface TenementApi {

    @GET("v2/members/current/estates")
    Call<TenementData.TenementInfo> getList();

}
