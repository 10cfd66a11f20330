/*
 * When run, scrolls the payment activity's scrollContent back to position 0, 0.
 */
package com.dorneno.community.ui;

//滚动到顶部
class PropertyPaymentScrollRunnable implements Runnable {
	PropertyPaymentActivity owner;

	PropertyPaymentScrollRunnable(PropertyPaymentActivity owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.scrollContent.scrollTo(0, 0);
	}
}
