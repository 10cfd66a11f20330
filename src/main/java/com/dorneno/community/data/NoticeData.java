/*
 * Models notices, the detail of one notice and the comments on notices as Gson-mapped result
 * classes. Static helpers send each request through createApi and enqueue and report to a
 * Listener. Keyed requests pass the page, the notice id, or a page_count string for comments to
 * createApi. Each getCached method hands parseJson the same action and key to read the stored
 * response. The result wrappers report data only when the request succeeded and the mapped payload
 * is non-null.
 */
package com.dorneno.community.data;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.dorneno.community.api.ApiEndpoints;
import com.dorneno.community.api.AppConfig;
import com.dorneno.community.data.api.NoticeApi;
import com.dorneno.community.helper.DateUtils;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class NoticeData extends BaseData {

    /**
     * Notice summary for lists. It is Parcelable, with id, comment count, publish time and title
     * in a fixed order that the Parcel constructor must mirror.
     */
    public static class NoticeItem implements Parcelable {

        public int id = 0;

        @SerializedName("comments")
        public int commentCount = 0;

        @SerializedName("publishDate")
        public long timestamp = 0;

        public String title = null;

        public NoticeItem() {}

        /**
         * Reads int, int, long, string in the sequence writeToParcel writes them; changing one
         * side alone shifts every later field.
         */
        protected NoticeItem(Parcel in) {
            id = in.readInt();
            commentCount = in.readInt();
            timestamp = in.readLong();
            title = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeInt(commentCount);
            dest.writeLong(timestamp);
            dest.writeString(title);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<NoticeItem> CREATOR = new Parcelable.Creator<NoticeItem>() {

            @Override
            public NoticeItem createFromParcel(Parcel in) {
                return new NoticeItem(in);
            }

            @Override
            public NoticeItem[] newArray(int size) {
                return new NoticeItem[size];
            }
        };

        public String getTime() {
            return DateUtils.formatRelativeTime(timestamp);
        }
    }

    public static class NoticeInfo extends ResultInfo {

        @SerializedName("data")
        public ArrayList<NoticeItem> listNoticeItems = null;

        @Override
        public boolean hasData() {
            return isSuccess() && listNoticeItems != null;
        }

        /**
         * True only for a successful response with at least one notice; hasData alone is also true
         * for an empty list.
         */
        public boolean hasContent() {
            return getCount() > 0;
        }

        public int getCount() {
            return hasData() ? this.listNoticeItems.size() : 0;
        }

        public NoticeItem getItem(int index) {
            return hasData() && index >= 0 && index < this.listNoticeItems.size() ? listNoticeItems.get(index) : null;
        }
    }

    /**
     * Detail of a single notice, taken from the object under data. hasData is false when that
     * object is missing, even if the call succeeded.
     */
    public static class DetailInfo extends ResultInfo {

        public Data data = null;

        @Override
        public boolean hasData() {
            return isSuccess() && data != null;
        }

        public static class Data {

            public int id = 0;

            @SerializedName("comments")
            public int commentCount = 0;

            @SerializedName("publishDate")
            public long timestamp = 0;

            public String title = null;

            public String content = null;

            public String getTime() {
                return DateUtils.formatRelativeTime(timestamp);
            }

            /**
             * A negative comment count from the server is reported as 0.
             */
            public int getCommentCount() {
                return Math.max(commentCount, 0);
            }
        }
    }

    /**
     * Notice comment. Unlike the post comment type, it carries its own like state and a plain
     * reply string instead of user objects.
     */
    public static class CommentItem {

        public int id = 0;

        @SerializedName("isStar")
        public boolean liked = false;

        @SerializedName("stars")
        public int likeCount = 0;

        @SerializedName("createDate")
        public long timestamp = 0;

        @SerializedName("author")
        public String username = null;

        @SerializedName("avatar")
        public String avatarUrl = null;

        public String content = null;

        public String reply = null;

        public String getTime() {
            return DateUtils.formatRelativeTime(timestamp);
        }

        /**
         * Flips liked and shifts likeCount by one, clamped at 0. It changes only this object and
         * does not call addLike or deleteLike.
         */
        public void toggleLike() {
            if (liked) {
                liked = false;
                likeCount = Math.max(likeCount - 1, 0);
            } else {
                liked = true;
                likeCount = Math.max(likeCount + 1, 0);
            }
        }
    }

    public static class CommentInfo extends ResultInfo {

        @SerializedName("data")
        public ArrayList<CommentItem> listCommentItems = null;

        @Override
        public boolean hasData() {
            return isSuccess() && listCommentItems != null;
        }

        public int getCount() {
            return hasData() ? listCommentItems.size() : 0;
        }

        public CommentItem getItem(int index) {
            return hasData() && index >= 0 && index < listCommentItems.size() ? listCommentItems.get(index) : null;
        }
    }

    /**
     * Requests the given page with the literal type "notice". The cache key is the page number
     * alone, matching getCachedList(page).
     */
    public static void getList(Context context, int page, Listener<NoticeInfo> listener) {

        enqueue(context, createApi(NoticeApi.class, ApiEndpoints.ApiAction.NOTICE_LIST, page).getList(page, AppConfig.MAX_RETRY_COUNT, "notice"), listener, NoticeInfo.class);
    }

    public static NoticeInfo getCachedList(int page) {
        return parseJson(NoticeInfo.class, ApiEndpoints.ApiAction.NOTICE_LIST, page);
    }

    /**
     * Keyed by notice id, so getCachedDetail(id) reads back the response for that same notice.
     */
    public static void getDetail(Context context, int id, Listener<DetailInfo> listener) {
        enqueue(context, createApi(NoticeApi.class, ApiEndpoints.ApiAction.NOTICE_DETAIL, id).getDetail(id), listener, DetailInfo.class);
    }

    public static DetailInfo getCachedDetail(int id) {
        return parseJson(DetailInfo.class, ApiEndpoints.ApiAction.NOTICE_DETAIL, id);
    }

    public static void addLike(Context context, int id, Listener<ResultInfo> listener) {
        enqueue(context, createApi(NoticeApi.class, ApiEndpoints.ApiAction.NOTICE_LIKE_ADD).addLike(id), listener, ResultInfo.class);
    }

    public static void deleteLike(Context context, int id, Listener<ResultInfo> listener) {
        enqueue(context, createApi(NoticeApi.class, ApiEndpoints.ApiAction.NOTICE_LIKE_DELETE).deleteLike(id), listener, ResultInfo.class);
    }

    /**
     * Sends only the notice id and the text; unlike the post comment call, no reply target is
     * passed.
     */
    public static void addComment(Context context, int noticeId, String content, Listener<ResultInfo> listener) {
        enqueue(context, createApi(NoticeApi.class, ApiEndpoints.ApiAction.NOTICE_COMMENT_ADD).addComment(noticeId, content), listener, ResultInfo.class);
    }

    /**
     * The path key is the page and the count joined by an underscore, so page 1 with 10 per page
     * gives "1_10", the same string getCachedCommentList builds.
     */
    public static void getCommentList(Context context, int page, int countPerPage, Listener<CommentInfo> listener) {
        String actionPath = String.valueOf(page) + '_' + String.valueOf(countPerPage);
        enqueue(context, createApi(NoticeApi.class, ApiEndpoints.ApiAction.NOTICE_COMMENT_LIST, actionPath).getCommentList(page, countPerPage, AppConfig.MAX_RETRY_COUNT), listener, CommentInfo.class);
    }

    public static CommentInfo getCachedCommentList(int page, int countPerPage) {
        String actionPath = String.valueOf(page) + '_' + String.valueOf(countPerPage);
        return parseJson(CommentInfo.class, ApiEndpoints.ApiAction.NOTICE_COMMENT_LIST, actionPath);
    }
}
