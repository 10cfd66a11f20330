/*
 * Models the neighbourhood feed returned by the server as Gson-mapped classes: posts and their
 * images, comments, topic tags and carousel entries. It also offers static request helpers. Each
 * helper builds an api through createApi with an ApiEndpoints action, plus a path key for paged
 * lists, then hands the call and the result class to enqueue, which reports through the given
 * Listener. Each getCached method calls parseJson with the same action and key, so a cached read
 * must use the same arguments as the request it mirrors. The Info wrappers expose their lists only
 * when the result succeeded and the list is non-null.
 */
package com.dorneno.community.data;

import android.content.Context;
import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import com.dorneno.community.R;
import com.dorneno.community.api.ApiEndpoints;
import com.dorneno.community.api.AppConfig;
import com.dorneno.community.data.api.NeighbourApi;
import com.dorneno.community.helper.DateUtils;
import com.google.gson.annotations.SerializedName;
import com.lorravel.frame.util.ResUtils;
import com.lorravel.frame.util.StringUtils;

import okhttp3.RequestBody;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NeighbourData extends BaseData {

    /**
     * Author or reply target of a comment, mapped from the JSON keys name and avatar.
     */
    public static class UserItem {
        @SerializedName("name")
        public String username = null;

        @SerializedName("avatar")
        public String avatarUrl = null;
    }

    /**
     * Thumbnail and full-size URLs of one post image. It is Parcelable so it can be written inside
     * a NeighbourItem parcel.
     */
    public static class ImageItem implements Parcelable {

        @SerializedName("thumbnail")
        String thumbUrl = null;

        @SerializedName("bigImage")
        String imageUrl = null;

        /**
         * Reads the thumbnail URL, then the full URL, the same order writeToParcel uses; swapping
         * either side alone would exchange the two URLs.
         */
        protected ImageItem(Parcel in) {
            thumbUrl = in.readString();
            imageUrl = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(thumbUrl);
            dest.writeString(imageUrl);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ImageItem> CREATOR = new Creator<ImageItem>() {

            @Override
            public ImageItem createFromParcel(Parcel in) {
                return new ImageItem(in);
            }

            @Override
            public ImageItem[] newArray(int size) {
                return new ImageItem[size];
            }
        };
    }

    /**
     * A comment as listed by the comment endpoints. replyFrom is the commenter, replyTo the
     * optional user being answered, and post the commented post.
     */
    public static class CommentItem {

        public int id = 0;

        @SerializedName("createDate")
        public long timestamp = 0;

        @SerializedName("isSelf")
        public boolean self = false;

        public String content = null;

        @SerializedName("replyFrom")
        public UserItem userItemFrom = null;

        @SerializedName("replyTo")
        public UserItem userItemTo = null;

        @SerializedName("post")
        public NeighbourItem neighbourItem = null;

        public String getTime() {
            return DateUtils.formatRelativeTime(timestamp);
        }

        /**
         * Both user getters return null instead of throwing when the JSON had no replyFrom object.
         */
        public String getUsername() {
            return userItemFrom != null ? userItemFrom.username : null;
        }

        public String getAvatarUrl() {
            return userItemFrom != null ? userItemFrom.avatarUrl : null;
        }

        /**
         * True only when replyTo was present, meaning the comment answers another user.
         */
        public boolean hasRawUser() {
            return userItemTo != null;
        }

        /**
         * Thumbnail of the first image of the commented post, or null when the post is absent or
         * has no images.
         */
        public String getCoverImageUrl() {
            return neighbourItem != null ? neighbourItem.getCoverImageUrl(true) : null;
        }

        public String getSummary() {
            return neighbourItem != null ? neighbourItem.content : null;
        }
    }

    /**
     * A feed post. It is Parcelable, with every field written and read in one fixed sequence.
     */
    public static class NeighbourItem implements Parcelable {

        public int id = 0;

        @SerializedName("stars")
        public int likeCount = 0;

        @SerializedName("comments")
        public int commentCount = 0;

        @SerializedName("createDate")
        public long timestamp = 0;

        @SerializedName("isActivity")
        public boolean event = false;

        @SerializedName("isStar")
        public boolean liked = false;

        @SerializedName("authorId")
        public String userId = null;

        @SerializedName("author")
        public String username = null;

        @SerializedName("avatar")
        public String avatarUrl = null;

        @SerializedName("areaName")
        public String subdistrict = null;

        public String content = null;

        @SerializedName("topic")
        public String tag = null;

        @SerializedName("topicColor")
        public String color = null;

        public String shareUrl = null;

        @SerializedName("images")
        public ArrayList<ImageItem> listImageItems = null;

        /**
         * Uses only the first image: its thumbnail URL when thumbnail is true, otherwise its full
         * URL. Returns null for a null or empty list.
         */
        public String getCoverImageUrl(boolean thumbnail) {
            return listImageItems != null && listImageItems.size() > 0 ?
                    thumbnail ? listImageItems.get(0).thumbUrl : listImageItems.get(0).imageUrl : null;
        }

        /**
         * Returns a new list with one URL per image in server order, or an empty list, never null,
         * when there are no images. Null URLs inside items are kept as null entries.
         */
        public ArrayList<String> getImageUrlList(boolean thumbnail) {

            ArrayList<String> listUrls = new ArrayList<>();
            if (listImageItems != null && listImageItems.size() > 0) {
                for (ImageItem item : listImageItems) {
                    if (thumbnail) {
                        listUrls.add(item.thumbUrl);
                    } else {
                        listUrls.add(item.imageUrl);
                    }
                }
            }
            return listUrls;
        }

        /**
         * Makes an opaque colour by prefixing alpha ff to the topic colour hex, so "3a8ee6"
         * becomes "#ff3a8ee6". Anything that does not form a valid colour string, such as a null
         * color giving "#ffnull", makes parseColor throw, and the R.color.green resource is
         * returned instead.
         */
        public int getColor(Context context) {

            int colorInt = 0;
            try {
                colorInt = Color.parseColor("#ff" + color);
            } catch (Exception e) {
                e.printStackTrace();
                colorInt = ResUtils.getColor3(context, R.color.green);
            }
            return colorInt;
        }

        public String getTime() {
            return DateUtils.formatRelativeTime(timestamp);
        }

        /**
         * Both count getters clamp at zero, so a negative server value displays as 0.
         */
        public int getLikeCount() {
            return Math.max(likeCount, 0);
        }

        public int getCommentCount() {
            return Math.max(commentCount, 0);
        }

        public NeighbourItem() {}

        /**
         * Reads in exactly the order writeToParcel writes: three ints, two booleans stored as 1/0
         * ints, the timestamp, eight strings, then the image list. A new field must go at the same
         * position on both sides, or every later field shifts.
         */
        protected NeighbourItem(Parcel in) {
            id = in.readInt();
            likeCount = in.readInt();
            commentCount = in.readInt();
            event = in.readInt() == 1;
            liked = in.readInt() == 1;
            timestamp = in.readLong();
            userId = in.readString();
            username = in.readString();
            avatarUrl = in.readString();
            subdistrict = in.readString();
            content = in.readString();
            tag = in.readString();
            color = in.readString();
            shareUrl = in.readString();
            try {
                // The list is assigned before reading, so listImageItems is non-null after
                // unparcelling even if readList throws.
                listImageItems = new ArrayList<>();
                in.readList(listImageItems, ImageItem.class.getClassLoader());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {

            dest.writeInt(id);
            dest.writeInt(likeCount);
            dest.writeInt(commentCount);
            dest.writeInt(event ? 1 : 0);
            dest.writeInt(liked ? 1 : 0);
            dest.writeLong(timestamp);
            dest.writeString(userId);
            dest.writeString(username);
            dest.writeString(avatarUrl);
            dest.writeString(subdistrict);
            dest.writeString(content);
            dest.writeString(tag);
            dest.writeString(color);
            dest.writeString(shareUrl);
            // A null list still goes through writeList(null), so the reader finds a list entry at
            // this position.
            if (listImageItems != null) {
                dest.writeList(listImageItems);
            } else {
                dest.writeList(null);
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<NeighbourItem> CREATOR = new Creator<NeighbourItem>() {

            @Override
            public NeighbourItem createFromParcel(Parcel in) {
                return new NeighbourItem(in);
            }

            @Override
            public NeighbourItem[] newArray(int size) {
                return new NeighbourItem[size];
            }
        };

        /**
         * Flips liked and moves likeCount by one in the same direction, never below 0; a liked
         * post with 0 likes becomes unliked with 0. It changes only this object and does not call
         * addLike or deleteLike.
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

    /**
     * Topic tag. checked is the selection flag that TagInfo.checkFirstItem and checkItem rewrite.
     */
    public static class TagItem {

        public int id = 0;

        public boolean checked = false;

        @SerializedName("isActivity")
        public boolean event = false;

        public String name = null;

        /**
         * Compares id and name through StringUtils.isEqual; a null argument gives false.
         */
        public boolean equals(TagItem item) {
            return item != null && this.id == item.id && StringUtils.isEqual(this.name, item.name);
        }
    }

    public static class TagInfo extends ResultInfo {

        @SerializedName("data")
        public ArrayList<TagItem> listTagItems = null;

        @Override
        public boolean hasData() {
            return isSuccess() && listTagItems != null;
        }

        public TagItem getItem(int index) {
            return hasData() && index >= 0 && index < listTagItems.size() ? listTagItems.get(index) : null;
        }

        public int getCount() {
            return hasData() ? listTagItems.size() : 0;
        }

        /**
         * Checks index 0 and unchecks every other item. Does nothing when there is no data or the
         * list is empty.
         */
        public void checkFirstItem() {

            int countItem = getCount();
            if (countItem > 0) {
                for (int i = 0; i < countItem; ++i) {
                    TagItem item = listTagItems.get(i);
                    if (i == 0) {
                        item.checked = true;
                    } else {
                        item.checked = false;
                    }
                }
            }
        }

        /**
         * Matches by id only. Every item whose id equals that of itemToCheck is checked and the
         * rest are unchecked. If nothing matches, or itemToCheck is null, it falls back to
         * checkFirstItem. For example, ids 3, 5 and 7 with an itemToCheck id of 9 leave only id 3
         * checked.
         */
        public void checkItem(NeighbourData.TagItem itemToCheck) {

            if (getCount() > 0) {

                boolean checked = false;
                for (TagItem item : listTagItems) {

                    if (itemToCheck == null || itemToCheck.id != item.id) {
                        item.checked = false;
                    } else {
                        checked = true;
                        item.checked = true;
                    }
                }
                if (!checked) {
                    checkFirstItem();
                }
            }
        }
    }

    /**
     * Banner entry. equals compares type, title, image URL and page URL, but not id.
     */
    public static class CarouselItem {

        public int id = 0;

        public String type = null;

        public String title = null;

        @SerializedName("image")
        public String imageUrl = null;

        @SerializedName("url")
        public String pageUrl = null;

        public boolean equals(CarouselItem item) {
            return item != null && StringUtils.isEqual(type, item.type) && StringUtils.isEqual(title, item.title) &&
                    StringUtils.isEqual(imageUrl, item.imageUrl) && StringUtils.isEqual(pageUrl, item.pageUrl);
        }
    }

    public static class CarouselInfo extends ResultInfo {

        @SerializedName("data")
        public ArrayList<CarouselItem> listCarouselItems = null;

        @Override
        public boolean hasData() {
            return isSuccess() && listCarouselItems != null;
        }

        /**
         * Unlike hasData, which accepts an empty list, this also requires at least one banner.
         */
        public boolean hasItems() {
            return hasData() && listCarouselItems.size() > 0;
        }
    }

    /**
     * Result for one page of posts. getCount is 0 and getItem returns null unless the response
     * succeeded with a list.
     */
    public static class NeighbourInfo extends ResultInfo {

        @SerializedName("data")
        public ArrayList<NeighbourItem> listNeighbourItems = null;

        @Override
        public boolean hasData() {
            return isSuccess() && listNeighbourItems != null;
        }

        public boolean hasItems() {
            return getCount() > 0;
        }

        public int getCount() {
            return hasData() ? this.listNeighbourItems.size() : 0;
        }

        /**
         * Negative or out-of-range indexes return null instead of throwing.
         */
        public NeighbourItem getItem(int index) {
            return hasData() && index >= 0 && index < this.listNeighbourItems.size() ? listNeighbourItems.get(index) : null;
        }
    }

    public static class CommentInfo extends ResultInfo {

        @SerializedName("data")
        public ArrayList<CommentItem> listCommentItems = null;

        @Override
        public boolean hasData() {
            return isSuccess() && listCommentItems != null;
        }

        public CommentItem getItem(int index) {
            return hasData() && index >= 0 && index < listCommentItems.size() ? listCommentItems.get(index) : null;
        }

        public int getCount() {
            return hasData() ? listCommentItems.size() : 0;
        }
    }

    /**
     * The path key is the page and the count joined by an underscore, so page 2 with 20 per page
     * gives "2_20". getCachedList builds the identical string, so it reads the entry for the same
     * request.
     */
    public static void getList(Context context, int page, int countPerPage, Listener<NeighbourInfo> listener) {
        String actionPath = String.valueOf(page) + '_' + String.valueOf(countPerPage);
        enqueue(context, createApi(NeighbourApi.class, ApiEndpoints.ApiAction.NEIGHBOUR_LIST, actionPath).getList(page, countPerPage, AppConfig.MAX_RETRY_COUNT, false), listener, NeighbourInfo.class);
    }

    /**
     * Synchronous read through parseJson. It needs the same page and countPerPage that getList
     * used.
     */
    public static NeighbourInfo getCachedList(int page, int countPerPage) {
        String actionPath = String.valueOf(page) + '_' + String.valueOf(countPerPage);
        return parseJson(NeighbourInfo.class, ApiEndpoints.ApiAction.NEIGHBOUR_LIST, actionPath);
    }

    /**
     * The key is the page number alone. The api call receives -1 as its first argument, page as
     * its second and true as its last flag, whereas getList passes page, count and false.
     */
    public static void getTimelineList(Context context, int page, Listener<NeighbourInfo> listener) {
        enqueue(context, createApi(NeighbourApi.class, ApiEndpoints.ApiAction.NEIGHBOUR_TIMELINE_LIST, page).getList(-1, page, AppConfig.MAX_RETRY_COUNT, true), listener, NeighbourInfo.class);
    }

    public static NeighbourInfo getCachedTimelineList(int page) {
        return parseJson(NeighbourInfo.class, ApiEndpoints.ApiAction.NEIGHBOUR_TIMELINE_LIST, page);
    }

    public static void getTagList(Context context, Listener<TagInfo> listener) {
        enqueue(context, createApi(NeighbourApi.class, ApiEndpoints.ApiAction.NEIGHBOUR_TAG_LIST).getTagList(), listener, TagInfo.class);
    }

    public static TagInfo getCachedTagList() {
        return parseJson(TagInfo.class, ApiEndpoints.ApiAction.NEIGHBOUR_TAG_LIST);
    }

    /**
     * addLike and deleteLike only send the request. The post's liked flag and count change through
     * NeighbourItem.toggleLike, not here.
     */
    public static void addLike(Context context, int id, Listener<ResultInfo> listener) {
        enqueue(context, createApi(NeighbourApi.class, ApiEndpoints.ApiAction.NEIGHBOUR_LIKE_ADD).addLike(id), listener, ResultInfo.class);
    }

    public static void deleteLike(Context context, int id, Listener<ResultInfo> listener) {
        enqueue(context, createApi(NeighbourApi.class, ApiEndpoints.ApiAction.NEIGHBOUR_LIKE_DELETE).deleteLike(id), listener, ResultInfo.class);
    }

    /**
     * Forwards id, replyId and the text unchanged to the comment-add call.
     */
    public static void addComment(Context context, int id, int replyId, String content, Listener<ResultInfo> listener) {
        enqueue(context, createApi(NeighbourApi.class, ApiEndpoints.ApiAction.NEIGHBOUR_COMMENT_ADD).addComment(id, replyId, content), listener, ResultInfo.class);
    }

    public static void deleteComment(Context context, int id, Listener<ResultInfo> listener) {
        enqueue(context, createApi(NeighbourApi.class, ApiEndpoints.ApiAction.NEIGHBOUR_COMMENT_DELETE).deleteComment(id), listener, ResultInfo.class);
    }

    /**
     * Uses the same page_count key format as getList; getCachedCommentList rebuilds it for the
     * cached read.
     */
    public static void getCommentList(Context context, int page, int countPerPage, Listener<CommentInfo> listener) {
        String actionPath = String.valueOf(page) + '_' + String.valueOf(countPerPage);
        enqueue(context, createApi(NeighbourApi.class, ApiEndpoints.ApiAction.NEIGHBOUR_COMMENT_LIST, actionPath).getCommentList(page, countPerPage, AppConfig.MAX_RETRY_COUNT), listener, CommentInfo.class);
    }

    public static CommentInfo getCachedCommentList(int page, int countPerPage) {
        String actionPath = String.valueOf(page) + '_' + String.valueOf(countPerPage);
        return parseJson(CommentInfo.class, ApiEndpoints.ApiAction.NEIGHBOUR_COMMENT_LIST, actionPath);
    }

    /**
     * Uses NEIGHBOUR_OWN_COMMENT_LIST rather than NEIGHBOUR_COMMENT_LIST. Its cached counterpart
     * is getCachedOwnCommentList, which passes the same action and page_count path.
     */
    public static void getOwnCommentList(Context context, int page, int countPerPage, Listener<CommentInfo> listener) {
        String actionPath = String.valueOf(page) + '_' + String.valueOf(countPerPage);
        enqueue(context, createApi(NeighbourApi.class, ApiEndpoints.ApiAction.NEIGHBOUR_OWN_COMMENT_LIST, actionPath).getOwnCommentList(page, countPerPage, AppConfig.MAX_RETRY_COUNT), listener, CommentInfo.class);
    }

    public static CommentInfo getCachedOwnCommentList(int page, int countPerPage) {
        String actionPath = String.valueOf(page) + '_' + String.valueOf(countPerPage);
        return parseJson(CommentInfo.class, ApiEndpoints.ApiAction.NEIGHBOUR_OWN_COMMENT_LIST, actionPath);
    }

    /**
     * Builds a multipart map with topic and content as text parts and one part per file, keyed
     * file0, file1 and so on in list order, each named image.jpg. A null fileList sends only the
     * two text parts. If building any part throws, the trace is printed and the request is still
     * enqueued with the parts added so far.
     */
    public static void publish(Context context, int topic, String content, ArrayList<File> fileList, Listener<ResultInfo> listener) {

        NeighbourApi api = createApi(NeighbourApi.class, ApiEndpoints.ApiAction.NEIGHBOUR_PUBLISH);
        Map<String, RequestBody> map = new HashMap<>();
        try {
            map.put("topic", RequestBody.create(null, String.valueOf(topic)));
            map.put("content", RequestBody.create(null, content));
            if (fileList != null) {
                for (int i = 0; i < fileList.size(); ++i) {
                    File file = fileList.get(i);
                    // The part key carries a filename so the part is sent as a file upload
                    map.put(String.format("file%d\"; filename=\"image.jpg\"", i), createFileBody(file));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        enqueue(context, api.publish(map), listener, ResultInfo.class);
    }

    /**
     * Requested with no path key; getCachedBannerList reads with the same action and, likewise, no
     * key.
     */
    public static void getBannerList(Context context, Listener<CarouselInfo> listener) {
        enqueue(context, createApi(NeighbourApi.class, ApiEndpoints.ApiAction.NEIGHBOUR_CAROUSEL_LIST).getCarouselList(), listener, CarouselInfo.class);
    }

    public static CarouselInfo getCachedBannerList() {
        return parseJson(CarouselInfo.class, ApiEndpoints.ApiAction.NEIGHBOUR_CAROUSEL_LIST);
    }
}
