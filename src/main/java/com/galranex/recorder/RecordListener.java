/*
 * Callback interface that receives recording volume readings as floats.
 */
package com.galranex.recorder;

public interface RecordListener {
	/* 执行录音音量监听 */
	void doRecordVolume(float volume);
}
