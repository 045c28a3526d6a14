package com.welbelor.activity.dynamic;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ali.fixHelper;
import com.galranex.recorder.SpeexPlayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.welbelor.activity.BaseActivity;
import com.welbelor.activity.adapter.DynamicDetailPraiseAdapter;
import com.welbelor.activity.adapter.DynamicDetailReplyAdapter;
import com.welbelor.model.dynamic.DynamicPraise;
import com.welbelor.model.dynamic.DynamicReply;
import com.welbelor.model.dynamic.DynamicShare;
import com.welbelor.model.dynamic.DynamicTopic;
import com.welbelor.model.info.UserInfo;
import com.welbelor.utils.widget.CustomListView;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 核心功能：查看一条动态的详情,发布评论;<br>
 * <p/>
 * 主要内容：<br>
 * 1.动态详情信息;<br>
 * 2.下方评论信息;<br>
 */
@SuppressLint("ShowToast")
public class DynamicDetail extends BaseActivity implements View.OnClickListener {

// ===========================动态详情基本信息

    private TextView tv_title;
    private TextView tv_back;
    private TextView tv_context;
    private TextView tv_username;
    private TextView tv_time;
    private TextView tv_address;

    private ImageView imageAvatar;
    protected String mTopicID;

    private ImageView img_zan;
    private ImageView img_del;
    private TextView tv_likeTxt;
    private TextView tv_delete;

// ===========================EditText基本信息
    protected EditText et_sendstr;
    protected Button bt_send;


    /**
     * 判断输入的状态
     */
    private boolean resetText;


    protected ArrayList<DynamicShare> mArrShare;


    protected CustomListView mListView;


    protected GridView gv_imgs;
    /**
     * 点赞
     */
    private TextView tvLikeNum;
    private TextView tvRepNum;
    private TextView tv_repcomNum;
    private TextView tv_respTxt;
    private TextView tv_liknumText;
    protected View mView;
    private ArrayList<DynamicReply> mArrRep;
    private Context mContext;


    /**
     * Read and written from the helper classes only through access$16 and access$29.
     */
    private boolean mAddIsOk;
    private Dialog mPrgdialog;
    private ImageButton mIB_sendImg;
    private ArrayList<DynamicPraise> mArrLike;
    private DynamicDetailReplyAdapter mDynrepAdapter;
    private DynamicDetailPraiseAdapter mDynlikeAdapter;

    private LayoutInflater mInflater;

    /**
     * xml listview的头部view
     */
    private View mHeadView, ll_resp, ll_like;
    private ScrollView scrollView;
    DynamicReply dynReply_index;
    private DynamicTopic mDynamicTopic;
    protected View ll_jx_panel;
    private Handler mHandler;

    // 当前个人分享数
    private TextView tv_sharenum;
    ImageView ivShare;
    TextView tvShare;
    private TextView tv_starnum;

    ImageView iv_playaudio_anim;
    TextView tv_ad_detail;
    InputMethodManager imm;
    TextView tv_audio;
    TextView mTvPlayText;
    LinearLayout topic_voice_from;
    DisplayImageOptions options;

    //播放录音服务器usl地址,和本地sd录音文件路径
    String mVoicePath;
    //播放音频用的变量
    SpeexPlayer mPlayer;
    String mCreatorType;
    //分享布局
    View shareLayout;
    int mDownStatus;
    boolean isComplete;
    int mRole;


    private String mWelbelorID;
    private String mTemp;
    private int mType;

    protected SharedPreferences mSp;
    SharedPreferences.Editor mEditor;
    SharedPreferences spWelbelor;
    protected UserInfo userinfo;
    private String mTopicRepID;
    private TopicReceiver mTopicReceiver;

    //是否正在播放音频
    boolean isReading;

    AudioManager mAudioManager;

    LinearLayout ll_imgs_with_pop;
    LinearLayout ll_img_container_lineone;
    LinearLayout ll_img_container_linetwo;
    LinearLayout ll_img_container_linethree;
    LinearLayout ll_shareonclick;
    LinearLayout ll_reponclick;
    LinearLayout ll_replaylayout;
    LinearLayout ll_staronclick;

    static {
        // Runs once at class initialisation, before onCreate or any other method of this class.
        fixHelper.fixfunc(new int[]{634, 635, 636, 637, 638, 639, 640, 641, 642, 643, 644, 645, 646, 647, 648, 649, 650,
                651, 652, 653, 654, 655, 656, 657, 658, 659});
    }

    /**
     * The static access$ methods below let the DynamicDetail$ helper classes reach private members
     * of the activity they hold in this$0. They read and write its fields and call its private
     * methods.
     */
    static void access$23(DynamicDetail detail, String s) {
        detail.toast(s);
    }

    static TextView access$12(DynamicDetail detail) {
        return detail.tv_sharenum;
    }

    static TextView access$14(DynamicDetail detail) {
        return detail.tv_repcomNum;
    }

    static TextView access$15(DynamicDetail detail) {
        return detail.tvRepNum;
    }

    static Context access$7(DynamicDetail detail) {
        return detail.mContext;
    }

    static DynamicTopic access$0(DynamicDetail detail) {
        return detail.mDynamicTopic;
    }

    /**
     * Replaces the whole topic object. Helpers reading through access$0 see the new object
     * afterwards.
     */
    static void access$28(DynamicDetail detail, DynamicTopic mDynamicTopic) {
        detail.mDynamicTopic = mDynamicTopic;
    }

