package com.welbelor.activity.me.myApp.scan;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ali.fixHelper;

/**
 * The no-argument Handler constructor binds this handler to the Looper of the creating thread.
 * handleMessage runs on that thread.
 */
class AnswerScanHandler extends Handler {
	AnswerMainActivityNew this$0;

	static {
		fixHelper.fixfunc(new int[]{20057, 20058});
	}

	static AnswerMainActivityNew getActivity(AnswerScanHandler handler) {
		return handler.this$0;
	}

	AnswerScanHandler(AnswerMainActivityNew activity) {
		this.this$0 = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		AnswerMainActivityNew activity = this$0;
		switch (msg.what) {
		case 1: // the card's QR code was read
			AnswerMainActivityNew.getQR(activity, AnswerMainActivityNew.getCodeResult(activity));
			break;
		case 2: // its paper
			AnswerMainActivityNew.initAcationData(activity, (String) msg.obj);
			break;
		case 3:
			AnswerMainActivityNew.setCodescan(activity, false);
			AnswerMainActivityNew.getTextviewShow(activity).setText("无法获取答题卡信息,请重新扫描答题卡二维码");
			activity.mIsScanning = false;
			break;
		case 4: // a card's result
			AnswerMainActivityNew.getScale(activity).setText("已阅" + (AnswerMainActivityNew.resultMap.size()
					+ AnswerMainActivityNew.resultErrMap.size() + AnswerMainActivityNew.resultErrMapNotChange.size()) + "份");
			if (!TextUtils.isEmpty(activity.myscore)) {
				AnswerMainActivityNew.getFen(activity).setText("得分:" + activity.myscore);
				int id = AnswerMainActivityNew.returnID(activity, "s" + activity.myscore);
				if (id != 0) {
					activity.MusicPlayer(id);
				}
			}
			AnswerMainActivityNew.getTextviewShow(activity).setText((String) msg.obj);
			activity.mIsScanning = false;
			break;
		case 5:
			AnswerMainActivityNew.getTextviewShow(activity).setText((String) msg.obj);
			break;
		}
	}

	/**
	 * This runnable is created by the scan handler and reaches the activity through this$1.
	 */
	static class FirstPostedTask implements Runnable {
		AnswerScanHandler this$1;

		static {
			fixHelper.fixfunc(new int[]{15333, 15334});
		}

		FirstPostedTask(AnswerScanHandler handler) {
			this.this$1 = handler;
		}

		@Override
		public native void run();
	}

	/**
	 * This runnable is created by the scan handler and reaches the activity through this$1.
	 */
	static class SecondPostedTask implements Runnable {
		AnswerScanHandler this$1;

		static {
			fixHelper.fixfunc(new int[]{13528, 13529});
		}

		SecondPostedTask(AnswerScanHandler handler) {
			this.this$1 = handler;
		}

		@Override
		public native void run();
	}

	/**
	 * This runnable is created by the scan handler and reaches the activity through this$1.
	 */
	static class ThirdPostedTask implements Runnable {
		AnswerScanHandler this$1;

		static {
			fixHelper.fixfunc(new int[]{13498, 13499});
		}

		ThirdPostedTask(AnswerScanHandler handler) {
			this.this$1 = handler;
		}

		@Override
		public native void run();
	}

	/**
	 * This runnable is created by the scan handler and reaches the activity through this$1.
	 */
	static class FourthPostedTask implements Runnable {
		AnswerScanHandler this$1;

		static {
			fixHelper.fixfunc(new int[]{13580, 13581});
		}

		FourthPostedTask(AnswerScanHandler handler) {
			this.this$1 = handler;
		}

		@Override
		public native void run();
	}
}
