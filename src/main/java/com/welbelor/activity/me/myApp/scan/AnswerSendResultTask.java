package com.welbelor.activity.me.myApp.scan;

import com.ali.fixHelper;

/**
 * This runnable is tied to one activity instance. A pending post keeps that activity reachable.
 */
class AnswerSendResultTask implements Runnable {
	AnswerMainActivityNew this$0;

	static {
		fixHelper.fixfunc(new int[]{14094, 14095});
	}

	AnswerSendResultTask(AnswerMainActivityNew activity) {
		this.this$0 = activity;
	}

	@Override
	public void run() {
		AnswerMainActivityNew.sendReustlToService(this$0, AnswerMainActivityNew.getWelbelor(this$0),
				AnswerMainActivityNew.getXuehao(this$0), AnswerMainActivityNew.getAnswer(this$0),
				AnswerMainActivityNew.getSubjectiveQuestions(this$0));
	}
}
