package com.welbelor.activity.me.myApp.scan;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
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
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.opencv.core.Mat;

/**
 * Lint targets API level 19 in this class, but the annotation adds no runtime check for older
 * devices.
 */
@TargetApi(19)
public class HanhaiAnswerMainActivity extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener {
	/**
	 * This field is static, so its value outlives this activity and every instance shares it.
	 */
	static String QR;
	private static final String TAG = "TAG";
	// *************************************************
	// 函数使用
	// *************************************************
	JavaCppDll MyRecognition;
	/**
	 * This is a boxed Long, so it is null until access$36 sets it, and unboxing it before then
	 * throws.
	 */
	private Long ACRObjAdrr;

	// *************************************************************
	// 控件定义
	// *************************************************************

	public boolean open;
	public boolean into;
	public boolean savapics;

	// 返回键
	private TextView tv_publicNumber_back;
	private TextView tv_publicNumber_back_title;
	private TextView tv_fen, tv_scale, tv_right;
	private TextView mErrBook;
	// 调试
	private TextView textview_show;
	private LinearLayout llone, twoView;
	private RelativeLayout oneView;
	private ImageView mImageView;

	private TextView mScanTv, mScanTvOne;
	private Button mScan_help;

	// 保存按钮
	private Button BtSavaPic;
	private Button bt_finish;
	private Button bt_toast;
	private String imgUpdataStr;
	private HashMap<Object, String> answerMap;
	private ArrayList<String> submit_arr;

	// 保存每个图片的信息
	public static HashMap<String, Object> imgMap;
	// *************************************************************
	// 变量定义
	// *************************************************************
	LogList mLogone;
	// onclick提交次数
	private int mOnclickNum;
	// 处于的Activity
	private int mComeFrom;
	/**
	 * This field is static and set to true when the class loads. A change made by one instance
	 * stays visible to later instances.
	 */
	public static boolean standard;

	// 已经扫描的pager数量
	public int mAllPager;
	// 当前页
	public int mIndexPager;
	private int o;

	// *************************************************************
	// handler 定义
	// *************************************************************
	@SuppressLint("HandlerLeak")
	private Handler handler_hanhaiScan;
	// 接受广播
	private BroadcastReceiver OtherLoginReceiver;
	// 取景器
	private SurfaceView mSurfaceview;
	// 定义SurfaceHolder对象
	private SurfaceHolder mSurfaceHolder;
	private boolean mIsOpen;
	// 定义Camera对象
	private Camera mCamera;
	// mCamera的属性
	private Camera.Parameters parameters;

	private RequestQueue mSendAnswerInfo;
	private TextView tvmsg;

	private Dialog mPrgdialog;
	private JSONObject myjson;
	private JSONObject mSigleResult;
	private String myscore;
	private String welbelorNum;
	private String xuehao;
	private String msgstring;
	private String errorValue;
	private String FileUrl;
	private boolean codescan;
	private int mErrnum;
	private Camera.PreviewCallback mJpegPreviewCallback ;
	Camera.AutoFocusCallback myAutoFocusCallback;
    public String answerResult;

	static {
		// register the native methods with fixHelper
		fixHelper.fixfunc(new int[]{21837, 21838, 21839, 21840, 21841, 21842, 21843, 21844, 21845, 21846, 21847, 21848,
				21849, 21850, 21851, 21852, 21853, 21854, 21855, 21856, 21857, 21858, 21859, 21860, 21861, 21862, 21863,
				21864, 21865, 21866, 21867, 21868, 21869, 21870, 21871, 21872});
		// This call must come after fixfunc, so the static fields are set only once registration
		// has run.
		__clinit__();
	}

	/**
	 * This runs once per class load. Because imgMap is static, entries from an earlier instance
	 * stay in the map.
	 */
	static void __clinit__() {
		standard = true;
		imgMap = new HashMap<>();
	}

	// accessors used by the companion classes
	static void access$24(HanhaiAnswerMainActivity activity, String s) {
		// Companion classes hold only a reference to this activity, so they reach its private
		// fields and methods through these static accessors. If a private member is renamed or
		// retyped, its accessor must change with it.
		activity.toast(s);
	}

