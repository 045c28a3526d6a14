/*
 * Runs a camera-based answer-card scanning screen whose behaviour all sits in native methods,
 * while the Java side only holds the shared state: camera, handler, Volley queue, recognition
 * address, score and message strings, and views. Package-level static methods read, write or
 * forward to these private members, so the nested static classes can reach them through the
 * activity reference each one stores. Each class here has a static initializer that first passes
 * an integer array to fixHelper.fixfunc. The activity's initializer then calls __clinit__ to set
 * its static defaults.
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
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.opencv.core.Mat;

/**
 * Tells lint to check this class against API 19, so calls that need API 19 or lower are not
 * flagged.
 */
@TargetApi(19)
public class HanhaiAnswerMainActivity extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener {
	static String QR;
	private static final String TAG = "TAG";
	// *************************************************
	// 函数使用
	// *************************************************
	JavaCppDll MyRecognition;
	/**
	 * This is a boxed Long, so it is null until setACRObjAdrr sets it, and unboxing it before then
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
	/**
	 * The accessor getAnswerMap hands this map out as a raw HashMap, so callers see neither the
	 * Object key type nor the String value type.
	 */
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
	 * Static, so one value is shared by every instance of the activity; __clinit__ sets it to true
	 * when the class loads, and any later change carries over to the next instance.
	 */
	public static boolean standard;

	// 已经扫描的pager数量
	public int mAllPager;
	// 当前页
	public int mIndexPager;
	/**
	 * Only getO and setO touch this counter from outside the class; as an int it starts at 0.
	 */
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

	/**
	 * Exposed through getPrgdialog, so the nested tasks and listeners reach the same dialog
	 * instance the activity holds.
	 */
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
	/**
	 * Read and written from the nested classes through getErrnum and setErrnum; it starts at 0 for
	 * each new activity instance.
	 */
	private int mErrnum;
	/**
	 * Typed as Camera.PreviewCallback, the same interface ScanPreviewCallback below implements.
	 */
	private Camera.PreviewCallback mJpegPreviewCallback ;
	Camera.AutoFocusCallback myAutoFocusCallback;
    public String answerResult;

	static {
		// register the native methods with fixHelper
		fixHelper.fixfunc(new int[]{21837, 21838, 21839, 21840, 21841, 21842, 21843, 21844, 21845, 21846, 21847, 21848,
				21849, 21850, 21851, 21852, 21853, 21854, 21855, 21856, 21857, 21858, 21859, 21860, 21861, 21862, 21863,
				21864, 21865, 21866, 21867, 21868, 21869, 21870, 21871, 21872});
		// Runs inside the class initializer right after fixfunc, so standard and imgMap get their
		// defaults once for each load of the class.
		__clinit__();
	}

	/**
	 * Sets standard to true and imgMap to a new empty map; since it is package-visible and static,
	 * calling it again would swap in an empty imgMap and drop every entry already saved.
	 */
	static void __clinit__() {
		standard = true;
		imgMap = new HashMap<>();
	}

	// accessors used by the companion classes
	static void toast(HanhaiAnswerMainActivity activity, String s) {
		// The instance toast(String) is not declared in this class, so the call resolves to the
		// one inherited from BaseActivity.
		activity.toast(s);
	}

	/**
	 * Returns the field as it stands, which is null until something assigns a Camera to it.
	 */
	static Camera getCamera(HanhaiAnswerMainActivity activity) {
		return activity.mCamera;
	}

	static int getErrnum(HanhaiAnswerMainActivity activity) {
		return activity.mErrnum;
	}

	/**
	 * Writes the count straight into the instance; nothing here checks the new value against the
	 * old one.
	 */
	static void setErrnum(HanhaiAnswerMainActivity activity, int mErrnum) {
		activity.mErrnum = mErrnum;
	}

	static boolean isCodescan(HanhaiAnswerMainActivity activity) {
		return activity.codescan;
	}

	static void setCodescan(HanhaiAnswerMainActivity activity, boolean codescan) {
		activity.codescan = codescan;
	}

