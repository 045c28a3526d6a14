package com.welbelor.activity.web;

import android.webkit.DownloadListener;

import com.ali.fixHelper;

/**
 * Download listener tied to one WebBaseView, which it keeps in outer.
 */
class WebBaseView$3 implements DownloadListener {
    WebBaseView outer;

    static {
        fixHelper.fixfunc(new int[]{20679, 20680});
    }

    WebBaseView$3(WebBaseView outer) {
        this.outer = outer;
    }

    @Override
    public native void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength);
}
