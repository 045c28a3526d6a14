package com.welbelor.activity.me.myApp.scan;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ali.fixHelper;
import com.welbelor.activity.BaseActivity;
import com.welbelor.utils.widget.BaseDialog;

import framework.zxing.decoding.Decode;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.opencv.core.Mat;

/**
 * 扫描答案
 */
public class AnswerMainActivity extends BaseActivity implements
		SurfaceHolder.Callback, View.OnClickListener {
	/**
	 * The tag is the same literal text for every log call from this class, so the log filter
	 * cannot tell this screen's entries apart from others that use it.
	 */
	private static final String TAG = "TAG";
	/**
	 * These maps are static, so every instance shares them and they outlive any one activity. They
	 * are created empty in __clinit__ when the class loads.
	 */
	public static HashMap<String, Object> imgMap;
	public static LinkedHashMap<String, String> resultErrMap;
	public static LinkedHashMap<String, String> resultErrMapNotChange;
	public static LinkedHashMap<String, String> resultMap;
	/**
	 * This is set to true in __clinit__. Because it is static, it keeps its last value for later
	 * instances in the same process.
	 */
	public static boolean standard;
	private String ConnectionString;
	private String FileUrl;
	JavaCppDll MyRecognition;
	private BroadcastReceiver OtherLoginReceiver;
	String QR;
	private String SubjectiveQuestions;
	private TextView action_one;
	private TextView action_two;
	private String answer;
	private Button bt_toast;
	Button btfinish;
	private int codePager;
	private int codePagerIndex;
	private String codeResult;
	private boolean codescan;
	int count;
	private int countimg;
	Long eone;
	String errorValue;
	private String excepteionTwo;
	private TextView fen;
	/**
	 * The handler class holds this activity in this$0, so any message still queued keeps the
	 * activity reachable until it is handled.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler_scan;
	public boolean into;
	boolean isok;
	private LinearLayout llfather;
	private LinearLayout llone;
	LogList logone;
	/**
	 * The camera is held by one client at a time until it is released.
	 */
	private Camera mCamera;
	private Decode mDecodeth;
	private int mErrnum;
	private boolean mIsOpen;
	boolean mIsScanning;
	private Camera.PreviewCallback mJpegPreviewCallback;
	private int mOnclickNum;
	private Dialog mPrgdialog;
	private SurfaceHolder mSurfaceHolder;
	private SurfaceView mSurfaceview;
	BaseDialog mSynchronousDialog;
	private String mTempID;
	private int menuType;
	private String msgstring;
	Camera.AutoFocusCallback myAutoFocusCallback;
	String myscore;
	private RelativeLayout oneView;
	private String pageId;
	private Camera.Parameters parameters;
	private ProgressBar progressBar_Web;
	private RadioButton rb_one;
	private RadioButton rb_three;
	private RadioButton rb_two;
	private TextView scale;
	/**
	 * A MediaPlayer holds native resources until it is released.
	 */
	MediaPlayer scanPlayer;
	private Button scan_help;
	private int state;
	private boolean stop;
	private String str_url;
	private ArrayList<String> submit_arr;
	/**
	 * A cancelled Timer cannot schedule again, and a TimerTask runs at most once, so rescheduling
	 * needs a new Timer and a new task.
	 */
	TimerTask task;
	private TextView textview_show;
	private Timer timer;
	private TextView tv_publicNumber_back;
	private TextView tv_publicNumber_back_title;
	private TextView tv_right;
	private TextView tvmsg;
	private LinearLayout twoView;
	private boolean twocode;
	private String webUrl;
	private WebView webView;
	private String xuehao;
	private String welbelor;

	static {
		// registers the native implementations of this class's methods
		fixHelper.fixfunc(new int[]{11254, 11255, 11256, 11257, 11258, 11259, 11260, 11261, 11262, 11263, 11264, 11265,
				11266, 11267, 11268, 11269, 11270, 11271, 11272, 11273, 11274, 11275, 11276, 11277, 11278, 11279, 11280,
				11281, 11282, 11283, 11284, 11285, 11286, 11287, 11288, 11289, 11290, 11291, 11292, 11293});
		// This runs once per class load, after the native methods are registered. It fills the
		// static fields that instances rely on.
		__clinit__();
	}

	/**
	 * These static accessors let the nested listener, handler and runnable classes reach private
	 * members. Each one takes the activity explicitly.
	 */
	static void access$27(AnswerMainActivity activity, String text) {
		activity.toast(text);
	}

	static Camera access$13(AnswerMainActivity activity) {
		return activity.mCamera;
	}

	static Button access$4(AnswerMainActivity activity) {
		return activity.bt_toast;
	}

	static boolean access$36(AnswerMainActivity activity) {
		return activity.stop;
	}

	/**
	 * This sets the stop flag read through access$36. There is no lock, so readers on other
	 * threads are not ordered with this write.
	 */
	static void access$6(AnswerMainActivity activity, boolean stop) {
		activity.stop = stop;
	}

	static String access$2(AnswerMainActivity activity) {
		return activity.ConnectionString;
	}

	static Decode access$34(AnswerMainActivity activity) {
		return activity.mDecodeth;
	}

	static void access$7(AnswerMainActivity activity, String codeResult) {
		activity.codeResult = codeResult;
	}

	static String access$8(AnswerMainActivity activity) {
		return activity.codeResult;
	}

	static int access$0(AnswerMainActivity activity) {
		return activity.codePager;
	}

	static int access$1(AnswerMainActivity activity) {
		return activity.codePagerIndex;
	}

	static int access$11(AnswerMainActivity activity) {
		return activity.mErrnum;
	}

	static void access$12(AnswerMainActivity activity, int mErrnum) {
		activity.mErrnum = mErrnum;
	}

	static void access$15(AnswerMainActivity activity, boolean codescan) {
		activity.codescan = codescan;
	}

	static boolean access$31(AnswerMainActivity activity) {
		return activity.codescan;
	}

	static void access$32(AnswerMainActivity activity, boolean twocode) {
		activity.twocode = twocode;
	}

	static boolean access$35(AnswerMainActivity activity) {
		return activity.twocode;
	}

	static void __clinit__() {
		// resultMap and both error maps keep their insertion order, while imgMap has no defined
		// order.
		standard = true;
		resultMap = new LinkedHashMap<>();
		resultErrMap = new LinkedHashMap<>();
		resultErrMapNotChange = new LinkedHashMap<>();
		imgMap = new HashMap<>();
	}

	static ProgressBar access$40(AnswerMainActivity activity) {
		return activity.progressBar_Web;
	}

	/**
	 * This returns the activity's own list, not a copy, so changes made by the caller are seen by
	 * the activity.
	 */
	static ArrayList access$16(AnswerMainActivity activity) {
		return activity.submit_arr;
	}

	static void access$19(AnswerMainActivity activity, String subjectiveQuestions) {
		activity.SubjectiveQuestions = subjectiveQuestions;
	}

	static String access$42(AnswerMainActivity activity) {
		return activity.welbelor;
	}

	static String access$43(AnswerMainActivity activity) {
		return activity.xuehao;
	}

	static String access$44(AnswerMainActivity activity) {
		return activity.answer;
	}

	static String access$45(AnswerMainActivity activity) {
		return activity.SubjectiveQuestions;
	}

	static int access$17(AnswerMainActivity activity) {
		return activity.countimg;
	}

	static TextView access$23(AnswerMainActivity activity) {
		return activity.scale;
	}

	static TextView access$25(AnswerMainActivity activity) {
		return activity.textview_show;
	}

	static Dialog access$21(AnswerMainActivity activity) {
		return activity.mPrgdialog;
	}

	static TextView access$24(AnswerMainActivity activity) {
		return activity.fen;
	}

	static void access$33(AnswerMainActivity activity, String excepteionTwo) {
		activity.excepteionTwo = excepteionTwo;
	}

	static TextView access$30(AnswerMainActivity activity) {
		return activity.tvmsg;
	}

	static String access$28(AnswerMainActivity activity) {
		return activity.msgstring;
	}

	static void access$29(AnswerMainActivity activity, String msgstring) {
		activity.msgstring = msgstring;
	}

	static int access$5(AnswerMainActivity activity, String name) {
		return activity.returnID(name);
	}

	static Handler access$14(AnswerMainActivity activity) {
		return activity.handler_scan;
	}

	static void access$9(AnswerMainActivity activity) {
		activity.qrAction();
	}

	/**
	 * This passes the frame array and size through unchanged.
	 */
	static void access$37(AnswerMainActivity activity, Camera.Size size, byte[] data) {
		activity.scanOnThread(size, data);
	}

	static void access$38(AnswerMainActivity activity, Mat mRgba) {
		activity.openCV_Recognition(mRgba);
	}

	static void access$3(AnswerMainActivity activity, String data) {
		activity.initAcationData(data);
	}

	static void access$26(AnswerMainActivity activity) {
		activity.init_two();
	}

	static String access$18(AnswerMainActivity activity, String path) {
		return activity.getimgstr(path);
	}

	static void access$10(AnswerMainActivity activity, String qr) {
		activity.getQR(qr);
	}

	static void access$41(AnswerMainActivity activity, String qrId) {
		activity.getQRinfo(qrId);
	}

	/**
	 * The checked exceptions reach the caller. A Runnable.run body cannot rethrow them, so a
	 * runnable that calls this has to catch them.
	 */
	static void access$39(AnswerMainActivity activity, String[] shortStr) throws URISyntaxException,
			UnsupportedEncodingException {
		activity.fileupload(shortStr);
	}

	static void access$20(AnswerMainActivity activity) {
		activity.sendReustlToServiceOnThread();
	}

	/**
	 * The four strings are passed in the same order they are received.
	 */
	static void access$46(AnswerMainActivity activity, String result1, String result2, String result3,
			String result4) {
		activity.sendReustlToService(result1, result2, result3, result4);
	}

	static void access$22(AnswerMainActivity activity) {
		activity.dialogshow();
	}

	public AnswerMainActivity() {
	}

	/**
	 * The methods below have no Java body. They depend on the static block having run first, which
	 * loading the class guarantees.
	 */
	private native void OncreatFile();

	private native void actionFinish();

	private native void contextclear();

	private native void dialogshow();

	private native void dowebAction(int type);

	private native void fileupload(String[] shortStr) throws URISyntaxException, UnsupportedEncodingException;

	private native Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, int width, int height);

	private native void getQR(String qr);

	private native void getQRinfo(String qrId);

	private native String getimgstr(String path);

	private native void init();

	private native void initAcationData(String data);

	private native void initData(int type);

	@SuppressLint("SetJavaScriptEnabled")
	private native void initWebLoad();

	private native void init_two();

	private native void onfacuse();

	private native void openCV_Recognition(Mat mRgba);

	private native void qrAction();

	private native int returnID(String name);

	private native void scanOnThread(Camera.Size size, byte[] data);

	private native void sendReustlToService(String result1, String result2, String result3, String result4);

	private native void sendReustlToServiceOnThread();

	private native void webChromeClient();

	public native void closeCamera();

	protected native void initView();

	/**
	 * The framework calls the lifecycle and click callbacks below on the main thread.
	 */
	@Override
	protected native void onActivityResult(int requestCode, int resultCode, Intent data);

	@Override
	public native void onClick(View view);

	@Override
	protected native void onCreate(Bundle savedInstanceState);

	@Override
	public native boolean onCreateOptionsMenu(Menu menu);

	@Override
	protected native void onDestroy();

	@Override
	protected native void onPause();

	@Override
	protected native void onResume();

	@SuppressLint("NewApi")
	public native void openCamera();

	@SuppressLint("SdCardPath")
	public native void saveMyBitmap(String path, Bitmap bitmap);

	public native void sendmsg(String msg);

	public native void setViewStatic(boolean show);

	/**
	 * The surface callbacks come in the order created, changed (possibly more than once), then
	 * destroyed. The surface must not be drawn to after destroyed returns.
	 */
	@Override
	public native void surfaceChanged(SurfaceHolder holder, int format, int width, int height);

	@Override
	public native void surfaceCreated(SurfaceHolder holder);

	@Override
	public native void surfaceDestroyed(SurfaceHolder holder);
}
