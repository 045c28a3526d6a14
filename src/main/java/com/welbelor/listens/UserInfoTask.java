/*
 * Holds the raw userInfo value handed over by SystemStudentInfoUpdateListener, which runs this
 * task on its own thread.
 */
package com.welbelor.listens;

class UserInfoTask implements Runnable {
	private String value;

	public UserInfoTask(String value) {
		this.value = value;
	}

	@Override
	public void run() {
	}
}
