/*
 * Reacts to the result of an avatar upload for an AvatarUpdateActivity. onResponse casts the
 * payload and hands it to handleAvatarResult, and onFailure covers thrown errors. Both paths
 * dismiss the loading indicator before showing a toast, and onFailure always finishes the
 * activity.
 */
package com.dorneno.community.ui;

import com.dorneno.community.R;
import com.dorneno.community.data.BaseData;

class AvatarUploadListener implements BaseData.Listener {

    final AvatarUpdateActivity activity;

    AvatarUploadListener(AvatarUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object info) {
        // The payload must be a BaseData.ResultInfo or null; any other type makes the cast throw
        // ClassCastException.
        handleAvatarResult((BaseData.ResultInfo) info);
    }

    public void handleAvatarResult(BaseData.ResultInfo info) {
        this.activity.dismissLoading();
        // Any outcome but success closes the activity; only success keeps it open and calls
        // reloadAccountInfo.
        if (info != null) {
            this.activity.showToast(info.message);
            if (info.isSuccess()) {
                this.activity.reloadAccountInfo();
            } else {
                this.activity.finish();
            }
        } else {
            this.activity.finish();
        }
    }

    @Override
    public void onFailure(Throwable e, boolean timeout) {
        e.printStackTrace();
        this.activity.dismissLoading();
        // A timeout shows the timeout string; every other failure shows the upload-failed string.
        if (timeout) {
            this.activity.showToast(R.string.sky_load_timeout);
        } else {
            this.activity.showToast(R.string.account_avatar_upload_failed);
        }
        this.activity.finish();
    }

}
