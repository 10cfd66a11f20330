/*
 * Paged list of events loaded through EventData, filled straight from the cached default page when
 * it has data. Tapping a row opens EventDetailActivity with the event's title and page URL.
 */
package com.dorneno.community.ui;

import android.content.Intent;
import android.widget.ArrayAdapter;

import com.dorneno.community.R;
import com.dorneno.community.adapter.EventAdapter;
import com.dorneno.community.data.EventData;
import com.dorneno.community.data.EventData.EventInfo;
import com.dorneno.community.data.EventData.EventItem;
import com.lorravel.pull.refresh.RefreshListActivity;

public class EventListActivity extends RefreshListActivity {

	@Override
	protected void onItemClicked(int index, Object data) {
		openEventDetail(index, (EventItem)data);
	}

	@Override
	protected int getEmptyTextId() {
		return R.string.empty_hint_event;
	}

	@Override
	protected ArrayAdapter<EventItem> createAdapter() {
		return new EventAdapter(this, getDataList());
	}

	protected void openEventDetail(int index, EventItem item) {
		// The detail page receives the event through extra.TITLE and extra.PAGE_URL.
		Intent intent = new Intent(getActivityContext(), EventDetailActivity.class);
		intent.putExtra("extra.TITLE", item.title);
		intent.putExtra("extra.PAGE_URL", item.pageUrl);
		startActivity(intent);
	}

	@Override
	protected void setupViews() {
		super.setupViews();
		setBackgroundColorRes(R.color.generic_bg);
	}

	@Override
	protected boolean shouldDelayLoad() {
		EventInfo info = EventData.getCachedList(getDefaultIndex());
		// When the default page's cache has data, it is shown at once and true is returned;
		// otherwise onLoadData fetches the page.
		if (info != null && info.hasData()) {
			setPageData(getDefaultIndex(), info.getPageCount(), info.listEventItems);
			return true;
		}
		return false;
	}

	@Override
	protected void onLoadData(int index) {
	    // The loading indicator appears only on an empty list, so a refresh keeps the current
	    // rows.
	    if (isEmpty()) {
	        showLoading();
	    }
	    EventData.getList(this, index, new EventListCallback(this, index));
	}

}