	static String getMyscore(HanhaiAnswerMainActivity activity) {
		return activity.myscore;
	}

	static String getErrorValue(HanhaiAnswerMainActivity activity) {
		return activity.errorValue;
	}

	static void setMyscore(HanhaiAnswerMainActivity activity, String myscore) {
		activity.myscore = myscore;
	}

	static void setErrorValue(HanhaiAnswerMainActivity activity, String errorValue) {
		activity.errorValue = errorValue;
	}

	static void setXuehao(HanhaiAnswerMainActivity activity, String xuehao) {
		activity.xuehao = xuehao;
	}

	static void setWelbelorNum(HanhaiAnswerMainActivity activity, String welbelorNum) {
		activity.welbelorNum = welbelorNum;
	}

	static String getWelbelorNum(HanhaiAnswerMainActivity activity) {
		return activity.welbelorNum;
	}

	static String getXuehao(HanhaiAnswerMainActivity activity) {
		return activity.xuehao;
	}

	static TextView getTv_scale(HanhaiAnswerMainActivity activity) {
		return activity.tv_scale;
	}

	static TextView getTextview_show(HanhaiAnswerMainActivity activity) {
		return activity.textview_show;
	}

	static Dialog getPrgdialog(HanhaiAnswerMainActivity activity) {
		return activity.mPrgdialog;
	}

	static TextView getTv_fen(HanhaiAnswerMainActivity activity) {
		return activity.tv_fen;
	}

	/**
	 * Paired with setO; together they are the only shown way for nested classes to read and change
	 * the private field o.
	 */
	static int getO(HanhaiAnswerMainActivity activity) {
		return activity.o;
	}

	static void setO(HanhaiAnswerMainActivity activity, int o) {
		activity.o = o;
	}

	static TextView getTvmsg(HanhaiAnswerMainActivity activity) {
		return activity.tvmsg;
	}

	static String getMsgstring(HanhaiAnswerMainActivity activity) {
		return activity.msgstring;
	}

	static void setMsgstring(HanhaiAnswerMainActivity activity, String msgstring) {
		activity.msgstring = msgstring;
	}

	static String getFileUrl(HanhaiAnswerMainActivity activity) {
		return activity.FileUrl;
	}

	static HashMap getAnswerMap(HanhaiAnswerMainActivity activity) {
		return activity.answerMap;
	}

	static Button getBt_toast(HanhaiAnswerMainActivity activity) {
		return activity.bt_toast;
	}

	static Button getBtSavaPic(HanhaiAnswerMainActivity activity) {
		return activity.BtSavaPic;
	}

	static ImageView getImageView(HanhaiAnswerMainActivity activity) {
		return activity.mImageView;
	}

	static void setMyjson(HanhaiAnswerMainActivity activity, JSONObject myjson) {
		activity.myjson = myjson;
	}

	static JSONObject getMyjson(HanhaiAnswerMainActivity activity) {
		return activity.myjson;
	}

	static String getImgUpdataStr(HanhaiAnswerMainActivity activity) {
		return activity.imgUpdataStr;
	}

	/**
	 * This can return null if setACRObjAdrr has not set the address yet.
	 */
	static Long getACRObjAdrr(HanhaiAnswerMainActivity activity) {
		return activity.ACRObjAdrr;
	}

	static void setACRObjAdrr(HanhaiAnswerMainActivity activity, Long addr) {
		activity.ACRObjAdrr = addr;
	}

	static Handler getHandler_hanhaiScan(HanhaiAnswerMainActivity activity) {
		return activity.handler_hanhaiScan;
	}

	/**
	 * The arguments go in the order size, then data. This is the reverse of the constructor order
	 * in FrameScanTask.
	 */
	static void scanOnThread(HanhaiAnswerMainActivity activity, Camera.Size size, byte[] data) {
		activity.scanOnThread(size, data);
	}

	static void openCV_RecognitionByPageID(HanhaiAnswerMainActivity activity, Mat mat) {
		activity.openCV_RecognitionByPageID(mat);
	}

