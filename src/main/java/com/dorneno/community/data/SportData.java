/*
 * Wraps the step-sport endpoints: the user's step summary, a ranking, uploading recorded step
 * items as one JSON body, and replacing a cover image with a file upload. Network methods enqueue
 * a SportApi call together with the expected response class. The getCached methods parse that same
 * class for the same action, synchronously and without a listener.
 */
package com.dorneno.community.data;

import android.content.Context;

import com.dorneno.community.api.ApiEndpoints;
import com.dorneno.community.data.api.SportApi;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.lorravel.frame.util.LogUtils;
import com.lorravel.frame.util.StringUtils;

import java.io.File;
import java.util.ArrayList;

public class SportData extends BaseData {
    // 排行榜范围
    private static final String DIMENSION_CITY = "city";
    private static final String DIMENSION_COUNTRY = "china";
    private static final String DIMENSION_SUBDISTRICT = "area";

    //----- 健步运动 -----
    // 获取健步运动信息
    public static void getInfo(Context context, Listener<SportInfo> listener) {
        enqueue(context, createApi(SportApi.class, ApiEndpoints.ApiAction.SPORT_INFO)
                .getInfo(), listener, SportInfo.class);
    }

    // 利用缓存，获取健步运动信息
    public static SportInfo getCachedInfo() {
        return parseJson(SportInfo.class, ApiEndpoints.ApiAction.SPORT_INFO);
    }

    // 获取健步运动情况
    public static void getRankList(Context context, Listener<RankInfo> listener) {
        // The scope is fixed here, so the cached ranking read back by getCachedRankList also has
        // no scope argument.
        enqueue(context, createApi(SportApi.class, ApiEndpoints.ApiAction.SPORT_RANK_LIST)
                .getRankList(DIMENSION_SUBDISTRICT), listener, RankInfo.class);
    }

    // 利用缓存，获取健步运动情况
    public static RankInfo getCachedRankList() {
        return parseJson(SportData.RankInfo.class, ApiEndpoints.ApiAction.SPORT_RANK_LIST);
    }

    // 上传计步数据
    public static void addStepList(Context context, ArrayList<StepItem> listStepItems, Listener<ResultInfo> listener) {
        SportApi api = createApi(SportApi.class, ApiEndpoints.ApiAction.SPORT_STEP_ADD);
        // Gson serializes the whole list with StepItem's JSON names, so one item with step 120,
        // startTime 1000 and endTime 2000 becomes [{"step":120,"start":1000,"end":2000}]. It is
        // then sent as a single string body rather than as form fields.
        String json = new Gson().toJson(listStepItems);
        LogUtils.log(4, "Uploading step data: " + json);
        enqueue(context, api.addStepList(createStringBody(json)), listener, ResultInfo.class);
    }

    // 健步运动情况内的Item
    public static class RankItem {
        /**
         * rank comes straight from the server; self, mapped from isSelf, marks the current user's
         * own row.
         */
        public int rank = 0;
        @SerializedName("totalOfStep")
        public int step = 0;
        @SerializedName("isSelf")
        public boolean self = false;
        @SerializedName("name")
        public String username = null;
        @SerializedName("avatar")
        public String avatarUrl = null;
    }
    // 获取计步数据类
    public static class StepItem {
        public int step = 0;
        /**
         * Gson writes these two values as start and end alongside step, so the field names must
         * not change without the JSON names.
         */
        @SerializedName("start")
        public long startTime = 0;
        @SerializedName("end")
        public long endTime = 0;
    }
    // 健步运动情况类
    public static class RankInfo extends ResultInfo {
        @SerializedName("data")
        public ArrayList<RankItem> listRankItems = null;

        @Override
        public boolean hasData() {
            return isSuccess() && listRankItems != null;
        }

        public RankItem getItem(int position) {
            final RankItem item;
            // Bounds-checked lookup: an out-of-range position or a missing list returns null.
            if (hasData() && position >= 0 && position < listRankItems.size()) {
                item = listRankItems.get(position);
            } else {
                item = null;
            }
            return item;
        }
    }
    // 健步运动信息类
    public static class SportInfo extends ResultInfo {
        public Data data = null;

        @Override
        public boolean hasData() {
            return isSuccess() && data != null;
        }

        /**
         * hasEvent needs both data and an activity object; the activity's own fields may still be
         * null.
         */
        public boolean hasEvent() {
            return hasData() && data.eventInfo != null;
        }

        public class Data {
            /**
             * The JSON keys differ from these field names: dayOfStep, totalOfStep, lastTime, image
             * and activity.
             */
            @SerializedName("dayOfStep")
            public int todayStep = 0;
            @SerializedName("totalOfStep")
            public int totalStep = 0;
            @SerializedName("lastTime")
            public long timestamp = 0;
            @SerializedName("image")
            public String imageUrl = null;
            @SerializedName("activity")
            public EventInfo eventInfo = null;
        }

        public class EventInfo {
            public String title = null;
            @SerializedName("image")
            public String imageUrl = null;
            @SerializedName("url")
            public String pageUrl = null;
        }
    }



    // 更新背景头像
    public static void updateCover(Context context, File file, Listener<CoverResult> listener) {
        // The image file becomes a single request body through createFileBody, and the response
        // carries the new image URL.
        enqueue(context, createApi(SportApi.class, ApiEndpoints.ApiAction.SPORT_COVER_UPDATE)
                .updateCover(createFileBody(file)), listener, CoverResult.class);
    }
    // 上传头像更新结果
    public static class CoverResult extends ResultInfo {
        @SerializedName("data")
        public String imageUrl = null;

        @Override
        public boolean hasData() {
            // Counts as data only when the call succeeded and the returned URL is non-empty.
            return isSuccess() ? StringUtils.isNotEmpty(imageUrl) : false;
        }
    }
}
