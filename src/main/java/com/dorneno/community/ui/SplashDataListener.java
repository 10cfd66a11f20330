/*
 * Receives splash advert data for SplashActivity and loads its imageUrl into advertImage with the
 * value 0.
 */
package com.dorneno.community.ui;

import com.dorneno.community.data.BaseData;
import com.dorneno.community.data.SplashData;

class SplashDataListener implements BaseData.Listener {

    final SplashActivity activity;

    SplashDataListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        SplashData.SplashInfo info = (SplashData.SplashInfo) response;
        handleSplashInfo(info);
    }

    public void handleSplashInfo(SplashData.SplashInfo info) {
        // Only the first reply with data is kept; once splashInfo is set, later replies are
        // ignored.
        if (info != null && info.hasData() && activity.splashInfo == null) {
            activity.splashInfo = info;
            activity.loadImage(activity.advertImage, activity.splashInfo.imageUrl, 0);
        }
    }

    /**
     * Failures are only logged; splashInfo stays null, so SplashShowTask skips the advert.
     */
    @Override
    public void onFailure(Throwable throwable, boolean timeout) {
        throwable.printStackTrace();
    }

}
