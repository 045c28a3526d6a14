package com.welbelor.activity.me.myApp.scan;

import android.hardware.Camera;

import com.ali.fixHelper;

/**
 * The frame array is shared with the creator, not copied. Any writes to it before run are seen
 * here.
 */
class AnswerQrDecodeTask implements Runnable {
	AnswerMainActivityNew this$0;
	private byte[] val$data;
	private Camera.Size val$size;

	static {
		fixHelper.fixfunc(new int[]{20342, 20343});
	}

	AnswerQrDecodeTask(AnswerMainActivityNew activity, byte[] data, Camera.Size size) {
		this.this$0 = activity;
		this.val$data = data;
		this.val$size = size;
	}

	@Override
	public void run() {
		String text = MipcaActivityCapture.decode(val$data, val$size.width, val$size.height);
		if (text == null) {
			this$0.mIsScanning = false;
			return;
		}
		AnswerMainActivityNew.setCodeResult(this$0, text);
		AnswerMainActivityNew.getHandlerScan(this$0).sendEmptyMessage(1);
	}
}
