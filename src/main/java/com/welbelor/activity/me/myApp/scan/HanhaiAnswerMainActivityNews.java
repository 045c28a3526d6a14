package com.welbelor.activity.me.myApp.scan;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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
 * Lint treats this class as targeting KitKat APIs. The annotation does not stop the class from
 * loading on older devices.
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
public class HanhaiAnswerMainActivityNews extends BaseActivity implements
        SurfaceHolder.Callback, View.OnClickListener {
    /**
     * Static, so one value is shared by every instance and outlives any single activity.
     */
    static String QR;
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
    /**
     * Static and public, so any class can change it, and the value carries over between activity
     * instances.
     */
    public static boolean standard = true;
    private static final String TAG = "TAG";
    public String answerResult;
    /**
     * Static map, so entries stay reachable after the activity finishes until they are removed.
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
     * Static flag written through access$12, so setting it affects every instance of this
     * activity.
     */
    private static boolean mIsGoOn = true;
    public ExecutorService commitThreadPool;
    JavaCppDll MyRecognition;
    private boolean codescan;
    /**
     * One set for the whole class, handed out by access$9. HashSet is not synchronized, so callers
     * on different threads must coordinate their access.
     */
    private static HashSet<Long> mThreadSet = new HashSet<Long>();

    //启动页数
    public int mIndexPager;
    //总页数
    public int mAllPager;

    private RequestQueue mSendAnswerInfo;
    /**
     * The leak check is silenced here. $2 holds this$0, so the activity stays reachable while
     * messages are queued.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler_hanhaiScan;
    Camera.AutoFocusCallback myAutoFocusCallback;
    private int o;

    static {
        // Runs once when the class is loaded, before any instance is built and before any native
        // method here is called.
        fixHelper.fixfunc(new int[]{4027, 4028, 4029, 4030, 4031, 4032, 4033, 4034, 4035, 4036, 4037, 4038, 4039, 4040,
                4041, 4042, 4043, 4044, 4045, 4046, 4047, 4048, 4049, 4050, 4051, 4052, 4053, 4054, 4055, 4056, 4057,
                4058, 4059, 4060, 4061, 4062, 4063, 4064, 4065, 4066});
    }

    /**
     * These static accessors let the $-named classes in this package read and write private fields
     * and call private methods. Each one takes the activity as its first argument.
     */
    static void access$28(HanhaiAnswerMainActivityNews news, String s) {
        news.toast(s);
    }

    static Camera access$16(HanhaiAnswerMainActivityNews news) {
        return news.mCamera;
    }

    static int access$14(HanhaiAnswerMainActivityNews news) {
        return news.mErrnum;
    }

    static void access$15(HanhaiAnswerMainActivityNews news, int mErrnum) {
        news.mErrnum = mErrnum;
    }

    static void access$10(HanhaiAnswerMainActivityNews news, boolean codescan) {
        news.codescan = codescan;
    }

    static String access$22(HanhaiAnswerMainActivityNews news) {
        return news.myscore;
    }

    static String access$27(HanhaiAnswerMainActivityNews news) {
        return news.errorValue;
    }

    static void access$40(HanhaiAnswerMainActivityNews news, String myscore) {
        news.myscore = myscore;
    }

    static void access$41(HanhaiAnswerMainActivityNews news, String errorValue) {
        news.errorValue = errorValue;
    }

    static void access$36(HanhaiAnswerMainActivityNews news, String xuehao) {
        news.xuehao = xuehao;
    }

    static void access$5(HanhaiAnswerMainActivityNews news, String welbelorNum) {
        news.welbelorNum = welbelorNum;
    }

    static String access$6(HanhaiAnswerMainActivityNews news) {
        return news.welbelorNum;
    }

    static String access$7(HanhaiAnswerMainActivityNews news) {
        return news.xuehao;
    }

    static TextView access$23(HanhaiAnswerMainActivityNews news) {
        return news.tv_scale;
    }

    static TextView access$25(HanhaiAnswerMainActivityNews news) {
        return news.textview_show;
    }

    static Dialog access$20(HanhaiAnswerMainActivityNews news) {
        return news.mPrgdialog;
    }

    static TextView access$24(HanhaiAnswerMainActivityNews news) {
        return news.tv_fen;
    }

    static TextView access$31(HanhaiAnswerMainActivityNews news) {
        return news.tvmsg;
    }

    static String access$29(HanhaiAnswerMainActivityNews news) {
        return news.msgstring;
    }

    static void access$30(HanhaiAnswerMainActivityNews news, String msgstring) {
        news.msgstring = msgstring;
    }

    static String access$34(HanhaiAnswerMainActivityNews news) {
        return news.FileUrl;
    }

    static HashMap access$2(HanhaiAnswerMainActivityNews news) {
        return news.answerMap;
    }

    static Button access$8(HanhaiAnswerMainActivityNews news) {
        return news.bt_toast;
    }

    static Button access$32(HanhaiAnswerMainActivityNews news) {
        return news.BtSavaPic;
    }

    static ImageView access$13(HanhaiAnswerMainActivityNews news) {
        return news.mImageView;
    }

    static void access$3(HanhaiAnswerMainActivityNews news, JSONObject myjson) {
        news.myjson = myjson;
    }

    static JSONObject access$4(HanhaiAnswerMainActivityNews news) {
        return news.myjson;
    }

    static String access$18(HanhaiAnswerMainActivityNews news) {
        return news.imgUpdataStr;
    }

    /**
     * Returns the shared static set itself, so changes made by a caller are seen by every
     * instance.
     */
    static HashSet access$9() {
        return mThreadSet;
    }

    /**
     * Static setter, so it changes mIsGoOn for all instances, not only the caller's.
     */
    static void access$12(boolean mIsGoOn) {
        HanhaiAnswerMainActivityNews.mIsGoOn = mIsGoOn;
    }

    static void access$11(HanhaiAnswerMainActivityNews news, boolean mIntoNumOpen) {
        news.mIntoNumOpen = mIntoNumOpen;
    }

    static List access$33(HanhaiAnswerMainActivityNews news) {
        return news.getImagePathFromSD();
    }

    static Handler access$17(HanhaiAnswerMainActivityNews news) {
        return news.handler_hanhaiScan;
    }

    static void access$0(HanhaiAnswerMainActivityNews news, Bitmap bitmap) {
        news.scanOnThread(bitmap);
    }

    static void access$37(HanhaiAnswerMainActivityNews news, Long l) {
        news.checkPagerCode(l);
    }

    static void access$38(HanhaiAnswerMainActivityNews news, Long l, String s) {
        news.getpagerInfo(l, s);
    }

    static void access$1(HanhaiAnswerMainActivityNews news) {
        news.sendInfoToServer();
    }

    static void access$26(HanhaiAnswerMainActivityNews news) {
        news.init();
    }

    static void access$19(HanhaiAnswerMainActivityNews news, String s) {
        news.sendReustlToServiceOnThread(s);
    }

    static void access$39(HanhaiAnswerMainActivityNews news, String s) {
        news.sendAnswerInfo(s);
    }

    static void access$21(HanhaiAnswerMainActivityNews news) {
        news.dialogshow();
    }

    static void access$35(HanhaiAnswerMainActivityNews news, String s) {
        news.sendMyMsg(s);
    }


    /**
     * Native methods are bound by class, name and parameter types. Renaming one or changing its
     * signature breaks the binding, and the call then fails with UnsatisfiedLinkError.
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

    /**
     * Callers must catch or declare both checked exceptions.
     */
    private native void fileupload(Map jsonempty) throws URISyntaxException, UnsupportedEncodingException;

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


    public native void closeCamera();

    @SuppressLint("NewApi")
    public native void openCamera();


    /**
     * Under the SurfaceHolder.Callback contract this runs after surfaceCreated, and again on every
     * size or format change.
     */
    public native void surfaceChanged(SurfaceHolder holder, int format,
                                      int width, int height);


    private native Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, int w, int h);


    /**
     * Runs once the surface exists; a camera preview can only be attached to the holder from this
     * point on.
     */
    public native void surfaceCreated(SurfaceHolder holder);


    /**
     * After this returns the surface is invalid, so the camera preview must already have stopped
     * drawing into it.
     */
    public native void surfaceDestroyed(SurfaceHolder holder);


    @Override
    public native boolean onCreateOptionsMenu(Menu menu);


    @Override
    protected native void onActivityResult(int requestCode, int resultCode,
                                           Intent data);

    public native void onClick(View v);

    /**
     * acrObjAddr is a boxed Long, so null is a possible argument here and in the methods below
     * that take it.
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
     * This field initializer runs during construction, before onCreate. The callback keeps a
     * reference to this activity.
     */
    private Camera.PreviewCallback mJpegPreviewCallback = new HanhaiAnswerMainActivityNews$4(this);
}