	/**
	 * Passes the boxed address through unchanged, so a null from getACRObjAdrr reaches the native
	 * method as null.
	 */
	static void getpagerInfo(HanhaiAnswerMainActivity activity, Long addr, String results) {
		activity.getpagerInfo(addr, results);
	}

	static void sendInfoToServer(HanhaiAnswerMainActivity activity) {
		activity.sendInfoToServer();
	}

	static void init(HanhaiAnswerMainActivity activity) {
		activity.init();
	}

	static void getQRinfo(HanhaiAnswerMainActivity activity, Long addr) {
		activity.getQRinfo(addr);
	}

	static void fileupload(HanhaiAnswerMainActivity activity, Map params) throws URISyntaxException,
			UnsupportedEncodingException {
		// Forwards directly without catching anything, which is why this static wrapper repeats
		// the two checked exceptions.
		activity.fileupload(params);
	}

	static void sendReustlToServiceOnThread(HanhaiAnswerMainActivity activity, String results) {
		activity.sendReustlToServiceOnThread(results);
	}

	static void sendAnswerInfo(HanhaiAnswerMainActivity activity, String results) {
		activity.sendAnswerInfo(results);
	}

	static void dialogshow(HanhaiAnswerMainActivity activity) {
		activity.dialogshow();
	}

	static void sendMyMsg(HanhaiAnswerMainActivity activity, String word) {
		activity.sendMyMsg(word);
	}

	/**
	 * Android builds activities through this no-argument constructor, so setup belongs in onCreate
	 * rather than here.
	 */
	public HanhaiAnswerMainActivity() {
	}

	/**
	 * Reached from nested classes through the static init(activity) wrapper, which is the only way
	 * they can call this private method.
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

	/**
	 * Takes a boxed Long, so a caller that passes getACRObjAdrr before setACRObjAdrr has run hands
	 * it null rather than a number.
	 */
	private native void getQRinfo(Long ACRObjAddr);

	private native void getpagerInfo(Long ACRObjAddr, String results);

	/**
	 * The declared exceptions are part of the contract, so callers such as the static fileupload
	 * overload must declare or handle them.
	 */
	private native void fileupload(Map<String, String> params)
			throws URISyntaxException, UnsupportedEncodingException;


	/******************************
	 * // Activity function
	 *******************************/
	@Override
	protected native void onCreate(Bundle savedInstanceState);

	/**
	 * The framework calls this once when it first builds the options menu; the boolean result
	 * decides whether that menu is shown.
	 */
	@Override
	public native boolean onCreateOptionsMenu(Menu menu);

	@Override
	public native void onClick(View v);

	public native void setViewStatic(boolean bo);

	@Override
	protected native void onActivityResult(int requestCode, int resultCode,
			Intent data);

	/**
	 * The framework calls this after onCreate and again each time the activity returns to the
	 * foreground, always paired with onPause below.
	 */
	@Override
	protected native void onResume();

	/**
	 * Runs whenever the activity leaves the foreground, before onDestroy and before any later
	 * onResume.
	 */
	@Override
	protected native void onPause();

	/**
	 * The last lifecycle callback; the nested classes still hold this activity through their
	 * this$0 fields after it runs.
	 */
	@Override
	protected native void onDestroy();

	// SurfaceHolder
	@Override
	public native void surfaceCreated(SurfaceHolder holder);

	/**
	 * For a holder this activity is registered on, surfaceCreated comes first, then this runs at
	 * least once with the surface size, and surfaceDestroyed comes last.
	 */
	@Override
	public native void surfaceChanged(SurfaceHolder holder, int format,
			int width, int height);

	/**
	 * After this returns, the surface can no longer be drawn on or used as a preview display.
	 */
	@Override
	public native void surfaceDestroyed(SurfaceHolder holder);

	// 接受广播
	static class OtherLoginBroadcastReceiver extends BroadcastReceiver {
		/**
		 * A strong reference, so while the receiver is registered it keeps this activity
		 * reachable.
		 */
		HanhaiAnswerMainActivity this$0;

