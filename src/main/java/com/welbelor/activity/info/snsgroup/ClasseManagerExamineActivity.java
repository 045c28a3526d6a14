/*
 * Lists pending requests to join a class or an interest group (同好圈), identified by the intent's
 * classid, and lets the viewer approve or reject each one. init binds a ListView to MyAdapter over
 * mListExamine and calls StartSearchExamine. On a worker thread, that method picks the group or
 * class query by whether the local SNS relation table knows the id. The query fills the staging
 * list mRecoverExamine and sends numbered messages to mHandler, which copies rows into the
 * adapter's list and shows dialogs or toasts on the main thread. Row buttons run examineAgree or
 * examineCancel on new threads; these post list pruning and then a result message, and
 * JoinClassReceiver reloads the list while the activity is resumed.
 */
package com.welbelor.activity.info.snsgroup;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.welbelor.R;
import com.welbelor.activity.BaseActivity;
import com.welbelor.activity.campus.SchoolMainActivity;
import com.welbelor.commonConfig.CommonData;
import com.welbelor.commonConfig.HttpRequestUrl;
import com.welbelor.commonConfig.IConfig;
import com.welbelor.db.sql.DBServiceSns;
import com.welbelor.db.sql.DBServiceTopic;
import com.welbelor.db.sql.DBServiceUser;
import com.welbelor.model.info.UserInfo;
import com.welbelor.model.snsclass.ClasseManagerExamine;
import com.welbelor.utils.common.ImageLoading;
import com.welbelor.utils.common.PinYin;
import com.welbelor.utils.common.WelbelorUtils;
import com.welbelor.utils.des.Md5;
import com.welbelor.utils.widget.BaseDialog;
import com.welbelor.utils.widget.DialogTools;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 管理员审核列表
 */
public class ClasseManagerExamineActivity extends BaseActivity {
    Intent intent;
    ListView mListview;
    MyAdapter mAdapter;
    /**
     * Backing list of the adapter. Every change to it (clear, addAll, remove) runs through
     * mHandler on the main thread, while worker threads only read it.
     */
    List<ClasseManagerExamine> mListExamine = new ArrayList<ClasseManagerExamine>();
    /**
     * Staging list that a worker thread fills while parsing a response; message 1 copies it into
     * mListExamine on the main thread.
     */
    List<ClasseManagerExamine> mRecoverExamine = new ArrayList<ClasseManagerExamine>();
    /**
     * Intent that opened the screen; it carries the classid and className extras.
     */
    Intent data;
    TextView btn_back, tv_info_title;
    SharedPreferences sp;
    SharedPreferences.Editor editor;
    /**
     * mClassID is sent as classID or snsID depending on the group type, and onStop parses it as an
     * int.
     */
    String mClassID, mClassName;
    JoinClassReceiver mJoinClassReceiver;
    /**
     * Shared loading dialog. The list load and each row action replace this reference with a new
     * dialog, and mHandler cancels whichever one is current.
     */
    private Dialog mDialog;
    //数据总行数
    int mRecordCount = 0;
    private final int PAGE_SIZE = 100;
    /**
     * Sent only by the class query. Nothing here changes it, so each class request asks for page 1
     * with up to 100 applications.
     */
    private int mNextRmPage = 1;

    //是否是同好圈
    boolean isTopicGroup;

