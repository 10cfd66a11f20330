/*
 * Handles a property fee search for PropertyEntryActivity. A result with data is stored on the
 * owner, its child items are rebuilt, and its groups are shown. Every response then notifies
 * onDataChanged and updates the footer and the empty text.
 */
package com.dorneno.community.ui;

import com.dorneno.community.data.BaseData;
import com.dorneno.community.data.PropertyData;

//物业缴费搜索结果
class PropertyEntryListener implements BaseData.Listener {
	PropertyEntryActivity owner;
	int pageIndex;

	PropertyEntryListener(PropertyEntryActivity owner, int pageIndex) {
		this.owner = owner;
		this.pageIndex = pageIndex;
	}

	@Override
	public void onResponse(Object result) {
		handlePropertyInfo((PropertyData.PropertyInfo) result);
	}

	public void handlePropertyInfo(PropertyData.PropertyInfo result) {
		owner.dismissLoading();
		if (result != null && result.hasData()) {
			owner.propertyInfo = result;
			// updateChildItems runs before setPageData, so the groups handed to the list are
			// already prepared.
			result.updateChildItems();
			// The page count passed is always 1, so this result is treated as the only page.
			owner.setPageData(pageIndex, 1, result.data.listPropertyGroups);
		} else {
			owner.clearLoading();
		}
		owner.onDataChanged();

		owner.setFooterState(owner.isEmpty(), false, !PropertyData.isSuccess(result));
		// A null result sets the empty text to null.
		owner.setEmptyText(result != null ? result.message : null);
	}

	@Override
	public void onFailure(Throwable error, boolean isNetworkError) {
		error.printStackTrace();

		owner.dismissLoading();
		owner.clearLoading();
		owner.setFooterState(owner.isEmpty(), !owner.isNetworkAvailable(), true);
	}
}
