package com.welbelor.activity.dynamic;

import com.ali.fixHelper;
import com.welbelor.utils.file.FileDownloadListener;

/**
 * Download callback. onComplete gets the file name, while onError gets the url and the exception.
 */
class DynamicDetail$6 implements FileDownloadListener {
	DynamicDetail this$0;

	static {
		fixHelper.fixfunc(new int[]{9496, 9497, 9498});
	}

	DynamicDetail$6(DynamicDetail activity) {
		this.this$0 = activity;
	}

	@Override
	public native void onComplete(String fileName);


	@Override
	public native void onError(String url, Exception e);


}
