/*
 * Retrofit declaration for the paged activity list.
 */
package com.dorneno.community.data.api;

import com.dorneno.community.data.EventData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface EventApi {

    @GET("v2/activities")
    Call<EventData.EventInfo> getList(@Query("page") int index,
                                      @Query("limit") int count);
}