		static {
			fixHelper.fixfunc(new int[]{20666, 20667});
		}

		OtherLoginBroadcastReceiver(HanhaiAnswerMainActivity activity) {
			this.this$0 = activity;
		}

		@Override
		public native void onReceive(Context context, Intent intent);
	}

	/**
	 * Extends Handler and builds it through the implicit no-argument super constructor, so it
	 * binds to the Looper of the thread that constructs it.
	 */
	static class ScanHandler extends Handler {
		HanhaiAnswerMainActivity this$0;

		static {
			fixHelper.fixfunc(new int[]{20528, 20529});
		}

		static HanhaiAnswerMainActivity getActivity(ScanHandler handler) {
			return handler.this$0;
		}

		/**
		 * Constructing this on a thread without a prepared Looper makes the Handler constructor
		 * throw a RuntimeException.
		 */
		ScanHandler(HanhaiAnswerMainActivity activity) {
			this.this$0 = activity;
		}

		@Override
		public native void handleMessage(Message msg);

		/**
		 * The four posted tasks below share one shape: each stores only its ScanHandler and
		 * differs from the others in its class name and id pair, while run is native.
		 */
		static class FirstPostedTask implements Runnable {
			/**
			 * This holds only the handler, so it reaches the activity through
			 * ScanHandler.getActivity.
			 */
			ScanHandler this$1;

			static {
				fixHelper.fixfunc(new int[]{3368, 3369});
			}

			FirstPostedTask(ScanHandler outer) {
				this.this$1 = outer;
			}

			@Override
			public native void run();
		}

		static class SecondPostedTask implements Runnable {
			/**
			 * This holds only the handler, so it reaches the activity through
			 * ScanHandler.getActivity.
			 */
			ScanHandler this$1;

			static {
				fixHelper.fixfunc(new int[]{3464, 3465});
			}

			SecondPostedTask(ScanHandler outer) {
				this.this$1 = outer;
			}

			@Override
			public native void run();
		}

		static class ThirdPostedTask implements Runnable {
			/**
			 * This holds only the handler, so it reaches the activity through
			 * ScanHandler.getActivity.
			 */
			ScanHandler this$1;

			static {
				fixHelper.fixfunc(new int[]{3498, 3499});
			}

			ThirdPostedTask(ScanHandler outer) {
				this.this$1 = outer;
			}

			@Override
			public native void run();
		}

		static class FourthPostedTask implements Runnable {
			/**
			 * This holds only the handler, so it reaches the activity through
			 * ScanHandler.getActivity.
			 */
			ScanHandler this$1;

			static {
				fixHelper.fixfunc(new int[]{3537, 3538});
			}

			FourthPostedTask(ScanHandler outer) {
				this.this$1 = outer;
			}

			@Override
			public native void run();
		}
	}

	/**
	 * Camera calls onAutoFocus once per autoFocus request, passing whether focus succeeded and the
	 * Camera that ran it.
	 */
	static class ScanAutoFocusCallback implements Camera.AutoFocusCallback {
		HanhaiAnswerMainActivity this$0;

		static {
			fixHelper.fixfunc(new int[]{20599, 20600});
		}

		static HanhaiAnswerMainActivity getActivity(ScanAutoFocusCallback callback) {
			return callback.this$0;
		}

		ScanAutoFocusCallback(HanhaiAnswerMainActivity activity) {
			this.this$0 = activity;
		}

		@Override
		public native void onAutoFocus(boolean success, Camera camera);

		/**
		 * Nested inside ScanAutoFocusCallback and holding only that callback, so it needs the
		 * static getActivity helper to reach the activity.
		 */
		static class RefocusCallback implements Camera.AutoFocusCallback {
			/**
			 * This holds only the outer callback, so it reaches the activity through
			 * ScanAutoFocusCallback.getActivity.
			 */
			ScanAutoFocusCallback this$1;

