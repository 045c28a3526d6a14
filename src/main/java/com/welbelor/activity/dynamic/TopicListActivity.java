/*
 * Shows one class's or one social group's topic list, split by a type string taken from the
 * launching intent. The list comes first from the local database, then from the server through
 * Volley. Server replies are parsed on worker threads, saved to the database, read back and handed
 * to mHandler, which merges them into mListTopic; DynamicBaseAdapter draws that same list.
 * Pull-to-refresh reloads with direction 0, and scrolling to the end loads an older page with
 * direction 1, anchored at the last row's createDate. A receiver registered in onCreate and
 * unregistered in onDestroy patches praises, replies and upload status into the list. The
 * mIsLoading flag lets only one server request run at a time.
 */
package com.welbelor.activity.dynamic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.umeng.analytics.MobclickAgent;
import com.welbelor.R;
import com.welbelor.activity.BaseActivity;
import com.welbelor.activity.adapter.DynamicBaseAdapter;
import com.welbelor.activity.other.ZoomImageActivity;
import com.welbelor.commonConfig.CommonData;
import com.welbelor.commonConfig.HttpRequestUrl;
import com.welbelor.commonConfig.IConfig;
import com.welbelor.db.sql.DBServiceChat;
import com.welbelor.db.sql.DBServiceClass;
import com.welbelor.db.sql.DBServiceSns;
import com.welbelor.db.sql.DBServiceTopic;
import com.welbelor.db.sql.DBServiceUser;
import com.welbelor.manager.http.HttpReqStringManager;
import com.welbelor.manager.message.TopicManager;
import com.welbelor.model.snsclass.Topic;
import com.welbelor.model.snsclass.TopicNotice;
import com.welbelor.model.snsclass.TopicPraise;
import com.welbelor.model.snsclass.TopicReply;
import com.welbelor.utils.common.ImageLoading;
import com.welbelor.utils.common.StringUtils;
import com.welbelor.utils.common.UtilTimeContral;
import com.welbelor.utils.common.WelbelorUtils;
import com.welbelor.utils.des.Md5;
import com.welbelor.utils.expression.EmojiFilter;
import com.welbelor.utils.widget.CustomListView;
import com.welbelor.utils.widget.HHAlert;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 动态列表<br>
 * 通知<br>
 * 群空间
 * 
 */
public class TopicListActivity extends BaseActivity implements CustomListView.OnRefreshListener, View.OnClickListener
{
    /**
     * Has two uses: as msg.what for the unread-notice result, and as msg.arg1 on a what 2 message
     * to flag a server page that produced no rows. They never collide, because one sits in what
     * and the other in arg1.
     */
    private static final int EMPTY = 9;

    /**
     * Built in initData around mListTopic itself, so changes to that list show on screen only
     * after notifyDataSetChanged.
     */
    DynamicBaseAdapter mAdapter;

    private CustomListView mListView;

    /**
     * The single Volley queue, created in init, used by getRemoteTopiclist and passed to the
     * adapter; onDestroy stops it.
     */
    RequestQueue mTopicQueue;

    InputMethodManager imm;

    String mClassFullName;

    /**
     * Values "0" to "3" choose the title in initView. The value also goes through Integer.valueOf
     * when signing requests and when storing a published topic, so in those paths it must be
     * numeric or a NumberFormatException is thrown.
     */
    private String mTopicType;

    private String mAvatar;

    private String myAvatar;

    String mNick;

    RelativeLayout rl_layout;

    FrameLayout.LayoutParams mParams;
    
    private View mSmileView;

    FrameLayout fl_layout;

    /**
     * A pixel offset picked by window height in initSreenHeight. It sets both the list's top
     * margin and how far the header spinner slides up in translateAnimationTopback.
     */
    private int mTempHeight;

    /**
     * Comes from the intent; if that gives 0 or less, init reads it from the group or class
     * tables. A value below 3 hides the publish button for types "1" and "2".
     */
    private int mRole;

    /**
     * Is 0 when the intent has no "classID"; initData then skips the server request, so only local
     * rows appear.
     */
    private int mClassID;

    ImageButton btn_addsoming;

    LinearLayout ll_jx_panel;

    ImageView iv_bg;

    Handler mPostHandler;

    TextView btn_action;

    TextView btn_back;

    Button btSend;

    EditText edTopicEdit;

    Intent mData;

    RelativeLayout dynamic_num;

    ImageView unReadFace;

    TextView tv_text;

    TextView tv_topic_num;

    ProgressBar pb_head;

    ImageView ivUserFace;

    TextView tvClassName;

    LayoutInflater mInflater;

    LinearLayout rl_top;
    
    TranslateAnimation translateAnimationTopback;

    String mTitle;

    /**
     * True when the database holds a group relation for mClassID. It selects the group URL, the
     * "snsID" parameter and the group tables, instead of the class ones.
     */
    boolean mIsTopicGroup;

    /**
     * The page size for both the database query and the server "size" parameter.
     */
    int limit = 10;

    private static final int REQUESTCODE_PUBLISHBUSINESS = 100020;

    /**
     * Filled by the network worker thread and emptied by mHandler case 2 once its rows are moved
     * into mListTopic.
     */
    private final List<Topic> mTopicListCache = new ArrayList<Topic>();

    /**
     * A staging list used only inside getLocData; it is cleared after each copy, so it holds
     * nothing between calls.
     */
    private final List<Topic> mLocalTopicListCache = new ArrayList<Topic>();

    /**
     * Set by requestServer; cleared only by mHandler cases 2 and 3. While it is true, further
     * refresh and load-more requests do nothing.
     */
    private boolean mIsLoading = false;

    private TopicReceiver mTopicReceiver = null;

    /**
     * True between onResume and onPause. SENDHELP broadcasts insert text into the edit box only
     * while it is true.
     */
    private boolean mHelpIsEnable = true;

    BroadcastReceiver mNewsReceiver;

    /**
     * 数据更新区域
     */
    private List<Topic> mListTopic;

