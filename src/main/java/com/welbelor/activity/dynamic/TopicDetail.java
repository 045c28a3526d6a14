/*
 * Shows one topic with its praises and replies, loading it from the local database and also
 * starting a background network request. onCreate reads the class ID, class name, topic type,
 * topic ID and role from the launching intent, and then init binds the views, registers broadcast
 * receivers and starts both loads. Loaded data lands in mListTopic, and message 1 on mHandler
 * builds a fresh TopicDetailAdapter over it. The receivers later edit that shared list in place
 * and call notifyDataSetChanged. onDestroy unregisters every receiver and stops the Volley queue,
 * which is shared with the adapter.
 */
package com.welbelor.activity.dynamic;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.umeng.analytics.MobclickAgent;
import com.welbelor.R;
import com.welbelor.activity.BaseActivity;
import com.welbelor.activity.adapter.TopicDetailAdapter;
import com.welbelor.activity.other.ZoomImageActivity;
import com.welbelor.commonConfig.IConfig;
import com.welbelor.db.sql.DBServiceSns;
import com.welbelor.db.sql.DBServiceTopic;
import com.welbelor.db.sql.DBServiceUser;
import com.welbelor.manager.http.HttpCommonManager;
import com.welbelor.manager.message.TopicManager;
import com.welbelor.model.snsclass.Topic;
import com.welbelor.model.snsclass.TopicPraise;
import com.welbelor.model.snsclass.TopicReply;
import com.welbelor.utils.common.WelbelorUtils;
import com.welbelor.utils.des.BASE64Encoder;
import com.welbelor.utils.widget.BaseDialog;
import com.welbelor.utils.widget.HHAlert;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 说说的详情页面，包括赞和评论列表
 *
 */
public class TopicDetail extends BaseActivity implements View.OnClickListener {
    /**
     * Key for both the database read and the network request, taken from the "topicID" extra.
     */
    private String mTopicID;
    /**
     * Backing list handed to the adapter. It is changed only on the main thread, because receivers
     * run there and getLocalData posts its update through mHandler.
     */
    private final List<Topic> mListTopic = new ArrayList<Topic>();
    private ListView mListView;
    /**
     * Replaced by a new adapter on every message 1, so it stays null until local data first loads;
     * receivers that check for null skip the redraw before then.
     */
    TopicDetailAdapter mAdapter;
    private String mTopicType;
    int mLimit = 10;
    private int mClassID;
    private LayoutInflater mInflater;
    private View mSmileview;

