package com.welbelor.activity.dynamic;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.welbelor.R;
import com.welbelor.activity.BaseActivity;
import com.welbelor.activity.chat.ChatActivity;
import com.welbelor.activity.info.snsgroup.ClassManagerDetailActivity;
import com.welbelor.activity.info.snsgroup.ClassesJiaxiaoFileManager;
import com.welbelor.activity.web.PublicWebView;
import com.welbelor.commonConfig.IConfig;
import com.welbelor.db.sql.DBServiceChat;
import com.welbelor.db.sql.DBServiceClass;
import com.welbelor.db.sql.DBServiceSns;
import com.welbelor.db.sql.DBServiceTopic;
import com.welbelor.db.sql.DBServiceUser;
import com.welbelor.manager.message.TopicManager;
import com.welbelor.model.snsclass.Classes;
import com.welbelor.model.snsclass.TopicNotice;
import com.welbelor.utils.common.WelbelorUtils;

import java.util.List;

@SuppressLint("HandlerLeak")
public class TopicMainActivity extends BaseActivity implements View.OnClickListener {

    TextView back_userinfo_btn, jiaxiaoTitle, new_topic_tongzhi, new_topic_heibanbao, new_topic_management,
            jx_group_chat, chat_group_backmanager, heibanbao_tx, new_class_group;

    RelativeLayout ll_tongzhi, ll_jiaxiao_group, ll_jiaxiao_grow, ll_jiaxiao_files, ll_clockRecord, ll_heibanbao,
            ll_management, ll_metting, ll_managerFile, other_rl, other_rl_st;

    int mClassID, mClassSum, mRole;
    String mClassName, mClassFullName, mNick, mAvatar;
    boolean mAttendance, mIsTopicGroup;

