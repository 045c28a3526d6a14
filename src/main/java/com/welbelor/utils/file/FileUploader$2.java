package com.welbelor.utils.file;

import android.os.Message;

import java.util.Map;

class FileUploader$2 implements Runnable {
    FileUploader uploader;
    private Object fileObj;
    private Map params;
    private String url;

    FileUploader$2(FileUploader uploader, String url, Map params, Object fileObj) {
        this.uploader = uploader;
        this.url = url;
        this.params = params;
        this.fileObj = fileObj;
    }

    @Override
    public void run() {
      // The upload runs on whatever thread calls run. A non-200 reply still posts UPLOAD_SUCCESS
      // with "". Only a thrown exception posts UPLOAD_FAILED.
      try {
        Message message = new Message();
        message.what = FileUploader.UPLOAD_SUCCESS;
        message.obj = FileUploader.uploadTopicVoice(this.fileObj, this.params, this.url);
        this.uploader.handler.sendMessage(message);
      } catch (Exception e) {
        this.uploader.handler.sendEmptyMessage(FileUploader.UPLOAD_FAILED);
      }
    }
}
