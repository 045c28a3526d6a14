package com.welbelor.activity.me.myApp.scan;

import com.ali.fixHelper;
import com.android.volley.Response;

/**
 * 服务器返回结果正确的的 回调函数
 */
class HanhaiAnswerMainActivityNews$9 implements Response.Listener {
    /**
     * Raw Response.Listener, so Volley calls onResponse(Object). The String overload runs only
     * when called directly.
     */
    HanhaiAnswerMainActivityNews this$0;


    /**
     * Kept from the request so the success path and $9$1 work on the same address.
     */
    private Long val$ACRObjAddr;

    static {
        fixHelper.fixfunc(new int[]{2245, 2246, 2247});
    }

    /**
     * Gives $9$1 access to the activity that owns this listener.
     */
    static HanhaiAnswerMainActivityNews access$1(HanhaiAnswerMainActivityNews$9 listener) {
        return listener.this$0;
    }

    HanhaiAnswerMainActivityNews$9(HanhaiAnswerMainActivityNews activity,
                                   Long acrObjAddr) {
        this.this$0 = activity;
        this.val$ACRObjAddr = acrObjAddr;
    }

    @Override
    public native void onResponse(Object obj);

    public native void onResponse(String message);

}
