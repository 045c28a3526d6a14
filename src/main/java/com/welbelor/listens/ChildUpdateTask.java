/*
 * Holds the student ID passed in by SystemUpdateChildListener, which starts this task on its own
 * thread once the family relation is stored.
 */
package com.welbelor.listens;

class ChildUpdateTask implements Runnable {

	private String studentID;

	public ChildUpdateTask(String studentID) {
		this.studentID = studentID;

	}

	@Override
	public void run() {
	}

}
