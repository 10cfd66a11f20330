/*
 * Receives the result of an account refresh started by MemberPager. A successful account with a
 * subdistrict refills the member page. An account without one closes every open activity and opens
 * the bind entry screen. Failures are ignored, so the page keeps what it shows.
 */
package com.dorneno.community.ui;

import com.dorneno.community.db.bean.AccountBean;
import com.dorneno.community.helper.AccountHelper;
import com.lorravel.frame.app.AppManager;

class AccountLoadCallback implements AccountHelper.AccountCallback {

    final MemberPager pager;

    AccountLoadCallback(MemberPager pager) {
        this.pager = pager;
    }

    @Override
    public void onSuccess(AccountBean accountBean) {
        if (accountBean.hasSubdistrict()) {
            pager.initData();
        } else {
            // start bind entry for unbound user
            AppManager.getInstance().finishAllActivities();
            pager.startActivity2(BindEntryActivity.class);
        }
    }

    @Override
    public void onFailure(boolean parseError) {
        // nothing to do
    }
}