    /**
     * The receiver is created here but only registered in onResume, so a reload broadcast arriving
     * before the first resume has no effect.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mumber_examine_list);
        sp = getSharedPreferences("member", MODE_PRIVATE);
        editor = sp.edit();
        data = getIntent();
        // If the extra is missing, mClassID is null; requests then carry "null", and parseInt in
        // onStop throws and is caught there.
        mClassID = data.getStringExtra("classid");
        mClassName = data.getStringExtra("className");
        mJoinClassReceiver = new JoinClassReceiver();
        init();

    }

    /**
     * 初始化控件
     */
    private void init() {
        mListview = (ListView) findViewById(R.id.mlistview);
        btn_back = (TextView) findViewById(R.id.tv_publicNumber_back);
        tv_info_title = (TextView) findViewById(R.id.tv_publicNumber_back_title);
        tv_info_title.setText("成员审核");
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClasseManagerExamineActivity.this.finish();
            }
        });
        // The adapter keeps a reference to mListExamine itself rather than a copy, so handler
        // changes to that list appear after notifyDataSetChanged.
        mAdapter = new MyAdapter(ClasseManagerExamineActivity.this,
                mListExamine);
        mListview.setAdapter(mAdapter);
        // Loading starts as soon as the views exist; later reloads come only from
        // JoinClassReceiver.
        StartSearchExamine();
    }

    /**
     * Entry point for init and for the reload receiver. With no network it shows an alert and
     * sends no request. Otherwise it shows the loading dialog, which mHandler cancels when the
     * worker reports back.
     */
    private void StartSearchExamine() {
        if (!WelbelorUtils.isNetworkAvailable(this)) {
            BaseDialog mSynchronousDialog = BaseDialog.getDialog(this, "提示",
                    "网络连接失败，请检查本地网络状态", "确定",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }
            );
            mSynchronousDialog.show();

        } else {
            mDialog = DialogTools.createLoadingDialog(ClasseManagerExamineActivity.this, "正在加载数据...");
            mDialog.show();
            // The database lookup and the HTTP calls run off the main thread; results come back
            // only through mHandler.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    //同好圈与班级分别查询
                    if (DBServiceSns.hasSNSGroupRelation(ClasseManagerExamineActivity.this, mClassID)) {
                        isTopicGroup = true;
                        searchTopicGroup();
                    } else {
                        searchAction();
                    }
                }
            }).start();
        }
    }

    /**
     * 初始化数据
     */
    private void searchTopicGroup() {
        // Blocking POST of the group's pending applications, with a 10 s connect timeout and a 30
        // s read timeout. It reports the outcome as message 1 (rows staged), 2 (none), 3 (error
        // code XXBS-20011) or 4 (any other failure).
        try {
            URL url = new URL(HttpRequestUrl.SNSfindjoinapply);
            URLConnection connection = url.openConnection();
            connection.setConnectTimeout(10 * 1000);// 设置超时时间
            connection.setReadTimeout(30 * 1000);// 设置服务器读取数据的等待时间。
            connection.setDoOutput(true);

            OutputStreamWriter out = new OutputStreamWriter(
                    connection.getOutputStream(), "utf-8");
            String platform = WelbelorUtils.getPlatForm(this);
            String version = WelbelorUtils.getVer(this);
            // The sign is the MD5 of the same fields, in the same order as the body, with
            // CommonData.keywords appended directly after version and no separator.
            String sign = Md5.getMD5Str("xuexinid=" + WelbelorUtils.getUid(this) + "&snsID=" +
                    mClassID + "&platform=" + platform + "&version=" + version + CommonData.keywords);

            out.write("xuexinid=" + WelbelorUtils.getUid(this) + "&snsID=" +
                    mClassID + "&platform=" + platform + "&version=" + version + "&sign=" + sign);

            out.flush(); // 刷新
            out.close();
            // Reads the whole response line by line and rejoins the lines with CRLF; the JSON
            // parser ignores that whitespace.
            String sCurrentLine = "";
            String sTotalString = "";
            InputStream l_urlStream;
            l_urlStream = connection.getInputStream();

            BufferedReader l_reader = new BufferedReader(new InputStreamReader(
                    l_urlStream));
            while ((sCurrentLine = l_reader.readLine()) != null) {
                sTotalString += sCurrentLine + "\r\n";
            }
            l_reader.close();
            JSONObject jsObject = new JSONObject(sTotalString);
            // optString yields an empty string when success is absent, so a body without it falls
            // through to the error-code branch.
            String success = jsObject.optString("success")
                    .toString();
            if (success != null && success.equals("true")) {
                JSONArray classes = jsObject.getJSONArray("result");
                // An empty result array goes to message 2, whose dialog closes the screen when
                // confirmed.
                mRecordCount = classes.length();
                if (mRecordCount > 0 && classes != null) {
                    // The clear is posted to mHandler before message 1 is sent. Both go through
                    // the same queue in order, so old rows are dropped before the staged rows are
                    // added and nothing is shown twice.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!mListExamine.isEmpty()) {
                                mListExamine.clear();
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    });

                    // The staging list is cleared on this worker thread, before it is refilled.
                    if (!mRecoverExamine.isEmpty()) {
                        mRecoverExamine.clear();
                    }
                    for (int i = 0; i < mRecordCount; i++) {
                        JSONObject item = (JSONObject) classes.get(i);
                        // optInt returns 0 for a missing or non-numeric field, so such a row is
                        // still added rather than aborting the load.
                        int applyID = item.optInt("applyID");
                        int proposerID = item.optInt("proposerID");
                        String proposerName = item.optString("proposerName");
                        int role = item.optInt("role");
                        String ps = item.optString("ps");
                        String avatar = item.optString("avatar");
                        ClasseManagerExamine managerExamine = new ClasseManagerExamine();

                        // Role 9 gets the prefix 群主： (group owner) and role 3 gets 管理员： (admin);
                        // for example, role 3 with name A gives "管理员：A". Any other role leaves the
                        // name as is.
                        if (role == 9) {
                            proposerName = "群主：" + proposerName;
                        } else if (role == 3) {
                            proposerName = "管理员：" + proposerName;
                        }
                        managerExamine.setName(proposerName);
                        // Ids are stored as strings. JID holds the proposer id, which approve and
                        // reject compare to drop that person's other rows.
                        managerExamine.setApplyID(String.valueOf(applyID));
                        managerExamine.setJID(String.valueOf(proposerID));
                        managerExamine.setInfoHeadUrl(avatar);
                        managerExamine.setFuyan(ps);
                        mRecoverExamine.add(managerExamine);
                    }
                    Message msg = new Message();
                    msg.what = 1;
                    mHandler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = 2;
                    mHandler.sendMessage(msg);
                }
            } else {
                // XXBS-20011 maps to message 3, a dialog saying the user is not the head teacher;
                // any other code maps to the generic load-failure toast.
                String errorCode = jsObject.optString("errorCode");
                if (errorCode.equals("XXBS-20011")) {
                    Message msg = new Message();
                    msg.what = 3;
                    mHandler.sendMessage(msg);

                } else {
                    Message msg = new Message();
                    msg.what = 4;
                    mHandler.sendMessage(msg);
                }
            }
        } catch (Exception e) {
            // Any exception, including timeouts, I/O errors or malformed JSON, ends in message 4,
            // which also cancels the loading dialog.
            Message msg = new Message();
            msg.what = 4;
            mHandler.sendMessage(msg);
            e.printStackTrace();

        }
    }

    /**
     * 初始化数据
     */
    private void searchAction() {
        try {
            String avatar = null;
            URL url = new URL(HttpRequestUrl.Classesfindjoinapply);
            URLConnection connection = url.openConnection();
            connection.setConnectTimeout(10 * 1000);// 设置超时时间
            connection.setReadTimeout(30 * 1000);// 设置服务器读取数据的等待时间。
            connection.setDoOutput(true);

            OutputStreamWriter out = new OutputStreamWriter(
                    connection.getOutputStream(), "utf-8");
            String platform = WelbelorUtils.getPlatForm(this);
            String version = WelbelorUtils.getVer(this);
            // The class sign covers xuexinid, classID, platform and version; page and size are in
            // the body but not in the signed string.
            String sign = Md5.getMD5Str("xuexinid=" + WelbelorUtils.getUid(this) + "&classID=" +
                    mClassID + "&platform=" + platform + "&version=" + version + CommonData.keywords);

            out.write("xuexinid=" + WelbelorUtils.getUid(this) + "&classID=" + mClassID + "&page="
                    + mNextRmPage + "&size=" + PAGE_SIZE + "&platform=" + platform + "&version=" + version
                    + "&sign=" + sign);

            out.flush(); // 刷新
            out.close();
            String sCurrentLine = "";
            String sTotalString = "";
            InputStream l_urlStream;
            l_urlStream = connection.getInputStream();

            BufferedReader l_reader = new BufferedReader(new InputStreamReader(
                    l_urlStream));
            while ((sCurrentLine = l_reader.readLine()) != null) {
                sTotalString += sCurrentLine + "\r\n";
            }
            l_reader.close();
            JSONObject jsObject = new JSONObject(sTotalString);
            // Unlike the group query there is no null check here, because optString never returns
            // null.
            String success = jsObject.optString("success").toString()
                    .toString();
            if (success.equals("true")) {
                JSONObject result = jsObject.getJSONObject("result");
                JSONArray classes = result.getJSONArray("classes");
                mRecordCount = classes.length();
                if (mRecordCount > 0 && classes != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!mListExamine.isEmpty()) {
                                mListExamine.clear();
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    });

                    if (!mRecoverExamine.isEmpty()) {
                        mRecoverExamine.clear();
                    }
                    for (int i = 0; i < mRecordCount; i++) {
                        JSONObject item = (JSONObject) classes.get(i);
                        // getString throws when a field is missing, so one incomplete row aborts
                        // the whole load and sends message 4.
                        String applyID = item.getString("applyID");
                        String proposerID = item.getString("proposerID");
                        String proposerName = item.getString("proposerName");
                        String role = item.getString("role");
                        String subject = item.getString("subject");
                        String studentName = item.getString("studentName");

                        String ps = item.getString("ps");
                        String relation = item.getString("relation");
                        // Reset on each applicant, so a failed profile lookup leaves this row's
                        // avatar null instead of carrying over the previous applicant's avatar.
                        avatar = null;
                        try {
                            // ①查询要连接的URL （网络地址）
                            url = new URL(HttpRequestUrl.UserSearch);

                            // ②获得连接
                            connection = url.openConnection();
                            // ③采用post将参数传过去
                            connection.setDoOutput(true);

                            // ④获得输出流 获得可写入的输出流
                            OutputStreamWriter out2 = new OutputStreamWriter(
                                    connection.getOutputStream(), "utf-8");
                            String platform2 = WelbelorUtils.getPlatForm(this);
                            String version2 = WelbelorUtils.getVer(this);
                            // This sign covers key, platform and version in that order, while the
                            // body places sign before platform. The signed string follows its own
                            // field order, not the body's.
                            String sign2 = Md5.getMD5Str("key=" + proposerID + "&platform=" + platform2 + "&version=" + version2 + CommonData.keywords);

                            out2.write("key=" + proposerID + "&sign=" + sign2
                                    + "&platform=" + platform2 + "&version=" + version2);

                            out2.flush(); // 刷新
                            // ⑤ 关闭输出流
                            out2.close();

                            // ⑥ 读取响应内容
                            String sCurrentLine2 = "";
                            String sTotalString2 = "";
                            InputStream l_urlStream2;
                            l_urlStream2 = connection.getInputStream();

                            BufferedReader l_reader2 = new BufferedReader(
                                    new InputStreamReader(l_urlStream2));

                            while ((sCurrentLine2 = l_reader2.readLine()) != null) {
                                sTotalString2 += sCurrentLine2 + "\r\n";
                            }
                            l_reader2.close();
                            JSONObject jsObject2 = new JSONObject(sTotalString2);
                            // A response without a result object throws here. The catch below
                            // swallows it, so one failed lookup only skips caching and the avatar
                            // for that applicant.
                            JSONObject result2 = jsObject2.getJSONObject("result");

                            avatar = result2.optString("avatar").toString();
                            String name = result2.optString("name");
                            result2.optString("artwork");
                            String signature = result2.optString("signature");
                            String city = result2.optString("city");
                            String country = result2.optString("country");
                            String district = result2.optString("district");
                            // Stores the full pinyin spelling of the name as namepp beside the
                            // name.
                            String namepp = PinYin.getFullSpell(name);
                            UserInfo userinfo = new UserInfo();
                            userinfo.setUid(proposerID);
                            userinfo.setName(name);
                            userinfo.setNamepp(namepp);
                            userinfo.setAvatar(avatar);
                            userinfo.setSignature(sign);
                            userinfo.setMobile("");
                            userinfo.setCity(city);
                            userinfo.setSignature(signature);
                            userinfo.setCountry(country);
                            userinfo.setDistrict(district);

                            // 插入用户数据
                            DBServiceUser.insertUserInfo(this, userinfo);
                        } catch (Exception e) {
                            e.printStackTrace();

                        }

                        ClasseManagerExamine managerExamine = new ClasseManagerExamine();
                        // Parents (role "2") get a prefix from the student name and relation: 1
                        // gives 爸爸 (father), 2 gives 妈妈 (mother), 0 gives 家长 (parent). For
                        // example, studentName S, relation "2" and name P give "S妈妈：P". Role "3"
                        // gets the subject label from WelbelorUtils.getSubject plus 老师 (teacher);
                        // other roles keep the bare name.
                        if (role != null && relation != null && role.equals("2") && relation.equals("1")) {
                            proposerName = studentName + "爸爸：" + proposerName;
                        } else if (role != null && relation != null && role.equals("2") && relation.equals("2")) {
                            proposerName = studentName + "妈妈：" + proposerName;
                        } else if (role != null && relation != null && role.equals("2") && relation.equals("0")) {
                            proposerName = studentName + "家长：" + proposerName;
                        } else if (role != null && role.equals("3")) {
                            subject = WelbelorUtils.getSubject(subject);
                            proposerName = subject + "老师：" + proposerName;
                        }

                        // Role and studentName are kept so that approve and reject can tell apart
                        // the same person's applications for different students.
                        managerExamine.setStudentName(studentName);
                        managerExamine.setSubject(subject);
                        managerExamine.setName(proposerName);
                        managerExamine.setApplyID(applyID);
                        managerExamine.setJID(proposerID);
                        managerExamine.setInfoHeadUrl(avatar);
                        managerExamine.setFuyan(ps);
                        managerExamine.setRole(role);
                        mRecoverExamine.add(managerExamine);
                    }
                    Message msg = new Message();
                    msg.what = 1;
                    mHandler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = 2;
                    mHandler.sendMessage(msg);
                }
            } else {
                String errorCode = jsObject.optString("errorCode");
                if (errorCode.equals("XXBS-20011")) {
                    Message msg = new Message();
                    msg.what = 3;
                    mHandler.sendMessage(msg);

                } else {
                    Message msg = new Message();
                    msg.what = 4;
                    mHandler.sendMessage(msg);
                }
            }
        } catch (Exception e) {
            Message msg = new Message();
            msg.what = 4;
            mHandler.sendMessage(msg);
            e.printStackTrace();

        }
    }

    /**
     * Created in a field initializer while the activity is constructed on the main thread, so
     * handleMessage and posted runnables run there. Codes: 1 show rows, 2 none pending, 3 not
     * allowed, 4 load failed, 5 approved, 6 approval refused for a missing phone, 7 approval
     * failed, 8 rejected, 9 rejection failed.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            try {
                // Each message first cancels the current loading dialog; the exception guard
                // covers a dialog whose window is already gone.
                if (mDialog != null) {
                    mDialog.cancel();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            switch (msg.what) {
                case 1:
                    // Runs after the posted clear, so the list ends up holding exactly the staged
                    // rows.
                    mListExamine.addAll(mRecoverExamine);
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                case 2:
                    try {
                        BaseDialog msDialog = BaseDialog.getDialog(
                                ClasseManagerExamineActivity.this, "提示",
                                "暂无新成员", "确定",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        if (dialog != null) {
                                            dialog.dismiss();
                                        }
                                        // Confirming "暂无新成员" (no new members) closes the screen,
                                        // since there is nothing to review.
                                        finish();
                                    }
                                });
                        msDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case 3:
                    BaseDialog mDia = BaseDialog.getDialog(ClasseManagerExamineActivity.this,
                            "提示", "您不是班主任，暂时不能操作", "确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                }
                            });
                    mDia.show();
                    break;
                case 4:
                    toast("加载数据失败");
                    break;
                case 5:
                    toast("已通过审核");
                    // Raises the static SchoolMainActivity.isInitData flag after a successful
                    // approval; rejection in case 8 and onResume raise it too.
                    SchoolMainActivity.isInitData = true;
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                case 6:
                    // Shown for error code XXBS-10032; the text tells the user the applicant has
                    // no bound phone number and should be ignored with reject.
                    toast("该用户未绑定手机号，请点击拒绝忽略");
                    break;
                case 7:
                    try {
                        if (mDialog != null) {
                            mDialog.cancel();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    toast("审核失败");
                    break;
                case 8:
                    try {
                        if (mDialog != null) {
                            mDialog.cancel();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    SchoolMainActivity.isInitData = true;
                    toast("已拒绝");
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                case 9:
                    try {
                        if (mDialog != null) {
                            mDialog.cancel();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    toast("拒绝失败");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 同意
     */
    private void examineAgree(final int position) {
        try {
            // An empty list sends no request and no message.
            if (mListExamine.size() > 0) {
                // The row is captured before the request, so the later duplicate pruning compares
                // against this applicant.
                final ClasseManagerExamine applier = mListExamine
                        .get(position);
                URL url;
                if (isTopicGroup) {
                    url = new URL(HttpRequestUrl.SNSApproveJoin);
                } else {
                    url = new URL(HttpRequestUrl.ClassesApprovejoin);
                }
                URLConnection connection = url.openConnection();
                connection.setConnectTimeout(5 * 1000);// 设置超时时间
                connection.setReadTimeout(6 * 1000);// 设置服务器读取数据的等待时间。
                connection.setDoOutput(true);

                OutputStreamWriter out = new OutputStreamWriter(
                        connection.getOutputStream(), "utf-8");

                String platform = WelbelorUtils.getPlatForm(this);
                String version = WelbelorUtils.getVer(this);
                if (isTopicGroup) {
                    String sign1 = Md5.getMD5Str("xuexinid=" + WelbelorUtils.getUid(this) + "&platform=" + platform + "&version=" + version + CommonData.keywords);

                    out.write("xuexinid=" + WelbelorUtils.getUid(this) + "&snsID=" + mClassID + "&applyID=" + applier.getApplyID() + "&status=" + 1 + "&sign=" + sign1
                            + "&platform=" + platform + "&version=" + version);
                } else {
                    String sign = Md5.getMD5Str("xuexinid=" + WelbelorUtils.getUid(this) + "&platform=" + platform + "&version=" + version + CommonData.keywords);

                    out.write("xuexinid=" + WelbelorUtils.getUid(this) + "&classID=" + mClassID
                            + "&applyID=" + applier.getApplyID() + "&status=" + 1 + "&sign=" + sign
                            + "&platform=" + platform + "&version=" + version);
                }
                out.flush(); // 刷新
                out.close();
                String sCurrentLine = "";
                String sTotalString = "";
                InputStream l_urlStream;
                l_urlStream = connection.getInputStream();

                BufferedReader l_reader = new BufferedReader(
                        new InputStreamReader(l_urlStream));
                while ((sCurrentLine = l_reader.readLine()) != null) {
                    sTotalString += sCurrentLine + "\r\n";
                }
                l_reader.close();
                JSONObject jsObject = new JSONObject(sTotalString);
                String success = jsObject.optString("success");
                if ("true".equals(success)) {
                    if (isTopicGroup) {
                        // For groups, a successful approval also updates the local group detail
                        // row's memberCount field with "1" and broadcasts BROADCAST_CLASS_CHANGE.
                        // The class path does neither.
                        DBServiceSns.updateXS_SNS_InfoDetail(this, mClassID, "memberCount", "1");
                        Intent intent = new Intent();
                        intent.setAction(IConfig.BROADCAST_CLASS_CHANGE);
                        sendBroadcast(intent);
                    }

                    // Removes the row at position, then every other row from the same person. For
                    // groups, equal JID is enough. For classes, JID and role must match, parents
                    // (role "2") also need the same student name, and teachers (role "3") need
                    // nothing more. For example, a parent with rows for students A and B who is
                    // approved for A keeps the B row.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                    if (mListExamine != null && !mListExamine.isEmpty()) {
                        mListExamine.remove(position);
                        if (isTopicGroup) {
                            for (Iterator<ClasseManagerExamine> examIt = mListExamine.iterator(); examIt.hasNext(); ) {
                                ClasseManagerExamine cme = examIt.next();
                                if (null != cme.getJID() && null != applier.getJID() && cme.getJID().equals(applier.getJID())) {
                                    examIt.remove();
                                }
                            }
                        } else {
                            for (Iterator<ClasseManagerExamine> examIt = mListExamine.iterator(); examIt.hasNext(); ) {
                                ClasseManagerExamine cme = examIt.next();
                                if (cme.getJID().equals(applier.getJID()) && cme.getRole().equals(applier.getRole())) {
                                    if ("2".equals(cme.getRole()) && cme.getStudentName().equals(applier.getStudentName())) {
                                        examIt.remove();
                                    } else if ("3".equals(cme.getRole())) {
                                        examIt.remove();
                                    }
                                }
                            }
                        }
                    }
                        }
                    });
                    // Sent after the post, so the pruning runs before case 5 calls
                    // notifyDataSetChanged.
                    Message msg_ = new Message();
                    msg_.what = 5;
                    mHandler.sendMessage(msg_);
                } else {
                    // get throws when errorCode is absent; the catch then reports message 7 rather
                    // than 6.
                    String errorCode = jsObject.get("errorCode").toString()
                            .trim();
                    if ("XXBS-10032".equals(errorCode)) {
                        Message msg = new Message();
                        msg.what = 6;
                        mHandler.sendMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = 7;
                        mHandler.sendMessage(msg);
                    }
                }
            }
        } catch (Exception e) {
            Message msg = new Message();
            msg.what = 7;
            mHandler.sendMessage(msg);
            e.printStackTrace();
        }
    }

    /**
     * 拒绝
     */
    private void examineCancel(final int position) {
        try {
            if (mListExamine.size() > 0) {
                final ClasseManagerExamine applier = mListExamine.get(position);
                URL url;
                if (isTopicGroup) {
                    url = new URL(HttpRequestUrl.SNSApproveJoin);
                } else {
                    url = new URL(HttpRequestUrl.ClassesApprovejoin);
                }
                URLConnection connection = url.openConnection();
                connection.setConnectTimeout(5 * 1000);// 设置超时时间
                connection.setReadTimeout(6 * 1000);// 设置服务器读取数据的等待时间。
                connection.setDoOutput(true);

                OutputStreamWriter out = new OutputStreamWriter(
                        connection.getOutputStream(), "utf-8");

                String platform = WelbelorUtils.getPlatForm(this);
                String version = WelbelorUtils.getVer(this);
                if (isTopicGroup) {
                    String sign = Md5.getMD5Str("xuexinid=" + WelbelorUtils.getUid(this) + "&platform=" + platform + "&version=" + version + CommonData.keywords);

                    out.write("xuexinid=" + WelbelorUtils.getUid(this) + "&snsID=" + mClassID
                            + "&applyID=" + applier.getApplyID() + "&status=" + 2 + "&sign=" + sign
                            + "&platform=" + platform + "&version=" + version);
                } else {
                    String sign = Md5.getMD5Str("xuexinid=" + WelbelorUtils.getUid(this) + "&platform=" + platform + "&version=" + version + CommonData.keywords);

                    out.write("xuexinid=" + WelbelorUtils.getUid(this) + "&classID=" + mClassID
                            + "&applyID=" + applier.getApplyID() + "&status=" + 2 + "&sign=" + sign
                            + "&platform=" + platform + "&version=" + version);
                }


                out.flush(); // 刷新
                out.close();
                String sCurrentLine = "";
                String sTotalString = "";
                InputStream l_urlStream;
                l_urlStream = connection.getInputStream();

                BufferedReader l_reader = new BufferedReader(
                        new InputStreamReader(l_urlStream));
                while ((sCurrentLine = l_reader.readLine()) != null) {
                    sTotalString += sCurrentLine + "\r\n";
                }
                l_reader.close();
                JSONObject jsObject = new JSONObject(sTotalString);
                String success = jsObject.optString("success")
                        .toString();
                if ("true".equals(success)) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                    if (mListExamine != null && !mListExamine.isEmpty()) {
                        mListExamine.remove(position);
                        //同好圈的
                        if (isTopicGroup) {
                            for (Iterator<ClasseManagerExamine> examIt = mListExamine.iterator(); examIt.hasNext(); ) {
                                ClasseManagerExamine cme = examIt.next();
                                if (null != cme.getJID() && null != applier.getJID() && cme.getJID().equals(applier.getJID())) {
                                    examIt.remove();
                                }
                            }
                        } else {
                            for (Iterator<ClasseManagerExamine> examIt = mListExamine.iterator(); examIt.hasNext(); ) {
                                ClasseManagerExamine cme = examIt.next();
                                if (cme.getJID().equals(applier.getJID()) && cme.getRole().equals(applier.getRole())) {
                                    if ("2".equals(cme.getRole()) && cme.getStudentName().equals(applier.getStudentName())) {
                                        examIt.remove();
                                    } else if ("3".equals(cme.getRole())) {
                                        examIt.remove();
                                    }
                                }
                            }
                        }

                    }
                        }
                    });
                    Message msg_ = new Message();
                    msg_.what = 8;
                    mHandler.sendMessage(msg_);
                } else {
                    Message msg_ = new Message();
                    msg_.what = 9;
                    mHandler.sendMessage(msg_);
                }
            }
        } catch (Exception e) {
            Message msg_ = new Message();
            msg_.what = 9;
            mHandler.sendMessage(msg_);
            e.printStackTrace();
        }
    }

    /**
     * Registering here and unregistering in onPause means the list reloads on
     * BROADCAST_SHTOPIC_NEWS only while the screen is in the foreground; the two calls must stay
     * paired.
     */
    @Override
    protected void onResume() {
        SchoolMainActivity.isInitData = true;
        super.onResume();
        MobclickAgent.onResume(this);
        registerReceiver(mJoinClassReceiver, new IntentFilter(
                IConfig.BROADCAST_SHTOPIC_NEWS));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mJoinClassReceiver);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            // Removes the stored topic notices for this id with type 9. A non-numeric or null id
            // makes parseInt throw, which skips this step but still sends the broadcast below.
            DBServiceTopic.delTopicNotice(this, Integer.parseInt(mClassID), 9);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Intent i = new Intent();
        // Broadcast on every stop, whether or not anything was approved.
        i.setAction(IConfig.NO_NUMBER_EXAMINE);
        sendBroadcast(i);
    }

    @Override
    public void finish() {
        // Hides the soft keyboard before the normal finish, including when the no-members dialog
        // closes the screen.
        WelbelorUtils.hideSoftKeyBoard(this);
        super.finish();
    }

    /**
     * Thin adapter over the list it is given, here mListExamine; it never copies the list, so the
     * activity's changes show after notifyDataSetChanged.
     */
    private class MyAdapter extends BaseAdapter {
        Context ctx;
        List<ClasseManagerExamine> list;
        LayoutInflater inflater;

        public MyAdapter(Context context, List<ClasseManagerExamine> listItem) {
            ctx = context;
            list = listItem;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, so they change as rows are removed.
            return position;
        }

        /**
         * Reuses rows through ViewHolder. Click listeners are reattached on every bind, so they
         * capture the position of the current binding rather than a recycled one.
         */
        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(
                        R.layout.class_manager_examine_item, null);

                holder = new ViewHolder();
                holder.iv_userface = (ImageView) convertView
                        .findViewById(R.id.iv_userface);
                holder.ivUserFace = (ImageView) convertView
                        .findViewById(R.id.ivUserFace_);
                holder.tv_username = (TextView) convertView
                        .findViewById(R.id.tv_username);
                holder.tv_ok = (TextView) convertView.findViewById(R.id.tv_ok);
                holder.tv_cancel = (TextView) convertView
                        .findViewById(R.id.tv_no);
                holder.tv_fuyan = (TextView) convertView
                        .findViewById(R.id.dazhaohu);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final ClasseManagerExamine c = list.get(position);
            // 同意申请点击事件
            holder.tv_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Approve does nothing on an empty list; reject relies on the same check
                    // inside examineCancel.
                    if (list.size() > 0) {
                        if (!WelbelorUtils.isNetworkAvailable(ClasseManagerExamineActivity.this)) {
                            toast("网络连接失败，请检查本地网络状态");
                        } else {
                            // Each action replaces the shared mDialog, which the handler cancels
                            // when the result arrives.
                            mDialog = DialogTools.createLoadingDialog(ClasseManagerExamineActivity.this,
                                    "正在操作...");
                            mDialog.show();
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    examineAgree(position);
                                }
                            }).start();
                        }
                    }
                }
            });
            // 拒绝申请点击事件
            holder.tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!WelbelorUtils.isNetworkAvailable(ClasseManagerExamineActivity.this)) {
                        toast("网络连接失败，请检查本地网络状态");
                    } else {
                        mDialog = DialogTools.createLoadingDialog(ClasseManagerExamineActivity.this,
                                "正在操作...");
                        mDialog.show();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                examineCancel(position);
                            }
                        }).start();
                    }
                }
            });
            if (c.getName() != null) {
                // Names over 8 characters are cut to 8 plus "..."; a 10-character prefixed name
                // shows its first 8 characters. The note (附言) is cut the same way at 10.
                holder.tv_username.setText(c.getName().length() > 8 ? c.getName().substring(0, 8) + "..." : c.getName());
            }
            if (c.getFuyan() != null) {
                holder.tv_fuyan
                        .setText(c.getFuyan().length() > 10 ? c.getFuyan().substring(0, 10) + "..." : c.getFuyan());
            }
            // With an avatar URL, only iv_userface shows: it first displays the fixed drawable
            // URI, then the small-size avatar URL in the same view. Without one, ivUserFace shows
            // that drawable instead. Both visibilities are set on each bind because views are
            // recycled.
            if (!TextUtils.isEmpty(c.getInfoHeadUrl())) {
                holder.iv_userface.setVisibility(View.VISIBLE);
                holder.ivUserFace.setVisibility(View.GONE);
                try {
                    ImageLoading.display("drawable://2130838180", holder.iv_userface);
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
                ImageLoading.display(
                        ImageLoading.getSmallUserFaceUrl(c.getInfoHeadUrl()),
                        holder.iv_userface);
            } else {
                try {
                    ImageLoading.display("drawable://2130838180", holder.ivUserFace);
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
                holder.iv_userface.setVisibility(View.GONE);
                holder.ivUserFace.setVisibility(View.VISIBLE);
            }

            return convertView;
        }

    }

    /**
     * Per-row view cache stored in the row's tag; the two image views hold the remote avatar and
     * the fallback image.
     */
    static class ViewHolder {
        ImageView ivUserFace, iv_userface;
        TextView tv_ok, // 同意
                tv_cancel, // 拒绝
                tv_username, // 用户名
                tv_fuyan; // 附言

    }

    /**
     * Any BROADCAST_SHTOPIC_NEWS while registered reloads the whole list, showing a new loading
     * dialog and replacing the rows.
     */
    class JoinClassReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 重新加载
            StartSearchExamine();
        }
    }
}
