package com.welbelor.activity.info.snsgroup;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ali.fixHelper;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.welbelor.activity.BaseActivity;

/**
 * 手机端快速添加班级activity
 */
public class FastAddClassActivity extends BaseActivity {

    TextView backBtn;

    /**
     * 班级的ID
     */
    String classID;
    String className;
    /**
     * 所属学校ID
     */
    String unitID;
    String unitName;
    /**
     * 所属学部ID
     */
    String grade;
    /**
     * 学科ID
     */
    int subject;
    /**
     * 年份
     */
    String phase;
    /**
     * 创建人
     */
    String teacher;
    /**
     * 是否有效
     */
    String isEffective;
    /**
     * 班级标识
     */
    int identification;
    /**
     * 班级图标
     */
    String avatar;

    String createDate;
    String modifyDate;

    String introduction;
    String fastaddclass;
    Intent data;
    /**
     * Bound to the looper of the thread that constructs the activity. It keeps the activity
     * reachable while messages are queued.
     */
    private Handler mHandler = new FastAddClassActivity$4(this);
    private String mClassID;
    TextView findFriendBtn;
    TextView tvIcon;
    ImageView newChat;
    TextView contactsName;
    ImageView contactsHead;
    EditText search_input_box;
    ImageView call;
    private Dialog mDialog;
    RequestQueue mAddClassQueue;
    Button cleanSeachContent_btn;

    static {
        // Runs once at class initialisation, before any instance exists.
        fixHelper.fixfunc(new int[]{18779, 18780, 18781, 18782, 18783, 18784, 18785, 18786, 18787, 18788, 18789, 18790});
    }

    /**
     * Static accessors let the FastAddClassActivity$N classes in this package use private members.
     */
    static void access$2(FastAddClassActivity activity, String message) {
        activity.toast(message);
    }

    /**
     * Writes mClassID, which is a separate field from classID.
     */
    static void access$4(FastAddClassActivity activity, String mClassID) {
        activity.mClassID = mClassID;
    }

    static String access$5(FastAddClassActivity activity) {
        return activity.mClassID;
    }

    static Dialog access$1(FastAddClassActivity activity) {
        return activity.mDialog;
    }

    static void access$6(FastAddClassActivity activity) {
        activity.getUsersInfo();
    }

    static void access$7(FastAddClassActivity activity) {
        activity.getInfo();
    }

    static Handler access$0(FastAddClassActivity activity) {
        return activity.mHandler;
    }

    static void access$3(FastAddClassActivity activity) {
        activity.dialog();
    }

    private native void initView();

    /**
     * Created during construction with this, so it exists before onCreate runs. It keeps the
     * activity reachable while a request holds it.
     */
    private Response.Listener<String> success = new FastAddClassActivity$2(this);

    private Response.ErrorListener failed = new FastAddClassActivity$3(this);

    private TextWatcher watcher = new FastAddClassActivity$1(this);

    @Override
    protected native void onCreate(Bundle savedInstanceState);

    public native void onResume();

    public native void onStart();

    @Override
    protected native void onRestart();

    public native void onStop();

    protected native void onDestroy();

    @Override
    protected native void onPause();

    private native void dialog();

    private native void getInfo();

    private native void getUsersInfo();
}
