/*
 * Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app, old one-argument pay): billing. No
 * payment can be made here, so pay always answers unpaid: resultStatus 4000 (payment failed) in
 * the SDK's result form resultStatus={…};memo={…};result={…}, which the school-card screen
 * treats as not paid. Nothing in the app can make it answer paid. The last order handed to pay
 * is kept in lastOrderInfo (tests read it).
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	/** The order string of the last pay call, or null. */
	public static volatile String lastOrderInfo;

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo) {
		lastOrderInfo = orderInfo;
		return "resultStatus={4000};memo={支付未完成};result={}";
	}

	public String getVersion() {
		return "stand-in";
	}
}
