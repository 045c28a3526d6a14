package com.welbelor.utils.file;

/**
 * 文件下载监听, called on the download thread with the url the DownLoader was given.
 */
public interface FileDownloadListener {

	void onComplete(String url);

	void onError(String url, Exception e);
}
