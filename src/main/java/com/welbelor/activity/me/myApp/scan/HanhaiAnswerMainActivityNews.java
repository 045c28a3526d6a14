/*
 * Android activity that shows a camera preview on a SurfaceView and declares the callbacks, tasks
 * and Volley listeners around it. Apart from the accessors and constructors, most of its methods
 * are declared native. Every nested class is static and keeps an explicit back-reference to the
 * activity, or to the helper that encloses it. They reach the activity's private fields and
 * methods only through the package-private static accessors, which take the activity as their
 * first argument. Preview frames come in through ScanPreviewCallback, focus results through
 * ScanAutoFocusCallback, and server replies through the response and error listeners. The outer
 * class and each nested class run their own static initializer, calling fixHelper.fixfunc with a
 * fixed int array when that class is first initialized.
 */
package com.welbelor.activity.me.myApp.scan;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ali.fixHelper;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welbelor.activity.BaseActivity;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

/**
 * TargetApi marks the class as built for API level 19, which tells lint to accept KITKAT-level
 * calls in it without version checks. Because the activity itself implements
 * SurfaceHolder.Callback and View.OnClickListener, it can be registered directly on its holder and
 * on its views.
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
public class HanhaiAnswerMainActivityNews extends BaseActivity implements
        SurfaceHolder.Callback, View.OnClickListener {
    /**
     * Static, so one value is shared by every instance of the activity and stays set across
     * activity recreation.
     */
    static String QR;
    /**
     * Read through getAnswerMap, which hands out this same map under a raw HashMap type, so
     * callers can put keys of any type into it.
     */
    private HashMap<Object, String> answerMap;
    public boolean open=false;
    public boolean into=true;
    private Dialog mPrgdialog;
    private TextView tvmsg;

    private SurfaceView mSurfaceview;
    private SurfaceHolder mSurfaceHolder;
    private ImageView mImageView;
    private RelativeLayout oneView;
    private TextView mScanTv;
    private TextView mScanTvOne;
    private TextView mErrBook;
    private boolean mIsOpen;
    private boolean mIntoNumOpen;
    private int mOnclickNum;
    private LinearLayout llone;
    private LinearLayout twoView;
    private TextView tv_scale;
    private TextView tv_fen;
    private String welbelorNum;
    private String xuehao;
    private JSONObject myjson;
    private String myscore;
    private TextView textview_show;
    private Button bt_finish;
    private Button bt_toast;
    private TextView tv_right;
    private String errorValue;
    private JSONObject mSigleResult;
    private int mComeFrom;
    private ArrayList<String> submit_arr;
    public boolean savapics=true;
    public static boolean standard = true;
    private static final String TAG = "TAG";
    public String answerResult;
    /**
     * Public, static and created eagerly, so every instance and any outside class share one
     * unsynchronized map that outlives each activity.
     */
    public static HashMap<String, Object> imgMap = new HashMap<String, Object>();
    private int mErrnum;
    private BroadcastReceiver OtherLoginReceiver;
    private TextView tv_publicNumber_back;
    private TextView tv_publicNumber_back_title;
    List<String> list;
    private Button mScan_help;
    private Button BtSavaPic;
    LogList mLogone;
    private String imgUpdataStr;
    private String msgstring;
    private String FileUrl;
    private Camera mCamera;
    private Camera.Parameters parameters;
    /**
     * Static flag written through setGoOn, so setting it affects every instance of this
     * activity.
     */
    private static boolean mIsGoOn = true;
    /**
     * Declared but not created in this class, so it holds null until something assigns it.
     */
    public ExecutorService commitThreadPool;
    JavaCppDll MyRecognition;
    private boolean codescan;
    /**
     * One set for the whole class, handed out by getThreadSet. HashSet is not synchronized, so
     * callers on different threads must coordinate their access.
     */
    private static HashSet<Long> mThreadSet = new HashSet<Long>();

    //启动页数
    public int mIndexPager;
    //总页数
    public int mAllPager;

    /**
     * Volley queue field; the answer-sending path pairs AnswerResponseListener with
     * AnswerErrorListener for its replies.
     */
    private RequestQueue mSendAnswerInfo;
    /**
     * The leak check is silenced here. ScanHandler holds this$0, so the activity stays reachable
     * while messages are queued.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler_hanhaiScan;
    /**
     * Typed as the Camera interface; ScanAutoFocusCallback, declared below, is one implementation
     * that can fill it.
     */
    Camera.AutoFocusCallback myAutoFocusCallback;
    private int o;

    static {
        // Runs exactly once, when the JVM initializes this class, and before any instance exists.
        // The nested classes are initialized separately, so their own blocks run only at their
        // first use.
        fixHelper.fixfunc(new int[]{4027, 4028, 4029, 4030, 4031, 4032, 4033, 4034, 4035, 4036, 4037, 4038, 4039, 4040,
                4041, 4042, 4043, 4044, 4045, 4046, 4047, 4048, 4049, 4050, 4051, 4052, 4053, 4054, 4055, 4056, 4057,
                4058, 4059, 4060, 4061, 4062, 4063, 4064, 4065, 4066});
    }

    /**
     * These static accessors let the nested classes read and write private fields and call
     * private methods. Each one takes the activity as its first argument.
     */
    static void toast(HanhaiAnswerMainActivityNews news, String s) {
        // Forwards to the instance's toast method; a null activity argument throws
        // NullPointerException here, and the same holds for every accessor below.
        news.toast(s);
    }

    static Camera getCamera(HanhaiAnswerMainActivityNews news) {
        return news.mCamera;
    }

    /**
     * A getErrnum followed by setErrnum is a read-then-write, not atomic, so two callers stepping
     * the count at the same time can lose one update.
     */
    static int getErrnum(HanhaiAnswerMainActivityNews news) {
        return news.mErrnum;
    }

    static void setErrnum(HanhaiAnswerMainActivityNews news, int mErrnum) {
        news.mErrnum = mErrnum;
    }

    static void setCodescan(HanhaiAnswerMainActivityNews news, boolean codescan) {
        news.codescan = codescan;
    }

    static String getMyscore(HanhaiAnswerMainActivityNews news) {
        return news.myscore;
    }

    static String getErrorValue(HanhaiAnswerMainActivityNews news) {
        return news.errorValue;
    }

    static void setMyscore(HanhaiAnswerMainActivityNews news, String myscore) {
        news.myscore = myscore;
    }

    static void setErrorValue(HanhaiAnswerMainActivityNews news, String errorValue) {
        news.errorValue = errorValue;
    }

    static void setXuehao(HanhaiAnswerMainActivityNews news, String xuehao) {
        news.xuehao = xuehao;
    }

    static void setWelbelorNum(HanhaiAnswerMainActivityNews news, String welbelorNum) {
        news.welbelorNum = welbelorNum;
    }

    static String getWelbelorNum(HanhaiAnswerMainActivityNews news) {
        return news.welbelorNum;
    }

    static String getXuehao(HanhaiAnswerMainActivityNews news) {
        return news.xuehao;
    }

    static TextView getTv_scale(HanhaiAnswerMainActivityNews news) {
        return news.tv_scale;
    }

    static TextView getTextview_show(HanhaiAnswerMainActivityNews news) {
        return news.textview_show;
    }

    static Dialog getPrgdialog(HanhaiAnswerMainActivityNews news) {
        return news.mPrgdialog;
    }

    static TextView getTv_fen(HanhaiAnswerMainActivityNews news) {
        return news.tv_fen;
    }

    static TextView getTvmsg(HanhaiAnswerMainActivityNews news) {
        return news.tvmsg;
    }

    static String getMsgstring(HanhaiAnswerMainActivityNews news) {
        return news.msgstring;
    }

    static void setMsgstring(HanhaiAnswerMainActivityNews news, String msgstring) {
        news.msgstring = msgstring;
    }

    static String getFileUrl(HanhaiAnswerMainActivityNews news) {
        return news.FileUrl;
    }

    static HashMap getAnswerMap(HanhaiAnswerMainActivityNews news) {
        return news.answerMap;
    }

    static Button getBt_toast(HanhaiAnswerMainActivityNews news) {
        return news.bt_toast;
    }

    static Button getBtSavaPic(HanhaiAnswerMainActivityNews news) {
        return news.BtSavaPic;
    }

    static ImageView getImageView(HanhaiAnswerMainActivityNews news) {
        return news.mImageView;
    }

    static void setMyjson(HanhaiAnswerMainActivityNews news, JSONObject myjson) {
        news.myjson = myjson;
    }

    static JSONObject getMyjson(HanhaiAnswerMainActivityNews news) {
        return news.myjson;
    }

    static String getImgUpdataStr(HanhaiAnswerMainActivityNews news) {
        return news.imgUpdataStr;
    }

    /**
     * Returns the live static set under a raw type, not a copy, so anything the caller adds or
     * removes changes the set for the whole class.
     */
    static HashSet getThreadSet() {
        return mThreadSet;
    }

    /**
     * Takes no activity argument because the flag is static; one call changes it for every
     * instance at once.
     */
    static void setGoOn(boolean mIsGoOn) {
        HanhaiAnswerMainActivityNews.mIsGoOn = mIsGoOn;
    }

    static void setIntoNumOpen(HanhaiAnswerMainActivityNews news, boolean mIntoNumOpen) {
        news.mIntoNumOpen = mIntoNumOpen;
    }

    /**
     * Passes on the native result under a raw List, so callers must cast elements to String
     * themselves.
     */
    static List getImagePathFromSD(HanhaiAnswerMainActivityNews news) {
        return news.getImagePathFromSD();
    }

    static Handler getHandler_hanhaiScan(HanhaiAnswerMainActivityNews news) {
        return news.handler_hanhaiScan;
    }

    /**
     * Starts the same native path that BitmapScanTask reaches; the bitmap is passed through
     * unchanged.
     */
    static void scanOnThread(HanhaiAnswerMainActivityNews news, Bitmap bitmap) {
        news.scanOnThread(bitmap);
    }

    /**
     * The address travels as a boxed Long, so null can reach the native method without any
     * unboxing check here.
     */
    static void checkPagerCode(HanhaiAnswerMainActivityNews news, Long l) {
        news.checkPagerCode(l);
    }

    static void getpagerInfo(HanhaiAnswerMainActivityNews news, Long l, String s) {
        news.getpagerInfo(l, s);
    }

    static void sendInfoToServer(HanhaiAnswerMainActivityNews news) {
        news.sendInfoToServer();
    }

    static void init(HanhaiAnswerMainActivityNews news) {
        news.init();
    }

    static void sendReustlToServiceOnThread(HanhaiAnswerMainActivityNews news, String s) {
        news.sendReustlToServiceOnThread(s);
    }

    static void sendAnswerInfo(HanhaiAnswerMainActivityNews news, String s) {
        news.sendAnswerInfo(s);
    }

    static void dialogshow(HanhaiAnswerMainActivityNews news) {
        news.dialogshow();
    }

    static void sendMyMsg(HanhaiAnswerMainActivityNews news, String s) {
        news.sendMyMsg(s);
    }


    /**
     * Lifecycle overrides such as onCreate, onResume, onPause and onDestroy are declared native
     * below, so the activity's setup and teardown order is not visible in Java.
     */
    private native void actionFinish();

    protected native void onResume();

    @SuppressLint("DefaultLocale")
    private native boolean checkIsImageFile(String fName);

    protected native void onDestroy();

    private native void contextclear();

    private native void contextclearTwo();

    protected native void initView();

    @SuppressLint("SdCardPath")
    public native void saveMyBitmap(String dir, final Bitmap mBitmap);

    private native void initData();

    private native void initRighster();

    private native void fileupload(Map jsonempty) throws URISyntaxException, UnsupportedEncodingException;

    /**
     * Lifecycle entry point that Android calls first; the field initializers, including
     * mJpegPreviewCallback, have already run by then.
     */
    protected native void onCreate(Bundle icicle);


    private native void init();

    private native void dialogshow();

    private native List<String> getImagePathFromSD();


    @Override
    protected native void onPause();

    public native void setViewStatic(boolean isStatic);

    public native void sendmsg(final String outputTxt);

    private native void init_two();

    private native void setViewForP();


    /**
     * Paired with openCamera; the mCamera field that getCamera returns is the shared handle they
     * work on.
     */
    public native void closeCamera();

    @SuppressLint("NewApi")
    public native void openCamera();


    /**
     * Called by SurfaceHolder after a format or size change, with the new width and height in
     * pixels.
     */
    public native void surfaceChanged(SurfaceHolder holder, int format,
                                      int width, int height);


    /**
     * Receives the camera's supported sizes plus a target width and height, and returns one
     * Camera.Size.
     */
    private native Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, int w, int h);


    public native void surfaceCreated(SurfaceHolder holder);


    public native void surfaceDestroyed(SurfaceHolder holder);


    @Override
    public native boolean onCreateOptionsMenu(Menu menu);


    @Override
    protected native void onActivityResult(int requestCode, int resultCode,
                                           Intent data);

    public native void onClick(View v);

    /**
     * The Long address given here is the same kind of value that CardInfoResponseListener,
     * RecognitionTask and CardInfoErrorListener store as val$ACRObjAddr.
     */
    private native void getpagerInfo(Long acrObjAddr, String ansResult);


    private native void checkPagerCode(Long acrObjAddr);

    private native void refushACR(Long acrObjAddr);

    //解析
    private native void solveReuslt(Long acrObjAddr, String ansResult);

    private native void sendAnswerInfo(String ansResult);

    //二维码
    private native void getQRinfo(Long acrObjAddr);

    private native void scanOnThread(Bitmap bmp);


    private native void sendReustlToServiceOnThread(String ansResult);


    private native void sendInfoToServer();


    private native void sendMyMsg(String msg);

    /**
     * Created during construction, before onCreate runs, and given this, so the callback keeps the
     * activity reachable for as long as the camera holds it.
     */
    private Camera.PreviewCallback mJpegPreviewCallback = new ScanPreviewCallback(this);

    /**
     * Static receiver with an explicit activity reference; the OtherLoginReceiver field, typed as
     * BroadcastReceiver, can hold one of these.
     */
    static class OtherLoginBroadcastReceiver extends BroadcastReceiver {

        /**
         * Set only in the constructor, but not final, so code in the same package can reassign it.
         */
        HanhaiAnswerMainActivityNews this$0;

        static {
            fixHelper.fixfunc(new int[]{1927, 1928});
        }

        OtherLoginBroadcastReceiver(HanhaiAnswerMainActivityNews activity) {
            this.this$0 = activity;
        }


        @Override
        public native void onReceive(Context arg0, Intent arg1);
    }

    /**
     * Handler subclass whose no-argument super constructor binds to the looper of the creating
     * thread; creating it on a thread without a Looper throws RuntimeException.
     */
    static class ScanHandler extends Handler {


        HanhaiAnswerMainActivityNews this$0;

        static {
            fixHelper.fixfunc(new int[]{2017, 2018});
        }

        /**
         * Lets the nested Runnables FirstPostedTask to FourthPostedTask reach the activity that
         * owns this handler.
         */
        static HanhaiAnswerMainActivityNews getActivity(ScanHandler handler) {
            return handler.this$0;
        }

        ScanHandler(HanhaiAnswerMainActivityNews activity) {
            this.this$0 = activity;
        }

        @Override
        public native void handleMessage(Message msg);


        /**
         * Posted from ScanHandler; it reaches the activity only through ScanHandler.getActivity.
         */
        static class FirstPostedTask implements Runnable {
            /**
             * Points to the handler, not the activity; run must go through ScanHandler.getActivity
             * to reach activity state.
             */
            ScanHandler this$1;

            static {
                fixHelper.fixfunc(new int[]{10880, 10881});
            }

            FirstPostedTask(ScanHandler owner) {
                this.this$1 = owner;
            }

            @Override
            public native void run();


        }

        /**
         * Posted from ScanHandler; it reaches the activity only through ScanHandler.getActivity.
         */
        static class SecondPostedTask implements Runnable {
            ScanHandler this$1;

            static {
                fixHelper.fixfunc(new int[]{10843, 10844});
            }

            SecondPostedTask(ScanHandler owner) {
                this.this$1 = owner;
            }

            @Override
            public native void run();


        }

        /**
         * Posted from ScanHandler; it reaches the activity only through ScanHandler.getActivity.
         */
        static class ThirdPostedTask implements Runnable {
            ScanHandler this$1;

            static {
                fixHelper.fixfunc(new int[]{11113, 11114});
            }

            ThirdPostedTask(ScanHandler owner) {
                this.this$1 = owner;
            }

            @Override
            public native void run();


        }

        /**
         * Posted from ScanHandler; it reaches the activity only through ScanHandler.getActivity.
         */
        static class FourthPostedTask implements Runnable {
            ScanHandler this$1;

            static {
                fixHelper.fixfunc(new int[]{11049, 11050});
            }

            FourthPostedTask(ScanHandler owner) {
                this.this$1 = owner;
            }

            @Override
            public native void run();


        }
    }

    /**
     * Autofocus callback holding the activity; onAutoFocus receives the success flag and the
     * camera that focused.
     */
    static class ScanAutoFocusCallback implements Camera.AutoFocusCallback {
        HanhaiAnswerMainActivityNews this$0;

        static {
            fixHelper.fixfunc(new int[]{1826, 1827});
        }

        /**
         * Gives RefocusCallback access to the activity owned by this callback.
         */
        static HanhaiAnswerMainActivityNews getActivity(ScanAutoFocusCallback callback) {
            return callback.this$0;
        }

        ScanAutoFocusCallback(HanhaiAnswerMainActivityNews activity) {
            this.this$0 = activity;
        }

        @Override
        public native void onAutoFocus(boolean success, Camera camera);

        /**
         * Nested autofocus callback, which gets the activity only through
         * ScanAutoFocusCallback.getActivity.
         */
        static class RefocusCallback implements Camera.AutoFocusCallback {
            /**
             * Reference to the enclosing callback, kept so ScanAutoFocusCallback.getActivity can
             * resolve the activity.
             */
            ScanAutoFocusCallback this$1;

            static {
                fixHelper.fixfunc(new int[]{21417, 21418});
            }

            RefocusCallback(ScanAutoFocusCallback owner) {
                this.this$1 = owner;
            }

            @Override
            public native void onAutoFocus(boolean success, Camera camera);


        }
    }

    /**
     * Preview callback built once per activity as mJpegPreviewCallback; the Camera API passes each
     * preview frame's bytes to onPreviewFrame.
     */
    static class ScanPreviewCallback implements Camera.PreviewCallback {
        HanhaiAnswerMainActivityNews this$0;

        static {
            fixHelper.fixfunc(new int[]{1839, 1840});
        }

        ScanPreviewCallback(HanhaiAnswerMainActivityNews activity) {
            this.this$0 = activity;
        }

        @Override
        public native void onPreviewFrame(byte[] data, Camera camera);


    }

    /**
     * Separate click listener from the activity's own onClick, so views can be given different
     * handlers.
     */
    static class ViewClickListener implements View.OnClickListener {

        HanhaiAnswerMainActivityNews this$0;

        static {
            fixHelper.fixfunc(new int[]{1767, 1768});
        }

        ViewClickListener(HanhaiAnswerMainActivityNews activity) {
            this.this$0 = activity;

        }

        @Override
        public native void onClick(View arg0);


    }

    /**
     * Runnable that holds the activity until it runs or is dropped, so queuing it delays the
     * activity's collection.
     */
    static class FirstActivityTask implements Runnable {


        HanhaiAnswerMainActivityNews this$0;

        static {
            fixHelper.fixfunc(new int[]{1802, 1803});
        }

        FirstActivityTask(HanhaiAnswerMainActivityNews outerActivity_) {
            this.this$0 = outerActivity_;
        }

        @Override
        public native void run();


    }

    /**
     * Captures the bitmap at construction; the task keeps that bitmap alive until the task itself
     * becomes unreachable.
     */
    static class BitmapScanTask implements Runnable {

        private Bitmap val$bmp;
        HanhaiAnswerMainActivityNews this$0;

        static {
            fixHelper.fixfunc(new int[]{2355, 2356});
        }

        BitmapScanTask(HanhaiAnswerMainActivityNews activity,
                       Bitmap bmp) {
            this.this$0 = activity;
            this.val$bmp = bmp;
        }

        @Override
        public native void run();


    }

    /**
     * Another Runnable with only the activity reference, so any input it needs comes from the
     * activity's fields.
     */
    static class SecondActivityTask implements Runnable {
        HanhaiAnswerMainActivityNews this$0;

        static {
            fixHelper.fixfunc(new int[]{2390, 2391});
        }

        SecondActivityTask(HanhaiAnswerMainActivityNews activity) {
            this.this$0 = activity;

        }

        @Override
        public native void run();

    }

    /**
     * 服务器返回结果正确的的 回调函数
     */
    static class CardInfoResponseListener implements Response.Listener {
        /**
         * Implements the raw Response.Listener, so Volley invokes onResponse(Object); the String
         * overload below is reached only by an explicit call.
         */
        HanhaiAnswerMainActivityNews this$0;


        /**
         * Kept from the request so the success path and RecognitionTask work on the same address.
         */
        private Long val$ACRObjAddr;

        static {
            fixHelper.fixfunc(new int[]{2245, 2246, 2247});
        }

        /**
         * Gives RecognitionTask access to the activity that owns this listener.
         */
        static HanhaiAnswerMainActivityNews getActivity(CardInfoResponseListener listener) {
            return listener.this$0;
        }

        CardInfoResponseListener(HanhaiAnswerMainActivityNews activity,
                                 Long acrObjAddr) {
            this.this$0 = activity;
            this.val$ACRObjAddr = acrObjAddr;
        }

        /**
         * The interface method; under the raw type, the response value arrives typed as Object.
         */
        @Override
        public native void onResponse(Object obj);

        /**
         * Overload with a String parameter; it does not satisfy the interface, so Volley never
         * calls it by itself.
         */
        public native void onResponse(String message);

        /**
         * Posted from CardInfoResponseListener. It keeps the same address value and reaches the
         * activity through CardInfoResponseListener.getActivity.
         */
        static class RecognitionTask implements Runnable {
            /**
             * Holds the listener rather than the activity, and carries its own copy of the address
             * given at construction.
             */
            CardInfoResponseListener this$1;


            private Long val$ACRObjAddr;

            static {
                fixHelper.fixfunc(new int[]{11201, 11202});
            }

            RecognitionTask(CardInfoResponseListener owner,
                            Long acrObjAddr) {
                this.this$1 = owner;
                this.val$ACRObjAddr = acrObjAddr;
            }

            @Override
            public native void run();

        }
    }

    /**
     * 服务器返回结果错误的 回调函数
     */
    static class CardInfoErrorListener implements Response.ErrorListener {

        /**
         * Address kept so the failure path refers to the same value that the matching
         * CardInfoResponseListener received.
         */
        private Long val$ACRObjAddr;
        HanhaiAnswerMainActivityNews this$0;

        static {
            fixHelper.fixfunc(new int[]{3582, 3583});
        }

        CardInfoErrorListener(HanhaiAnswerMainActivityNews activity,
                              Long acrObjAddr) {
            this.this$0 = activity;
            this.val$ACRObjAddr = acrObjAddr;
        }

        /**
         * Volley calls this in place of onResponse when the request fails; the VolleyError carries
         * the failure details.
         */
        @Override
        public native void onErrorResponse(VolleyError arg0);


    }

    /**
     * Captures the answer string at construction, so later changes to answerResult do not affect
     * what this task holds.
     */
    static class SendAnswerTask implements Runnable {

        private String val$ansResult;
        HanhaiAnswerMainActivityNews this$0;

        static {
            fixHelper.fixfunc(new int[]{3503, 3504});
        }

        SendAnswerTask(HanhaiAnswerMainActivityNews activity,
                       String ansResult) {
            this.this$0 = activity;
            this.val$ansResult = ansResult;
        }

        @Override
        public native void run();


    }

    /**
     * 服务器返回结果正确的的 回调函数
     */
    static class AnswerResponseListener implements Response.Listener {
        /**
         * Like CardInfoResponseListener, it carries no address; only the raw onResponse(Object) is
         * called by Volley.
         */
        HanhaiAnswerMainActivityNews this$0;

        static {
            fixHelper.fixfunc(new int[]{3534, 3535, 3536});
        }

        AnswerResponseListener(HanhaiAnswerMainActivityNews activity) {
            this.this$0 = activity;


        }

        @Override
        public native void onResponse(Object obj);

        public native void onResponse(String message);


    }

    /**
     * Failure counterpart to AnswerResponseListener, with only the activity reference to act on.
     */
    static class AnswerErrorListener implements Response.ErrorListener {

        HanhaiAnswerMainActivityNews this$0;

        static {
            fixHelper.fixfunc(new int[]{4391, 4392});
        }

        AnswerErrorListener(HanhaiAnswerMainActivityNews activity) {
            this.this$0 = activity;

        }

        @Override
        public native void onErrorResponse(VolleyError arg0);


    }

    /**
     * Dialog button listener; the which argument tells which button was pressed, such as
     * DialogInterface.BUTTON_POSITIVE, or the list index for item clicks.
     */
    static class DialogButtonListener implements DialogInterface.OnClickListener {
        HanhaiAnswerMainActivityNews this$0;

        static {
            fixHelper.fixfunc(new int[]{4327, 4328});
        }

        DialogButtonListener(HanhaiAnswerMainActivityNews activity) {
            this.this$0 = activity;
        }

        @Override
        public native void onClick(DialogInterface dialog, int which);
    }
}
