package com.welbelor.activity.me.myApp.scan;

import com.ali.fixHelper;
import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 服务器返回结果错误的 回调函数
 */
class HanhaiAnswerMainActivityNews$10 implements Response.ErrorListener {

    /**
     * The address passed in at creation, kept so the error path works on the same object as the
     * request that failed.
     */
    private Long val$ACRObjAddr;
    HanhaiAnswerMainActivityNews this$0;

    static {
        fixHelper.fixfunc(new int[]{3582, 3583});
    }

    HanhaiAnswerMainActivityNews$10(HanhaiAnswerMainActivityNews activity,
                                    Long acrObjAddr) {
        this.this$0 = activity;
        this.val$ACRObjAddr = acrObjAddr;
    }

    @Override
    public native void onErrorResponse(VolleyError arg0);


}
