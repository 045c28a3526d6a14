package com.welbelor.activity.me.myApp.scan;

import com.ali.fixHelper;
import com.android.volley.Response;

/**
 * 服务器返回结果正确的的 回调函数
 */
class HanhaiAnswerMainActivityNews$12 implements Response.Listener {
    /**
     * Raw Response.Listener, so Volley calls onResponse(Object). The String overload is not an
     * override and runs only when called directly.
     */
    HanhaiAnswerMainActivityNews this$0;

    static {
        fixHelper.fixfunc(new int[]{3534, 3535, 3536});
    }

    HanhaiAnswerMainActivityNews$12(HanhaiAnswerMainActivityNews activity) {
        this.this$0 = activity;


    }

    @Override
    public native void onResponse(Object obj);

    public native void onResponse(String message);


}