	static Camera access$12(HanhaiAnswerMainActivity activity) {
		return activity.mCamera;
	}

	static int access$10(HanhaiAnswerMainActivity activity) {
		return activity.mErrnum;
	}

	static void access$11(HanhaiAnswerMainActivity activity, int mErrnum) {
		activity.mErrnum = mErrnum;
	}

	static boolean access$28(HanhaiAnswerMainActivity activity) {
		return activity.codescan;
	}

	static void access$8(HanhaiAnswerMainActivity activity, boolean codescan) {
		activity.codescan = codescan;
	}

	static String access$18(HanhaiAnswerMainActivity activity) {
		return activity.myscore;
	}

	static String access$23(HanhaiAnswerMainActivity activity) {
		return activity.errorValue;
	}

	static void access$43(HanhaiAnswerMainActivity activity, String myscore) {
		activity.myscore = myscore;
	}

	static void access$44(HanhaiAnswerMainActivity activity, String errorValue) {
		activity.errorValue = errorValue;
	}

	static void access$38(HanhaiAnswerMainActivity activity, String xuehao) {
		activity.xuehao = xuehao;
	}

	static void access$4(HanhaiAnswerMainActivity activity, String welbelorNum) {
		activity.welbelorNum = welbelorNum;
	}

	static String access$5(HanhaiAnswerMainActivity activity) {
		return activity.welbelorNum;
	}

	static String access$6(HanhaiAnswerMainActivity activity) {
		return activity.xuehao;
	}

	static TextView access$19(HanhaiAnswerMainActivity activity) {
		return activity.tv_scale;
	}

	static TextView access$21(HanhaiAnswerMainActivity activity) {
		return activity.textview_show;
	}

	static Dialog access$16(HanhaiAnswerMainActivity activity) {
		return activity.mPrgdialog;
	}

	static TextView access$20(HanhaiAnswerMainActivity activity) {
		return activity.tv_fen;
	}

	static int access$33(HanhaiAnswerMainActivity activity) {
		return activity.o;
	}

	static void access$34(HanhaiAnswerMainActivity activity, int o) {
		activity.o = o;
	}

	static TextView access$27(HanhaiAnswerMainActivity activity) {
		return activity.tvmsg;
	}

	static String access$25(HanhaiAnswerMainActivity activity) {
		return activity.msgstring;
	}

	static void access$26(HanhaiAnswerMainActivity activity, String msgstring) {
		activity.msgstring = msgstring;
	}

	static String access$32(HanhaiAnswerMainActivity activity) {
		return activity.FileUrl;
	}

	static HashMap access$1(HanhaiAnswerMainActivity activity) {
		return activity.answerMap;
	}

	static Button access$7(HanhaiAnswerMainActivity activity) {
		return activity.bt_toast;
	}

	static Button access$31(HanhaiAnswerMainActivity activity) {
		return activity.BtSavaPic;
	}

	static ImageView access$9(HanhaiAnswerMainActivity activity) {
		return activity.mImageView;
	}

	static void access$2(HanhaiAnswerMainActivity activity, JSONObject myjson) {
		activity.myjson = myjson;
	}

	static JSONObject access$3(HanhaiAnswerMainActivity activity) {
		return activity.myjson;
	}

	static String access$14(HanhaiAnswerMainActivity activity) {
		return activity.imgUpdataStr;
	}

	/**
	 * This can return null if access$36 has not set the address yet.
	 */
	static Long access$29(HanhaiAnswerMainActivity activity) {
		return activity.ACRObjAdrr;
	}

	static void access$36(HanhaiAnswerMainActivity activity, Long addr) {
		activity.ACRObjAdrr = addr;
	}

	static Handler access$13(HanhaiAnswerMainActivity activity) {
		return activity.handler_hanhaiScan;
	}

	/**
	 * The arguments go in the order size, then data. This is the reverse of the constructor order
	 * in HanhaiAnswerMainActivity$7.
	 */
	static void access$30(HanhaiAnswerMainActivity activity, Camera.Size size, byte[] data) {
		activity.scanOnThread(size, data);
	}

