package com.welbelor.activity.info.snsgroup;

import com.ali.fixHelper;
import com.welbelor.utils.file.FileUploader;

/**
 * Callbacks for one FileUploader job. The listener holds the activity through this$0, so the
 * activity stays in memory as long as the listener is referenced.
 */
class CreateClassesActivity$12 implements FileUploader.OnUploadListener {
    CreateClassesActivity this$0;

    static {
        fixHelper.fixfunc(new int[]{6974, 6975, 6976, 6977});
    }

    static CreateClassesActivity access$0(CreateClassesActivity$12 listener) {
        return listener.this$0;
    }

    CreateClassesActivity$12(CreateClassesActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public native void onUploadComplete(String result);

    @Override
    public native void onUploadFailed();

    @Override
    public native void onUploadPercent(String percent);
}
