package com.welbelor.utils.file;

import java.util.Map;

/**
 * The chat screens' uploader: FileUploader's multipart upload with progress (execute()), its
 * voice upload (uploadVoice) and its OnUploadListener.
 */
public class ChatUploader extends FileUploader {

	public ChatUploader() {
		super();
	}

	public ChatUploader(Object jsonPath, Map<String, String> params, String url,
			OnUploadListener listener) {
		super(jsonPath, params, url, listener);
	}
}
