/*
 * Fetches upgrade details, such as the newest version, force and fatal flags, and the download and
 * fatal page URLs. getInfo enqueues an UpgradeApi call and delivers the result to the listener as
 * UpgradeInfo.
 */
package com.dorneno.community.data;

import android.content.Context;

import com.dorneno.community.api.ApiEndpoints;
import com.dorneno.community.api.ApiEndpoints2;
import com.dorneno.community.data.api.UpgradeApi;

public class UpgradeData extends BaseData {
    public static class UpgradeInfo extends ResultInfo {
        /**
         * Success alone is not enough: the data block must also be present, otherwise callers
         * would dereference null fields.
         */
        @Override
        public boolean hasData() {
            return isSuccess() && data != null;
        }

        public Data data = null;

        public static class Data {
            public int versionCode = 0;

            public boolean forceUpdate = false;

            public boolean fatalError = false;

            public String versionName = null;

            public String upgradeIntro = null;

            public String downloadUrl = null;

            public String fatalPageUrl = null;
        }
    }

    public static void getInfo(Context context, Listener<UpgradeInfo> listener) {
        // Unlike the other data classes, this call builds its API against a separately given
        // server URL, so the UPGRADE_INFO path resolves against that host.
        enqueue(context, createApi(ApiEndpoints2.serverUrl("https://app.example/"),
                UpgradeApi.class, ApiEndpoints.ApiAction.UPGRADE_INFO).getInfo(), listener, UpgradeInfo.class);
    }
}
