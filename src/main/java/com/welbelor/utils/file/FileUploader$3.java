package com.welbelor.utils.file;

class FileUploader$3
  implements CustomMultipartEntity.ProgressListener
{
  FileUploader uploader;

  FileUploader$3(FileUploader uploader)
  {
    this.uploader = uploader;
  }

  @Override
  public void transferred(long num)
  {
    // Truncated percent of totalSize sent: for example, 512 of 2048 bytes gives 25.
    FileUploader.publishUploadProgress(this.uploader, new Object[] { Integer.valueOf((int)(100.0F * ((float)num / (float)FileUploader.getTotalSize(this.uploader)))) });
  }
}
