/*
 * Shows the available payment methods in PropertyPaymentActivity when the method query returns
 * data.
 */
package com.dorneno.community.ui;

import com.dorneno.community.data.BaseData;
import com.dorneno.community.data.PayData;

//查询支付方式列表结果
class PropertyPaymentMethodListener implements BaseData.Listener {
	PropertyPaymentActivity owner;

	PropertyPaymentMethodListener(PropertyPaymentActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onResponse(Object result) {
		handleMethods((PayData.MethodInfo) result);
	}

	public void handleMethods(PayData.MethodInfo result) {
		owner.dismissLoading();
		// A null or empty result only dismisses loading and shows no methods.
		if (result != null && result.hasData()) {
			owner.showPayMethods(result.listMethodItems);
		}
	}

	@Override
	public void onFailure(Throwable error, boolean isNetworkError) {
		error.printStackTrace();
		owner.dismissLoading();
		// Failures dismiss loading and clear the loading state, but show no toast.
		owner.clearLoading();
	}
}
