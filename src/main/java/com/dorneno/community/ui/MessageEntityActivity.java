/*
 * Lists the message entities of one entry, chosen by the extra.ID intent extra and titled with
 * extra.NAME, in a swipe-enabled pull-to-refresh list. The first page is filled from MessageData's
 * cache when it has data; otherwise it is requested with getEntityList. A swipe delete removes one
 * item by its id, and action 7 clears every entity of the entry, each through its own listener.
 * The clear text in the action bar is shown only while the list holds items.
 */
package com.dorneno.community.ui;

import android.widget.ArrayAdapter;

import com.dorneno.community.R;
import com.dorneno.community.adapter.MessageEntityAdapter;
import com.dorneno.community.data.MessageData;
import com.lorravel.pull.refresh.RefreshListActivity;

public class MessageEntityActivity extends RefreshListActivity {
//--------------------------------------------------------------------------------------------
	boolean isClearing = false;

	String entityId = null;
	String entityName = null;
//--------------------------------------------------------------------------------------------

	@Override
	protected void onItemDeleted(int position, Object item) {
		// Swipe deletion goes through onEntityAction, an overridable hook that by default deletes
		// the item on the server.
		onEntityAction(position, (MessageData.EntityItem) item);
	}

//--------------------------------------------------------------------------------------------

	@Override
	protected ArrayAdapter<MessageData.EntityItem> createAdapter() {
		return new MessageEntityAdapter(this, getDataList());
	}

	@Override
	protected boolean isSwipeEnabled() {
		return true;
	}

//--------------------------------------------------------------------------------------------

	@Override
	protected void readMode() {
		super.readMode();

		// entityId keys both the cache lookup and every request, and entityName becomes the action
		// bar title in setupViews. Either is null if its extra is absent.
		entityId = getIntent().getStringExtra("extra.ID");
		entityName = getIntent().getStringExtra("extra.NAME");
	}

	@Override
	public void onAction(int actionId, Object data) {
		switch (actionId) {
			case 7:
				clearEntities();

				break;
			default:
				super.onAction(actionId, data);
		}
	}

//--------------------------------------------------------------------------------------------

	protected void onEntityAction(int position, MessageData.EntityItem item) {
		deleteEntity(item);
	}

//--------------------------------------------------------------------------------------------

	@Override
	protected void setupViews() {
		super.setupViews();

		actionBar.setRightActionText(R.string.generic_clear);

		actionBar.setTitleText(entityName);
	}

	@Override
	protected void onDataChanged() {
		// Hides the clear action on an empty list, where clearing would have nothing to remove.
		actionBar.setRightTextActionVisible(! isEmpty());
	}

//--------------------------------------------------------------------------------------------

	@Override
	protected boolean shouldDelayLoad() {
		// The cache is looked up per entity and per page. A hit sets the default page with the
		// cached page count, and onDataChanged is called directly so the clear action matches the
		// cached rows.
		MessageData.EntityInfo info = MessageData.getCachedEntityList(entityId, getDefaultIndex());

		if (info != null && info.hasData()) {
			setPageData(getDefaultIndex(), info.getPageCount(), info.listEntityItems);
			onDataChanged();

			return true;
		}

		return false;
	}

	@Override
	protected void onLoadData(int page) {
		// The loading indicator appears only when no rows are shown yet, so refreshing over
		// existing rows does not cover them.
		if (isEmpty()) {
			showLoading();
		}

		MessageData.getEntityList(this, entityId, page, new MessageEntityLoadListener(this, page));
	}

//--------------------------------------------------------------------------------------------

	private void deleteEntity(MessageData.EntityItem item) {
		showLoading();

		// The delete is sent by item id, and the listener gets the whole item so the row can be
		// matched once the call returns.
		MessageData.delete(this, item.id, new MessageEntityDeleteListener(this, item));
	}

//--------------------------------------------------------------------------------------------

	private void clearEntities() {
		showLoading();

		// Clearing is keyed by entityId, so it affects only the entry this screen was opened for.
		MessageData.clear(this, entityId, new MessageEntityRefreshListener(this));
	}
//--------------------------------------------------------------------------------------------

}
