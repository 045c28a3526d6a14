/*
 * Lets a signed-in user ask to join a class as a student's parent. The user picks or types a
 * child's name, picks a relation from a list, adds an optional note, and submits. Submission sends
 * two requests on the activity's Volley queue. The first is a HasStu check by class and name. The
 * second, a JoinClass request, goes out either directly or after the user confirms. All four
 * response listeners turn outcomes into integer what codes posted to mHandler, which closes the
 * loading dialog and shows the matching toast, dialog or binding flow.
 */
package com.welbelor.activity.dynamic;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.umeng.analytics.MobclickAgent;
import com.welbelor.R;
import com.welbelor.activity.BaseActivity;
import com.welbelor.activity.login.register.BoundEmailActivity;
import com.welbelor.activity.login.register.ProvingPhoneActivity;
import com.welbelor.activity.login.register.RegistActivity;
import com.welbelor.commonConfig.CommonData;
import com.welbelor.commonConfig.HttpRequestUrl;
import com.welbelor.db.sql.DBServiceUser;
import com.welbelor.manager.http.HttpReqStringManager;
import com.welbelor.model.snsclass.ClassStudent;
import com.welbelor.utils.common.UtilTimeContral;
import com.welbelor.utils.common.WelbelorUtils;
import com.welbelor.utils.des.Md5;
import com.welbelor.utils.widget.BaseDialog;
import com.welbelor.utils.widget.DialogTools;
import com.welbelor.utils.widget.HHAlert;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 家长身份加入班级
 */
public class FastAddClassesByParentActivity extends BaseActivity implements View.OnClickListener {

    TextView back_new_nick_btn;
    LinearLayout pre_selectparent_style;
    LinearLayout pre_selectchild_style;
    TextView save_btn;
    TextView tvSelectParent;
    EditText sign_input_box;
    EditText name_input_box;
    /**
     * Class to join, read from the classid extra; sent in both requests and part of the HasStu
     * digest.
     */
    String mClassID;
    /**
     * Read from the role extra and passed through unchanged as the role field of JoinClass.
     */
    String mRole;
    Intent intent;
    /**
     * Relation labels from the jiazhang_dialog_item array; the index the user picks becomes
     * mRelation.
     */
    String[] mClassParent;
    /**
     * Parallel to mChrildUId: index i holds the name and student ID of the same ClassStudent from
     * the local relative list. Both stay null if that list is null or loading it throws.
     */
    String[] mChrildName;
    String[] mChrildUId;

