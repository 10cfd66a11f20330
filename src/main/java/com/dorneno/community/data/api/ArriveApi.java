/*
 * Retrofit declaration for the paged remind list.
 */
package com.dorneno.community.data.api;

import com.dorneno.community.data.ArriveData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ArriveApi {

    @GET("v2/reminds")
    Call<ArriveData.ArriveInfo> getList(@Query("page") int index,
                                        @Query("limit") int count);
}
