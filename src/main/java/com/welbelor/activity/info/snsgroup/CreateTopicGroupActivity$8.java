package com.welbelor.activity.info.snsgroup;

import com.ali.fixHelper;
import com.welbelor.utils.file.FileUploader;

class CreateTopicGroupActivity$8 implements FileUploader.OnUploadListener {
    static {
        fixHelper.fixfunc(new int[]{2278, 2279, 2280, 2281});
    }

    static CreateTopicGroupActivity access$0(CreateTopicGroupActivity$8 listener) {
        return listener.activity;
    }

    CreateTopicGroupActivity$8(CreateTopicGroupActivity activity) {
        this.activity = activity;
    }
    /**
     * Progress arrives as a String. Of the three callbacks, only onUploadComplete carries a
     * result, txtUrl. onUploadFailed carries no detail.
     */
    public native void onUploadPercent(String progress) ;

    public native void onUploadFailed() ;

    public native void onUploadComplete(String txtUrl) ;

    CreateTopicGroupActivity activity;
}
