package com.welbelor.activity.me.myApp.scan;

import com.ali.fixHelper;

import java.util.ArrayList;

/**
 * shortStr is the creator's own array. Changes made to it before run executes are visible here.
 */
class AnswerImageUploadTask implements Runnable {
	AnswerMainActivityNew this$0;
	private String[] val$shortStr;

	static {
		fixHelper.fixfunc(new int[]{20456, 20457});
	}

	AnswerImageUploadTask(AnswerMainActivityNew activity, String[] shortStr) {
		this.this$0 = activity;
		this.val$shortStr = shortStr;
	}

	@Override
	public void run() {
		AnswerMainActivityNew activity = this$0;
		try {
			AnswerMainActivityNew.fileupload(activity, val$shortStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		ArrayList<String> uploaded = AnswerMainActivityNew.getSubmitArr(activity);
		if (uploaded.size() < val$shortStr.length) {
			return; // fileupload filed the card as failed
		}
		StringBuilder strs = new StringBuilder();
		for (String one : uploaded) {
			strs.append(strs.length() > 0 ? ";" : "").append(one);
		}
		AnswerMainActivityNew.setSubjectiveQuestions(activity, AnswerMainActivityNew.getimgstr(activity, strs.toString()));
		AnswerMainActivityNew.sendReustlToService(activity, AnswerMainActivityNew.getWelbelor(activity),
				AnswerMainActivityNew.getXuehao(activity), AnswerMainActivityNew.getAnswer(activity),
				AnswerMainActivityNew.getSubjectiveQuestions(activity));
	}
}
