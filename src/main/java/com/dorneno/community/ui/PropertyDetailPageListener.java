/*
 * Puts one page of property fee details into a PropertyDetailListActivity, at the page index fixed
 * when the request was made, and then updates the list footer.
 */
package com.dorneno.community.ui;

import com.dorneno.community.data.BaseData;
import com.dorneno.community.data.PropertyData;

//物业缴费数据明细分页加载结果
class PropertyDetailPageListener implements BaseData.Listener {
	PropertyDetailListActivity owner;
	int pageIndex;

	PropertyDetailPageListener(PropertyDetailListActivity owner, int pageIndex) {
		this.owner = owner;
		this.pageIndex = pageIndex;
	}

	@Override
	public void onResponse(Object result) {
		handleDetailPage((PropertyData.DetailInfo) result);
	}

	public void handleDetailPage(PropertyData.DetailInfo result) {
		owner.dismissLoading();
		// A null or empty result only clears the loading state and leaves the existing page data
		// as it was.
		if (result != null && result.hasData()) {
			owner.setPageData(pageIndex, result.getPageCount(), result.listDetailItems);
		} else {
			owner.clearLoading();
		}
		// The footer gets whether the list is empty, false for the network flag, and an error flag
		// set when PropertyData.isSuccess rejects the result.
		owner.setFooterState(owner.isEmpty(), false, !PropertyData.isSuccess(result));
	}

	@Override
	public void onFailure(Throwable error, boolean isNetworkError) {
		error.printStackTrace();

		owner.dismissLoading();
		owner.clearLoading();
		// On failure the error flag is always true, and the network flag comes from
		// isNetworkAvailable.
		owner.setFooterState(owner.isEmpty(), !owner.isNetworkAvailable(), true);
	}
}
