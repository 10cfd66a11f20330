/*
 * Retrofit declaration that lists relation options.
 */
package com.dorneno.community.data.api;

import com.dorneno.community.data.RelationData;

import retrofit2.Call;
import retrofit2.http.GET;

public interface RelationApi {

    @GET("v2/relations")
    Call<RelationData.RelationInfo> getRelationList();

}
