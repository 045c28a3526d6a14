package com.welbelor.activity.other;

import android.app.Dialog;

import com.ali.fixHelper;
import com.android.volley.Response;
import com.android.volley.VolleyError;

class BroadCastListActivity$3 implements Response.ErrorListener {
    BroadCastListActivity this$0;

    static {
        fixHelper.fixfunc(new int[]{12911, 12912});
    }

    BroadCastListActivity$3(BroadCastListActivity broadCastListActivity) {
        this.this$0 = broadCastListActivity;
    }

    /**
     * Volley calls this instead of the success listener when a request fails, including timeouts
     * and status codes outside 2xx.
     */
    public void onErrorResponse(VolleyError volleyError) {
        Dialog dialog = BroadCastListActivity.access$0(this$0);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        this$0.mBroadcastListview.setRefreshComplete();
        BroadCastListActivity.access$4(this$0, "网络异常，请稍后再试");
    }
}