			static {
				fixHelper.fixfunc(new int[]{5037, 5038});
			}

			RefocusCallback(ScanAutoFocusCallback outer) {
				this.this$1 = outer;
			}

			@Override
			public native void onAutoFocus(boolean success, Camera camera);
		}
	}

	// 回调函数
	static class ScanPreviewCallback implements Camera.PreviewCallback {
		/**
		 * The only state this callback keeps; each frame arrives as arguments, not as fields.
		 */
		HanhaiAnswerMainActivity this$0;

		static {
			fixHelper.fixfunc(new int[]{20433, 20434});
		}

		ScanPreviewCallback(HanhaiAnswerMainActivity activity) {
			this.this$0 = activity;
		}

		/**
		 * Camera calls this for each preview frame with that frame's raw bytes, in NV21 unless the
		 * preview format was changed.
		 */
		@Override
		public native void onPreviewFrame(byte[] data, Camera camera);
	}

	/**
	 * A listener object kept apart from the activity's own onClick, so the two can handle
	 * different views.
	 */
	static class ViewClickListener implements View.OnClickListener {
		HanhaiAnswerMainActivity this$0;

		static {
			fixHelper.fixfunc(new int[]{20481, 20482});
		}

		ViewClickListener(HanhaiAnswerMainActivity activity) {
			this.this$0 = activity;
		}

		@Override
		public native void onClick(View v);
	}

	static class FirstActivityTask implements Runnable {
		HanhaiAnswerMainActivity this$0;

		static {
			fixHelper.fixfunc(new int[]{20335, 20336});
		}

		FirstActivityTask(HanhaiAnswerMainActivity activity) {
			this.this$0 = activity;
		}

		@Override
		public native void run();
	}

	static class FrameScanTask implements Runnable {
		HanhaiAnswerMainActivity this$0;
		/**
		 * Assigned directly in the constructor, so the task holds the same array the caller passed
		 * in, not a copy.
		 */
		private byte[] val$data;
		private Camera.Size val$size;

		static {
			fixHelper.fixfunc(new int[]{20372, 20373});
		}

		FrameScanTask(HanhaiAnswerMainActivity activity, byte[] data, Camera.Size size) {
			this.this$0 = activity;
			this.val$data = data;
			this.val$size = size;
		}

		@Override
		public native void run();
	}

	/**
	 * Stores one Mat, the same type openCV_RecognitionByPageID takes, so the matrix can travel to
	 * another thread inside the Runnable.
	 */
	static class PageRecognitionTask implements Runnable {
		HanhaiAnswerMainActivity this$0;
		private Mat val$mRgba;

		static {
			fixHelper.fixfunc(new int[]{20221, 20222});
		}

		PageRecognitionTask(HanhaiAnswerMainActivity activity, Mat mRgba) {
			this.this$0 = activity;
			this.val$mRgba = mRgba;
		}

		@Override
		public native void run();
	}

	static class SecondActivityTask implements Runnable {
		HanhaiAnswerMainActivity this$0;

		static {
			fixHelper.fixfunc(new int[]{20151, 20152});
		}

		SecondActivityTask(HanhaiAnswerMainActivity activity) {
			this.this$0 = activity;
		}

		@Override
		public native void run();
	}

	static class ThirdActivityTask implements Runnable {
		HanhaiAnswerMainActivity this$0;

		static {
			fixHelper.fixfunc(new int[]{14934, 14935});
		}

		ThirdActivityTask(HanhaiAnswerMainActivity activity) {
			this.this$0 = activity;
		}

		@Override
		public native void run();
	}

	/**
	 * Implements the raw Response.Listener type, so the interface method it satisfies is
	 * onResponse(Object).
	 */
	static class CardInfoResponseListener implements Response.Listener {
		HanhaiAnswerMainActivity this$0;
		/**
		 * Captured once in the constructor, so a later setACRObjAdrr on the activity does not
		 * change the address this listener carries.
		 */
		private Long val$ACRObjAddr;

