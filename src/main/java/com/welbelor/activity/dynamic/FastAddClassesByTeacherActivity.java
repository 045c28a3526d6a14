/*
 * Screen where a teacher asks to join a class. The class id, role and an optional "register" flag
 * arrive in the launching Intent; the user picks a subject and may type a note. Submitting builds
 * a signed parameter map and hands it, with the success and failure listeners, to the shared
 * Volley queue. Both listeners reduce every outcome to a numeric code posted to mHandler, which
 * closes the loading dialog and then shows a toast, a message dialog, or a prompt that opens the
 * email or phone binding screens.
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
import com.welbelor.manager.http.HttpReqStringManager;
import com.welbelor.utils.common.UtilTimeContral;
import com.welbelor.utils.common.WelbelorUtils;
import com.welbelor.utils.des.Md5;
import com.welbelor.utils.widget.BaseDialog;
import com.welbelor.utils.widget.DialogTools;
import com.welbelor.utils.widget.HHAlert;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements OnClickListener only for the subject row; the back and submit buttons use their own
 * anonymous listeners.
 */
public class FastAddClassesByTeacherActivity extends BaseActivity implements View.OnClickListener
{
    private TextView back_new_nick_btn,save_btn;
    LinearLayout pre_selectkemu_style;
    EditText sign_input_box ;
    Intent intent;
    /**
     * mClassID and mRole are forwarded unchanged as request parameters; type_input equal to
     * "register" makes failure and closing paths open RegistActivity.
     */
    String mClassID,mRole,type_input;
    /**
     * Loading dialog shown on submit and dismissed by mHandler on every result code.
     */
    private Dialog mDialog;
    /**
     * Subject code sent to the server; the int default of 0 means no subject has been picked and
     * blocks submission.
     */
    int mSubject;
    /**
     * Preferences file "member", written only to store the ProvingPhone marker before opening the
     * phone binding screen.
     */
    private SharedPreferences sp = null;
    private SharedPreferences.Editor editor;
    String[]mClassSubject;
    private TextView tvSubject;
    /**
     * Created in onCreate and stopped in onDestroy; the join request is queued here.
     */
    RequestQueue mAddTeacherQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addclassbyteacher);

        sp = getSharedPreferences("member", MODE_PRIVATE);
        editor = sp.edit();

        mAddTeacherQueue = Volley.newRequestQueue(this);

        intent = this.getIntent();
        mClassID = intent.getStringExtra("classid");
        mRole = intent.getStringExtra("role");

        // Null when the extra is absent, which the "register".equals checks treat the same as any
        // non-register caller.
        type_input = intent.getStringExtra("register");
        initView();
    }

    private void initView()
    {
        back_new_nick_btn = (TextView)findViewById(R.id.tv_publicNumber_back);
        save_btn = (TextView) findViewById(R.id.tv_publicNumber_Right);
        save_btn.setVisibility(View.VISIBLE);
        save_btn.setText("提交");
        save_btn.setBackgroundResource(R.drawable.public_character_margindarkonclick);

        // The position of each entry in this array fixes its subject code, so reordering the
        // resource changes the values sent.
        mClassSubject = getResources().getStringArray(
                R.array.xueke_dialog_items);

        TextView title = (TextView)findViewById(R.id.tv_publicNumber_back_title);
        title.setText("教师加入");

        back_new_nick_btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                WelbelorUtils.hideSoftKeyBoard(FastAddClassesByTeacherActivity.this);
                finish();
            }
        });

        save_btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Same test as mSubject == 0, so submission is refused until the picker has set a
                // code.
                if(String.valueOf(mSubject).equals("0"))
                {
                    BaseDialog mSynchronousDialog = BaseDialog.getDialog(FastAddClassesByTeacherActivity.this,"提示", "学科选择不能为空", "确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    mSynchronousDialog.show();
                }
                else
                {
                    WelbelorUtils.hideSoftKeyBoard(FastAddClassesByTeacherActivity.this);
                    // Ignores a second tap inside the guard's time window, so one tap sends at
                    // most one request.
                    if (!UtilTimeContral.isFastDoubleClickTime())
                    {
                        mDialog = DialogTools.createLoadingDialog(FastAddClassesByTeacherActivity.this, "正在提交数据...");
                        mDialog.show();
                        // add_class_btn runs on a new worker thread; it only builds the map and
                        // passes it to HttpReqStringManager, and results return through mHandler.
                        new Thread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                add_class_btn();
                            }
                        }).start();
                    }
                }
            }
        });

        pre_selectkemu_style = (LinearLayout) findViewById(R.id.pre_selectkemu_style);
        pre_selectkemu_style.setOnClickListener(this);
        tvSubject = (TextView) findViewById(R.id.nianji);

        sign_input_box = (EditText) findViewById(R.id.sign_input_box);
        sign_input_box.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Warns on each edit past 50 characters but leaves the text as typed; whatever is
                // in the box is sent as the ps parameter.
                if (s != null && s.length() > 50) {
                    toast("输入留言不能大于50个字符");
                }
            }
        });
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
    }

    @Override
    protected void onDestroy()
    {
        // Stopping the queue keeps queued requests from being sent after the screen is destroyed.
        if (mAddTeacherQueue != null)
        {
            mAddTeacherQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Paired with MobclickAgent.onPause below so the analytics agent sees this screen's resume
        // and pause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.pre_selectkemu_style:
                WelbelorUtils.hideSoftKeyBoard(this);
                AlertDialog.Builder dialogSubject = new AlertDialog.Builder(this).setItems(mClassSubject,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Guards the array index before it is read.
                                if (which < mClassSubject.length) {
                                    tvSubject.setText(mClassSubject[which]);
                                    // The item "其他" maps to 99; any other item maps to its index
                                    // plus one, so the first item gives 1 and the third gives 3.
                                    if (!TextUtils.isEmpty(mClassSubject[which])
                                            && (mClassSubject[which]
                                            .equals("其他"))) {
                                        mSubject = 99; // 99其他
                                    } else {
                                        mSubject = which + 1;
                                    }

                                }

                            }

                        });
                dialogSubject.show();
                break;
            default:
                break;
        }
    }

    private void add_class_btn()
    {
        Map<String, String> map = new HashMap<String, String>();
        // Only xuexinid, platform and version, joined as query-style pairs with
        // CommonData.keywords appended, go into the MD5; classID, role, subject and ps are sent
        // but not signed.
        String sign = Md5.getMD5Str("xuexinid=" + WelbelorUtils.getUid(this) + "&platform=" + WelbelorUtils.getPlatForm(this)+ "&version=" + WelbelorUtils.getVer(this) + CommonData.keywords);
        map.put("xuexinid", WelbelorUtils.getUid(this));
        map.put("classID", mClassID);
        map.put("role", mRole);
        map.put("subject", String.valueOf(mSubject));
        map.put("ps", sign_input_box.getText().toString());
        map.put("platform", WelbelorUtils.getPlatForm(this));
        map.put("version", WelbelorUtils.getVer(this));
        map.put("sign", sign);
        // The request URL is HttpRequestUrl.JoinClass; success and failed are the fields declared
        // below, so they are initialized before this method can run.
        HttpReqStringManager.getReqStriInfo(mAddTeacherQueue, HttpRequestUrl.JoinClass,
                success, failed, map);
    }

    private Response.Listener<String> success = new Response.Listener<String>()
    {
        @Override
        public void onResponse(String response) {
            try {
                JSONObject jsObject = new JSONObject(response);
                // getString throws if "success" is missing, which falls to the catch and gives
                // code 1; only the exact text "true" counts as success.
                String success = jsObject.getString("success").toString();
                if ("true".equals(success)) {
                    Message msg = Message.obtain();
                    msg.what = 8;
                    mHandler.sendMessage(msg);
                } else {
                    // Each listed server error code maps to its own handler code, 7 down to 2; any
                    // other value gives the generic failure code 1.
                    String errorCode = jsObject.getString("errorCode");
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
            } catch (Exception e) {
                // Bad JSON or a missing field ends as code 1, the same as an unknown error code.
                Message msg = Message.obtain();
                msg.what = 1;
                mHandler.sendMessage(msg);
                e.printStackTrace();
            }
        }
    };

    private Response.ErrorListener failed = new Response.ErrorListener()
    {
        @Override
        public void onErrorResponse(VolleyError error)
        {
            // Network or server errors reported by Volley carry no detail here and also become
            // code 1.
            Message msg = Message.obtain();
            msg.what = 1;
            mHandler.sendMessage(msg);
        }
    };


    /**
     * Runs on the main thread because it is created with the UI thread's Looper, so the dialogs
     * and toasts it opens are shown from the right thread.
     */
    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            try {
                // Dismissed first on every code; the try keeps a dismiss failure from stopping the
                // message from being shown.
                if(mDialog!=null)
                {
                    mDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            switch (msg.what)
            {
                case 1:
                    try {
                        toast("添加失败");
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                    // On failure from the register flow, RegistActivity is opened while this
                    // screen stays in the back stack.
                    if ("register".equals(type_input))
                    {
                        Intent intent = new Intent();
                        intent.setClass(FastAddClassesByTeacherActivity.this,RegistActivity.class);
                        startActivity(intent);
                    }
                    break;
                case 2:
                    try {
                        // Codes 2, 4, 5 and 8 all use dialog(text), so confirming any of them
                        // closes this screen.
                        dialog("不允许以同一老师的身份重复加入班级");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 3:
                    try {
                        // Code 3 offers email binding; code 6 offers phone binding; code 7 offers
                        // a choice of either.
                        dialog_mail();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 4:
                    try {
                        dialog("班级人数已达上限,请联系班主任");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 5:
                    try {
                        dialog("已经以学生身份加入了班级，不能再增加其他身份");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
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
                        dialog("申请已提交，正在审核中");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    /**
     * Single-button message dialog; confirming dismisses it, opens RegistActivity when launched
     * with the register flag, then finishes this activity.
     */
    private void dialog(String text) {
        BaseDialog mDialog = BaseDialog.getDialog(this, "提示", text, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if ("register".equals(type_input))
                {
                    Intent intent = new Intent();
                    intent.setClass(FastAddClassesByTeacherActivity.this,RegistActivity.class);
                    startActivity(intent);
                }
                finish();
            }
        });
        mDialog.show();
    }

    /**
     * Yes/no prompt for phone binding; "否" only dismisses and leaves this screen open for another
     * try.
     */
    private void dialog()
    {
        BaseDialog mSynchronousDialog = BaseDialog.getDialog(this,"提示", "帐号未绑定手机号,是否现在绑定？", "是",
                new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();

                        // commit writes the marker synchronously, so it is stored before
                        // ProvingPhoneActivity starts; the same write happens in
                        // proving_mobile_mail.
                        editor.putString("ProvingPhone","FastAddClassesByTeacher").commit();
                        Intent i = new Intent(FastAddClassesByTeacherActivity.this,
                                ProvingPhoneActivity.class);
                        startActivity(i);
                    }
                }, "否", new DialogInterface.OnClickListener()
                {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();

                    }
                });
        mSynchronousDialog.show();
    }

    /**
     * Item texts come from R.array.prvoing_add_classes_item; index 0 opens email binding and index
     * 1 opens phone binding.
     */
    private void proving_mobile_mail() {
        HHAlert.showAlert(this, getString(R.string.prvoing_add_classes),
                getResources().getStringArray(R.array.prvoing_add_classes_item), null,
                new HHAlert.OnAlertSelectId() {
                    @Override
                    public void onClick(int whichButton) {
                        // Any other button index, such as a cancel entry, does nothing and the
                        // screen stays open.
                        switch (whichButton) {
                            case 0: {
                                Intent iemail = new Intent(FastAddClassesByTeacherActivity.this, BoundEmailActivity.class);
                                startActivity(iemail);
                            }
                            break;
                            case 1: {

                                editor.putString("ProvingPhone","FastAddClassesByTeacher").commit();
                                Intent i = new Intent(FastAddClassesByTeacherActivity.this,
                                        ProvingPhoneActivity.class);
                                startActivity(i);
                            }
                            break;
                        }
                    }
                });
    }

    /**
     * Yes/no prompt for email binding; unlike the phone path it stores no preference before
     * opening BoundEmailActivity.
     */
    private void dialog_mail()
    {
        BaseDialog mSynchronousDialog = BaseDialog.getDialog(this,"提示", "帐号未绑定邮箱,是否现在绑定？", "是",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        Intent iemail = new Intent(FastAddClassesByTeacherActivity.this, com.welbelor.activity.login.register.BoundEmailActivity.class);
                        startActivity(iemail);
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
