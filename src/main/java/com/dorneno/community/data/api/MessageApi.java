/*
 * Retrofit declarations for message categories and messages. The entry list and the setting list
 * read the same category endpoint; the other calls page messages, switch push per category, clear
 * a category and delete one message.
 */
package com.dorneno.community.data.api;

import com.dorneno.community.data.BaseData;
import com.dorneno.community.data.MessageData;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface MessageApi {

    @GET("v2/message_categorys")
    Call<MessageData.EntryInfo> getEntryList();

    @GET("v2/message_categorys")
    Call<MessageData.SettingInfo> getSettingList();

    @GET("v2/messages")
    Call<MessageData.EntityInfo> getEntityList(@Query("messageCategoryId") String type,
                                               @Query("page") int index,
                                               @Query("limit") int count);

    @FormUrlEncoded
    @PUT("v2/message_categorys/{id}/push")
    Call<BaseData.ResultInfo> updateSettingSwitch(@Path("id") String id,
                                               @Field("isPush") boolean value);

    @PATCH("v2/message_categorys/{id}/messages")
    Call<BaseData.ResultInfo> clear(@Path("id") String id);


    @DELETE("v2/messages/{id}")
    Call<BaseData.ResultInfo> delete(@Path("id") String id);
}
