package com.welbelor.activity.other;

import android.view.View;

import com.welbelor.activity.web.PublicWebView;
import com.welbelor.commonConfig.HttpRequestUrl;
import com.ali.fixHelper;
import com.welbelor.model.common.BroadcastListItem;

/**
 * Each instance is bound to the single BroadcastListItem given at construction, held in val$cb,
 * and reaches its adapter through this$1.
 */
class BroadCastListActivity$MyAdapter$1 implements View.OnClickListener {
    private BroadcastListItem val$cb;
    BroadCastListActivity.MyAdapter this$1;

    static {
        fixHelper.fixfunc(new int[]{11956, 11957});
    }

    BroadCastListActivity$MyAdapter$1(BroadCastListActivity.MyAdapter myAdapter, BroadcastListItem broadcastListItem) {
        this.this$1 = myAdapter;
        this.val$cb = broadcastListItem;
    }

    /** The broadcast's page. */
    public void onClick(View view) {
        PublicWebView.IntentWeb(view.getContext(), HttpRequestUrl.urlBcID + val$cb.getBroadcastID());
    }
}
