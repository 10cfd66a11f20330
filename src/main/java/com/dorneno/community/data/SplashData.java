/*
 * Fetches the splash image URL for the given city and tart values through enqueue, and reads the
 * same response synchronously through getCachedInfo.
 */
package com.dorneno.community.data;

import android.content.Context;

import com.dorneno.community.api.ApiEndpoints;
import com.dorneno.community.data.api.SplashApi;
import com.google.gson.annotations.SerializedName;
import com.lorravel.frame.util.StringUtils;

public class SplashData extends BaseData {
    public static void getInfo(Context context, int city, int tart, Listener<SplashInfo> listener) {
        enqueue(context, createApi(SplashApi.class, ApiEndpoints.ApiAction.SPLASH_INFO)
                .getInfo(city, tart), listener, SplashInfo.class);
    }

    public static SplashInfo getCachedInfo() {
        return parseJson(SplashInfo.class, ApiEndpoints.ApiAction.SPLASH_INFO);
    }

    public static class SplashInfo extends ResultInfo {
        @SerializedName("data")
        public String imageUrl = null;

        @Override
        public boolean hasData() {
            // Data counts only when the call succeeded and the URL is non-empty.
            return isSuccess() ? StringUtils.isNotEmpty(imageUrl) : false;
        }
    }
}
