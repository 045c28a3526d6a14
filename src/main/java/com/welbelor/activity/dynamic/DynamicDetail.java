/*
 * Declares a detail screen for one topic. It has text, image and audio views for the topic, reply
 * and praise lists backed by DynamicDetailReplyAdapter and DynamicDetailPraiseAdapter, an input
 * row for sending a reply, and a SpeexPlayer for voice content. Its lifecycle callbacks and its
 * loading, parsing, posting and playback methods are declared native. Each static nested listener,
 * handler and runnable receives the activity in its constructor and keeps it in this$0. The static
 * bridge methods at the top read and write the activity's private fields and call its private
 * methods. The Volley success listeners take Object responses and hand them on as String to their
 * native onResponse.
 */
package com.welbelor.activity.dynamic;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ali.fixHelper;
import com.android.volley.Response;
import com.android.volley.VolleyError;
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
import com.welbelor.utils.file.FileDownloadListener;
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
     * Read and written from the nested helper classes only through isAddOk and setAddOk.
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
        // Runs once at class initialization, before any constructor or static method of this class
        // executes; each nested class runs its own such block when it is first initialized.
        fixHelper.fixfunc(new int[]{634, 635, 636, 637, 638, 639, 640, 641, 642, 643, 644, 645, 646, 647, 648, 649, 650,
                651, 652, 653, 654, 655, 656, 657, 658, 659});
    }

    /**
     * The static methods below let the nested helper classes reach private members of the
     * activity they hold in this$0. They read and write its fields and call its private
     * methods.
     */
    static void toast(DynamicDetail detail, String s) {
        // Calls the activity's own toast(String) with s, so a helper that holds only a
        // DynamicDetail reference can show a message.
        detail.toast(s);
    }

    static TextView getTvShareNum(DynamicDetail detail) {
        // Returns the field itself, not a copy. Like the other view getters here, it is null until
        // some method of the activity assigns it, because the constructor leaves it unset.
        return detail.tv_sharenum;
    }

    static TextView getTvRepcomNum(DynamicDetail detail) {
        return detail.tv_repcomNum;
    }

    static TextView getTvRepNum(DynamicDetail detail) {
        return detail.tvRepNum;
    }

    static Context getContext(DynamicDetail detail) {
        return detail.mContext;
    }

    static DynamicTopic getDynamicTopic(DynamicDetail detail) {
        // Returns the current object. After setDynamicTopic replaces it, a reference fetched
        // earlier still points to the old topic.
        return detail.mDynamicTopic;
    }

    /**
     * Replaces the whole topic object. Helpers reading through getDynamicTopic see the new object
     * afterwards.
     */
    static void setDynamicTopic(DynamicDetail detail, DynamicTopic mDynamicTopic) {
        detail.mDynamicTopic = mDynamicTopic;
    }

    static ArrayList getArrLike(DynamicDetail detail) {
        // Returns the activity's own list as a raw ArrayList, so anything added or cleared through
        // it changes mArrLike. The compiler does not check element types, so an element that is
        // not a DynamicPraise fails only when read as one.
        return detail.mArrLike;
    }

    static ArrayList getArrRep(DynamicDetail detail) {
        // Works like getArrLike but returns mArrRep, whose elements are declared as DynamicReply;
        // changes through the result change the activity's list.
        return detail.mArrRep;
    }

    static DynamicDetailPraiseAdapter getDynlikeAdapter(DynamicDetail detail) {
        return detail.mDynlikeAdapter;
    }

    static DynamicDetailReplyAdapter getDynrepAdapter(DynamicDetail detail) {
        return detail.mDynrepAdapter;
    }

    static String getTopicRepID(DynamicDetail detail) {
        // The field has no initializer, so this returns null until setTopicRepID or another method
        // of the activity stores a value.
        return detail.mTopicRepID;
    }

    /**
     * Overwrites the stored reply id. The next read through getTopicRepID returns this value.
     */
    static void setTopicRepID(DynamicDetail detail, String mTopicRepID) {
        detail.mTopicRepID = mTopicRepID;
    }

    static ImageButton getIbSendImg(DynamicDetail detail) {
        return detail.mIB_sendImg;
    }

    static boolean isResetText(DynamicDetail detail) {
        // Reads false until setResetText or the activity assigns it, the default for a boolean
        // field.
        return detail.resetText;
    }

    static void setResetText(DynamicDetail detail, boolean resetText) {
        detail.resetText = resetText;
    }

    static String getTemp(DynamicDetail detail) {
        // mTemp has no initializer, so this returns null until setTemp runs.
        return detail.mTemp;
    }

    static void setTemp(DynamicDetail detail, String mTemp) {
        detail.mTemp = mTemp;
    }

    static boolean isAddOk(DynamicDetail detail) {
        // Starts false because the field has no initializer. It changes only through setAddOk or
        // the activity's own methods.
        return detail.mAddIsOk;
    }

    static void setAddOk(DynamicDetail detail, boolean mAddIsOk) {
        detail.mAddIsOk = mAddIsOk;
    }

    static Dialog getPrgdialog(DynamicDetail detail) {
        // No Java code here assigns mPrgdialog, so this returns null unless another method of the
        // activity sets it.
        return detail.mPrgdialog;
    }

    static int getType(DynamicDetail detail) {
        // mType is an int, so this reads 0 until it is assigned.
        return detail.mType;
    }

    static ImageView getImgDel(DynamicDetail detail) {
        return detail.img_del;
    }

    static void statusChange(DynamicDetail detail) {
        // Forwards to the private native statusChange. Like the other forwarding bridges below, it
        // adds no checks and passes arguments through unchanged.
        detail.statusChange();
    }

    static Handler getHandler(DynamicDetail detail) {
        // Returns mHandler as stored; a caller posting to it before it is assigned gets a
        // NullPointerException.
        return detail.mHandler;
    }

    static void playVoice(DynamicDetail detail, String s) {
        detail.playVoice(s);
    }

    static void parseDataOnThread(DynamicDetail detail, JSONObject object) {
        // Passes the same JSONObject reference on to parseDataOnThread without copying it.
        detail.parseDataOnThread(object);
    }

    static void getDynLike(DynamicDetail detail, String s, String s1) {
        // Argument order matters here: s becomes TopicID and s1 becomes welbelorID in getDynLike.
        detail.getDynLike(s, s1);
    }

    static void savaBox(DynamicDetail detail) {
        detail.savaBox();
    }

    static void respTopicOrPersion(DynamicDetail detail, String s) {
        // Passes the reply text s unchanged to respTopicOrPersion.
        detail.respTopicOrPersion(s);
    }

    public DynamicDetail() {
        // Calls BaseActivity's no-argument constructor first, then sets the audio fields. mPlayer
        // and mAudioManager stay null and isReading stays false until later code assigns them, so
        // audio code finds no player until one is set.
        super();
        mPlayer = null;
        isReading = false;
        mAudioManager = null;
    }


    /**
     * Declared native, but it still overrides BaseActivity's onCreate, so the platform calls it
     * when the activity is created.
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
     * Holds a URL string and a Context for its native onClick. As a static nested class it keeps
     * no reference to an activity beyond the Context it is given.
     */
    private static class MyURLSpan extends ClickableSpan {

        private String mUrl;
        private Context mContext;

        static {
            fixHelper.fixfunc(new int[]{12317, 12318});
        }

        MyURLSpan(String url, Context context) {
            // Both arguments are stored as given, with no null check.
            mUrl = url;
            this.mContext = context;
        }

        @Override
        public native void onClick(View widget);

    }

    /**
     * Unlike the static helpers below, this is an inner class. Each instance holds an implicit
     * reference to the DynamicDetail that created it and needs no this$0 field.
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

    /**
     * Nested helpers reach this private method through the static statusChange bridge.
     */
    private native void statusChange();

    private native void releaseVoice();

    static class DetailHandler extends Handler {
        /**
         * Set once in the constructor and never cleared here. Messages still queued on this
         * handler keep the handler, and through it the activity, reachable.
         */
        DynamicDetail this$0;

        static {
            fixHelper.fixfunc(new int[]{10699, 10700});
        }

        DetailHandler(DynamicDetail activity) {
            // Handler's no-argument constructor runs implicitly first and binds the handler to the
            // Looper of the constructing thread. It must therefore be created on a thread that has
            // a Looper, such as the main thread, or that constructor throws.
            this.this$0 = activity;
        }

        @Override
        public native void handleMessage(Message msg);


    }

    static class LikeListScrollListener implements AbsListView.OnScrollListener {
        /**
         * Both scroll callbacks reach the activity through this field, and both are native.
         */
        DynamicDetail this$0;

        static {
            fixHelper.fixfunc(new int[]{9248, 9249, 9250});
        }

        LikeListScrollListener(DynamicDetail activity) {
            this.this$0 = activity;
        }

        @Override
        public native void onScrollStateChanged(AbsListView view, int scrollState);


        @Override
        public native void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);


    }

    static class ListTouchListener implements View.OnTouchListener {
        /**
         * Under View.OnTouchListener, returning true from onTouch consumes the event and returning
         * false lets the view handle it too.
         */
        DynamicDetail this$0;

        static {
            fixHelper.fixfunc(new int[]{9277, 9278});
        }

        ListTouchListener(DynamicDetail activity) {
            this.this$0 = activity;
        }

        @Override
        public native boolean onTouch(View v, MotionEvent event);


    }

    /**
     * 监听输入的字符
     */
    static class InputTextWatcher implements TextWatcher {
        /**
         * Holds the activity for the three text callbacks. TextWatcher runs them for each edit in
         * this order: beforeTextChanged, onTextChanged, afterTextChanged.
         */
        DynamicDetail this$0;

        static {
            fixHelper.fixfunc(new int[]{9177, 9178, 9179, 9180});
        }

        InputTextWatcher(DynamicDetail activity) {
            this.this$0 = activity;
        }

        @Override
        public native void onTextChanged(CharSequence s, int start, int before, int count);


        @Override
        public native void beforeTextChanged(CharSequence s, int start, int count, int after);


        @Override
        public native void afterTextChanged(Editable s);


    }

    static class ScrollTouchListener implements View.OnTouchListener {
        DynamicDetail this$0;

        static {
            fixHelper.fixfunc(new int[]{9228, 9229});
        }

        ScrollTouchListener(DynamicDetail activity) {
            this.this$0 = activity;
        }

        @Override
        public native boolean onTouch(View v, MotionEvent event);


    }

    static class VoiceDownloadListener implements FileDownloadListener {
        /**
         * Both download callbacks reach the activity through this field. This class never clears
         * it, so a result arriving late still finds the activity object.
         */
        DynamicDetail this$0;

        static {
            fixHelper.fixfunc(new int[]{9496, 9497, 9498});
        }

        VoiceDownloadListener(DynamicDetail activity) {
            this.this$0 = activity;
        }

        @Override
        public native void onComplete(String fileName);


        @Override
        public native void onError(String url, Exception e);


    }

    static class ShareClickListener implements View.OnClickListener {
        DynamicDetail this$0;

        static {
            fixHelper.fixfunc(new int[]{9570, 9571});
        }

        ShareClickListener(DynamicDetail activity) {
            this.this$0 = activity;
        }

        @Override
        public native void onClick(View v);


    }

    static class ContentLongClickListener implements View.OnLongClickListener {
        DynamicDetail this$0;

        static {
            fixHelper.fixfunc(new int[]{9316, 9317});
        }

        /**
         * Exposes the held activity to the nested CopyDialogListener.
         */
        static DynamicDetail getActivity(ContentLongClickListener o) {
            return o.this$0;
        }

        ContentLongClickListener(DynamicDetail activity) {
            this.this$0 = activity;
        }

        @Override
        public native boolean onLongClick(View v);

        /**
         * Dialog listener that reaches the activity through ContentLongClickListener.getActivity on
         * this$1.
         */
        static class CopyDialogListener implements DialogInterface.OnClickListener {
            /**
             * Set only in the constructor. If outer is null, ContentLongClickListener.getActivity
             * throws NullPointerException when it reads o.this$0.
             */
            ContentLongClickListener this$1;

            static {
                fixHelper.fixfunc(new int[]{15263, 15264});
            }

            CopyDialogListener(ContentLongClickListener outer) {
                this.this$1 = outer;
            }

            @Override
            public native void onClick(DialogInterface dialog, int which);


        }
    }

    static class AvatarClickListener implements View.OnClickListener {
        DynamicDetail this$0;

        static {
            fixHelper.fixfunc(new int[]{9449, 9450});
        }

        AvatarClickListener(DynamicDetail activity) {
            this.this$0 = activity;
        }

        @Override
        public native void onClick(View v);


    }

    static class UserNameClickListener implements View.OnClickListener {
        DynamicDetail this$0;

        static {
            fixHelper.fixfunc(new int[]{10135, 10136});
        }

        UserNameClickListener(DynamicDetail activity) {
            this.this$0 = activity;
        }

        @Override
        public native void onClick(View v);


    }

    static class DeleteCancelListener implements DialogInterface.OnClickListener {
        DynamicDetail this$0;

        static {
            fixHelper.fixfunc(new int[]{10249, 10250});
        }

        DeleteCancelListener(DynamicDetail activity) {
            this.this$0 = activity;
        }

        @Override
        public native void onClick(DialogInterface dialog, int which);


    }

    static class DeleteConfirmListener implements DialogInterface.OnClickListener {
        DynamicDetail this$0;

        static {
            fixHelper.fixfunc(new int[]{10196, 10197});
        }

        DeleteConfirmListener(DynamicDetail activity) {
            this.this$0 = activity;
        }

        @Override
        public native void onClick(DialogInterface dialog, int which);


    }

    static class TopicInfoListener implements Response.Listener<Object> {
        DynamicDetail this$0;

        static {
            fixHelper.fixfunc(new int[]{10720, 10721, 10722});
        }

        TopicInfoListener(DynamicDetail activity) {
            this.this$0 = activity;
        }

        /**
         * Native overload taking String. Java picks it over the Object form whenever the
         * argument's static type is String.
         */
        public native void onResponse(String response);


        @Override
        public void onResponse(Object response) {
            // Casts, then delegates. A String response reaches the native overload, a null
            // response is passed on as null, and any other type throws ClassCastException here.
            onResponse((String) response);
        }

    }

    static class TopicInfoErrorListener implements Response.ErrorListener {
        DynamicDetail this$0;

        static {
            fixHelper.fixfunc(new int[]{10702, 10703});
        }

        /**
         * Exposes the held activity to the nested LoadFailedDialogListener.
         */
        static DynamicDetail getActivity(TopicInfoErrorListener o) {
            return o.this$0;
        }

        TopicInfoErrorListener(DynamicDetail activity) {
            this.this$0 = activity;
        }

        @Override
        public native void onErrorResponse(VolleyError error);

        /**
         * Dialog listener that reaches the activity through TopicInfoErrorListener.getActivity on
         * this$1.
         */
        static class LoadFailedDialogListener implements DialogInterface.OnClickListener {
            TopicInfoErrorListener this$1;

            static {
                fixHelper.fixfunc(new int[]{8873, 8874});
            }

            LoadFailedDialogListener(TopicInfoErrorListener outer) {
                // Set only by the constructor. If outer is null,
                // TopicInfoErrorListener.getActivity throws NullPointerException when it reads
                // o.this$0.
                this.this$1 = outer;
            }

            @Override
            public native void onClick(DialogInterface dialog, int which);


        }
    }

    /**
     * 子线程解析数据
     *
     */
    static class ParseDataRunnable implements Runnable {
        DynamicDetail this$0;

        /**
         * Stores the reference passed in without copying, so the creator and this runnable share
         * one JSONObject.
         */
        private JSONObject val$jsonList;

        static {
            fixHelper.fixfunc(new int[]{10801, 10802});
        }

        ParseDataRunnable(DynamicDetail activity, JSONObject jsonList) {
            this.this$0 = activity;
            this.val$jsonList = jsonList;
        }

        @Override
        public native void run();


    }

    static class LikeListListener implements Response.Listener<Object> {
        DynamicDetail this$0;

        static {
            fixHelper.fixfunc(new int[]{10771, 10772, 10773});
        }

        LikeListListener(DynamicDetail activity) {
            this.this$0 = activity;
        }

        public native void onResponse(String response);


        @Override
        public void onResponse(Object response) {
            // Same bridge as in TopicInfoListener. The cast routes a String to the native overload
            // and makes any other type fail with ClassCastException.
            onResponse((String) response);
        }

    }

    static class LikeListErrorListener implements Response.ErrorListener {
        DynamicDetail this$0;

        static {
            fixHelper.fixfunc(new int[]{10539, 10540});
        }

        LikeListErrorListener(DynamicDetail activity) {
            this.this$0 = activity;
        }

        @Override
        public native void onErrorResponse(VolleyError error);


    }

    static class ReplyListListener implements Response.Listener<Object> {
        DynamicDetail this$0;

        static {
            fixHelper.fixfunc(new int[]{10518, 10519, 10520});
        }

        ReplyListListener(DynamicDetail activity) {
            this.this$0 = activity;
        }

        public native void onResponse(String response);


        @Override
        public void onResponse(Object response) {
            // Same cast-and-delegate bridge as the other success listeners. A null response
            // reaches the native overload as null.
            onResponse((String) response);
        }

    }

    static class ReplyListErrorListener implements Response.ErrorListener {
        DynamicDetail this$0;

        static {
            fixHelper.fixfunc(new int[]{10636, 10637});
        }

        ReplyListErrorListener(DynamicDetail activity) {
            this.this$0 = activity;
        }

        @Override
        public native void onErrorResponse(VolleyError error);


    }
}
