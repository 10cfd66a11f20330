/*
 * Puts one page of property fee orders into a PropertyOrderListActivity, at the page index fixed
 * when the request was made, and then updates the list footer.
 */
package com.dorneno.community.ui;

import com.dorneno.community.data.BaseData;
import com.dorneno.community.data.PropertyData;

//物业缴费记录分页加载结果
class PropertyOrderPageListener implements BaseData.Listener {
	PropertyOrderListActivity owner;
	int pageIndex;

	PropertyOrderPageListener(PropertyOrderListActivity owner, int pageIndex) {
		this.owner = owner;
		this.pageIndex = pageIndex;
	}

	@Override
	public void onResponse(Object result) {
		handleOrderPage((PropertyData.OrderInfo) result);
	}

	public void handleOrderPage(PropertyData.OrderInfo result) {
		owner.dismissLoading();
		// A null or empty result only clears the loading state and leaves the existing pages as
		// they were.
		if (result != null && result.hasData()) {
			owner.setPageData(pageIndex, result.getPageCount(), result.listOrderItems);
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
