package com.welbelor.utils.file;

import android.os.Handler;
import android.os.Message;

class FileUploader$1 extends Handler {
    FileUploader uploader;

    FileUploader$1(FileUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public void handleMessage(Message message)
    {
      // Unknown codes are ignored. UPLOAD_FAILED falls out of the switch to onUploadFailed.
      // listener must be set before any message arrives.
      switch (message.what)
      {
      default:
        return;
      case FileUploader.UPLOAD_PERCENT:
        this.uploader.listener.onUploadPercent((String)message.obj);
        return;
      case FileUploader.UPLOAD_SUCCESS:
        this.uploader.listener.onUploadComplete((String)message.obj);
        return;
      case FileUploader.UPLOAD_FAILED:
      }
      this.uploader.listener.onUploadFailed();
    }
}
