/*
 * Shows the top-level message entries as a single unpaged list: load-more is off and cached data
 * is always set as one page. Tapping an entry opens MessageEntityActivity with that entry's id and
 * name under REQUEST_ENTITY. Returning from it reloads this list, and action 7 opens
 * MessageSettingActivity.
 */
package com.dorneno.community.ui;

import android.content.Intent;
import android.widget.ArrayAdapter;

import com.dorneno.community.R;
import com.dorneno.community.adapter.MessageEntryAdapter;
import com.dorneno.community.data.MessageData;
import com.lorravel.pull.refresh.RefreshListActivity;

public class MessageEntryActivity extends RefreshListActivity {
//--------------------------------------------------------------------------------------------
	public static final int REQUEST_ENTITY = 1;
//--------------------------------------------------------------------------------------------

	@Override
	protected void onItemClicked(int position, Object item) {
		openEntity(position, (MessageData.EntryItem) item);
	}

	@Override
	protected boolean isLoadMoreEnabled() {
		return false;
	}

//--------------------------------------------------------------------------------------------

	@Override
	protected ArrayAdapter<MessageData.EntryItem> createAdapter() {
		return new MessageEntryAdapter(this, getDataList());
	}

//--------------------------------------------------------------------------------------------

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not checked, so even leaving the entity screen with back triggers a
		// reload.
		switch (requestCode) {
			case REQUEST_ENTITY:
				// reload data
				retryLoad();

				break;
		}
	}

//--------------------------------------------------------------------------------------------

	@Override
	public void onAction(int actionId, Object data) {
		switch (actionId) {
			case 7:
				openActivity(MessageSettingActivity.class);

				break;
			default:
				super.onAction(actionId, data);
		}
	}

//--------------------------------------------------------------------------------------------

	protected void openEntity(int position, MessageData.EntryItem item) {
		Intent intent = new Intent(this, MessageEntityActivity.class);
		// These extra keys must match the ones MessageEntityActivity reads in readMode, or the
		// entity screen gets a null id and title.
		intent.putExtra("extra.ID", item.id);
		intent.putExtra("extra.NAME", item.name);

		startActivityForResult(intent, REQUEST_ENTITY);
	}

//--------------------------------------------------------------------------------------------

	@Override
	protected void setupViews() {
		super.setupViews();

		// The settings text action is visible from the start, unlike the entity screen, where
		// visibility depends on the data.
		actionBar.setRightTextActionVisible(true);
		actionBar.setRightActionText(R.string.generic_setting);
	}

//--------------------------------------------------------------------------------------------

	@Override
	protected boolean shouldDelayLoad() {
		MessageData.EntryInfo info = MessageData.getCachedEntryList();

		if (info != null && info.hasData()) {
			// The page count is fixed at 1, matching the disabled load-more.
			setPageData(getDefaultIndex(), 1, info.listEntryItems);

			return true;
		}

		return false;
	}

	@Override
	protected void onLoadData(int page) {
		if (isEmpty()) {
			showLoading();
		}

		// getEntryList takes no page; the page number reaches only the listener.
		MessageData.getEntryList(this, new MessageEntryLoadListener(this, page));
	}
//--------------------------------------------------------------------------------------------

}
