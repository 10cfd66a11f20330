/*
 * Web page screen that keeps its own title instead of syncing it from the page and asks the base
 * class to intercept URLs. createLoadingDialog returns the stored account's ticket grant,
 * formatted with TICKET_FORMAT.
 */
package com.dorneno.community.ui;

import com.dorneno.community.db.AccountDao;

public class EventDetailActivity extends WebpageActivity {

    private static final String TICKET_FORMAT                       = "TGC=%s";

    @Override
    protected boolean shouldSyncTitle() {
        return false;
    }

    @Override
    protected boolean shouldInterceptUrls() {
        return true;
    }

    @Override
    protected String createLoadingDialog(String url) {
        return String.format(TICKET_FORMAT, new AccountDao(EventDetailActivity.this).getBean().getTicketGrant());
    }

}
