package com.welbelor.activity.other;

import android.os.Handler;
import android.os.Message;

import android.app.Dialog;
import android.view.View;

import java.util.ArrayList;

import com.welbelor.R;
import com.ali.fixHelper;

/**
 * Handler bound to one activity through this$0; pending messages keep that activity reachable
 * until handled.
 */
class BroadCastListActivity$1 extends Handler {
    BroadCastListActivity this$0;

    static {
        fixHelper.fixfunc(new int[]{12941, 12942});
    }

    BroadCastListActivity$1(BroadCastListActivity broadCastListActivity) {
        this.this$0 = broadCastListActivity;
    }

    /**
     * 1: a page came (in the temporary list): the first replaces the list, a later one is added;
     * a full page lets the list load the next. 2: the server's error code (obj).
     */
    public void handleMessage(Message message) {
        Dialog dialog = BroadCastListActivity.access$0(this$0);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        this$0.mBroadcastListview.setRefreshComplete();
        if (message.what == 1) {
            ArrayList list = BroadCastListActivity.access$3(this$0);
            ArrayList page = BroadCastListActivity.access$2(this$0);
            if (this$0.mPage == 1) {
                list.clear();
            }
            list.addAll(page);
            this$0.mLoadFlag = page.size() == 10;
            this$0.mAdapter.notifyDataSetChanged();
            this$0.findViewById(R.id.rl_broadcast_err).setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        } else if (message.what == 2) {
            BroadCastListActivity.access$4(this$0, "加载失败 " + message.obj);
        }
    }
}