    /**
     * ID of the child picked from the list. It is cleared when the typed name no longer matches
     * the pick, then may be refilled by name in add_class_by_parent.
     */
    String mStudentID;
    /**
     * Holds the register extra; when it equals "register", the generic failure and the finishing
     * dialogs also open RegistActivity.
     */
    String type_input;
    /**
     * Single queue shared by both requests; stopped in onDestroy.
     */
    RequestQueue mAddParentQueue;
    /**
     * Editor of the member preferences, used to commit the ProvingPhone value before phone
     * verification opens.
     */
    SharedPreferences.Editor editor;
    SharedPreferences sp = null;
    int num = 50;
    /**
     * Loading dialog shown on submit; mHandler closes it before handling any result code.
     */
    private Dialog mDialog;
    /**
     * Relatives loaded from DBServiceUser, also searched by name to fill a missing student ID
     * before joining.
     */
    private List<ClassStudent> mList;
    /**
     * Name sent with both requests. It starts empty, so the first submit always takes the typed
     * name.
     */
    String mStudentName = "";
    /**
     * Index of the chosen relation in mClassParent, -1 until one is picked; sent as text, so
     * picking the first item sends "0".
     */
    int mRelation = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addclassbyparent);

        mAddParentQueue = Volley.newRequestQueue(this);
        sp = getSharedPreferences("member", MODE_PRIVATE);
        editor = sp.edit();

        // The extras are read before initView wires the submit button, so mClassID, mRole and
        // type_input are set before any request can be built.
        intent = getIntent();
        mClassID = intent.getStringExtra("classid");
        mRole = intent.getStringExtra("role");
        type_input = intent.getStringExtra("register");

        initView();
    }

    /**
     * Handles the HasStu check. When success and hasStu are both true, it posts 9 so the user can
     * confirm being that student's parent. Any other hasStu value goes straight to
     * add_class_by_parent on the callback's thread. On failure, XXBS-10036 posts 7, XXBS-10032
     * posts 6, XXBS-10034 posts 3, and any other code posts 1.
     */
    private Response.Listener<String> successExist = new Response.Listener<String>() {

        @Override
        public void onResponse(String response) {
            try {
                JSONObject jsObject = new JSONObject(response);
                String success = jsObject.optString("success");
                if ("true".equals(success)) {
                    JSONObject result = jsObject.optJSONObject("result");
                    // If result is absent, optJSONObject returns null and this line throws; the
                    // catch below turns that into code 1.
                    String hasStu = result.optString("hasStu");
                    if ("true".equals(hasStu)) {
                        Message msg = Message.obtain();
                        msg.what = 9;
                        mHandler.sendMessage(msg);
                    } else {
                        add_class_by_parent();
                    }
                } else {
                    String errorCode = jsObject.optString("errorCode");
                    if ("XXBS-10036".equals(errorCode)) {
                        Message msg = Message.obtain();
                        msg.what = 7;
                        mHandler.sendMessage(msg);
                    } else if ("XXBS-10032".equals(errorCode)) {
                        Message msg = Message.obtain();
                        msg.what = 6;
                        mHandler.sendMessage(msg);
                    } else if ("XXBS-10034".equals(errorCode)) {
                        Message msg = Message.obtain();
                        msg.what = 3;
                        mHandler.sendMessage(msg);
                    } else {
                        Message msg = Message.obtain();
                        msg.what = 1;
                        mHandler.sendMessage(msg);
                    }
                }
            } catch (Exception e) {
                // Unparsable bodies and any exception, including one thrown inside
                // add_class_by_parent, end as the generic failure code 1.
                Message msg = Message.obtain();
                msg.what = 1;
                mHandler.sendMessage(msg);
                e.printStackTrace();
            }
        }

    };
    /**
     * Network or HTTP errors from the check are reported only as code 1.
     */
    private Response.ErrorListener failedExist = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
            Message msg = Message.obtain();
            msg.what = 1;
            mHandler.sendMessage(msg);
        }
    };

    /**
     * Handles JoinClass. A success value of true posts 8, the submitted-for-review notice. Error
     * codes map as follows: 10036 to 7, 10032 to 6, 20028 to 5, 20029 to 4, 10034 to 3, 20018 to
     * 2, and any other to 1.
     */
    private Response.Listener<String> success = new Response.Listener<String>() {

        @Override
        public void onResponse(String response) {
            try {
                JSONObject jsObject = new JSONObject(response);
                String success = jsObject.optString("success");
                if ("true".equals(success)) {
                    Message msg = Message.obtain();
                    msg.what = 8;
                    mHandler.sendMessage(msg);
                } else {
                    String errorCode = jsObject.optString("errorCode");
                    // optString returns an empty string, not null, for a missing key, so an absent
                    // errorCode reaches the last else and posts 1.
                    if (errorCode != null) {
                        if (errorCode.equals("XXBS-10036")) {
                            Message msg = Message.obtain();
                            msg.what = 7;
                            mHandler.sendMessage(msg);
                        } else if (errorCode.equals("XXBS-10032")) {
                            Message msg = Message.obtain();
                            msg.what = 6;
                            mHandler.sendMessage(msg);
                        } else if (errorCode.equals("XXBS-20028")) {
                            Message msg = Message.obtain();
                            msg.what = 5;
                            mHandler.sendMessage(msg);

                        } else if (errorCode.equals("XXBS-20029")) {
                            Message msg = Message.obtain();
                            msg.what = 4;
                            mHandler.sendMessage(msg);
                        } else if (errorCode.equals("XXBS-10034")) {
                            Message msg = Message.obtain();
                            msg.what = 3;
                            mHandler.sendMessage(msg);

                        } else if (errorCode.equals("XXBS-20018")) {
                            Message msg = Message.obtain();
                            msg.what = 2;
                            mHandler.sendMessage(msg);
                        } else {
                            Message msg = Message.obtain();
                            msg.what = 1;
                            mHandler.sendMessage(msg);
                        }
                    }
                }
            } catch (Exception e) {
                Message msg = Message.obtain();
                msg.what = 1;
                mHandler.sendMessage(msg);
                e.printStackTrace();
            }
        }
    };

    /**
     * Transport errors on JoinClass also end as code 1.
     */
    private Response.ErrorListener failed = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
            Message msg = Message.obtain();
            msg.what = 1;
            mHandler.sendMessage(msg);
        }
    };

    /**
     * It is created while the activity is constructed on the main thread, so codes posted from
     * background threads are handled on the UI thread.
     */
    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            try {
                // Every code first closes the loading dialog; the try keeps a dismiss failure from
                // stopping the switch.
                if (mDialog != null)
                    mDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            switch (msg.what) {
                case 1:
                    try {
                        toast("添加失败");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // In the registration flow a generic failure also opens RegistActivity, while
                    // this screen stays open.
                    if ("register".equals(type_input)) {
                        Intent intent = new Intent();
                        intent.setClass(FastAddClassesByParentActivity.this, RegistActivity.class);
                        startActivity(intent);
                    }
                    break;
                case 2:
                    try {
                        dialog("不允许以同一学生家长的身份重复加入班级");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case 3:
                    try {
                        dialog_mail();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                // Codes 4, 5 and 8 use dialogFinish, so confirming closes this screen; all other
                // codes leave it open for another try.
                case 4:

                    try {
                        dialogFinish("班级人数已达上限,请联系班主任");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case 5:

                    try {
                        dialogFinish("已经以学生身份加入了班级，不能再增加其他身份");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                // Code 6 offers phone binding, code 3 offers email binding, and code 7 lets the
                // user choose either.
                case 6:

                    try {
                        dialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case 7:
                    try {
                        proving_mobile_mail();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 8:
                    try {
                        dialogFinish("申请已提交，正在审核中");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case 9:
                    try {
                        // mStudentName is the name that was just sent in the HasStu check, so the
                        // prompt names the student the server matched.
                        dialog_more_parent("班内已有" + mStudentName + "同学，你是否是该同学的家长?");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

    };

    /**
     * Binds views and click handlers, then fills the parallel name and ID arrays and the relation
     * labels. It must run after setContentView, since it looks up views by ID.
     */
    private void initView() {
        back_new_nick_btn = (TextView) findViewById(R.id.tv_publicNumber_back);
        TextView title = (TextView) findViewById(R.id.tv_publicNumber_back_title);
        title.setText("家长加入");

        pre_selectparent_style = (LinearLayout) findViewById(R.id.pre_selectparent_style);
        pre_selectparent_style.setOnClickListener(this);
        tvSelectParent = (TextView) findViewById(R.id.selectparent);

        pre_selectchild_style = (LinearLayout) findViewById(R.id.pre_selectchild_style);
        pre_selectchild_style.setOnClickListener(this);

        save_btn = (TextView) findViewById(R.id.tv_publicNumber_Right);
        save_btn.setVisibility(View.VISIBLE);
        save_btn.setText("提交");
        save_btn.setBackgroundResource(R.drawable.public_character_margindarkonclick);

        // mList is replaced by the database result. If that call throws, the empty list stays, so
        // the child picker shows the no-children notice.
        mList = new ArrayList<ClassStudent>();
        try {
            mList = DBServiceUser.getRelative(FastAddClassesByParentActivity.this);
            if (mList != null) {
                mChrildName = new String[mList.size()];
                mChrildUId = new String[mList.size()];
                for (int i = 0; i < mList.size(); i++) {
                    ClassStudent st = mList.get(i);
                    mChrildUId[i] = st.getStudentID();
                    mChrildName[i] = st.getStudentName();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Labels come from resources, so the relation index sent to the server follows the order
        // of this array.
        mClassParent = getResources().getStringArray(R.array.jiazhang_dialog_item);

        sign_input_box = (EditText) findViewById(R.id.sign_input_box);
        name_input_box = (EditText) findViewById(R.id.name_input_box);

        back_new_nick_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WelbelorUtils.hideSoftKeyBoard(FastAddClassesByParentActivity.this);
                FastAddClassesByParentActivity.this.finish();
            }
        });

        // Submit checks the child name first, then the relation text. Only when both pass does it
        // show the loading dialog and start add_class_btn on a new thread.
        save_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeat taps that UtilTimeContral reports as a fast double click are ignored.
                if (!UtilTimeContral.isFastDoubleClickTime()) {
                    if (TextUtils.isEmpty(name_input_box.getText())) {
                        dialog("请输入孩子的姓名");
                    } else if (tvSelectParent.getText() == null || TextUtils.isEmpty(tvSelectParent.getText())) {
                        dialog("请选择您与孩子的关系");
                    } else {
                        mDialog = DialogTools.createLoadingDialog(FastAddClassesByParentActivity.this, "正在提交数据...");
                        mDialog.show();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                add_class_btn();
                            }
                        }).start();
                    }
                }
            }
        });
        // The length check only shows a toast once the note exceeds 50 characters; the full text
        // is still sent as ps.
        sign_input_box.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && s.length() > 50) {
                    toast("输入留言不能大于50个字符");
                }
            }
        });

    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Stopping the queue halts its dispatchers, so queued requests are not dispatched after the
     * activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        if (mAddParentQueue != null)
            mAddParentQueue.stop();
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * The analytics onResume and onPause calls are paired per activity so sessions are tracked.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Name and ID are taken from the same index, keeping the pick consistent. Without
            // relatives, the user is told to type the name instead.
            case R.id.pre_selectchild_style:
                if (mList != null && mList.size() > 0) {
                    name_input_box.setVisibility(View.VISIBLE);
                    AlertDialog.Builder dialogChild = new AlertDialog.Builder(FastAddClassesByParentActivity.this)
                            .setItems(mChrildName, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The bound check keeps which inside the array; mChrildUId has
                                    // the same length, so the ID lookup is in range too.
                                    if (which < mChrildName.length) {
                                        mStudentName = mChrildName[which];
                                        mStudentID = mChrildUId[which];
                                        name_input_box.setText(mChrildName[which]);
                                    }
                                }
                            });
                    dialogChild.show();
                } else {
                    dialog("该班级暂无您的孩子，请填写要加班孩子的名字");
                }
                break;
            case R.id.pre_selectparent_style:
                try {
                    AlertDialog.Builder dialogParent = new AlertDialog.Builder(FastAddClassesByParentActivity.this)
                            .setItems(mClassParent, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Both the label and its index are stored; the label lets
                                    // submit validation see a choice, and the index is what
                                    // JoinClass sends.
                                    if (which < mClassParent.length) {
                                        tvSelectParent.setText(mClassParent[which]);
                                        mRelation = which;
                                    }
                                }
                            });
                    dialogParent.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Reconciles the picked child with the typed name, then sends the HasStu check. For example,
     * picking Tom (ID s1) and then editing the box to Tom Lee clears the ID and sends the name Tom
     * Lee. Leaving Tom unchanged keeps s1 for the join.
     */
    private void add_class_btn() {

        if (mStudentName != null) {
            if (!mStudentName.equals(name_input_box.getText().toString().trim())) {
                mStudentID = "";
                mStudentName = name_input_box.getText().toString().trim();
            }
        }

        Map<String, String> map = new HashMap<String, String>();
        // sign is the MD5 of the four fields in this fixed order followed by CommonData.keywords,
        // for example classID=c1&name=Tom&platform=P&version=V plus that text. The map carries the
        // same four values alongside the digest.
        String sign = Md5.getMD5Str("classID=" + mClassID + "&name=" + mStudentName
                + "&platform=" + WelbelorUtils.getPlatForm(FastAddClassesByParentActivity.this) // android
                + "&version=" + WelbelorUtils.getVer(FastAddClassesByParentActivity.this) + CommonData.keywords);
        map.put("classID", mClassID);
        map.put("name", mStudentName);
        map.put("platform", WelbelorUtils.getPlatForm(FastAddClassesByParentActivity.this)); // 平台
        map.put("version", WelbelorUtils.getVer(FastAddClassesByParentActivity.this)); // 版本
        map.put("sign", sign);

        // The reply is handled by successExist or failedExist, which decide whether JoinClass is
        // sent.
        HttpReqStringManager.getReqStriInfo(mAddParentQueue, HttpRequestUrl.HasStu, successExist, failedExist, map);
    }

    /**
     * Builds and sends the JoinClass request. It is called either from the HasStu listener or from
     * the confirm button of dialog_more_parent on a new thread.
     */
    private void add_class_by_parent() {

        WelbelorUtils.hideSoftKeyBoard(FastAddClassesByParentActivity.this);

        Map<String, String> map = new HashMap<String, String>();
        // Here the digest input is xuexinid, platform and version followed by CommonData.keywords,
        // in that order.
        String sign = Md5.getMD5Str("xuexinid=" + WelbelorUtils.getUid(FastAddClassesByParentActivity.this) // uid
                + "&platform=" + WelbelorUtils.getPlatForm(FastAddClassesByParentActivity.this) // android
                + "&version=" + WelbelorUtils.getVer(this) + CommonData.keywords);
        map.put("xuexinid", WelbelorUtils.getUid(FastAddClassesByParentActivity.this));
        map.put("classID", mClassID);
        map.put("role", mRole);
        map.put("relation", String.valueOf(mRelation));
        map.put("studentName", mStudentName);

        // A typed name without a picked ID is matched against the relatives. The loop does not
        // stop at a hit, so with two relatives named Tom (s1, then s2), s2 is sent. With no match
        // the ID stays empty.
        if (TextUtils.isEmpty(mStudentID) && mList != null) {
            for (int i = 0; i < mList.size(); i++) {
                ClassStudent st = mList.get(i);
                if (st.getStudentName() != null && st.getStudentName().equals(mStudentName)) {
                    mStudentID = st.getStudentID();
                }
            }
        }
        map.put("studentID", mStudentID);

        map.put("ps", sign_input_box.getText().toString().trim());
        map.put("platform", WelbelorUtils.getPlatForm(FastAddClassesByParentActivity.this)); // 平台
        map.put("version", WelbelorUtils.getVer(FastAddClassesByParentActivity.this)); // 版本
        map.put("sign", sign);

        // The reply is handled by success or failed, which post the codes that mHandler turns into
        // dialogs.
        HttpReqStringManager.getReqStriInfo(mAddParentQueue, HttpRequestUrl.JoinClass, success, failed, map);
    }

    /**
     * One-button notice that only dismisses itself and leaves the screen open.
     */
    private void dialog(String text) {
        BaseDialog sDialog = BaseDialog.getDialog(FastAddClassesByParentActivity.this, "提示", text, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialog != null)
                    dialog.dismiss();
            }
        });
        sDialog.show();
    }

    /**
     * Notice whose button closes this screen, first opening RegistActivity in the registration
     * flow.
     */
    private void dialogFinish(String text) {
        BaseDialog mSynchronousDialog = BaseDialog.getDialog(FastAddClassesByParentActivity.this, "提示", text, "确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (dialog != null)
                    dialog.dismiss();
                if ("register".equals(type_input)) {
                    Intent intent = new Intent();
                    intent.setClass(FastAddClassesByParentActivity.this, RegistActivity.class);
                    startActivity(intent);
                }
                FastAddClassesByParentActivity.this.finish();
            }
        });
        mSynchronousDialog.show();
    }

    /**
     * Asks whether the user is that student's parent. Cancel only dismisses; Confirm sends
     * JoinClass on a new thread. The local mDialog hides the field of the same name, so the stored
     * loading dialog is untouched.
     */
    private void dialog_more_parent(String text) {
        BaseDialog mDialog = BaseDialog.getDialog(FastAddClassesByParentActivity.this, "提示", text, "取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (dialog != null)
                    dialog.dismiss();
            }
        }, "确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    if (dialog != null)
                        dialog.dismiss();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            add_class_by_parent();
                        }
                    }).start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mDialog.show();
    }

    /**
     * Phone-binding prompt. Yes commits ProvingPhone=FastAddClassesByParent to the member
     * preferences before opening ProvingPhoneActivity, and No only dismisses. This screen stays
     * open in both cases.
     */
    private void dialog() {
        BaseDialog mSyDialog = BaseDialog.getDialog(FastAddClassesByParentActivity.this, "提示", "帐号未绑定手机号,是否现在绑定？", "是", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (dialog != null)
                    dialog.dismiss();
                editor.putString("ProvingPhone", "FastAddClassesByParent").commit();
                Intent i = new Intent(FastAddClassesByParentActivity.this, ProvingPhoneActivity.class);
                startActivity(i);
            }
        }, "否", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (dialog != null)
                    dialog.dismiss();
            }
        });
        mSyDialog.show();
    }

    /**
     * Two-choice alert built from prvoing_add_classes_item. Index 0 opens email binding; index 1
     * commits the same ProvingPhone value and opens phone verification. Any other index does
     * nothing.
     */
    private void proving_mobile_mail() {
        HHAlert.showAlert(this, getString(R.string.prvoing_add_classes),
                getResources().getStringArray(R.array.prvoing_add_classes_item), null, new HHAlert.OnAlertSelectId() {

                    @Override
                    public void onClick(int whichButton) {
                        switch (whichButton) {
                            case 0:
                                Intent iemail = new Intent(FastAddClassesByParentActivity.this,
                                        BoundEmailActivity.class);
                                startActivity(iemail);
                                break;
                            case 1:
                                editor.putString("ProvingPhone", "FastAddClassesByParent").commit();
                                Intent i = new Intent(FastAddClassesByParentActivity.this,
                                        ProvingPhoneActivity.class);
                                startActivity(i);
                                break;
                        }
                    }
                });
    }

    /**
     * Email-binding prompt. Yes opens BoundEmailActivity and then dismisses, while No only
     * dismisses.
     */
    private void dialog_mail() {
        BaseDialog mSynchronousDialog = BaseDialog.getDialog(FastAddClassesByParentActivity.this, "提示", "帐号未绑定邮箱,是否现在绑定？", "是", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent bEmail = new Intent(FastAddClassesByParentActivity.this, BoundEmailActivity.class);
                startActivity(bEmail);
                dialog.dismiss();
            }
        }, "否", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        mSynchronousDialog.show();
    }
}
