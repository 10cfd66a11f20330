/*
 * Puts one page of passports into a PassportListActivity, at the page index fixed when the request
 * was made, and then updates the list footer.
 */
package com.dorneno.community.ui;

import com.dorneno.community.data.BaseData;
import com.dorneno.community.data.PassportData;

//放行证分页加载结果
class PassportPageListener implements BaseData.Listener {
	PassportListActivity owner;
	int pageIndex;

	PassportPageListener(PassportListActivity owner, int pageIndex) {
		this.owner = owner;
		this.pageIndex = pageIndex;
	}

	@Override
	public void onResponse(Object result) {
		handlePassportPage((PassportData.PassportInfo) result);
	}

	public void handlePassportPage(PassportData.PassportInfo result) {
		owner.dismissLoading();
		// A null or empty result only clears the loading state and leaves the existing page data
		// untouched.
		if (result != null && result.hasData()) {
			owner.setPageData(pageIndex, result.getPageCount(), result.listPassportItems);
		} else {
			owner.clearLoading();
		}
		// The footer gets whether the list is empty, false for the network flag, and an error flag
		// set when PassportData.isSuccess rejects the result.
		owner.setFooterState(owner.isEmpty(), false, !PassportData.isSuccess(result));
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
