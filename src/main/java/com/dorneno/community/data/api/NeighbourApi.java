/*
 * Retrofit declarations for the neighbour board: carousel ads, topic tags, posts, comments and
 * likes. Posts are filtered by topic and paged, and publishing is a multipart map. Likes use PUT
 * and DELETE on one stars path.
 */
package com.dorneno.community.data.api;

import com.dorneno.community.data.BaseData;
import com.dorneno.community.data.NeighbourData;

import okhttp3.RequestBody;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface NeighbourApi {

    @GET("v2/ads")
    Call<NeighbourData.CarouselInfo> getCarouselList();

    @GET("v2/topics")
    Call<NeighbourData.TagInfo> getTagList();

    @GET("v2/posts")
    Call<NeighbourData.NeighbourInfo> getList(@Query("topic") int tag,
                                   @Query("page") int index,
                                   @Query("limit") int count,
                                   @Query("mine") boolean ownPost);

    @Multipart
    @POST("v2/posts")
    Call<BaseData.ResultInfo> publish(@PartMap Map<String, RequestBody> params);

    @GET("v2/replies")
    Call<NeighbourData.CommentInfo> getCommentList(@Query("postId") int post_id,
                                                   @Query("page") int index,
                                                   @Query("limit") int count);

    @FormUrlEncoded
    @POST("v2/replies")
    Call<BaseData.ResultInfo> addComment(@Field("postId") int post_id,
                                @Field("replyTo") int reply_id,
                                @Field("content") String content);

    @DELETE("v2/replies/{id}")
    Call<BaseData.ResultInfo> deleteComment(@Path("id") int id);

    @GET("v2/replies")
    Call<NeighbourData.CommentInfo> getOwnCommentList(@Query("type") int type,
                                                      @Query("page") int index,
                                                      @Query("limit") int count);

    @PUT("v2/posts/{id}/stars")
    Call<BaseData.ResultInfo> addLike(@Path("id") int id);

    @DELETE("v2/posts/{id}/stars")
    Call<BaseData.ResultInfo> deleteLike(@Path("id") int id);
}
