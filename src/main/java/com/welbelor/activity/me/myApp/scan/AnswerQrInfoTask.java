/*
 * Runnable that captures an activity and a QR id, so the getQRinfo call waits until some thread
 * runs it.
 */
package com.welbelor.activity.me.myApp.scan;

import com.ali.fixHelper;

class AnswerQrInfoTask implements Runnable {
	AnswerMainActivityNew this$0;
	private String val$QrId;

	static {
		fixHelper.fixfunc(new int[]{13852, 13853});
	}

	AnswerQrInfoTask(AnswerMainActivityNew activity, String qrId) {
		this.this$0 = activity;
		this.val$QrId = qrId;
	}

	@Override
	public void run() {
		AnswerMainActivityNew.getQRinfo(this$0, val$QrId);
	}
}
