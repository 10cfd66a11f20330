/*
 * Retrofit declaration for reading Android upgrade details.
 */
package com.dorneno.community.data.api;

import com.dorneno.community.data.UpgradeData;

import retrofit2.Call;
import retrofit2.http.GET;

public interface UpgradeApi {

    @GET("version/android/lkt")
    Call<UpgradeData.UpgradeInfo> getInfo();
}
