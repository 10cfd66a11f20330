/*
 * Loads the phone record for BindCaptchaActivity. A reply with content is stored in phoneInfo, and
 * switchPhone(false) is called. The empty state then reflects whether any record exists, and the
 * reserved-phone dialog opens when none does.
 */
package com.dorneno.community.ui;

import com.dorneno.community.data.BaseData;
import com.dorneno.community.data.ResidenceData;

class PhoneInfoListener implements BaseData.Listener {

    final BindCaptchaActivity activity;

    PhoneInfoListener(BindCaptchaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        ResidenceData.PhoneInfo info = (ResidenceData.PhoneInfo) response;
        handlePhoneInfo(info);
    }

    public void handlePhoneInfo(ResidenceData.PhoneInfo info) {
        activity.dismissLoading();

        if (info != null && info.hasContent()) {
            activity.phoneInfo = info;
            activity.switchPhone(false);
        }

        // phoneInfo is read after the update, so an earlier record keeps the empty view hidden
        // even when this reply is empty. The third flag is true when ResidenceData.isSuccess
        // rejects the reply.
        activity.setEmptyState(activity.phoneInfo == null, false, !ResidenceData.isSuccess(info));

        if (activity.phoneInfo == null) {
            activity.showReservedPhoneDialog();
        }
    }

    @Override
    public void onFailure(Throwable throwable, boolean timeout) {
        throwable.printStackTrace();

        activity.dismissLoading();
        // A failure always passes true as the error flag. The empty view still depends on whether
        // a record was loaded before.
        activity.setEmptyState(activity.phoneInfo == null, false, true);

        if (activity.phoneInfo == null) {
            activity.showReservedPhoneDialog();
        }
    }

}