		static {
			fixHelper.fixfunc(new int[]{14858, 14859, 14860});
		}

		/**
		 * This lets RecognitionTask, which holds only this listener, reach the activity.
		 */
		static HanhaiAnswerMainActivity getActivity(CardInfoResponseListener listener) {
			return listener.this$0;
		}

		CardInfoResponseListener(HanhaiAnswerMainActivity activity, Long ACRObjAddr) {
			this.this$0 = activity;
			this.val$ACRObjAddr = ACRObjAddr;
		}

		@Override
		public native void onResponse(Object response);

		/**
		 * An overload, not an override: Volley invokes onResponse(Object), and this String version
		 * runs only when code calls it with an argument statically typed as String.
		 */
		public native void onResponse(String response);

		/**
		 * Keeps both its outer listener and its own copy of the address, so it needs no trip back
		 * to the activity field to find the address.
		 */
		static class RecognitionTask implements Runnable {
			CardInfoResponseListener this$1;
			private Long val$ACRObjAddr;

			static {
				fixHelper.fixfunc(new int[]{15486, 15487});
			}

			RecognitionTask(CardInfoResponseListener outer, Long ACRObjAddr) {
				this.this$1 = outer;
				this.val$ACRObjAddr = ACRObjAddr;
			}

			@Override
			public native void run();
		}
	}

	static class CardInfoErrorListener implements Response.ErrorListener {
		HanhaiAnswerMainActivity this$0;

		static {
			fixHelper.fixfunc(new int[]{14801, 14802});
		}

		CardInfoErrorListener(HanhaiAnswerMainActivity activity) {
			this.this$0 = activity;
		}

		/**
		 * Volley calls this in place of onResponse when the request fails, handing over the
		 * VolleyError that describes the failure.
		 */
		@Override
		public native void onErrorResponse(VolleyError error);
	}

	static class SendAnswerTask implements Runnable {
		HanhaiAnswerMainActivity this$0;
		/**
		 * Fixed at construction, so the task always uses the result string it was created with,
		 * even if answerResult changes later.
		 */
		private String val$ansResult;

		static {
			fixHelper.fixfunc(new int[]{14778, 14779});
		}

		SendAnswerTask(HanhaiAnswerMainActivity activity, String ansResult) {
			this.this$0 = activity;
			this.val$ansResult = ansResult;
		}

		@Override
		public native void run();
	}

	static class AnswerResponseListener implements Response.Listener {
		HanhaiAnswerMainActivity this$0;

		static {
			fixHelper.fixfunc(new int[]{14749, 14750, 14751});
		}

		AnswerResponseListener(HanhaiAnswerMainActivity activity) {
			this.this$0 = activity;
		}

		/**
		 * As with CardInfoResponseListener, the raw Listener type makes this Object version the
		 * one Volley calls.
		 */
		@Override
		public native void onResponse(Object response);

		/**
		 * A separate overload that Volley never calls through the Listener interface.
		 */
		public native void onResponse(String response);
	}

	static class AnswerErrorListener implements Response.ErrorListener {
		HanhaiAnswerMainActivity this$0;

		static {
			fixHelper.fixfunc(new int[]{14737, 14738});
		}

		AnswerErrorListener(HanhaiAnswerMainActivity activity) {
			this.this$0 = activity;
		}

		@Override
		public native void onErrorResponse(VolleyError error);
	}

	static class DialogButtonListener implements DialogInterface.OnClickListener {
		HanhaiAnswerMainActivity this$0;

		static {
			fixHelper.fixfunc(new int[]{14698, 14699});
		}

		DialogButtonListener(HanhaiAnswerMainActivity activity) {
			this.this$0 = activity;
		}

		/**
		 * For button dialogs, which carries a DialogInterface constant such as BUTTON_POSITIVE
		 * (-1), BUTTON_NEGATIVE (-2) or BUTTON_NEUTRAL (-3); for list dialogs it carries the index
		 * of the chosen item.
		 */
		@Override
		public native void onClick(DialogInterface dialog, int which);
	}
}
