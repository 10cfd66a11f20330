/*
 * Starts a UnionPay payment through UnionPayLauncher using the trade number in the response. A
 * response without data toasts the server message. A null result or a request failure shows the
 * order-generation failure string.
 */
package com.dorneno.community.ui;

import com.dorneno.community.R;
import com.dorneno.community.data.BaseData;
import com.dorneno.community.data.PayData;
import com.lorravel.resource.UnionPayLauncher;

//银联支付交易结果
class UnionPayListener implements BaseData.Listener {
	PropertyPaymentActivity owner;

	UnionPayListener(PropertyPaymentActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onResponse(Object result) {
		handleUnionPay((PayData.UnionPayInfo) result);
	}

	public void handleUnionPay(PayData.UnionPayInfo result) {
		owner.dismissLoading();
		if (result != null) {
			// The launcher gets the owner activity and the trade number from this response.
			if (result.hasData()) {
				// 开始调用支付
				UnionPayLauncher.startPayment(owner, result.tradeNumber);
			} else {
				owner.showToast(result.message);
			}
		} else {
			owner.showToast(R.string.property_gen_order_failed);
		}
	}

	@Override
	public void onFailure(Throwable error, boolean isNetworkError) {
		error.printStackTrace();
		owner.dismissLoading();
		// Both network and other failures show the same order-generation failure string.
		owner.showToast(R.string.property_gen_order_failed);
	}
}
