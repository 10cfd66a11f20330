/*
 * Paged list of passes, either received (type 1, the default) or sent (type 0), chosen by the
 * extra.TYPE intent extra. In received mode, tapping a valid pass opens PassportUnlockActivity.
 * The right action opens a second instance in sent mode, and the footer opens
 * PassportEditorActivity. Swiping a row deletes it and the resend button resends it, each through
 * PassportData with a listener. Being on the event bus, the list patches a row's duration when a
 * PASSPORT_UPDATED event arrives.
 */
package com.dorneno.community.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import com.dorneno.community.R;
import com.dorneno.community.adapter.PassportRecordAdapter;
import com.dorneno.community.event.EventMessages;
import com.dorneno.community.data.PassportData;
import com.dorneno.community.helper.AccountHelper;
import com.lorravel.pull.refresh.RefreshListActivity;

public class PassportListActivity extends RefreshListActivity<PassportData.PassportItem> {

    public static final int REQUEST_EDIT = 1;

    /**
     * 0 selects sent mode and any other value received mode; the value also sets the adapter mode
     * and is sent with list requests.
     */
    int passportType = 1;

    @Override
    protected void onItemClicked(int position, PassportData.PassportItem item) {
        openUnlock(position, item);
    }

    @Override
    protected void onItemDeleted(int position, PassportData.PassportItem item) {
        onPassportAction(position, item);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_passport_list;
    }

    @Override
    protected int getEmptyTextId() {
        return R.string.empty_hint_passport;
    }

    @Override
    protected boolean isSwipeEnabled() {
        return true;
    }

    @Override
    protected boolean usesEventBus() {
        return true;
    }

    @Override
    protected ArrayAdapter<PassportData.PassportItem> createAdapter() {
        PassportRecordAdapter adapter = new PassportRecordAdapter(this, getDataList());
        adapter.setMode(passportType);
        adapter.setResendListener(this);
        return adapter;
    }

    @Override
    protected void readMode() {
        super.readMode();
        passportType = getIntent().getIntExtra("extra.TYPE", 1);
    }

    @Override
    protected void onActivityResult(int reqCode, int resCode, Intent data) {
        switch (reqCode) {
            case REQUEST_EDIT:
                if (resCode == RESULT_OK) {
                    // A pass created in the editor is picked up by reloading the list.
                    retryLoad();
                }
                break;
        }
    }

    @Override
    public void onEvent(Object data) {
        if (data instanceof EventMessages.EventMessage) {
            EventMessages.EventMessage eventMessage = (EventMessages.EventMessage) data;
            if (eventMessage.type == EventMessages.EventType.PASSPORT_UPDATED) {
                PassportData.PassportItem newItem = (PassportData.PassportItem) eventMessage.data;
                // Only the first row with the matching id is updated, and the list is notified
                // once.
                for (PassportData.PassportItem item : dataList) {
                    if (item.id == newItem.id) {
                        item.duration = newItem.duration;
                        // A duration of 0 marks the pass invalid, so openUnlock no longer opens
                        // it.
                        if (item.duration == 0) item.valid = false;
                        notifyDataChanged();
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onAction(int action, Object extra) {
        switch (action) {
            // Action 7 opens a new list in sent mode (type 0); every other action goes to the base
            // class.
            case 7:
                Intent intent = new Intent(getActivityContext(), PassportListActivity.class);
                intent.putExtra("extra.TYPE", 0);
                startActivity(intent);
                break;
            default:
                super.onAction(action, extra);
                break;
        }
    }

    @Override
    public void onClick(View widget) {
        switch (widget.getId()) {
            case R.id.passport_button_send:
                openActivityForResult(PassportEditorActivity.class, REQUEST_EDIT);
                break;
            case R.id.passport_record_item_button_resend:
                if (widget.getTag() instanceof PassportData.PassportItem) {
                    resendPassport((PassportData.PassportItem) widget.getTag());
                }
                break;
        }
    }

    protected void openUnlock(int position, PassportData.PassportItem item) {
        // Taps on sent passes, or on invalid ones, do nothing.
        if (!isSentMode() && item.valid) {
            Intent intent = new Intent(this, PassportUnlockActivity.class);
            intent.putExtra("extra.ID", item.id);
            intent.putExtra("extra.TIME", item.duration);
            // Type 2 is non-zero, so PassportUnlockActivity runs in its pass mode rather than
            // owner mode.
            intent.putExtra("extra.TYPE", 2);
            intent.putExtra("extra.ITEM", item);
            startActivity(intent);
        }
    }

    protected void onPassportAction(int position, PassportData.PassportItem item) {
        deletePassport(item);
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        // Sent mode has only a title; received mode also shows the right action, but only to
        // non-visitors.
        if (isSentMode()) {
            setTitle(R.string.passport_sent);
        } else {
            setTitle(R.string.passport_received);
            if (!AccountHelper.isVisitor(this)) {
                actionBar.setRightTextActionVisible(true);
                actionBar.setRightActionText(R.string.passport_sent_short);
            }
        }
    }

    @Override
    protected void initViews() {
        LinearLayout footerView = (LinearLayout) findViewById(R.id.passport_layout_footer);
        // The footer with the send button is shown only in received mode for non-visitors, the
        // same rule as the right action.
        if (!isSentMode() && !AccountHelper.isVisitor(this)) {
            footerView.setVisibility(View.VISIBLE);
        } else {
            footerView.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean shouldDelayLoad() {
        // Returns true only when the cached first page had data and was shown.
        boolean hasData = false;
        PassportData.PassportInfo info = PassportData.getCachedList(passportType, getDefaultIndex());
        if (info != null && info.hasData()) {
            setPageData(getDefaultIndex(), info.getPageCount(), info.listPassportItems);
            hasData = true;
        }
        return hasData;
    }

    @Override
    protected void onLoadData(int page) {
        // The loading indicator is shown only while the list has no rows.
        if (isEmpty()) showLoading();
        PassportData.getList(this, passportType, page, new PassportPageListener(this, page));
    }

    private void resendPassport(PassportData.PassportItem item) {
        showLoading();
        PassportData.resend(this, item.id, new PassportResendListener(this, item));
    }

    private void deletePassport(PassportData.PassportItem item) {
        showLoading();
        PassportData.delete(this, item.id, new PassportDeleteListener(this, item));
    }

    private boolean isSentMode() {
        return passportType == 0;
    }
}