    SharedPreferences sp;
    SharedPreferences.Editor editor;
    /**
     * Subtracted from the list's scroll Y after jumping to a commented row.
     */
    private int mTempHeight;
    /**
     * Any touch on the list collapses the comment panel and hides the keyboard. Returning false
     * leaves the event to the ListView, so scrolling and item clicks still work.
     */
    private final View.OnTouchListener listItemTouchListener = new View.OnTouchListener() {

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    ll_jx_panel.setVisibility(View.GONE);
                    WelbelorUtils.hideSoftKeyBoard(TopicDetail.this);
                    break;

                default:
                    break;
            }
            return false;
        }

    };
    TextView btn_back;
    ImageButton btn_addsoming;
    RelativeLayout rl_layout;
    View fl_layout_bg;
    View fl_layout2;
    TextView tv_text;
    LinearLayout ll_jx_panel;
    EditText mTopicEdit;
    Button btSend;
    Intent mData;
    /**
     * Set lazily in onResume, so null means it has not been registered yet.
     */
    private MainReceiver mainReciever;

    String bigfaceUrl;
    String smallfaceUrl;
    boolean isTopicGroup;

    String mClassFullName;
    String mNick;
    int mRole;

    // 创建一个RequestQueue对象
    RequestQueue mTopicQueue;
    /**
     * Created while the activity is constructed on the main thread, so its messages and posted
     * runnables run there; that is where mListTopic is refilled and the adapter is built.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    try {
                        // The adapter is rebuilt rather than refreshed. It is handed this screen's
                        // comment panel, emoji view, edit box, send button, keyboard manager,
                        // nick, class data and request queue.
                        mAdapter = new TopicDetailAdapter(mListTopic, TopicDetail.this,
                                mInflater, rl_layout, mRole, mClassID, mTopicType, mSmileview,
                                imm, ll_jx_panel, isTopicGroup, mTopicEdit, mNick,
                                mClassFullName, btSend, mTopicQueue);
                        mListView.setAdapter(mAdapter);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                default:
                    break;
            }
        }
    };
    /**
     * All of these are created and registered in init; mainReciever is the only receiver
     * registered elsewhere.
     */
    BroadcastReceiver sendSuccess_receiver;
    BroadcastReceiver reply_receiver;
    BroadcastReceiver praise_receiver;
    BroadcastReceiver br_Comment;
    BroadcastReceiver receiverDetail;
    BroadcastReceiver hidekey;
    BroadcastReceiver replySuccessRece;
    BroadcastReceiver zanSuccessRece;
    BroadcastReceiver zanFailReceiver;
    BroadcastReceiver replyFailReceiver;
    InputMethodManager imm;
    public static boolean isRes = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.topic_unread_detail);
        mData = getIntent();

        sp = getSharedPreferences("member", Context.MODE_PRIVATE);
        editor = sp.edit();

        mClassID = mData.getIntExtra("classID", 0);// 班级id
        mClassFullName = mData.getStringExtra("classname");
        mTopicType = mData.getStringExtra("jxtype");// 说说类型
        mTopicID = mData.getStringExtra("topicID");// 说说id
        mRole = mData.getIntExtra("role", 0);
        // One Volley queue per screen, passed to the adapter and stopped in onDestroy.
        mTopicQueue = Volley.newRequestQueue(this);
        init();


        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private void init() {
        fl_layout2 = findViewById(R.id.fl_layout2);
        fl_layout_bg = findViewById(R.id.fl_layout_bg);

        ll_jx_panel = (LinearLayout) findViewById(R.id.ll_jx_panel);// 评论框
        mTopicEdit = (EditText) findViewById(R.id.publicmsg_Edit);
        btSend = (Button) findViewById(R.id.publicmsg_SendButton);
        btn_addsoming = (ImageButton) findViewById(R.id.btn_addsoming);
        btn_addsoming.setOnClickListener(this);

        mSmileview = (RelativeLayout) findViewById(R.id.ll_facechoose);
        mInflater = LayoutInflater.from(this);

        rl_layout = (RelativeLayout) findViewById(R.id.fl_layout);

        mListView = (ListView) findViewById(R.id.mListView);
        mListView.setOnTouchListener(listItemTouchListener);
        btn_back = (TextView) findViewById(R.id.tv_publicNumber_back);
        btn_back.setOnClickListener(this);
        tv_text = (TextView) findViewById(R.id.tv_publicNumber_back_title);
        tv_text.setVisibility(View.VISIBLE);
        tv_text.setText("详情");
        // For a class that has an SNS group relation, the nick is the user's own name looked up by
        // UID. Otherwise it is the nick the user has in that class for the given role.
        // isTopicGroup also selects the request variant and the share tag.
        if (DBServiceSns.hasSNSGroupRelation(this, String.valueOf(mClassID))) {
            isTopicGroup = true;
            mNick = DBServiceUser.getNameByUid(this, WelbelorUtils.getUid(this));
        } else {
            isTopicGroup = false;
            mNick = TopicManager.getNickInClass(this, mRole, mClassID);
        }

        sendSuccess_receiver = new SendSuccessReceiver();
        reply_receiver = new ReplyReceiver();
        praise_receiver = new PraiseReceiver();
        br_Comment = new BroadcastReceiverComment();
        receiverDetail = new BroadcastReceiverDetail();
        hidekey = new hidekeyDetail();

        zanFailReceiver = new zanFailReceiver();
        replyFailReceiver = new replyFailReceiver();

        replySuccessRece = new replySuccessReceiver();
        zanSuccessRece = new zanSuccessReceiver();

        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);


        // br_Comment is registered twice, for comment updates and for detail-fetch failures. The
        // single unregisterReceiver call in onDestroy removes both registrations.
        registerReceiver(sendSuccess_receiver, new IntentFilter(IConfig.TOPIC_SEND_SUCCESS));
        registerReceiver(replySuccessRece, new IntentFilter(IConfig.REPLY_SEND_SUCCESS));
        registerReceiver(zanSuccessRece, new IntentFilter(IConfig.ZAN_SEND_SUCCESS));
        registerReceiver(reply_receiver, new IntentFilter(IConfig.BROADCAST_SHTOPICREPLY));
        registerReceiver(praise_receiver, new IntentFilter(IConfig.BROADCAST_SHTOPIC));
        registerReceiver(zanFailReceiver, new IntentFilter(IConfig.ZAN_UPLOAD_FAIL));
        registerReceiver(replyFailReceiver, new IntentFilter(IConfig.REPLY_UPLOAD_FAIL));
        registerReceiver(br_Comment, new IntentFilter(IConfig.JIAXIAO_COMMENT_UPDATA));
        registerReceiver(receiverDetail, new IntentFilter(IConfig.BROADCAST_SHTOPIC_DETAIL));
        registerReceiver(br_Comment, new IntentFilter(IConfig.BROADCAST_SHTOPIC_DETAIL_FAIL));
        registerReceiver(hidekey, new IntentFilter(IConfig.hidekey));

        // Both loads start at once on separate threads, so the cached topic can appear before the
        // network call ends.
        getLocalData();// 获取本地数据
        getRequest();
    }

    /**
     * 网络请求
     */
    private void getRequest() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // The request needs all three values. If an extra is missing, classID defaults
                    // to 0 or the strings are null, and nothing is sent.
                    if (mTopicID != null && mClassID > 0 && mTopicType != null)
                        HttpCommonManager.getRemoteTopiclist_news(isTopicGroup,
                                String.valueOf(mTopicID), String.valueOf(mClassID), String
                                        .valueOf(mTopicType), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 获取本地数据
     */
    private void getLocalData() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                // The Message is created on the worker thread but is sent only from the main
                // thread, inside the posted runnable.
                final Message msg = new Message();
                // 读数据库
                final Map<String, Topic> mapTopic = new HashMap<String, Topic>();
                mapTopic.put(mTopicID, DBServiceTopic.getTopicOne(TopicDetail.this, mTopicID));

                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        // Clearing and refilling happens inside the posted runnable, so the list
                        // is never changed while a receiver or the adapter reads it on the main
                        // thread.
                        mListTopic.clear();
                        mListTopic.addAll(mapTopic.values());
                        // 加载本地数据
                        if (mListTopic == null || mListTopic.isEmpty()) {
                        } else {
                            // Only a non-empty list leads to message 1; an empty read leaves the
                            // screen as it was.
                            msg.what = 1;
                            mHandler.sendMessage(msg);
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {

            case R.id.publicmsg_Edit:

                // Transcript mode 0 is TRANSCRIPT_MODE_DISABLED. Switching to always-scroll keeps
                // the newest rows in view while typing.
                if (mListView.getTranscriptMode() == 0) {
                    mListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                }

                if (mTopicEdit.isFocused()) {

                    // The keyboard is toggled on only when it is not already active. The emoji
                    // panel is then closed so both are not open at once.
                    if (!imm.isActive()) {
                        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    if (mSmileview.getVisibility() == View.VISIBLE) {
                        mSmileview.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.btn_addsoming:
                // The edit box gets focus before the emoji panel is toggled. The keyboard is
                // hidden in both branches.
                mTopicEdit.requestFocus();
                if (mSmileview.getVisibility() == View.VISIBLE) {
                    mSmileview.setVisibility(View.GONE);
                } else {
                    mSmileview.setVisibility(View.VISIBLE);
                }

                WelbelorUtils.hideSoftKeyBoard(TopicDetail.this);

                break;

            case R.id.tv_publicNumber_back:
                WelbelorUtils.hideSoftKeyBoard(TopicDetail.this);
                finish();
                break;

            default:

                break;
        }
    }

    class SendSuccessReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Topic topic = (Topic) intent.getSerializableExtra("topic");

            // Matches the sent topic by its local ID and copies the server-side state onto the
            // list item: upload flag, create date, topic ID and committed flag.
            for (Topic tmpTopic : mListTopic) {
                if (tmpTopic.getID() == topic.getID()) {
                    // 发送结果改为成功
                    tmpTopic.setUploaded(true);
                    // 设置create时间
                    tmpTopic.setCreateDate(topic.getCreateDate());
                    tmpTopic.setTopicID(topic.getTopicID());
                    tmpTopic.setCommited(true);
                    break;
                }
            }

            // The database status is written whether or not a list item matched.
            DBServiceTopic.modifyTopicStatus(TopicDetail.this, topic);
            // 刷新列表
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 赞的广播
     */
    class PraiseReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            TopicPraise praise = (TopicPraise) intent.getSerializableExtra("praise");
            // Stays true when no list topic matches, so an unmatched praise adds nothing but still
            // triggers a redraw.
            boolean showPraise = true;
            if (praise != null) {
                for (Topic tmpTopic : mListTopic) {
                    if (tmpTopic.getTopicID() == praise.getTopicID()) {
                        List<TopicPraise> praiseList = tmpTopic.getPraiseList();
                        if (praiseList == null) {
                            praiseList = new ArrayList<TopicPraise>();
                            tmpTopic.setPraiseList(praiseList);
                        } else {
                            // 判断点赞人重复
                            for (TopicPraise tmpPraise : praiseList) {
                                // Duplicates are detected by username. For example, if praises
                                // from A and B exist and B's arrives again, showPraise turns false
                                // and nothing is added or redrawn.
                                if (tmpPraise.getUsername().equals(praise.getUsername())) {
                                    // 已存在该人的赞
                                    showPraise = false;
                                }
                            }
                        }
                        if (showPraise) {
                            praiseList.add(praise);
                        }
                        break;
                    }
                }
                if (showPraise) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        }

    }

    /**
     * 评论广播
     */
    class ReplyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            TopicReply reply = (TopicReply) intent.getSerializableExtra("reply");

            boolean showReply = true;// 防止出现重复评论
            if (reply != null) {
                for (Topic tmpTopic : mListTopic) {
                    if (tmpTopic.getTopicID() == reply.getTopicID()) {
                        List<TopicReply> replyList = tmpTopic.getReplyList();
                        if (replyList == null) {
                            replyList = new ArrayList<TopicReply>();
                            tmpTopic.setReplyList(replyList);
                        } else {
                            // 是否存在相同的reply
                            for (TopicReply tmpReply : replyList) {
                                // Replies are compared by reply ID, so a reply delivered twice is
                                // added once. The scan goes on after a match, but the flag stays
                                // false.
                                if (tmpReply.getReplyID() == reply.getReplyID()) {
                                    showReply = false;
                                }
                            }
                        }

                        if (showReply) {
                            replyList.add(reply);
                        }
                        break;
                    }
                }
                if (showReply) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        }

    }

    @Override
    protected void onResume() {
        // 只注册一次，避免重复注册
        if (mainReciever == null) {
            // This receiver only clears the screen for UPDATE_TOPICDETAIL. It is unregistered in
            // onDestroy together with the rest.
            mainReciever = new MainReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(IConfig.UPDATE_TOPICDETAIL);
            // 注册广播
            registerReceiver(mainReciever, filter);
        }
        super.onResume();
        // 友盟
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();


    }

    @Override
    protected void onStop() {
        super.onStop();

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered; the catch below keeps onDestroy from failing on it.
            if (sendSuccess_receiver != null) this
		            .unregisterReceiver(sendSuccess_receiver);
            if (replySuccessRece != null) this.unregisterReceiver(replySuccessRece);
            if (zanSuccessRece != null) this.unregisterReceiver(zanSuccessRece);
            if (reply_receiver != null) this.unregisterReceiver(reply_receiver);
            if (praise_receiver != null) this.unregisterReceiver(praise_receiver);
            if (br_Comment != null) this.unregisterReceiver(br_Comment);
            if (receiverDetail != null) this.unregisterReceiver(receiverDetail);
            if (zanFailReceiver != null) this.unregisterReceiver(zanFailReceiver);
            if (replyFailReceiver != null) this.unregisterReceiver(replyFailReceiver);
            if (mainReciever != null) this.unregisterReceiver(mainReciever);
            if (hidekey != null) this.unregisterReceiver(hidekey);
        } catch (java.lang.IllegalArgumentException e) {
        }
        if (mTopicQueue != null) mTopicQueue.stop();// 请求队列停止
    }

    /**
     * 更新
     *
     *
     */
    private class MainReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Empties the list, redraws it, hides the content area and shows the background view
            // with the delete drawable instead.
            if (IConfig.UPDATE_TOPICDETAIL.equals(intent.getAction())) {

                if (mListTopic != null)
                    mListTopic.clear();
                if (mAdapter != null)
                    mAdapter.notifyDataSetChanged();

                if (fl_layout2 != null)
                    fl_layout2.setVisibility(View.GONE);
                if (fl_layout_bg != null) {
                    fl_layout_bg.setVisibility(View.VISIBLE);
                    fl_layout_bg.setBackgroundResource(R.drawable.com_delete_nor);
                }
            }
        }

    }

    /**
     * 评论更新及详情获取结果
     *
     *
     */
    private class BroadcastReceiverComment extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals(IConfig.JIAXIAO_COMMENT_UPDATA)) {// 家校的评论

                // Selects the row two past the given position (position 3 selects row 5), then
                // scrolls up by mTempHeight from the current scroll Y.
                int temp = intent.getIntExtra("position", 0);
                mListView.setSelection(temp + 2);
                int tempy = mListView.getScrollY();
                mListView.scrollTo(0, tempy - mTempHeight);
            } else if (intent.getAction().equals(IConfig.BROADCAST_SHTOPIC_DETAIL_FAIL)) {// 获取详情数据失败
                // The dialog cannot be cancelled, so its button is the only way out, and that
                // button also closes this screen.
                BaseDialog mDialog = BaseDialog.getDialog(TopicDetail.this, "提示",
                        "获取数据失败", "确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                TopicDetail.this.finish();
                            }
                        });
                mDialog.setCancelable(false);
                mDialog.show();
            } else if (intent.getAction().equals(IConfig.BROADCAST_SHTOPIC_DETAIL)) {// 获取详情数据
                // A successful detail fetch reloads from the database through getLocalData, which
                // rebuilds the adapter.
                getLocalData();
            }
        }
    }

    /**
     * 通知界面更新
     */
    private class BroadcastReceiverDetail extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Performs the same database reload as a successful detail fetch.
            getLocalData();
        }
    }

    /**
     * 隐藏评论框
     */
    private class hidekeyDetail extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ll_jx_panel != null)
                ll_jx_panel.setVisibility(View.GONE);
            // 关闭弹窗
            HHAlert.dimissAlert();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 友盟
        MobclickAgent.onPause(this);
    }

    /**
     * When pic is empty, the small URL is sent as both images. For example, pic "" and small
     * "s.jpg" give picurl "s.jpg".
     */
    protected void lookBigPic(String pic, String signSmallPicUrl) {
        Intent i = new Intent(this, ZoomImageActivity.class);

        // 一级放大源为signSmallPicURL
        i.putExtra("picurl", TextUtils.isEmpty(pic) ? signSmallPicUrl
                : pic);
        i.putExtra("smallUrl", signSmallPicUrl);
        i.putExtra("typeUrl", "schoolFace");
        startActivity(i);
    }

    /**
     * 弹出分享窗口
     *
     * @param view
     */
    protected void Soclial(String text, String picUrl, View view, String TopicID, int model,
                           String linkUrl, String webPicURL) {
        WelbelorUtils.hideSoftKeyBoard(TopicDetail.this);

        try {
            // Unless model is 1, the share link is built from the Base64 of the UTF-8 bytes of the
            // topic ID; model 1 uses linkUrl instead.
            BASE64Encoder base64Encoder = new BASE64Encoder();
            byte[] tbyte = TopicID.getBytes("UTF8");
            // Base64编码topicID
            String movingUrl = base64Encoder.encode(tbyte);
            // 截取分享文字的长度
            if (!TextUtils.isEmpty(text) && text.length() >= 100) {
                text = text.substring(0, 100);
            }
            // Group topics append "&type=sns" to the encoded link and use the tag SNS; other
            // topics send the bare encoded ID with the tag SH. Both use a fixed default image when
            // picUrl is empty.
            if (isTopicGroup) {
                BaseActivity.showSocliaPopWindow(view,
                        text,
                        "familyschool", TextUtils.isEmpty(picUrl) ?
                                "http://cdn.example/image/share_default_120X120.jpg" : picUrl, this,
                        model == 1 ? linkUrl : (movingUrl + "&type=sns"), "", "SNS", TopicID, String.valueOf(mClassID), model, webPicURL, 0);
            } else {
                BaseActivity.showSocliaPopWindow(view,
                        text,
                        "familyschool", TextUtils.isEmpty(picUrl) ?
                                "http://cdn.example/image/share_default_120X120.jpg" : picUrl, this,
                        model == 1 ? linkUrl : movingUrl, "", "SH", TopicID, String.valueOf(mClassID), model, webPicURL, 0);
            }
        } catch (Exception e) {
            // An encoding or pop-up failure is only logged.
            e.printStackTrace();
        }
    }

    class replySuccessReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Topic topic = (Topic) intent.getSerializableExtra("topic");
            String replyFailed = intent.getStringExtra("replyFailed");
            // The broadcast may carry the marker "replyFailed", in which case the list is left as
            // it is. Otherwise the matching topic's whole reply list is replaced by the one in the
            // broadcast.
            if (replyFailed == null || !replyFailed.equals("replyFailed")) {
                for (Topic tmpTopic : mListTopic) {
                    if (tmpTopic.getTopicID() == topic.getTopicID()) {
                        tmpTopic.setReplyList(topic.getReplyList());
                        break;
                    }
                }
                // 刷新列表
                if (mAdapter != null)
                    mAdapter.notifyDataSetChanged();
            }
        }

    }

    class zanSuccessReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Topic topic = (Topic) intent.getSerializableExtra("topic");
            String zanFailed = intent.getStringExtra("zanFailed");
            // Same as for replies: unless marked "zanFailed", the matching topic's praise list is
            // replaced wholesale by the broadcast's.
            if (zanFailed == null || !zanFailed.equals("zanFailed")) {
                // 查找本条说说，并修改状态
                for (Topic tmpTopic : mListTopic) {
                    if (tmpTopic.getTopicID() == topic.getTopicID()) {
                        tmpTopic.setPraiseList(topic.getPraiseList());
                        break;
                    }
                }
                // 刷新列表
                if (mAdapter != null)
                    mAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * 点赞失败
     */
    private class zanFailReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Topic topic = (Topic) intent.getSerializableExtra("topic");
            // The matching topic itself is removed from the list, not only its praise. The break
            // right after remove stops the for-each iterator before it is used on the changed
            // list, where it would throw ConcurrentModificationException.
            for (Topic tmpTopic : mListTopic) {
                if (tmpTopic.getTopicID() == topic.getTopicID()) {
                    mListTopic.remove(tmpTopic);
                    break;
                }
            }
            // 刷新列表
            if (mAdapter != null)
                mAdapter.notifyDataSetChanged();
        }

    }

    /**
     * 评论失败
     */
    private class replyFailReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Topic topic = (Topic) intent.getSerializableExtra("topic");

            // On a failed reply, the topic is removed the same way as on a failed praise.
            for (Topic tmpTopic : mListTopic) {
                if (tmpTopic.getTopicID() == topic.getTopicID()) {
                    mListTopic.remove(tmpTopic);
                    break;
                }
            }
            // 刷新列表
            if (mAdapter != null)
                mAdapter.notifyDataSetChanged();
        }

    }
}
