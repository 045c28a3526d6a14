package com.welbelor.activity.main;

import android.text.TextUtils;
import android.view.View;

import com.ali.fixHelper;
import com.welbelor.activity.web.PublicWebView;

/**
 * Click listener holding the activity; clicks arrive on the main thread with the clicked view.
 */
class TabForApplication$5 implements View.OnClickListener {
    TabForApplication this$0;

    static {
        fixHelper.fixfunc(new int[]{20574, 20575});
    }

    TabForApplication$5(TabForApplication activity) {
        this.this$0 = activity;
    }

    /** The ad shown opens its page. */
    @Override
    public void onClick(View v) {
        String url = this$0.listAd.get(TabForApplication.access$0(this$0).getCurrentItem()).getUrl();
        if (!TextUtils.isEmpty(url)) {
            PublicWebView.IntentWeb(this$0, url);
        }
    }
}
