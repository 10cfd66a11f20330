/*
 * Retrofit declarations for notices: a paged list per channel, detail by id, likes, and comments.
 * Every item-specific call puts the integer id in the path.
 */
package com.dorneno.community.data.api;

import com.dorneno.community.data.BaseData;
import com.dorneno.community.data.NoticeData;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface NoticeApi {

    @GET("v2/infos")
    Call<NoticeData.NoticeInfo> getList(@Query("page") int index,
                                        @Query("limit") int count,
                                        @Query("channel") String channel);

    @GET("v2/infos/{id}")
    Call<NoticeData.DetailInfo> getDetail(@Path("id") int id);

    @PUT("v2/infos/comments/{id}")
    Call<BaseData.ResultInfo> addLike(@Path("id") int id);

    @DELETE("v2/infos/comments/{id}")
    Call<BaseData.ResultInfo> deleteLike(@Path("id") int id);

    @FormUrlEncoded
    @POST("v2/infos/{id}/comments")
    Call<BaseData.ResultInfo> addComment(@Path("id") int id,
                                @Field("content") String content);

    @GET("v2/infos/{id}/comments")
    Call<NoticeData.CommentInfo> getCommentList(@Path("id") int id,
                                                @Query("page") int index,
                                                @Query("limit") int count);
}
