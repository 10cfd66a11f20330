/*
 * Closes the avatar update flow on the activity when the account call returns. Both outcomes
 * dismiss the loading view and finish the activity, and only success first posts AVATAR_UPDATED.
 */
package com.dorneno.community.ui;

import com.dorneno.community.db.bean.AccountBean;
import com.dorneno.community.event.EventMessages.EventType;
import com.dorneno.community.helper.AccountHelper;

class AvatarUpdateListener implements AccountHelper.AccountCallback {
    
    AvatarUpdateListener(AvatarUpdateActivity activity) {
        this.activity = activity;
    }

    final AvatarUpdateActivity activity;

    @Override
    public void onSuccess(AccountBean account) {
        activity.dismissLoading();
        activity.postEvent(EventType.AVATAR_UPDATED);
        activity.finish();
    }

    @Override
    public void onFailure(boolean saveLocal) {
        activity.dismissLoading();
        activity.finish();
    }
}
