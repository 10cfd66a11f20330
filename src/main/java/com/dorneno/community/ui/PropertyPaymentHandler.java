/*
 * Receives payment result messages on the activity's handler. When PayResultHelper reports
 * success, it closes PropertyPaymentActivity with RESULT_OK.
 */
package com.dorneno.community.ui;

import android.app.Activity;
import android.os.Message;

import com.lorravel.frame.handler.ActivityHandler;
import com.lorravel.pay.PayResultHelper;

//支付结果处理
class PropertyPaymentHandler extends ActivityHandler {
	PropertyPaymentActivity owner;

	PropertyPaymentHandler(PropertyPaymentActivity owner, Activity activity) {
		super(activity);
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		// Only what == 1 is handled, and it expects a String in obj. Other codes are ignored, and
		// a failed payment leaves the activity open.
		switch (msg.what) {
		case 1: {
			String resultInfo = (String) msg.obj;

			// 判断是否支付成功
			if (PayResultHelper.isSuccess(getActivity(), resultInfo)) {
				// 支付成功
				owner.setResult(Activity.RESULT_OK);
				owner.finish();
			}
			break;
		}
		}
	}
}