    Intent mData;
    BroadcastReceiver newReceiver;
    SharedPreferences sp;
    SharedPreferences.Editor editor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.class_sns_main);
        sp = getSharedPreferences("member", MODE_PRIVATE);
        editor = sp.edit();
        init();
        initNick();
    }

    private void init() {
        mData = getIntent();
        mClassID = mData.getIntExtra("classID", 0);
        mClassSum = mData.getIntExtra("classSum", 0);
        mClassName = mData.getStringExtra("className");
        mClassFullName = mData.getStringExtra("classFullName");
        mRole = mData.getIntExtra("role", 0);
        mAvatar = mData.getStringExtra("avatar");

        ll_tongzhi = (RelativeLayout) findViewById(R.id.ll_tongzhi);
        ll_tongzhi.setOnClickListener(this);

        ll_jiaxiao_group = (RelativeLayout) findViewById(R.id.ll_jiaxiao_group);
        ll_jiaxiao_group.setOnClickListener(this);

        ll_jiaxiao_grow = (RelativeLayout) findViewById(R.id.ll_jiaxiao_grow);
        ll_jiaxiao_grow.setOnClickListener(this);

        ll_jiaxiao_files = (RelativeLayout) findViewById(R.id.ll_jiaxiao_files);
        ll_jiaxiao_files.setOnClickListener(this);

        ll_heibanbao = (RelativeLayout) findViewById(R.id.ll_heibanbao);
        ll_heibanbao.setOnClickListener(this);

        ll_management = (RelativeLayout) findViewById(R.id.ll_management);
        ll_management.setOnClickListener(this);

        jiaxiaoTitle = (TextView) findViewById(R.id.tv_publicNumber_back_title);
        back_userinfo_btn = (TextView) findViewById(R.id.tv_publicNumber_back);
        back_userinfo_btn.setOnClickListener(this);
        new_topic_tongzhi = (TextView) findViewById(R.id.new_topic_tongzhi);
        new_topic_heibanbao = (TextView) findViewById(R.id.new_topic_heibanbao);
        new_topic_management = (TextView) findViewById(R.id.new_topic_management);

        jx_group_chat = (TextView) findViewById(R.id.jx_group_chat);
        chat_group_backmanager = (TextView) findViewById(R.id.chat_group_manager);
        heibanbao_tx = (TextView) findViewById(R.id.heibanbao_tx);

        ll_clockRecord = (RelativeLayout) findViewById(R.id.ll_record_kq);
        ll_clockRecord.setOnClickListener(this);

        ll_clockRecord.setVisibility(View.GONE);

        other_rl = (RelativeLayout) findViewById(R.id.other_rl);
        other_rl.setVisibility(View.VISIBLE);

        other_rl_st = (RelativeLayout) findViewById(R.id.other_rl_student);

        ll_managerFile = (RelativeLayout) findViewById(R.id.ll_managerFile);
        ll_managerFile.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        try {
            // 注册广播接收者
            if (newReceiver == null) {
                newReceiver = new TopicNewsReceiver();
                IntentFilter filter = new IntentFilter();
                filter.addAction(IConfig.BROADCAST_SHTOPIC_NEWS);// 筛选发布话题
                filter.addAction(IConfig.BROADCAST_CLASS_CHANGE_ADMIN);
                filter.addAction(IConfig.EXIT_CLASS);// 退出班级
                registerReceiver(newReceiver, filter);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        initNotice();

        //友盟统计
        MobclickAgent.onResume(this);
        super.onResume();
    }

    private void showNotice() {

        mTopicNoticeArray = DBServiceTopic.getTopicNoticeByClassID(this, mClassID);
        boolean hasNotice = DBServiceTopic.hasMgrNotice(this, String.valueOf(mClassID), "9");
        if (!hasNotice && (mTopicNoticeArray == null || mTopicNoticeArray.size() == 0)) {
            //取消消息提示
            DBServiceChat.deleteDialogMessageMsgNum(this, String.valueOf(mClassID));
            DBServiceChat.updateSortCache(this, String.valueOf(mClassID), "classes");
        }

        Message msg = new Message();
        msg.what = 1;
        mHandler.sendMessage(msg);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (newReceiver != null) {
                unregisterReceiver(newReceiver);
            }
        } catch (IllegalArgumentException e) {

        }
    }

    private SparseBooleanArray mTopicNoticeArray;

    /**
     * 初始化黑板报、通知等信息
     */
    private void initNotice() {
        mAttendance = DBServiceClass.getAttendance(this, mClassID);
        new Thread(new Runnable() {
            @Override
            public void run() {
                showNotice();
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_tongzhi:
                //通知
                Intent openIntent = new Intent(this, TopicListActivity.class);
                openIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                openIntent.putExtra("classID", mClassID);
                openIntent.putExtra("classFullName", mClassFullName);
                openIntent.putExtra("role", mRole);
                openIntent.putExtra("avatar", mAvatar);
                openIntent.putExtra("nick", mNick);
                openIntent.putExtra("jxtype", "2");
                openIntent.putExtra("fresh", true);
                startActivity(openIntent);
                break;
            case R.id.ll_heibanbao:
                //班级黑板报
                Intent heibanbao = new Intent(this, TopicListActivity.class);
                heibanbao.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                heibanbao.putExtra("classID", mClassID);
                heibanbao.putExtra("classFullName", mClassFullName);
                heibanbao.putExtra("role", mRole);
                heibanbao.putExtra("avatar", mAvatar);
                heibanbao.putExtra("nick", mNick);
                heibanbao.putExtra("jxtype", "3");
                heibanbao.putExtra("fresh", true);
                startActivity(heibanbao);
                break;
            case R.id.ll_jiaxiao_group:
                //家校小组 或者 班级群聊
                Intent jiaxiao_group = new Intent(this, ChatActivity.class);
                String fullName = null;
                if (mIsTopicGroup) {
                    jiaxiao_group.putExtra("mChatID", "s" + String.valueOf(mClassID));
                    fullName = mClassFullName + "会议室";
                } else {
                    if (mRole >= 2) {//家长
                        jiaxiao_group.putExtra("mChatID", "cp" + String.valueOf(mClassID));
                        fullName = mClassFullName + "家长会";
                    } else if (mRole == 1) {//学生
                        jiaxiao_group.putExtra("mChatID", "cs" + String.valueOf(mClassID));
                        fullName = mClassFullName + "学生会";
                    }
                }
                jiaxiao_group.putExtra("name", fullName);
                jiaxiao_group.putExtra("mChatType", "groupChat");
                startActivity(jiaxiao_group);
                break;
            case R.id.ll_jiaxiao_grow:
                //家校成长档案
                Intent growIntent = new Intent(this, PublicWebView.class);
                growIntent.putExtra("classid", String.valueOf(mClassID));//班级id
                growIntent.putExtra("url_type", "ccda");
                growIntent.putExtra("name", "成长档案");
                startActivity(growIntent);
                break;
            case R.id.ll_jiaxiao_files:
                //班级共享文件
                Intent filesIntent = new Intent(this, ClassesJiaxiaoFileManager.class);
                filesIntent.putExtra("classid", String.valueOf(mClassID));//班级id
                if (mIsTopicGroup) {
                    filesIntent.putExtra("from", "sns");
                } else {
                    filesIntent.putExtra("from", "c");
                }
                filesIntent.putExtra("role", mRole);//角色
                startActivity(filesIntent);
                break;
            case R.id.ll_record_kq:
                //考勤历史记录
                Intent recordIntent = new Intent(this, PublicWebView.class);
                recordIntent.putExtra("classid", String.valueOf(mClassID));//班级id
                recordIntent.putExtra("url_type", "ccda");
                recordIntent.putExtra("name", "成长档案");
                startActivity(recordIntent);
                break;
            case R.id.ll_managerFile:
                Intent fileIntent = new Intent(this, ClassesJiaxiaoFileManager.class);
                fileIntent.putExtra("classid", String.valueOf(mClassID));//班级id
                if (mIsTopicGroup) {
                    fileIntent.putExtra("from", "sns");
                } else {
                    fileIntent.putExtra("from", "c");
                }
                fileIntent.putExtra("role", mRole);//角色
                startActivity(fileIntent);
                break;
            case R.id.ll_management:
                Intent manageIntent = new Intent(getApplicationContext(), ClassManagerDetailActivity.class);
                manageIntent.putExtra("classid", String.valueOf(mClassID));//班级id
                manageIntent.putExtra("className", mClassFullName);
                manageIntent.putExtra("role", mRole);//角色
                startActivity(manageIntent);
                break;
            case R.id.tv_publicNumber_back:
                finish();
            default:
                break;
        }

    }

    class TopicNewsReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String ations = intent.getAction();
            if (IConfig.BROADCAST_SHTOPIC_NEWS.equals(ations)) {
                initNotice();
            } else if (IConfig.EXIT_CLASS.equals(ations)) {//退出班级
                finish();
            } else if (IConfig.BROADCAST_CLASS_CHANGE_ADMIN.equals(ations)) {
                String roleStr = intent.getStringExtra("role");
                if (!TextUtils.isEmpty(roleStr)) {
                    mRole = Integer.valueOf(roleStr);
                }
                if (mRole == 9 || mRole == 3
                        || mRole == 4
                        || mRole == 2) {
                    ll_jiaxiao_group.setVisibility(View.VISIBLE);
                    ll_jiaxiao_grow.setVisibility(View.GONE);
                    ll_managerFile.setVisibility(View.VISIBLE);
                    other_rl_st.setVisibility(View.GONE);
                    ll_jiaxiao_files.setVisibility(View.GONE);
                    if (mAttendance) {
                        ll_clockRecord.setVisibility(View.VISIBLE);
                        other_rl.setVisibility(View.GONE);
                    } else {
                        ll_clockRecord.setVisibility(View.GONE);
                        other_rl.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (mRole == 1) {//学生
                        ll_jiaxiao_group.setVisibility(View.GONE);
                        ll_clockRecord.setVisibility(View.GONE);
                        if (mAttendance) {
                            ll_jiaxiao_grow.setVisibility(View.VISIBLE);
                            ll_managerFile.setVisibility(View.VISIBLE);
                            ll_jiaxiao_files.setVisibility(View.GONE);
                            other_rl.setVisibility(View.VISIBLE);
                            other_rl_st.setVisibility(View.GONE);
                        } else {
                            ll_jiaxiao_grow.setVisibility(View.GONE);
                            ll_jiaxiao_files.setVisibility(View.VISIBLE);
                            ll_managerFile.setVisibility(View.GONE);
                            other_rl.setVisibility(View.VISIBLE);
                            other_rl_st.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
    }

    private void initNick() {

        if (DBServiceSns.hasSNSGroupRelation(this, String.valueOf(mClassID))) {
            //会议室
            mIsTopicGroup = true;
            Classes groupInfo = new Classes();
            groupInfo = DBServiceSns.find_XS_Topic_Group(this, String.valueOf(mClassID));
            if (groupInfo != null) {
                mClassName = groupInfo.getClassName();
                mAvatar = groupInfo.getAvatar();
            }

            jx_group_chat.setText("会议室");
            chat_group_backmanager.setText("群管理");
            heibanbao_tx.setText("群空间");
            mClassFullName = mClassName;
            // 会议室的昵称默认用户名
            mNick = DBServiceUser.getNameByUid(TopicMainActivity.this,
                    WelbelorUtils.getUid(this));

        } else {
            mIsTopicGroup = false;
            //查询群管理昵称
            mNick = TopicManager.getNickInClass(this, mRole, mClassID);
        }

    }

    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    Intent broadcastIntent = new Intent();
                    broadcastIntent.setAction(IConfig.XMPP_BROCAST_KEY);
                    TopicMainActivity.this.sendBroadcast(broadcastIntent);
                    if (mRole == 9 || mRole == 3
                            || mRole == 4
                            || mRole == 2) {
                        ll_jiaxiao_group.setVisibility(View.VISIBLE);
                        ll_jiaxiao_grow.setVisibility(View.GONE);
                        ll_managerFile.setVisibility(View.VISIBLE);
                        other_rl_st.setVisibility(View.GONE);
                        ll_jiaxiao_files.setVisibility(View.GONE);
                        if (mAttendance) {
                            ll_clockRecord.setVisibility(View.VISIBLE);
                            other_rl.setVisibility(View.GONE);
                        } else {
                            ll_clockRecord.setVisibility(View.GONE);
                            other_rl.setVisibility(View.VISIBLE);
                        }
                    } else if (mRole == 1) {//学生
                        jx_group_chat.setText("学生会");
                        ll_jiaxiao_group.setVisibility(View.GONE);
                        ll_clockRecord.setVisibility(View.GONE);
                        if (mAttendance) {
                            ll_jiaxiao_grow.setVisibility(View.VISIBLE);
                            ll_managerFile.setVisibility(View.VISIBLE);
                            ll_jiaxiao_files.setVisibility(View.GONE);
                            other_rl.setVisibility(View.VISIBLE);
                            other_rl_st.setVisibility(View.GONE);
                        } else {
                            ll_jiaxiao_grow.setVisibility(View.GONE);
                            ll_jiaxiao_files.setVisibility(View.VISIBLE);
                            ll_managerFile.setVisibility(View.GONE);
                            other_rl.setVisibility(View.VISIBLE);
                            other_rl_st.setVisibility(View.VISIBLE);
                        }
                    }

                    if (mClassSum == 1) {
                        back_userinfo_btn.setText("学信");
                    }

                    if (mClassFullName != null) {
                        jiaxiaoTitle.setText(mClassFullName);
                    }
                    /*******************新通知提醒**************************/
                    new_topic_tongzhi.setVisibility(View.INVISIBLE);
                    new_topic_heibanbao.setVisibility(View.INVISIBLE);
                    new_topic_management.setVisibility(View.INVISIBLE);
                    try {
                        List<TopicNotice> noticeNumList = DBServiceTopic.getMsgNotice_num(
                                TopicMainActivity.this, String.valueOf(mClassID), "2");// 通知

                        if (noticeNumList != null && noticeNumList.size() > 0) {
                            new_topic_tongzhi.setVisibility(View.VISIBLE);
                            if (noticeNumList.size() <= 99) {
                                new_topic_tongzhi.setText(String.valueOf(noticeNumList.size()));
                            } else {
                                new_topic_tongzhi.setWidth(60);
                                new_topic_tongzhi.setText("99+");
                            }
                        } else {
                            new_topic_tongzhi.setVisibility(View.INVISIBLE);
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }

                    try {
                        List<TopicNotice> numNewsList = DBServiceTopic.getMsgNotice_num(
                                TopicMainActivity.this, String.valueOf(mClassID), "3");// 班级黑板报
                        if (numNewsList != null && numNewsList.size() > 0) {
                            new_topic_heibanbao.setVisibility(View.VISIBLE);
                            if (numNewsList.size() <= 99) {
                                new_topic_heibanbao.setText(String.valueOf(numNewsList.size()));
                            } else {
                                new_topic_heibanbao.setWidth(60);
                                new_topic_heibanbao.setText("99+");
                            }
                        } else {
                            new_topic_heibanbao.setVisibility(View.INVISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    for (int i = 0; mTopicNoticeArray != null && i < mTopicNoticeArray.size(); i++) {
                        int key = mTopicNoticeArray.keyAt(i);
                        switch (key) {
                            case 9:
                                if (mRole == 9) {
                                    new_topic_management.setVisibility(View.VISIBLE);
                                }
                                break;
                        }
                    }
                    break;
            }
        }

    };

}