	static void access$35(HanhaiAnswerMainActivity activity, Mat mat) {
		activity.openCV_RecognitionByPageID(mat);
	}

	static void access$39(HanhaiAnswerMainActivity activity, Long addr, String results) {
		activity.getpagerInfo(addr, results);
	}

	static void access$0(HanhaiAnswerMainActivity activity) {
		activity.sendInfoToServer();
	}

	static void access$22(HanhaiAnswerMainActivity activity) {
		activity.init();
	}

	static void access$40(HanhaiAnswerMainActivity activity, Long addr) {
		activity.getQRinfo(addr);
	}

	/**
	 * Exceptions from fileupload pass straight to the caller and are not caught here.
	 */
	static void access$41(HanhaiAnswerMainActivity activity, Map params) throws URISyntaxException,
			UnsupportedEncodingException {
		activity.fileupload(params);
	}

	static void access$15(HanhaiAnswerMainActivity activity, String results) {
		activity.sendReustlToServiceOnThread(results);
	}

	static void access$42(HanhaiAnswerMainActivity activity, String results) {
		activity.sendAnswerInfo(results);
	}

	static void access$17(HanhaiAnswerMainActivity activity) {
		activity.dialogshow();
	}

	static void access$37(HanhaiAnswerMainActivity activity, String word) {
		activity.sendMyMsg(word);
	}

	/**
	 * Android creates activities through this no-argument constructor, so setup belongs in
	 * onCreate, not here.
	 */
	public HanhaiAnswerMainActivity() {
	}

	/**
	 * These native methods have no Java body. If no implementation is registered, calling one
	 * throws UnsatisfiedLinkError.
	 */
	private native void init();

	private native void init_two();

	private native void openCV_RecognitionByPageID(Mat mat);

	// 各种调用等等
	private native void setViewForP();

	private native void dialogshow();

	private native void actionFinish();

	private native void contextclear();

	private native void contextclearTwo();

	private native void sendMyMsg(String word);

	protected native void initView();

	/**
	 * The result is a Camera.Size chosen from the given list for the target width and height.
	 */
	private native Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, int w, int h);

	@SuppressLint("NewApi")
	public native void openCamera();

	private native void initData();

	private native void initRighster();

	public native void closeCamera();

	public native void sendmsg(String s);

	@SuppressLint("SdCardPath")
	public native void saveMyBitmap(String bitName, Bitmap mBitmap);

	private native void sendReustlToServiceOnThread(String results);

	private native void scanOnThread(Camera.Size size, byte[] data);

	private native void sendInfoToServer();

	private native void sendAnswerInfo(String results);

	private native void getQRinfo(Long ACRObjAddr);

	private native void getpagerInfo(Long ACRObjAddr, String results);

	/**
	 * The declared exceptions are part of the contract, so callers such as access$41 must declare
	 * or handle them.
	 */
	private native void fileupload(Map<String, String> params)
			throws URISyntaxException, UnsupportedEncodingException;


	/******************************
	 * // Activity function
	 *******************************/
	@Override
	protected native void onCreate(Bundle savedInstanceState);

	@Override
	public native boolean onCreateOptionsMenu(Menu menu);

	@Override
	public native void onClick(View v);

	public native void setViewStatic(boolean bo);

	@Override
	protected native void onActivityResult(int requestCode, int resultCode,
			Intent data);

	@Override
	protected native void onResume();

	/**
	 * While this activity holds the Camera, other clients fail to open it, so pausing is where it
	 * can be given back.
	 */
	@Override
	protected native void onPause();

	@Override
	protected native void onDestroy();

	// SurfaceHolder
	@Override
	public native void surfaceCreated(SurfaceHolder holder);

	/**
	 * Android calls this at least once after surfaceCreated, and again whenever the format or size
	 * changes.
	 */
	@Override
	public native void surfaceChanged(SurfaceHolder holder, int format,
			int width, int height);

	/**
	 * Once this returns, the surface must not be used, so camera preview on this holder has to
	 * stop first.
	 */
	@Override
	public native void surfaceDestroyed(SurfaceHolder holder);
}
