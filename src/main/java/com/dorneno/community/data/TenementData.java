/*
 * Models the estate list response and fetches it. getList sends the TenementApi request
 * asynchronously through BaseData's enqueue, and Gson fills a TenementInfo from the JSON.
 * getCachedList parses a TenementInfo through parseJson, keyed by the same TENEMENT_LIST action.
 * After a response arrives, updateItems joins the separate steward entry onto the property center
 * list. getCount and getItem then read that one list, returning 0 or null instead of throwing when
 * there is nothing to read.
 */
package com.dorneno.community.data;

import android.content.Context;

import com.dorneno.community.api.ApiEndpoints;
import com.dorneno.community.data.api.TenementApi;
import com.google.gson.annotations.SerializedName;
import com.lorravel.frame.util.StringUtils;

import java.util.ArrayList;

public class TenementData extends BaseData {


    /**
     * Response envelope whose hasData requires both a successful status from ResultInfo and a
     * non-null data block; every accessor below checks it first.
     */
    public static class TenementInfo extends ResultInfo {

        public Data data = null;

        @Override
        public boolean hasData() {
            return isSuccess() && data != null;
        }

        // Appends the steward to the property center list, flagged as steward
        public void updateItems() {
            // If the list is null, the steward is not added at all, so getCount stays 0 even when
            // a steward came back.
            if (hasData() && data.listTenementItems != null && data.tenementItem != null) {
                // The flag is set on the object held in data.tenementItem itself, so both
                // references see it.
                data.tenementItem.steward = true;
                // Each call appends once more: a list of 3 centers becomes 4 with the steward
                // last, and a second call makes 5.
                data.listTenementItems.add(data.tenementItem);
            }
        }

        public int getCount() {
            int count = 0;
            if (hasData() && data.listTenementItems != null) {
                count = data.listTenementItems.size();
            }

            return count;
        }

        public TenementItem getItem(int index) {
            TenementItem item = null;
            // An out-of-range index gives null rather than an exception; with 4 items, index 4 and
            // index -1 both return null.
            if (hasData() && data.listTenementItems != null && index >= 0
                    && index < data.listTenementItems.size()) {
                item = data.listTenementItems.get(index);
            }

            return item;
        }

        /**
         * Gson maps the JSON keys propertyCenters and steward onto these two fields.
         */
        public static class Data {
            @SerializedName("propertyCenters")
            public ArrayList<TenementItem> listTenementItems = null;

            @SerializedName("steward")
            public TenementItem tenementItem = null;


        }
    }

    public static class TenementItem {

        public boolean steward = false;

        public String id = null;

        public String name = null;

        public String address = null;

        public String phone = null;

        public String wechat = null;

        @SerializedName("avatar")
        public String avatarUrl = null;

        public boolean hasPhone() {
            return StringUtils.isNotEmpty(phone);
        }
    }

    /**
     * updateItems is not called here, so the steward is left out of the list until the caller
     * invokes it on the delivered TenementInfo.
     */
    public static void getList(Context context, Listener<TenementInfo> listener) {
        enqueue(context, createApi(TenementApi.class, ApiEndpoints.ApiAction.TENEMENT_LIST)
                .getList(), listener, TenementInfo.class);
    }

    public static TenementInfo getCachedList() {
        return parseJson(TenementInfo.class, ApiEndpoints.ApiAction.TENEMENT_LIST);
    }
}
