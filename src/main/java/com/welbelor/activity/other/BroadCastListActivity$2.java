package com.welbelor.activity.other;

import com.ali.fixHelper;
import com.android.volley.Response;

class BroadCastListActivity$2 implements Response.Listener<String> {
    BroadCastListActivity this$0;

    static {
        fixHelper.fixfunc(new int[]{12926, 12927, 12928});
    }

    /**
     * Static bridge returning the owning activity, since BroadCastListActivity$2$1 holds only this
     * listener and not the activity.
     */
    static BroadCastListActivity access$1(BroadCastListActivity$2 listener) {
        return listener.this$0;
    }

    BroadCastListActivity$2(BroadCastListActivity broadCastListActivity) {
        this.this$0 = broadCastListActivity;
    }

    /**
     * Volley delivers this response on the main thread by default.
     */
    public void onResponse(String str) {
        new Thread(new BroadCastListActivity$2$1(this, str)).start();
    }
}
