package com.welbelor.activity.me.myApp.scan;

import android.hardware.Camera;

import com.ali.fixHelper;

/**
 * onPreviewFrame runs on the event thread of the thread that opened the camera. Slow work here
 * delays the frames that follow.
 */
class AnswerPreviewCallback implements Camera.PreviewCallback {
	AnswerMainActivityNew this$0;

	static {
		fixHelper.fixfunc(new int[]{20191, 20192});
	}

	static AnswerMainActivityNew getActivity(AnswerPreviewCallback callback) {
		return callback.this$0;
	}

	AnswerPreviewCallback(AnswerMainActivityNew activity) {
		this.this$0 = activity;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		AnswerMainActivityNew activity = this$0;
		if (AnswerMainActivityNew.isStop(activity) || activity.mIsScanning || data == null) {
			return;
		}
		activity.mIsScanning = true;
		Camera.Size size = camera.getParameters().getPreviewSize();
		// the card's QR code until its paper is known, then the cards
		new Thread(AnswerMainActivityNew.isCodescan(activity) ? new CardScanTask(this, data, size, camera)
				: new AnswerQrDecodeTask(activity, data, size)).start();
	}

	/**
	 * Only the references are stored, not the bytes. If the camera reuses the buffer, data can change
	 * before run executes.
	 */
	static class CardScanTask implements Runnable {
		AnswerPreviewCallback this$1;
		private Camera val$camera;
		private byte[] val$data;
		private Camera.Size val$size;

		static {
			fixHelper.fixfunc(new int[]{18414, 18415});
		}

		CardScanTask(AnswerPreviewCallback callback, byte[] data, Camera.Size size, Camera camera) {
			this.this$1 = callback;
			this.val$data = data;
			this.val$size = size;
			this.val$camera = camera;
		}

		@Override
		public void run() {
			AnswerMainActivityNew.scanOnThread(AnswerPreviewCallback.getActivity(this$1), val$size, val$data);
		}
	}
}
