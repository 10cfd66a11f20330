/*
 * Once a fee order has been created, starts payment through the channel chosen when the request
 * was made. An order without data toasts the server message, and failures toast the pay-failed
 * string.
 */
package com.dorneno.community.ui;

import com.dorneno.community.R;
import com.dorneno.community.data.BaseData;
import com.dorneno.community.data.PropertyData;

//物业缴费订单结果
class PropertyPaymentOrderListener implements BaseData.Listener {
	PropertyPaymentActivity owner;
	/**
	 * This value selects the payment call: 1 goes to payWithAlipay, 2 to payWithUnionPay and 3 to
	 * payWithWechat; any other value starts nothing.
	 */
	int payType;

	PropertyPaymentOrderListener(PropertyPaymentActivity owner, int payType) {
		this.owner = owner;
		this.payType = payType;
	}

	@Override
	public void onResponse(Object result) {
		handleOrderResult((PropertyData.OrderResult) result);
	}

	public void handleOrderResult(PropertyData.OrderResult result) {
		owner.dismissLoading();
		if (result != null) {
			if (result.hasData()) {
				switch (payType) {
				case 2:
					owner.payWithUnionPay(result);
					break;

				case 3:
					owner.payWithWechat(result);
					break;

				case 1:
					owner.payWithAlipay(result);
					break;
				}
			} else {
				// An order without data shows the server message, while a null result shows
				// nothing.
				owner.showToast(result.message);
			}
		}
	}

	@Override
	public void onFailure(Throwable error, boolean isNetworkError) {
		error.printStackTrace();
		owner.dismissLoading();
		owner.showToast(R.string.property_pay_failed);
	}
}