    /**
     * 存放各个用户未读信息接口
     */
    List<TopicNotice> mNoticeNumList;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The order matters: init reads the intent and database values that initView needs
        // (mTopicType, mRole). initData needs the views and the adapter's inputs. The receiver
        // comes last, so no broadcast arrives before mListTopic exists.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uesr_dynamic_list);
        init();
        // 初始化view
        initView();
        initData();
        // 注册广播
        initRigister();

    }

    /**
     * 注册广播
     */
    private void initRigister()
    {
        // Clears the stored unread count for this id before the screen starts listening for new
        // messages.
        DBServiceChat.deleteDialogMessageMsgNum(this, String.valueOf(mClassID));
        mTopicReceiver = new TopicReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(IConfig.TOPIC_SEND_SUCCESS);
        filter.addAction(IConfig.ZAN_SEND_SUCCESS);
        filter.addAction(IConfig.REPLY_SEND_SUCCESS);
        filter.addAction(IConfig.BROADCAST_SHTOPICREPLY);
        filter.addAction(IConfig.BROADCAST_ZAN);
        filter.addAction(IConfig.BROADCAST_SHTOPIC);
        filter.addAction(IConfig.BROADCAST_SHTOPIC_NEWS);
        filter.addAction(IConfig.REFULSH);
        filter.addAction(IConfig.HIDE_SOFIKEY);
        filter.addAction(IConfig.SENDHELP);
        filter.addAction(IConfig.Social_topic_list);
        filter.addAction(IConfig.Top_topic_list);
        filter.addAction(IConfig.hidekey);
        filter.addAction(IConfig.BROADCAST_DELETEREPLTY);
        filter.addAction(IConfig.ZAN_UPLOAD_FAIL);
        filter.addAction(IConfig.REPLY_UPLOAD_FAIL);
        // The overload that takes receiver flags exists from API 33. RECEIVER_NOT_EXPORTED keeps
        // other apps' broadcasts out; older versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        {
            registerReceiver(mTopicReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        }
        else
        {
            registerReceiver(mTopicReceiver, filter);
        }
    }

    /**
     * 初始化数据
     */
    private void init()
    {
        mData = getIntent();
        // If the extra is missing this yields 0, and both the mRole lookup and the server request
        // depend on that.
        mClassID = mData.getIntExtra("classID", 0);
        mClassFullName = mData.getStringExtra("classFullName");
        mTopicType = mData.getStringExtra("jxtype");
        mRole = mData.getIntExtra("role", 0);
        mAvatar = mData.getStringExtra("avatar");
        mNick = mData.getStringExtra("nick");
        // A group relation takes priority. Roles are read from the database only when the intent
        // gave none, so a positive "role" extra always wins.
        if (DBServiceSns.hasSNSGroupRelation(this, String.valueOf(mClassID)))
        {
            mIsTopicGroup = true;
            if (mRole <= 0)
            {
                mRole = DBServiceSns.getSNSGroupRoles(this, String.valueOf(mClassID));
            }
        }
        else
        {
            mIsTopicGroup = false;
            if (mRole <= 0)
            {
                mRole = DBServiceClass.findClassesRole(this, String.valueOf(mClassID));
            }
        }
        // The current user's avatar, stamped onto topics published from this screen in
        // onActivityResult.
        myAvatar = DBServiceUser.getAvatarByUid(this, WelbelorUtils.getUid(this));
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        mTopicQueue = Volley.newRequestQueue(this);
    }

    /**
     * 设置动画的高度
     */
    private void initSreenHeight()
    {
        // Maps the window height to an offset and places the list that many pixels above rl_top's
        // bottom edge. Example: height 1920 falls in the 1280–1920 branch, giving 210; if rl_top
        // is 150 px tall the top margin is -60. When this runs from initData during onCreate, no
        // layout has happened yet, rl_top's height is still 0, and the margin is simply
        // -mTempHeight.
        mParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        if (mWindowHeight > 1920)
        {
            mTempHeight = 250;
            mParams.setMargins(0, rl_top.getHeight() - mTempHeight, 0, 0);
        }else if (mWindowHeight > 1280 && mWindowHeight <= 1920)
        {
            mTempHeight = 210;
            mParams.setMargins(0, rl_top.getHeight() - mTempHeight, 0, 0);
        }
        else if (mWindowHeight > 980 && mWindowHeight <= 1280)
        {
            mTempHeight = 170;
            mParams.setMargins(0, rl_top.getHeight() - mTempHeight, 0, 0);
        }
        else if (mWindowHeight > 860 && mWindowHeight <= 980)
        {
            mTempHeight = 135;
            mParams.setMargins(0, rl_top.getHeight() - mTempHeight, 0, 0);

        }
        else if (mWindowHeight >= 800 && mWindowHeight <= 860)
        {
            mTempHeight = 130;
            mParams.setMargins(0, rl_top.getHeight() - mTempHeight, 0, 0);
        }
        else if (mWindowHeight >= 480 && mWindowHeight < 800)
        {
            mTempHeight = 120;
            mParams.setMargins(0, rl_top.getHeight() - mTempHeight, 0, 0);
        }
        else if (mWindowHeight <= 480)
        {
            mTempHeight = 100;
            mParams.setMargins(0, rl_top.getHeight() - mTempHeight, 0, 0);
        }
    }

    /**
     * 初始化View
     */
    private void initView()
    {
        rl_top = (LinearLayout) findViewById(R.id.tab_title);
        ll_jx_panel = (LinearLayout) findViewById(R.id.ll_jx_panel);
        edTopicEdit = (EditText) findViewById(R.id.publicmsg_Edit);
        edTopicEdit.setOnClickListener(this);
        btSend = (Button) findViewById(R.id.publicmsg_SendButton);
        btn_addsoming = (ImageButton) findViewById(R.id.btn_addsoming);
        btn_addsoming.setOnClickListener(this);
        // Grabbed here for the adapter; the btn_addsoming click looks it up again before toggling
        // it.
        mSmileView = (RelativeLayout) findViewById(R.id.ll_facechoose);
        mInflater = LayoutInflater.from(this);
        fl_layout = (FrameLayout) findViewById(R.id.fl_layout2);

        rl_layout = (RelativeLayout) findViewById(R.id.fl_layout);

        mListView = (CustomListView) findViewById(R.id.listView);
        // The pre-draw listener applies mParams to the list once, just before the first frame, and
        // then removes itself.
        fl_layout.getViewTreeObserver().addOnPreDrawListener(new OnDrawListener());
        mListView.setOnTouchListener(listItemTouchListener);

        btn_back = (TextView) findViewById(R.id.tv_publicNumber_back);
        btn_action = (TextView) findViewById(R.id.tv_publicNumber_Right);
        btn_action.setVisibility(View.VISIBLE);
        btn_action.setOnClickListener(this);
        btn_action.setBackgroundResource(R.drawable.campus_messageonclick);
        pb_head = (ProgressBar) findViewById(R.id.pb_head);
        // In the two notice types, users with a role below 3 get no publish button; group space
        // ("3") and type "0" keep it.
        if (("2".equals(mTopicType) || "1".equals(mTopicType)) && mRole < 3)
        {
            btn_action.setVisibility(View.GONE);
        }

        // The header and footer are added here, before initData calls setAdapter, as older
        // platform versions require. Because of the header, list position 0 is the header and
        // topic rows start at 1.
        View header = mInflater.inflate(R.layout.uesr_dynamic_list_header, null);
        this.iv_bg = (ImageView) header.findViewById(R.id.iv_bg);
        this.tvClassName = (TextView) header.findViewById(R.id.class_name);
        this.ivUserFace = (ImageView) header.findViewById(R.id.ivUserFace);
        this.ivUserFace.setOnClickListener(this);
        this.dynamic_num = (RelativeLayout) header.findViewById(R.id.dynamic_num);
        this.tv_topic_num = (TextView) header.findViewById(R.id.topic_num);
        this.unReadFace = (ImageView) header.findViewById(R.id.unReadFace);
        this.dynamic_num.setOnClickListener(this);
        mListView.addHeaderView(header);

        tv_text = (TextView) findViewById(R.id.tv_publicNumber_back_title);
        tv_text.setVisibility(View.VISIBLE);
        btn_back.setOnClickListener(this);

        mFooter = mInflater.inflate(com.welbelor.R.layout.footer, null);

        mListView.addFooterView(mFooter);
        tvMoredata = (TextView) mFooter.findViewById(com.welbelor.R.id.tvMoredata);
        pbLoadMore = (ProgressBar) mFooter.findViewById(com.welbelor.R.id.pbLoadMore);

        // If mTopicType is null, equals throws and the catch leaves the title unset; "0" also
        // leaves the layout's default title and background.
        try
        {
            if (!mTopicType.equals("0"))
            {
                if (mTopicType.equals("1"))
                {
                    tv_text.setText("通知");
                    mTitle = "通知";
                    iv_bg.setBackgroundResource(R.drawable.showposts_toppic_notice);
                }
                else if (mTopicType.equals("2"))
                {
                    tv_text.setText("通知");
                    mTitle = "通知";
                    iv_bg.setBackgroundResource(R.drawable.showposts_toppic_notice);
                }
                else if (mTopicType.equals("3"))
                {
                    tv_text.setText("群空间");
                    mTitle = "群空间";
                    iv_bg.setBackgroundResource(R.drawable.showposts_toppic_blackboard);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    private void initData()
    {
        mListTopic = new ArrayList<Topic>();
        // The adapter receives this same list object along with the input views, so the adapter
        // and this activity edit and read one shared list.
        mAdapter = new DynamicBaseAdapter(mListTopic, this, mInflater, rl_layout, mRole, mClassID,
                mTopicType, mSmileView, imm, ll_jx_panel,
                mIsTopicGroup, edTopicEdit, mNick, mClassFullName, btSend,
                mTopicQueue, btn_addsoming);

        mListView.setAdapter(mAdapter);

        // Local rows show at once. The server request follows only for a real id and a known type,
        // and its rows replace the local ones when mHandler case 2 runs.
        getLocData();

        if (mClassID > 0 && null != mTopicType)
        {
            requestServer(0);
        }

        mPostHandler = new Handler();

        // 加载用户的头像
        if (StringUtils.isNotNull(mAvatar))
        {
            ImageLoading.display(ImageLoading.getSmallUserFaceUrl(mAvatar), ivUserFace);
        }
        else
        {
            // With no avatar in the intent, the group or class avatar is read from the database. A
            // bundled drawable is shown first, then the remote image is requested into the same
            // view, so the placeholder stays until that image loads.
            try
            {
                if (mIsTopicGroup)
                {
                    mAvatar = DBServiceSns.getTopicGroupAvatar(this, String.valueOf(mClassID));
                }
                else
                {
                    mAvatar = DBServiceClass.getClassAvar(this, String.valueOf(mClassID));
                }
                String urlID = "drawable://2130837747";
                ImageLoading.display(urlID, ivUserFace);
                ImageLoading.display(ImageLoading.getSmallUserFaceUrl(mAvatar), ivUserFace);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        // 加载班级名称
        if (mIsTopicGroup)
        {
            String className = DBServiceSns.getTopicGroupName(this, String.valueOf(mClassID));
            if (StringUtils.isNotNull(className))
            {
                // Names longer than 8 characters are cut: a 10-character name shows its first 8
                // plus "...", and an 8-character name shows whole.
                tvClassName.setText(className.length() > 8 ? className.substring(0, 8) + "..."
                        : className);
            }
        }
        else
        {
            // 加载班级名称
            String className = DBServiceClass.getClassName(this, String.valueOf(mClassID));
            if (StringUtils.isNotNull(className))
            {
                tvClassName.setText(className.length() > 8 ? className.substring(0, 8) + "..."
                        : className);
            }
            else if(StringUtils.isNotNull(mClassFullName)){
                tvClassName.setText(mClassFullName);
            }
        }

        // 初始化动画的高度
        initSreenHeight();

        if (mTempHeight < 100)
        {
            mTempHeight = 120;
        }

        // 动画的移动效果
        translateAnimationTopback = new TranslateAnimation(0, 0, 0, -mTempHeight + 40);
        translateAnimationTopback.setDuration(300);

        // 刷新监听
        mListView.setOnRefreshListener(this);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener()
        {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {
                // 当状态为静止时
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && mListView.getLastVisiblePosition() == (mListView.getCount() - 1))
                {
                    changeViewLoadNormal();
                }
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL)
                {
                    new PauseOnScrollListener(ImageLoading.mImageLoader, false, false);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount)
            {

            }
        });
        
        
        
        
        // beforeTextChanged saves the text in tmp. When a change inserts exactly two characters
        // and EmojiFilter.containsEmoji reports false for them, the text is reset to tmp and a
        // toast is shown. resetText is set before setText so that the callbacks setText fires
        // neither re-check nor overwrite tmp; the nested onTextChanged clears it again.
        edTopicEdit.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence msgText, int start, int before, int count)
            {
                if (!resetText)
                {
                    if (count == 2)
                    {
                        // count == 2 guarantees that start + 2 lies within the new text. Example:
                        // pasting "cd" at position 2 of "ab" gives start 2 and checks "cd".
                        if (!EmojiFilter.containsEmoji(msgText.toString().substring(start, start + 2)))// 新增两个字符时判断是否为输入法表情
                        {
                            resetText = true;
                            edTopicEdit.setText(tmp);
                            edTopicEdit.invalidate();
                            // The cursor moves to the end only when at least two characters
                            // remain; otherwise setText leaves it where it is.
                            if (edTopicEdit.getText().length() > 1)
                                Selection.setSelection(edTopicEdit.getText(), edTopicEdit.getText().length());
                            toast("暂不支持输入法表情，可在此次粘贴学信表情");
                        }
                    }
                } else
                {
                    resetText = false;
                }
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
                if (!resetText)
                {
                    tmp = s.toString();
                }
            }
            
            @Override
            public void afterTextChanged(Editable s)
            {
            }
        });
    }

    View mFooter;

    TextView tvMoredata;

    ProgressBar pbLoadMore;

    /**
     * 底部加载更多
     */
    private void changeViewLoadNormal()
    {
        // The footer spinner and text show at once. With no network the next page comes from the
        // database; with network it comes from the server, provided no other request is running.
        mFooter.setVisibility(View.VISIBLE);
        tvMoredata.setVisibility(View.VISIBLE);
        pbLoadMore.setVisibility(View.VISIBLE);

        if (!WelbelorUtils.isNetworkAvailable(this))
        {
            getLocalData(1);
        }
        else
        {
            requestServer(1);
        }
    }

    /**
     * 获取未读消息综述
     */
    private void getNoticeNum()
    {


        // The database read runs off the main thread and its result goes into the field
        // mNoticeNumList. The EMPTY message makes mHandler read that field on the main thread, so
        // the field is always set before the handler reads it.
        new Thread(new Runnable()
        {

            @Override
            public void run()
            {
                try
                {
                    // 根据各个班级获取未读消息接口
                    mNoticeNumList = DBServiceTopic.getMsgNotice_num(TopicListActivity.this,
                            String.valueOf(mClassID), mTopicType);

                    Message msg = new Message();
                    msg.what = EMPTY;
                    mHandler.sendMessage(msg);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    @Override
    public void onRefresh()
    {
        // The local reload clears the list right away and refills it later through mHandler case
        // 1. The server request then replaces those rows through case 2, unless a request is
        // already running.
        getLocalData(0);
        requestServer(0);
    }

    private void showCircleProgress()
    {
        // After one second, the header spinner plays the slide-up animation and is hidden; the
        // footer loading views are hidden too.
        mPostHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                pb_head.startAnimation(translateAnimationTopback);
                pb_head.setVisibility(View.GONE);
                pbLoadMore.setVisibility(View.GONE);
                tvMoredata.setVisibility(View.GONE);
            }
        }, 1000);
    }

    /**
     * A synchronous read of the newest page (direction 0, empty anchor) on the main thread. It
     * replaces mListTopic and resets the refresh and footer views. Used at creation and by
     * onResume when TopicDetail.isRes is set.
     */
    private void getLocData()
    {
        mLocalTopicListCache.clear();
        mLocalTopicListCache.addAll(DBServiceTopic.getTopicList(this, String.valueOf(mClassID),
                mTopicType, limit, 0, ""));
        mListTopic.clear();
        mListTopic.addAll(mLocalTopicListCache);
        mLocalTopicListCache.clear();

        mListView.setRefreshComplete();
        mFooter.setVisibility(View.GONE);
        pbLoadMore.setVisibility(View.GONE);
        tvMoredata.setVisibility(View.GONE);

        mAdapter.notifyDataSetChanged();
    }

    /**
     * 获取本地数据
     */
    private void getLocalData(final int direction)
    {
        // A full reload empties the list and the anchor at once, so the old rows disappear before
        // the worker's rows arrive.
        if (direction == 0)
        {
            mListTopic.clear();
            mAdapter.notifyDataSetChanged();
            lastTime = "";
        }

        if (direction > 0)
        {
            // lastTime is written before the worker starts, and the worker reads a copy of it for
            // its query.
            lastTime = getLastDate(direction);

            if (lastTime == null && direction != 0)
            {
                return;
            }
        }

        // Rows are collected in a list of their own off the main thread and passed in the message,
        // and handler case 1 moves them into mListTopic.
        final String anchor = lastTime;
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                Message msg = new Message();
                // Wrapped in a new ArrayList, so msg.obj is a list of this call's own that nothing
                // else touches.
                msg.obj = new ArrayList<Topic>(DBServiceTopic.getTopicList(TopicListActivity.this,
                        String.valueOf(mClassID), mTopicType, limit, direction, anchor));
                // Case 1 reads arg2 to decide between replacing the list (0) and appending.
                msg.arg2 = direction;
                msg.what = 1;
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    String lastTime = "";

    /**
     * Only direction 1 uses an anchor: the createDate of the last row in mListTopic, written as
     * decimal text. Example: a last row with createDate 12345 gives "12345". An empty list, a null
     * createDate or any other direction gives "".
     */
    private String getLastDate(final int direction)
    {
        String tempDate = "";
        if (direction == 1)
        {
            if (mListTopic.size() > 0)
            {
                if (null != mListTopic.get(mListTopic.size() - 1).getCreateDate())
                {
                    tempDate = String.valueOf(mListTopic.get(mListTopic.size() - 1).getCreateDate());
                }
            }
        }
        return tempDate;
    }

    /**
     * 请求数据
     * 
     * @param direction
     */
    private void requestServer(final int direction)
    {
        // The guard blocks overlapping requests; the flag stays set until mHandler handles what 2
        // or 3.
        if (!mIsLoading)
        {
            mIsLoading = true;

            final String lastDate = getLastDate(direction);

            if (null != lastDate)
            {
                // A refresh shows the header spinner. A load-more hides it, because
                // changeViewLoadNormal has already shown the footer spinner.
                if (direction < 1)
                {
                    pb_head.setVisibility(View.VISIBLE);
                }
                else
                {
                    pb_head.setVisibility(View.GONE);
                }

                // Runs on a worker thread; the request itself is sent through the Volley queue
                // from there.
                new Thread(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        getRemoteTopiclist(lastDate, direction);
                    }
                }).start();
            }
        }
    }

    // 获取群空间/通知
    private void getRemoteTopiclist(final String lastDate, final int direction)
    {
        String Url = null;

        // Groups and classes use different list endpoints and different id parameter names
        // ("snsID" vs "classID"); every other parameter matches.
        if (mIsTopicGroup)
        {
            Url = HttpRequestUrl.TopicSnslist;
        }
        else
        {
            Url = HttpRequestUrl.TopicClasslist;
        }
        Map<String, String> _sign = new HashMap<String, String>();
        if (mIsTopicGroup)
        {
            // The signature is the MD5 of the id, numeric type, user id, platform and version,
            // joined in query form with a constant from CommonData appended. lastDate, page, size
            // and direction are sent but not signed.
            String sign = Md5.getMD5Str("snsID=" + mClassID + "&type="
                    + Integer.valueOf(mTopicType) + "&xuexinid=" + WelbelorUtils.getUid(this)
                    + "&platform=" + WelbelorUtils.getPlatForm(this) + "&version="
                    + WelbelorUtils.getVer(this) + CommonData.keywords);

            _sign.put("snsID", String.valueOf(mClassID));
            _sign.put("xuexinid", WelbelorUtils.getUid(this));
            _sign.put("type", mTopicType);
            _sign.put("lastDate", lastDate);
            // The page is always 1; paging works through lastDate and direction instead of page
            // numbers.
            _sign.put("page", String.valueOf(1));
            _sign.put("size", String.valueOf(limit));
            _sign.put("direction", String.valueOf(direction));
            _sign.put("platform", WelbelorUtils.getPlatForm(this));
            _sign.put("version", WelbelorUtils.getVer(this));
            _sign.put("sign", sign);

        }
        else
        {
            String sign = Md5.getMD5Str("classID=" + mClassID + "&type="
                    + Integer.valueOf(mTopicType) + "&xuexinid=" + WelbelorUtils.getUid(this)
                    + "&platform=" + WelbelorUtils.getPlatForm(this) + "&version="
                    + WelbelorUtils.getVer(this) + CommonData.keywords);
            _sign.put("classID", String.valueOf(mClassID));
            _sign.put("xuexinid", WelbelorUtils.getUid(this));
            _sign.put("type", mTopicType);
            _sign.put("lastDate", lastDate);
            _sign.put("page", String.valueOf(1));
            _sign.put("size", String.valueOf(limit));
            _sign.put("direction", String.valueOf(direction));
            _sign.put("platform", WelbelorUtils.getPlatForm(this));
            _sign.put("version", WelbelorUtils.getVer(this));
            _sign.put("sign", sign);
        }
        HttpReqStringManager.getReqStriInfo(mTopicQueue, Url, new Response.Listener<String>()
        {
            // Parsing, saving and the database read-back move to another worker thread, so none of
            // that work runs in the Volley callback itself.
            @Override
            public void onResponse(final String arg0)
            {
                new Thread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        try
                        {
                            JSONObject jsObject = new JSONObject(arg0);
                            // optString turns a boolean true into "true", so both the JSON string
                            // and the boolean pass this test; anything else goes to what 3.
                            String success = jsObject.optString("success");
                            if ("true".equals(success))
                            {
                                JSONArray result = jsObject.getJSONArray("result");
                                List<Topic> topicList = new ArrayList<Topic>();
                                try
                                {
                                    // A parse failure leaves topicList empty, which takes the "no
                                    // rows" branch below rather than the error path.
                                    topicList.addAll(parseJson(result));
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                                if (topicList != null && !topicList.isEmpty())
                                {
                                    mTopicListCache.clear();

                                    // Server rows are written to the database first and then read
                                    // back through getTopicList. The list therefore always shows
                                    // the stored view: an older page is read from before lastDate,
                                    // a newer one is anchored at the newest returned createDate.
                                    DBServiceTopic.saveTopicList(TopicListActivity.this, topicList,
                                            mTopicType, direction);
                                    String DataString = "";
                                    // Besides the cases in the comment above, a refresh whose
                                    // first returned topic has a createDate of 0 or less also
                                    // falls back to lastDate, which for direction 0 is "".
                                    if (direction != 1 && null != topicList && !topicList.isEmpty()
                                            && topicList.get(0).getCreateDate() > 0)
                                    {
                                        DataString = String.valueOf(topicList.get(0)
                                                .getCreateDate());
                                    }
                                    else
                                    {
                                        DataString = lastDate;
                                    }
                                    mTopicListCache.addAll(DBServiceTopic.getTopicList(
                                            TopicListActivity.this, String.valueOf(mClassID),
                                            mTopicType, limit, direction, DataString));
                                    Message msg = new Message();
                                    // The database read-back can come back empty even after a
                                    // save; the page is then flagged EMPTY, just like an empty
                                    // server reply.
                                    if (mTopicListCache == null || mTopicListCache.size() == 0)
                                    {
                                        msg.arg1 = EMPTY;
                                    }
                                    msg.arg2 = direction;
                                    msg.what = 2;
                                    mHandler.sendMessage(msg);
                                }
                                else
                                {
                                    // An empty server page still sends what 2, so the guard is
                                    // released and the footer is hidden.
                                    mTopicListCache.clear();
                                    Message msg = new Message();
                                    msg.arg1 = EMPTY;
                                    msg.arg2 = direction;
                                    msg.what = 2;
                                    mHandler.sendMessage(msg);
                                }
                            }
                            else
                            {
                                // A reply without success "true" counts as a failure, the same as
                                // a JSON error or a Volley error.
                                Message msg = Message.obtain();
                                msg.what = 3;
                                mHandler.sendMessage(msg);
                            }
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                            Message msg = Message.obtain();
                            msg.what = 3;
                            mHandler.sendMessage(msg);
                        }
                    }
                }).start();
            }

        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError arg0)
            {
                // Volley network errors take the same what 3 path: the spinners are hidden and
                // mIsLoading is released without touching the list.
                Message msg = Message.obtain();
                msg.what = 3;
                mHandler.sendMessage(msg);
            }
        }, _sign);
    }

    /**
     * Created while the activity is being built on the main thread, so handleMessage runs there.
     * Every change to mListTopic from background results happens here: 1 for local rows, 2 for
     * server rows, 3 for failure, EMPTY for the unread banner.
     */
    private final Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
            case 1:
            {
                try
                {
                    // Direction 0 replaces the list; any other direction appends the rows after
                    // what is already shown.
                    if (msg.arg2 == 0)
                    {
                        mListTopic.clear();
                    }
                    // msg.obj here always comes from getLocalData, which sends an ArrayList of
                    // Topic.
                    mListTopic.addAll((List<Topic>) msg.obj);
                    // Case 1 does not touch mIsLoading, so a load from the database never releases
                    // or blocks the server guard.
                    mLocalTopicListCache.clear();

                    mListView.setRefreshComplete();
                    mFooter.setVisibility(View.GONE);

                    pbLoadMore.setVisibility(View.GONE);
                    tvMoredata.setVisibility(View.GONE);

                    mAdapter.notifyDataSetChanged();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;
            }
            case 2:
            {
                mFooter.setVisibility(View.GONE);
                pbLoadMore.setVisibility(View.GONE);
                tvMoredata.setVisibility(View.GONE);
                // The toast only reports an empty page. The block below runs either way, so an
                // empty refresh still clears the list and appends nothing.
                if (msg.arg1 == EMPTY)
                {
                    toast("数据加载完成");
                }
                {
                    // On a refresh the old rows are dropped and the header spinner is scheduled to
                    // hide; the server rows then become the whole list.
                    if (msg.arg2 == 0)
                    {
                        showCircleProgress();
                        mListTopic.clear();
                    }
                    // A direction of 10 puts the rows in front of the list; every other value
                    // appends them.
                    if (msg.arg2 == 10)
                    {
                        mListTopic.addAll(0, mTopicListCache);
                    }
                    else
                    {
                        mListTopic.addAll(mTopicListCache);
                    }
                    mTopicListCache.clear();
                    mListView.setRefreshComplete();
                    mAdapter.notifyDataSetChanged();
                    // Releases the guard only after the rows are in the list, so the next
                    // load-more reads its anchor from rows that include this page.
                    mIsLoading = false;
                }
                break;
            }
            case 3:
            {
                mFooter.setVisibility(View.GONE);
                pbLoadMore.setVisibility(View.GONE);
                tvMoredata.setVisibility(View.GONE);
                mListView.setRefreshComplete();
                showCircleProgress();
                mIsLoading = false;
                break;
            }
            case EMPTY:
            {
                // Each entry is one unread notice. The banner shows the count and the face of the
                // last entry, read from the user table when the entry carries no avatar. Example:
                // 5 entries show "5条新消息", 120 show "99+", and none hides the banner.
                if (mNoticeNumList.size() > 0)
                {
                    if (mNoticeNumList.size() > 0)
                    {
                        String avatar = mNoticeNumList.get(mNoticeNumList.size() - 1).getAvatar();
                        if (TextUtils.isEmpty(avatar))
                        {
                            avatar = DBServiceUser.getAvatarByUid(TopicListActivity.this,
                                    mNoticeNumList.get(mNoticeNumList.size() - 1)
                                            .getInfoCreaterID());
                        }
                        ImageLoading.display(ImageLoading.getSmallUserFaceUrl(avatar),
                                unReadFace);
                    }
                    dynamic_num.setVisibility(View.VISIBLE);
                    if (mNoticeNumList.size() <= 99)
                    {
                        tv_topic_num.setText(mNoticeNumList.size() + "条新消息");
                    }
                    else
                    {
                        tv_topic_num.setText("99+");
                    }

                }
                else
                {
                    dynamic_num.setVisibility(View.GONE);
                }

                break;
            }
            default:
                break;
            }
        }
    };

    /**
     * 解析JSON数据
     * 
     * @param json
     * @return
     */
    private List<Topic> parseJson(JSONArray json) throws Exception
    {
        // Builds one Topic per array element. If an element is not an object, obj is null and the
        // first call below throws; the caller catches this and drops the whole page.
        List<Topic> topicList = new ArrayList<Topic>();

        for (int i = 0; i < json.length(); i++)
        {
            JSONObject obj = json.optJSONObject(i);

            Topic topic = new Topic();
            // 设置上传的图片列表
            if (obj.optJSONArray("thuImageList") != null)
            {
                JSONArray thuImageArray = obj.optJSONArray("thuImageList");
                List<String> thuImageList = new ArrayList<String>();
                for (int j = 0; j < thuImageArray.length(); j++)
                {
                    String thuImg = thuImageArray.optString(j);
                    // optString returns "null" for a JSON null element, so blank entries and those
                    // literal "null" entries are skipped.
                    if (thuImg != null && !"".equals(thuImg) && !"null".equals(thuImg))
                    {
                        thuImageList.add(thuImg);
                    }
                }
                topic.setThuImageList(thuImageList);
            }

            topic.setTopicID(obj.optInt("topicID"));
            // The id field the server uses depends on the mode; either way it is stored as the
            // topic's class id.
            if (mIsTopicGroup)
            {
                topic.setClassID(obj.optInt("snsID"));
            }
            else
            {
                topic.setClassID(obj.optInt("classID"));
            }
            topic.setType(obj.optInt("type"));
            topic.setDescription(obj.optString("description"));
            topic.setCreaterID(obj.optString("createrID"));
            topic.setCreaterName(obj.optString("createrName"));
            topic.setAvatar(obj.optString("avatar"));
            topic.setRecNames(obj.optString("recNames"));
            // A missing or null createDate leaves the Topic's default in place. getLastDate and
            // the refresh anchor both read this value.
            if (!obj.isNull("createDate"))
            {
                topic.setCreateDate(obj.optLong("createDate"));
            }
            topic.setArea(obj.optInt("area"));
            // Rows from the server count as uploaded; topics published here start as not uploaded
            // until TOPIC_SEND_SUCCESS arrives.
            topic.setUploaded(true);
            topic.setModel(obj.optInt("model"));
            topic.setUrl(obj.optString("url"));
            topic.setTitle(obj.optString("title"));
            List<TopicPraise> praiseList = new ArrayList<TopicPraise>();
            // An absent or null praise list gives an empty list, not null, so the receivers' null
            // checks apply only to topics from other sources.
            if (obj.opt("praiseList") != JSONObject.NULL && !obj.isNull("praiseList"))
            {
                JSONArray praiseArray = obj.optJSONArray("praiseList");
                for (int j = 0; j < praiseArray.length(); j++)
                {
                    JSONObject praiseJson = (JSONObject) praiseArray.get(j);
                    TopicPraise praise = new TopicPraise();
                    praise.setTopicID(praiseJson.optInt("topicID"));
                    praise.setPraiseID(praiseJson.optInt("praiseID"));
                    praise.setUsername(praiseJson.optString("username"));
                    praise.setName(praiseJson.optString("name"));
                    praise.setCreateDate(praiseJson.optString("createDate"));
                    praiseList.add(praise);
                }
            }
            topic.setPraiseList(praiseList);

            List<TopicReply> replyList = new ArrayList<TopicReply>();
            // Same rule as for praises: no replies gives an empty list on the Topic.
            if (obj.opt("replyList") != JSONObject.NULL && !obj.isNull("replyList"))
            {
                JSONArray replyArray = obj.optJSONArray("replyList");
                for (int j = 0; j < replyArray.length(); j++)
                {
                    JSONObject replyJson = (JSONObject) replyArray.get(j);
                    TopicReply reply = new TopicReply();
                    reply.setTopicID(replyJson.optInt("topicID"));
                    reply.setReplyID(replyJson.optInt("replyID"));
                    reply.setType(replyJson.optInt("type"));
                    reply.setReplierID(replyJson.optString("replierID"));
                    reply.setReplierName(replyJson.optString("replierName"));
                    reply.setTargetID(replyJson.optString("targetID"));
                    reply.setTargetName(replyJson.optString("targetName"));
                    reply.setContent(replyJson.optString("content"));
                    reply.setCreateDate(replyJson.optString("createDate"));
                    replyList.add(reply);
                }
            }
            topic.setReplyList(replyList);
            topicList.add(topic);
        }
        return topicList;
    }

    /**
     * tmp holds the edit text as it was before the latest change; resetText tells the watcher that
     * the next callback comes from its own setText.
     */
    private String tmp;
    private boolean resetText;
    /** 触摸列表时收起面板和软键盘，并保存草稿 */
    private final View.OnTouchListener listItemTouchListener = new View.OnTouchListener()
    {
        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            switch (event.getAction())
            {
            case MotionEvent.ACTION_DOWN:
            {

                ll_jx_panel.setVisibility(View.GONE);
                btn_addsoming.setBackgroundResource(R.drawable.emoji);
                WelbelorUtils.hideSoftKeyBoard(TopicListActivity.this);

                // Touching the list also stores or clears the draft in the edit box, through
                // caogaoBox.
                caogaoBox();
                break;
            }
            }
            // Returning false lets the list handle the same touch, so scrolling and item clicks
            // still work.
            return false;
        }
    };

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
		switch (id)
		{
        case R.id.ivUserFace:
        {
            // The avatar tap is guarded against fast double taps; the unread banner below has no
            // such guard.
            if (!UtilTimeContral.isFastDoubleClickTime())
            {
                Intent intent_history = new Intent(this, TopicUnReadListActivity.class);
                intent_history.putExtra("classID", mClassID);
                intent_history.putExtra("jxtype", mTopicType);
                intent_history.putExtra("role", mRole);
                intent_history.putExtra("nick", mNick);
                // Only this path sends "intotype"; the banner path starts the same screen without
                // it.
                intent_history.putExtra("intotype", 1);
                intent_history.putExtra("classname", mClassFullName);
                startActivity(intent_history);
            }
            break;
        }
        case R.id.publicmsg_Edit:
        {
            btn_addsoming.setBackgroundResource(R.drawable.emoji);
            // Once the edit box is tapped, the list keeps scrolling to its end as rows change, and
            // stays that way.
            if (mListView.getTranscriptMode() == AbsListView.TRANSCRIPT_MODE_DISABLED)
            {
                mListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
            }
            if (edTopicEdit.isFocused())
            {
                // The keyboard is toggled only while the input method manager reports inactive;
                // the face panel is hidden so it and the keyboard are never both up.
                if (!imm.isActive())
                {
                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
                }
                if (mSmileView.getVisibility() == View.VISIBLE)
                {
                    mSmileView.setVisibility(View.GONE);
                }
            }
            break;
        }

        case R.id.btn_addsoming:
        {
            // Focus moves to the edit box first, so a face picked from the panel, or the keyboard
            // shown again, goes into it.
            edTopicEdit.requestFocus();
            mSmileView = (RelativeLayout) findViewById(R.id.ll_facechoose);
            // Switches between face panel and keyboard, and the button icon shows what the next
            // tap will bring up.
            if (mSmileView.getVisibility() == View.VISIBLE)
            {
                mSmileView.setVisibility(View.GONE);
                btn_addsoming.setBackgroundResource(R.drawable.emoji);
                WelbelorUtils.ShowSoftKeyBoard(edTopicEdit);
            }
            else
            {
                btn_addsoming.setBackgroundResource(R.drawable.chat_view_chat_softinput);
                mSmileView.setVisibility(View.VISIBLE);
                WelbelorUtils.hideSoftKeyBoard(this);
            }
            break;
        }

        case R.id.tv_publicNumber_back:
        {
            // Before finishing, the keyboard is hidden and the current text is stored or cleared
            // as a draft.
            WelbelorUtils.hideSoftKeyBoard(this);
            caogaoBox();
            this.finish();
            break;
        }
        case R.id.tv_publicNumber_Right:
        {
            TopicSendActivity.type = 0;
            // The topic is written on the next screen and comes back through onActivityResult
            // under REQUESTCODE_PUBLISHBUSINESS.
            Intent intentJiaXiao = new Intent(this, TopicSendActivity.class);
            intentJiaXiao.putExtra("classID", mClassID);
            intentJiaXiao.putExtra("createrName", mNick);
            intentJiaXiao.putExtra("role", mRole);
            intentJiaXiao.putExtra("jxtype", mTopicType);

            this.startActivityForResult(intentJiaXiao, REQUESTCODE_PUBLISHBUSINESS);

            break;
        }
        case R.id.dynamic_num:
        {
            Intent intent = new Intent(this, TopicUnReadListActivity.class);
            intent.putExtra("classID", mClassID);
            intent.putExtra("jxtype", mTopicType);
            intent.putExtra("role", mRole);
            intent.putExtra("nick", mNick);
            intent.putExtra("classname", mClassFullName);
            startActivity(intent);
            break;
        }
        default:
            break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only a RESULT_OK with the publish request code is handled; the extra "topic" is then
        // expected to be present.
        if (resultCode == RESULT_OK)
        {
            switch (requestCode)
            {
            case REQUESTCODE_PUBLISHBUSINESS:
            {
                Topic topic = (Topic) data.getSerializableExtra("topic");
                // The returned topic is filled in locally with author, id, avatar, numeric type
                // and the current time. It is marked not uploaded, saved, shown at the top, and
                // then handed to TopicManager for upload. The later TOPIC_SEND_SUCCESS finds it by
                // its local getID.
                topic.setCreaterID(WelbelorUtils.getUid(this));
                topic.setClassID(mClassID);
                topic.setCreaterName(mNick);
                topic.setAvatar(myAvatar);
                topic.setType(Integer.valueOf(mTopicType));
                topic.setCreateDate(System.currentTimeMillis());
                topic.setUploaded(false);
                topic.setCommited(true);
                DBServiceTopic.saveTopic(this, topic);
                mListTopic.add(0, topic);
                mAdapter.notifyDataSetChanged();
                // Position 0 is the header, so this scrolls to the very top, where the new topic
                // is visible.
                mListView.setSelection(0);
                TopicManager tm = new TopicManager(this);
                tm.upLoadTopic(topic, mIsTopicGroup, 0);
                break;
            }
            default:
                break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Registered with no Handler, so onReceive runs on the main thread and can edit mListTopic
     * directly. Each branch matches one action registered in initRigister.
     */
    private class TopicReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent.getAction().equals(IConfig.TOPIC_SEND_SUCCESS))
            {
                Topic topic = (Topic) intent.getSerializableExtra("topic");
                for (Topic tmpTopic : mListTopic)
                {
                    // A row is matched by its local getID, not by topicID. The row then takes the
                    // server's topicID and createDate, and both are written back to the database.
                    if (tmpTopic.getID() == topic.getID())
                    {
                        tmpTopic.setUploaded(true);
                        tmpTopic.setCreateDate(topic.getCreateDate());
                        tmpTopic.setTopicID(topic.getTopicID());
                        tmpTopic.setCommited(true);
                        break;
                    }
                }
                DBServiceTopic.modifyTopicStatus(TopicListActivity.this, topic);
                if (mAdapter != null)
                {
                    mAdapter.notifyDataSetChanged();
                }
            }
            else if (intent.getAction().equals(IConfig.ZAN_SEND_SUCCESS))
            {
                String zanFailed = intent.getStringExtra("zanFailed");
                Topic topic = (Topic) intent.getSerializableExtra("topic");
                // A "zanFailed" marker reloads the whole list from the database; otherwise only
                // the matching topic's praise list is swapped for the broadcast one.
                if (zanFailed == null || !zanFailed.equals("zanFailed"))
                {
                    for (Topic tmpTopic : mListTopic)
                    {
                        if (tmpTopic.getTopicID() == topic.getTopicID())
                        {
                            tmpTopic.setPraiseList(topic.getPraiseList());
                            break;
                        }
                    }
                    if (mAdapter != null)
                    {
                        mAdapter.notifyDataSetChanged();
                    }
                }
                else
                {
                    getLocalData(0);
                }

            }
            else if (intent.getAction().equals(IConfig.REPLY_SEND_SUCCESS))
            {
                Topic topic = (Topic) intent.getSerializableExtra("topic");
                String replyFailed = intent.getStringExtra("replyFailed");
                // Same pattern as praises: the "replyFailed" marker reloads from the database, and
                // otherwise the matching topic's replies are replaced.
                if (replyFailed == null || !replyFailed.equals("replyFailed"))
                {
                    for (Topic tmpTopic : mListTopic)
                    {
                        if (tmpTopic.getTopicID() == topic.getTopicID())
                        {
                            tmpTopic.setReplyList(topic.getReplyList());
                            break;
                        }
                    }
                    if (mAdapter != null)
                    {
                        mAdapter.notifyDataSetChanged();
                    }
                }
                else
                {
                    getLocalData(0);
                }

            }
            else if (intent.getAction().equals(IConfig.ZAN_UPLOAD_FAIL))
            {
                Topic topic = (Topic) intent.getSerializableExtra("topic");
                // Removes the whole topic whose topicID matches, not just a praise. The break
                // right after remove ends the loop before the iterator runs again.
                for (Topic tmpTopic : mListTopic)
                {
                    if (tmpTopic.getTopicID() == topic.getTopicID())
                    {
                        mListTopic.remove(tmpTopic);
                        break;
                    }
                }
                if (mAdapter != null)
                {
                    mAdapter.notifyDataSetChanged();
                }
            }
            else if (intent.getAction().equals(IConfig.REPLY_UPLOAD_FAIL))
            {
                Topic topic = (Topic) intent.getSerializableExtra("topic");
                for (Topic tmpTopic : mListTopic)
                {
                    if (tmpTopic.getTopicID() == topic.getTopicID())
                    {
                        mListTopic.remove(tmpTopic);
                        break;
                    }
                }
                if (mAdapter != null)
                {
                    mAdapter.notifyDataSetChanged();
                }
            }
            else if (intent.getAction().equals(IConfig.BROADCAST_SHTOPICREPLY))
            {
                // The reply is appended to the matching topic unless a reply with the same replyID
                // is already there; a null list is first replaced by a new one stored on the
                // topic.
                boolean showReply = true;
                TopicReply reply = (TopicReply) intent.getSerializableExtra("reply");
                if (reply != null)
                {
                    for (Topic tmpTopic : mListTopic)
                    {
                        if (tmpTopic.getTopicID() == reply.getTopicID())
                        {
                            List<TopicReply> replyList = tmpTopic.getReplyList();
                            if (replyList == null)
                            {
                                replyList = new ArrayList<TopicReply>();
                                tmpTopic.setReplyList(replyList);
                            }
                            else
                            {
                                for (TopicReply tmpReply : replyList)
                                {
                                    if (tmpReply.getReplyID() == reply.getReplyID())
                                    {
                                        showReply = false;
                                    }
                                }
                            }
                            if (showReply)
                            {
                                replyList.add(reply);
                            }
                            break;
                        }
                    }
                    if (mAdapter != null)
                    {
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
            else if (intent.getAction().equals(IConfig.BROADCAST_ZAN))
            {
                // Praises are de-duplicated by username, and the adapter is refreshed only when a
                // praise was actually added.
                boolean showPraise = true;
                TopicPraise praise = (TopicPraise) intent.getSerializableExtra("praise");
                if (praise != null)
                {
                    for (Topic tmpTopic : mListTopic)
                    {
                        if (tmpTopic.getTopicID() == praise.getTopicID())
                        {
                            List<TopicPraise> praiseList = tmpTopic.getPraiseList();
                            if (praiseList == null)
                            {
                                praiseList = new ArrayList<TopicPraise>();
                                tmpTopic.setPraiseList(praiseList);
                            }
                            else
                            {
                                for (TopicPraise tmpPraise : praiseList)
                                {
                                    if (tmpPraise.getUsername().equals(praise.getUsername()))
                                    {
                                        showPraise = false;
                                    }
                                }
                            }
                            if (showPraise)
                            {
                                praiseList.add(praise);
                            }
                            break;
                        }
                    }
                    if (showPraise)
                    {
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
            else if (intent.getAction().equals(IConfig.BROADCAST_SHTOPIC))
            {
                // 不做处理
            }
            else if (intent.getAction().equals(IConfig.hidekey))
            {
                if (ll_jx_panel != null)
                {
                    ll_jx_panel.setVisibility(View.GONE);
                }
                HHAlert.dimissAlert();
            }
            else if (intent.getAction().equals(IConfig.BROADCAST_SHTOPIC_NEWS))
            {

                getNoticeNum();
            }
            else if (intent.getAction().equals(IConfig.REFULSH))
            {
                // Offline reloads from the database; online asks the server, which does nothing
                // while another request is running.
                if (!WelbelorUtils.isNetworkAvailable(TopicListActivity.this))
                {
                    getLocalData(0);
                }
                else
                {
                    requestServer(0);
                }
            }
            else if (intent.getAction().equals(IConfig.HIDE_SOFIKEY))
            {
                ll_jx_panel.setVisibility(View.GONE);
                try
                {
                    WelbelorUtils.hideSoftKeyBoard(TopicListActivity.this);
                    HHAlert.dimissAlert();
                }
                catch (IllegalArgumentException e)
                {
                    e.printStackTrace();
                }
            }
            else if (intent.getAction().equals(IConfig.SENDHELP))
            {
                // The text plus a space goes in at the cursor. Example: "ab" with the cursor at 2
                // and text "x" becomes "abx ". A cursor at 0, or -1 with no selection, replaces
                // the whole text with "x " and puts the cursor at the end.
                if (mHelpIsEnable)
                {
                    int index = edTopicEdit.getSelectionStart();
                    String sendStr = intent.getStringExtra("text");
                    if (index > 0)
                    {
                        Editable editable = edTopicEdit.getText();// 获取edittext内容
                        editable.insert(index, sendStr + " ");// 光标所在位置插入文字
                    }
                    else
                    {
                        edTopicEdit.setText(sendStr + " ");
                        // 将光标定位到文字最后
                        edTopicEdit.setSelection(edTopicEdit.getText().toString().length());
                    }
                }
            }
            else if (intent.getAction().equals(IConfig.Social_topic_list))
            {
                int ID = intent.getIntExtra("classID", 0);
                // Scrolls to the top only when the broadcast names this screen's id; 0 or a
                // missing id is ignored.
                if (mListView != null && ID > 0 && ID == mClassID)
                {
                    mListView.setSelection(0);
                }

            }
            else if (intent.getAction().equals(IConfig.Top_topic_list))
            {
                int position = intent.getIntExtra("position", 0);
                if (mListView != null)
                {
                    // The +1 skips the header at list position 0, so position 0 in the broadcast
                    // lands on the first topic row.
                    mListView.setSelection(position + 1);
                }

            }
            else if (intent.getAction().equals(IConfig.BROADCAST_DELETEREPLTY))
            {
                if (mAdapter != null)
                {
                    mAdapter.notifyDataSetChanged();
                }

            }
        }
    }

    /**
     * Applies a broadcast praise the same way as TopicReceiver's BROADCAST_ZAN branch: one praise
     * per username per topic, refreshing only when something was added.
     */
    class PraiseReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            boolean showPraise = true;
            TopicPraise praise = (TopicPraise) intent.getSerializableExtra("praise");
            if (praise != null)
            {
                for (Topic tmpTopic : mListTopic)
                {
                    if (tmpTopic.getTopicID() == praise.getTopicID())
                    {
                        List<TopicPraise> praiseList = tmpTopic.getPraiseList();
                        if (praiseList == null)
                        {
                            praiseList = new ArrayList<TopicPraise>();
                            tmpTopic.setPraiseList(praiseList);
                        }
                        else
                        {
                            for (TopicPraise tmpPraise : praiseList)
                            {
                                if (tmpPraise.getUsername().equals(praise.getUsername()))
                                {
                                    showPraise = false;
                                }
                            }
                        }
                        if (showPraise)
                        {
                            praiseList.add(praise);
                        }
                        break;
                    }
                }
                if (showPraise)
                {
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Like BROADCAST_SHTOPICREPLY, but the adapter is refreshed only when a new replyID was added.
     */
    class ReplyReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            boolean showReply = true;
            TopicReply reply = (TopicReply) intent.getSerializableExtra("reply");
            if (reply != null)
            {
                for (Topic tmpTopic : mListTopic)
                {
                    if (tmpTopic.getTopicID() == reply.getTopicID())
                    {
                        List<TopicReply> replyList = tmpTopic.getReplyList();
                        if (replyList == null)
                        {
                            replyList = new ArrayList<TopicReply>();
                            tmpTopic.setReplyList(replyList);
                        }
                        else
                        {
                            for (TopicReply tmpReply : replyList)
                            {
                                if (tmpReply.getReplyID() == reply.getReplyID())
                                {
                                    showReply = false;
                                }
                            }
                        }
                        if (showReply)
                        {
                            replyList.add(reply);
                        }
                        break;
                    }
                }
                if (showReply)
                {
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Runs the same unread-count refresh as the BROADCAST_SHTOPIC_NEWS branch.
     */
    class TopicNewsReceiver extends BroadcastReceiver
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            getNoticeNum();
        }
    }

    /**
     * Handles an upload result in the same way as the TOPIC_SEND_SUCCESS branch: it matches by
     * local getID, copies the server's fields and saves the status.
     */
    class SendSuccessReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            Topic topic = (Topic) intent.getSerializableExtra("topic");
            for (Topic tmpTopic : mListTopic)
            {
                if (tmpTopic.getID() == topic.getID())
                {
                    tmpTopic.setUploaded(true);
                    tmpTopic.setCreateDate(topic.getCreateDate());
                    tmpTopic.setTopicID(topic.getTopicID());
                    tmpTopic.setCommited(true);
                    break;
                }
            }
            DBServiceTopic.modifyTopicStatus(TopicListActivity.this, topic);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume()
    {
        // When TopicDetail.isRes is set, the local page is reloaded and the flag cleared, so the
        // reload happens once per setting.
        if (TopicDetail.isRes)
        {
            TopicDetail.isRes = false;
            getLocData();
        }

        mHelpIsEnable = true;

        // The unread banner is recomputed on every resume, not only when a news broadcast arrives.
        getNoticeNum();
        super.onResume();
        // The page name must match the one in onPause's onPageEnd, or the analytics start and end
        // calls will not pair up.
        MobclickAgent.onPageStart("ApplyMeActivity");
        MobclickAgent.onResume(this);
    }

    /**
     * 监听父布局的大小
     * 
     * 
     */
    class OnDrawListener implements ViewTreeObserver.OnPreDrawListener
    {

        @Override
        public boolean onPreDraw()
        {
            // initData has already built mParams, so this branch runs only when the layout draws
            // before initData.
            if (mParams == null)
            {
                initSreenHeight();
            }
            mListView.setLayoutParams(mParams);
            fl_layout.getViewTreeObserver().removeOnPreDrawListener(this);
            // Returning true lets the first frame draw with the new layout params.
            return true;
        }

    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Unregistering throws if the receiver was never registered; the exception is swallowed so
        // the queue below is still stopped.
        try
        {
            if (mTopicReceiver != null)
            {
                unregisterReceiver(mTopicReceiver);
            }
        }
        catch (Exception e)
        {
        }

        if (mTopicQueue != null)
        {
            mTopicQueue.stop();
        }
    }

    @Override
    protected void onPause()
    {
        // Cleared before the platform pause, so SENDHELP broadcasts arriving while the screen is
        // paused leave the edit box alone.
        mHelpIsEnable = false;
        super.onPause();
        MobclickAgent.onPageEnd("ApplyMeActivity");
        MobclickAgent.onPause(this);
    }

    protected void lookBigPic(String pic, String smallPicUrl)
    {
        Intent i = new Intent(this, ZoomImageActivity.class);
        // Falls back to the small image URL when no large one is given; the small URL is sent
        // separately as well.
        i.putExtra("picurl", TextUtils.isEmpty(pic) ? smallPicUrl : pic);
        i.putExtra("smallUrl", smallPicUrl);
 		i.putExtra("typeUrl", "schoolFace");
        this.startActivity(i);
    }

    private void caogaoBox()
    {
        // Non-empty text is saved as a draft with the current time in milliseconds; empty text
        // clears the stored draft under the same respbox_who key, so at most one draft is kept
        // there.
        if (!TextUtils.isEmpty(edTopicEdit.getText().toString()))
        {
            DBServiceChat.insertIntoXS_Draft(this, String.valueOf(IConfig.respbox_type),
                    IConfig.respbox_who, edTopicEdit.getText().toString(),
                    String.valueOf(System.currentTimeMillis()));

        }
        else
        {
            DBServiceChat.clearDBData(this, IConfig.respbox_who);
        }
    }
}
