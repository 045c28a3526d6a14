/*
 * Holds the state for a screen that looks up a class from typed search input. Fields cover class
 * details, a search EditText, a Volley RequestQueue, response and error listeners, a TextWatcher
 * and a message Handler. The handler, response listener, error listener and watcher are all
 * created during construction, each bound to this activity. Lifecycle methods, the dialog, getInfo
 * and getUsersInfo are declared native. Nested static classes reach the private members through
 * static accessors: the class ID, the dialog, the handler and the info and dialog methods.
 */
package com.welbelor.activity.info.snsgroup;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ali.fixHelper;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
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
     * Built in the field initialiser, before success, failed and watcher, since initialisers run
     * in textual order during construction.
     */
    private Handler mHandler = new QueryResultHandler(this);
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
        // Runs once at class initialisation, before any instance exists or any static accessor is
        // called.
        fixHelper.fixfunc(new int[]{18779, 18780, 18781, 18782, 18783, 18784, 18785, 18786, 18787, 18788, 18789, 18790});
    }

    /**
     * Static accessors let the nested classes use private members.
     */
    static void toast(FastAddClassActivity activity, String message) {
        // The single-argument call binds to the instance toast, not to this two-argument static
        // method. getUsersInfo, getInfo and dialog below use the same overload pattern.
        activity.toast(message);
    }

    /**
     * Sets mClassID, which is a field apart from classID; nothing here copies one into the other.
     */
    static void setClassID(FastAddClassActivity activity, String mClassID) {
        activity.mClassID = mClassID;
    }

    static String getClassID(FastAddClassActivity activity) {
        return activity.mClassID;
    }

    /**
     * Read-only accessor: this class, unlike CreateTopicGroupActivity, declares no static setter
     * for the dialog.
     */
    static Dialog getDialog(FastAddClassActivity activity) {
        return activity.mDialog;
    }

    static void getUsersInfo(FastAddClassActivity activity) {
        activity.getUsersInfo();
    }

    static void getInfo(FastAddClassActivity activity) {
        activity.getInfo();
    }

    static Handler getHandler(FastAddClassActivity activity) {
        return activity.mHandler;
    }

    static void dialog(FastAddClassActivity activity) {
        activity.dialog();
    }

    /**
     * No Java body; the runtime throws UnsatisfiedLinkError if no native implementation is bound
     * when it is first called.
     */
    private native void initView();

    /**
     * success and failed are created during construction, so a request can be given both before
     * onCreate runs, and each holds the activity strongly.
     */
    private Response.Listener<String> success = new ClassInfoResponseListener(this);

    private Response.ErrorListener failed = new ClassInfoErrorListener(this);

    private TextWatcher watcher = new SearchInputWatcher(this);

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

    /**
     * Android calls beforeTextChanged, then onTextChanged, then afterTextChanged for each edit,
     * and only afterTextChanged may change the Editable.
     */
    static class SearchInputWatcher implements TextWatcher {
        static {
            fixHelper.fixfunc(new int[]{11457, 11458, 11459, 11460});
        }

        SearchInputWatcher(FastAddClassActivity activity) {
            this.activity = activity;
        }
        public native void onTextChanged(CharSequence s, int start, int before,
                                         int count) ;

        public native void beforeTextChanged(CharSequence s, int start, int count,
                                             int after) ;

        public native void afterTextChanged(Editable s) ;

        FastAddClassActivity activity;
    }

    /**
     * Volley by default delivers the raw response String on the main thread. For a request given
     * both listeners, it calls either this or the error listener, not both.
     */
    static class ClassInfoResponseListener implements Response.Listener<String> {
        static {
            fixHelper.fixfunc(new int[]{11474, 11475, 11476});
        }

        ClassInfoResponseListener(FastAddClassActivity activity) {
            this.activity = activity;
        }
        @Override
        public native void onResponse(String userInfo);

        FastAddClassActivity activity;
    }

    /**
     * Volley calls this on the main thread with the VolleyError when a request given this listener
     * fails.
     */
    static class ClassInfoErrorListener implements Response.ErrorListener {
        static {
            fixHelper.fixfunc(new int[]{11402, 11403});
        }

        ClassInfoErrorListener(FastAddClassActivity activity) {
            this.activity = activity;
        }
        public native void onErrorResponse(VolleyError error) ;

        FastAddClassActivity activity;
    }

    /**
     * The no-argument Handler constructor binds it to the Looper of the constructing thread, so
     * handleMessage runs there.
     */
    static class QueryResultHandler extends Handler {
        static {
            fixHelper.fixfunc(new int[]{11430, 11431});
        }

        QueryResultHandler(FastAddClassActivity activity) {
            this.activity = activity;
        }
        @Override
        public native void handleMessage(Message msg);

        FastAddClassActivity activity;
    }

    static class BackClickListener implements View.OnClickListener {
        static {
            fixHelper.fixfunc(new int[]{11550, 11551});
        }

        BackClickListener(FastAddClassActivity activity) {
            this.activity = activity;
        }
        public native void onClick(View v);

        FastAddClassActivity activity;
    }

    static class ClearClickListener implements View.OnClickListener {
        static {
            fixHelper.fixfunc(new int[]{11575, 11576});
        }

        ClearClickListener(FastAddClassActivity activity) {
            this.activity = activity;
        }
        public native void onClick(View v);

        FastAddClassActivity activity;
    }

    static class SearchClickListener implements View.OnClickListener {
        static {
            fixHelper.fixfunc(new int[]{11561, 11562});
        }

        SearchClickListener(FastAddClassActivity activity) {
            this.activity = activity;
        }
       public native void onClick(View v);

        FastAddClassActivity activity;

        static class EmptyInputDialogListener implements DialogInterface.OnClickListener {
            static {
                fixHelper.fixfunc(new int[]{102, 103});
            }

            /**
             * Holds the outer SearchClickListener rather than the activity itself.
             */
            EmptyInputDialogListener(SearchClickListener listener) {
                this.listener = listener;
            }
            public native void onClick(DialogInterface dialog, int which);

            SearchClickListener listener;
        }
    }

    /**
     * A Runnable that keeps the activity, so the activity stays reachable until the task has run
     * or been dropped.
     */
    static class GetInfoTask implements Runnable {
        static {
            fixHelper.fixfunc(new int[]{11489, 11490});
        }

        GetInfoTask(FastAddClassActivity activity) {
            this.activity = activity;
        }
        public native void run();

        FastAddClassActivity activity;
    }

    /**
     * For a dialog button, whichButton carries Android's constant for the pressed button, such as
     * DialogInterface.BUTTON_POSITIVE.
     */
    static class NotFoundDialogListener implements DialogInterface.OnClickListener {
        static {
            fixHelper.fixfunc(new int[]{11520, 11521});
        }

        NotFoundDialogListener(FastAddClassActivity activity) {
            this.activity = activity;
        }
        public native void onClick(DialogInterface dialog, int whichButton);

        FastAddClassActivity activity;
    }

}
