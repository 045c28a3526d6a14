/*
 * Clears the offline dedup sets, then, only while MessageManager.isChatIM is false, sets it,
 * initialises MessageManager and starts the dynamic-topic sending thread.
 */
package com.welbelor.manager.message;

class MsgLoadTask implements Runnable {

	@Override
	public void run() {
		OfflineDynamicTopicManager.clearSet();
		if (!MessageManager.isChatIM) {
			// 启动读班级信息 学生信息 班群信息线程
			MessageManager.isChatIM = true;
			MessageManager.getInstance();
			// 启动动态入库线程
			DynamicTopicManager.sendDynamicThread();
		}
	}

}
