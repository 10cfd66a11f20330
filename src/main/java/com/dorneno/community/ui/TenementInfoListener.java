/*
 * Loads the community information into a TenementFragment and redraws the header. It shares the
 * propertyReady and stewardReady flags with NoticeListener, so loading is hidden once both
 * requests have reported. A result with data has its items rebuilt and replaces tenementInfo.
 */
package com.dorneno.community.ui;

import com.dorneno.community.data.BaseData;
import com.dorneno.community.data.TenementData;

//小区信息结果
class TenementInfoListener implements BaseData.Listener {
	TenementFragment owner;

	TenementInfoListener(TenementFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onResponse(Object result) {
		handleTenementInfo((TenementData.TenementInfo) result);
	}

	public void handleTenementInfo(TenementData.TenementInfo result) {
		//数据全部加载完成
		owner.propertyReady = true;
		if (owner.stewardReady) {
			owner.hideLoading();
		}
		if (result != null && result.hasData()) {
			result.updateItems();
			owner.tenementInfo = result;
			// This keeps the selected index inside the new list: with currentIndex 4 and a count
			// of 3, it resets to 0.
			if (owner.currentIndex >= result.getCount()) {
				owner.currentIndex = 0;
			}
		}
		owner.updateHeader();
	}

	@Override
	public void onFailure(Throwable error, boolean isNetworkError) {
		error.printStackTrace();
		owner.propertyReady = true;
		if (owner.stewardReady) {
			owner.hideLoading();
		}
		// On failure tenementInfo is left as it was, and the header is still redrawn.
		owner.updateHeader();
	}
}
