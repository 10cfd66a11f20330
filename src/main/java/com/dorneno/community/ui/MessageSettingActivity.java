/*
 * Lists message setting switches as a single unpaged list, filled from MessageData's cache or from
 * getSettingList. Flipping a SwitchButton whose tag is a SettingItem sends updateSettingSwitch for
 * that item's id. Without a network connection the switch is flipped back instead, so the screen
 * keeps showing the stored state.
 */
package com.dorneno.community.ui;

import android.widget.ArrayAdapter;
import android.widget.CompoundButton;

import com.dorneno.community.adapter.MessageSettingAdapter;
import com.dorneno.community.data.MessageData;
import com.lorravel.frame.util.MeasureHelper;
import com.lorravel.frame.widget.SwitchButton;
import com.lorravel.pull.refresh.RefreshListActivity;

public class MessageSettingActivity extends RefreshListActivity<MessageData.SettingItem> implements CompoundButton.OnCheckedChangeListener {
//--------------------------------------------------------------------------------------------

	@Override
	protected boolean isLoadMoreEnabled() {
		return false;
	}

//--------------------------------------------------------------------------------------------

	@Override
	protected ArrayAdapter<MessageData.SettingItem> createAdapter() {
		MessageSettingAdapter adapter = new MessageSettingAdapter(this, getDataList());
		// The adapter reports every switch change to this activity through onCheckedChanged.
		adapter.setCheckedListener(this);

		return adapter;
	}

//--------------------------------------------------------------------------------------------

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only SwitchButtons tagged with their SettingItem are handled; any other checked change
		// is ignored.
		if (buttonView instanceof SwitchButton && buttonView.getTag() instanceof MessageData.SettingItem) {
			MessageData.SettingItem item = (MessageData.SettingItem) buttonView.getTag();

			if (checkNetwork(true)) {
				updateSetting(item.id, isChecked);
			} else {
				// Without a network the switch is set back to its previous value through
				// MeasureHelper.setCheckedSilently, with this listener passed along. For example,
				// turning a setting on while offline turns it off again.
				MeasureHelper.setCheckedSilently(buttonView, this, ! isChecked);
			}
		}
	}

//--------------------------------------------------------------------------------------------

	@Override
	protected boolean shouldDelayLoad() {
		MessageData.SettingInfo info = MessageData.getCachedSettingList();

		if (info != null && info.hasData()) {
			// The cached list is always set as a single page, matching the disabled load-more.
			setPageData(getDefaultIndex(), 1, info.listSettingItems);

			return true;
		}

		return false;
	}

	@Override
	protected void onLoadData(int page) {
		if (isEmpty()) {
			showLoading();
		}

		MessageData.getSettingList(this, new MessageSettingLoadListener(this, page));
	}

//--------------------------------------------------------------------------------------------

	private void updateSetting(String id , boolean isChecked) {
		// A loading indicator covers the screen while the switch update is in flight.
		showLoading();

		MessageData.updateSettingSwitch(this, id, isChecked, new MessageSettingSwitchListener(this));
	}

//--------------------------------------------------------------------------------------------

}
