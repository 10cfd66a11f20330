package com.dorneno.community.data;

import android.content.Context;

import com.dorneno.community.api.ApiEndpoints.ApiAction;
import com.dorneno.community.api.AppConfig;
import com.dorneno.community.helper.DateUtils;
import com.dorneno.community.data.api.ArriveApi;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import retrofit2.Call;

/**
 * Arriving-message list, fetched from the network or read back from cache for a given page.
 */
public class ArriveData extends BaseData {

    /**
     * Get Arriving Message List
     *
     * @param context Context
     * @param page Page
     * @param listener {@link Listener}
     */
    public static void getList(Context context, int page, Listener<ArriveInfo> listener) {
        // The page number goes both to createApi and to the request. AppConfig.MAX_RETRY_COUNT is
        // used as the page size here, the same divisor getPageCount uses.
        Call<ArriveInfo> call = createApi(ArriveApi.class, ApiAction.ARRIVE_LIST, page).getList(page, AppConfig.MAX_RETRY_COUNT);
        enqueue(context, call, listener, ArriveInfo.class);
    }

    /**
     * Get Cached Arriving Message List
     *
     * @param page Page
     * @return {@link ArriveInfo}
     */
    public static ArriveInfo getCachedList(int page) {
        // Reads the JSON cached under ARRIVE_LIST and this page number, without any network
        // request. The page must match the one used in getList.
        return parseJson(ArriveInfo.class, ApiAction.ARRIVE_LIST, page);
    }

    /*
     * Arriving Message Item
     */
    public static class ArriveItem {
        public int id = 0;                         // Arrived message ID
        public int type = 0;                       // Type
        @SerializedName("createDate")
        public long timestamp = 0;                        // Occurred time
        public String name = null;                           // Visitor name
        public String location = null;                       // Visitor location

        @SerializedName("captures")
        public ArrayList<String> listImageUrls = null;    // Captured images

        /**
         * Format the arrived time
         *
         * @return Formatted time
         */
        public String getTime() {
            return DateUtils.formatRelativeTime(timestamp);
        }

        /**
         * Has images
         *
         * @return True if has images
         */
        public boolean hasImages() {
            // An empty list counts as having no images.
            return listImageUrls != null && listImageUrls.size() > 0;
        }
    }

    /*
     * Arriving Message List
     */
    public static class ArriveInfo extends ResultInfo {
        @SerializedName("data")
        public ArrayList<ArriveItem> listArriveItems = null;      // Item list

        @Override
        public boolean hasData() {
            // An empty list still counts as data. Only a null list or a failed status does not.
            return isSuccess() && listArriveItems != null;
        }
    }

}