    /**
     * Returned as a raw ArrayList, so callers get no element type check when adding or reading.
     */
    static ArrayList access$17(DynamicDetail detail) {
        return detail.mArrLike;
    }

    static ArrayList access$13(DynamicDetail detail) {
        return detail.mArrRep;
    }

    static DynamicDetailPraiseAdapter access$5(DynamicDetail detail) {
        return detail.mDynlikeAdapter;
    }

    static DynamicDetailReplyAdapter access$6(DynamicDetail detail) {
        return detail.mDynrepAdapter;
    }

    static String access$10(DynamicDetail detail) {
        return detail.mTopicRepID;
    }

    /**
     * Overwrites the stored reply id. The next read through access$10 returns this value.
     */
    static void access$8(DynamicDetail detail, String mTopicRepID) {
        detail.mTopicRepID = mTopicRepID;
    }

    static ImageButton access$9(DynamicDetail detail) {
        return detail.mIB_sendImg;
    }

    static boolean access$20(DynamicDetail detail) {
        return detail.resetText;
    }

    static void access$21(DynamicDetail detail, boolean resetText) {
        detail.resetText = resetText;
    }

    static String access$22(DynamicDetail detail) {
        return detail.mTemp;
    }

    static void access$24(DynamicDetail detail, String mTemp) {
        detail.mTemp = mTemp;
    }

    static boolean access$16(DynamicDetail detail) {
        return detail.mAddIsOk;
    }

    static void access$29(DynamicDetail detail, boolean mAddIsOk) {
        detail.mAddIsOk = mAddIsOk;
    }

    static Dialog access$4(DynamicDetail detail) {
        return detail.mPrgdialog;
    }

    static int access$2(DynamicDetail detail) {
        return detail.mType;
    }

    static ImageView access$27(DynamicDetail detail) {
        return detail.img_del;
    }

    /**
     * Forwarders that call the named private method on the given activity, passing the arguments
     * unchanged.
     */
    static void access$1(DynamicDetail detail) {
        detail.statusChange();
    }

    static Handler access$25(DynamicDetail detail) {
        return detail.mHandler;
    }

    static void access$3(DynamicDetail detail, String s) {
        detail.playVoice(s);
    }

    static void access$26(DynamicDetail detail, JSONObject object) {
        detail.parseDataOnThread(object);
    }

    static void access$18(DynamicDetail detail, String s, String s1) {
        detail.getDynLike(s, s1);
    }

    static void access$19(DynamicDetail detail) {
        detail.savaBox();
    }

    static void access$11(DynamicDetail detail, String s) {
        detail.respTopicOrPersion(s);
    }

    /**
     * mPlayer and mAudioManager start null, so every use must allow for null until they are
     * assigned.
     */
    public DynamicDetail() {
        super();
        mPlayer = null;
        isReading = false;
        mAudioManager = null;
    }


    /**
     * Declared native, so the body is bound at run time. A call made before binding throws
     * UnsatisfiedLinkError.
     */
    @Override
    protected native void onCreate(Bundle savedInstanceState);

    /**
     * 初始化广播接收器
     */
    private native void initBroad();

    /**
     * 初始化控件和界面
     */
    private native void initView();

    private native void initListens();

    private native void initData();


    /**
     * Static, so a span holds no hidden reference to the activity. It keeps only the url and
     * context it was given.
     */
    private static class MyURLSpan extends ClickableSpan {

        private String mUrl;
        private Context mContext;

        static {
            fixHelper.fixfunc(new int[]{12317, 12318});
        }

        MyURLSpan(String url, Context context) {
            mUrl = url;
            this.mContext = context;
        }

        @Override
        public native void onClick(View widget);

    }

    /**
     * Not static, so each receiver keeps its DynamicDetail reachable for as long as the receiver
     * itself is.
     */
    private class TopicReceiver extends BroadcastReceiver {

        static {
            fixHelper.fixfunc(new int[]{9096, 9097, 9098});
        }

        @Override
        public native void onReceive(Context context, Intent intent);


    }

    private native void initInputView();

    /**
     * 点击事件总线
     */
    @Override
    public native void onClick(View v);


    @Override
    protected native void onStop();


    @Override
    protected native void onPause();

    @Override
    protected native void onResume();

    @Override
    protected native void onDestroy();

    /**
     * 获取动态详细
     *
     * @param topicID
     * @param welbelorID
     */
    private native void getDynInfo(String topicID, String welbelorID);

    /**
     * 获取评论列表
     *
     * @param TopicID
     * @param welbelorID
     */
    private native void getDynReply(String TopicID, String welbelorID);

    /**
     * 获取点赞列表
     */
    private native void getDynLike(String TopicID, String welbelorID);

    /**
     * 解析数据
     */
    private native void parseDataOnThread(final JSONObject jsonList);

    /**
     * 针对布局显示回复展示布局
     */
    private native void showRespView();

    /**
     * 动态消息回复
     *
     * @param respText
     */
    private native void respTopicOrPersion(String respText);


    private native void initTextView(TextView mContent, Context context);


    /**
     * 更新点赞列表
     *
     * @param operion
     */
    private native void updataLike(int operion);

    /**
     * 添加收藏
     */
    private native void savaBox();

    /**
     * 播放本地音频代码块
     *
     * @param mPath
     */

    private native void playingAudio(String mPath);


    /**
     * 播放音频
     *
     * @param mPath
     */
    private native void playVoice(String mPath);


    /**
     * 关闭音频播放器
     */
    public native void stopSpeexPlayer();

    private native void statusChange();

    private native void releaseVoice();
}
