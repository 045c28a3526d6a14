package com.welbelor.activity.me.myApp.scan;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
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
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.umeng.analytics.MobclickAgent;
import com.welbelor.R;
import com.welbelor.activity.BaseActivity;
import com.welbelor.commonConfig.CommonData;
import com.welbelor.commonConfig.HttpRequestUrl;
import com.welbelor.db.sql.DBServiceUser;
import com.welbelor.utils.common.WelbelorUtils;
import com.welbelor.utils.des.Md5;
import com.welbelor.utils.widget.BaseDialog;

import framework.zxing.decoding.Decode;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.opencv.android.Utils;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

/**
 * 扫描答案
 */
public class AnswerMainActivityNew extends BaseActivity implements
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
	static void toast(AnswerMainActivityNew activity, String text) {
		activity.toast(text);
	}

	static Camera getCamera(AnswerMainActivityNew activity) {
		return activity.mCamera;
	}

	static Button getBtToast(AnswerMainActivityNew activity) {
		return activity.bt_toast;
	}

	static boolean isStop(AnswerMainActivityNew activity) {
		return activity.stop;
	}

	/**
	 * This sets the stop flag read through isStop. There is no lock, so readers on other
	 * threads are not ordered with this write.
	 */
	static void setStop(AnswerMainActivityNew activity, boolean stop) {
		activity.stop = stop;
	}

	static String getConnectionString(AnswerMainActivityNew activity) {
		return activity.ConnectionString;
	}

	static Decode getDecodeth(AnswerMainActivityNew activity) {
		return activity.mDecodeth;
	}

	static void setCodeResult(AnswerMainActivityNew activity, String codeResult) {
		activity.codeResult = codeResult;
	}

	static String getCodeResult(AnswerMainActivityNew activity) {
		return activity.codeResult;
	}

	static int getCodePager(AnswerMainActivityNew activity) {
		return activity.codePager;
	}

	static int getCodePagerIndex(AnswerMainActivityNew activity) {
		return activity.codePagerIndex;
	}

	static int getErrnum(AnswerMainActivityNew activity) {
		return activity.mErrnum;
	}

	static void setErrnum(AnswerMainActivityNew activity, int mErrnum) {
		activity.mErrnum = mErrnum;
	}

	static void setCodescan(AnswerMainActivityNew activity, boolean codescan) {
		activity.codescan = codescan;
	}

	static boolean isCodescan(AnswerMainActivityNew activity) {
		return activity.codescan;
	}

	static void setTwocode(AnswerMainActivityNew activity, boolean twocode) {
		activity.twocode = twocode;
	}

	static boolean isTwocode(AnswerMainActivityNew activity) {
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

	static ProgressBar getProgressBarWeb(AnswerMainActivityNew activity) {
		return activity.progressBar_Web;
	}

	/**
	 * This returns the activity's own list, not a copy, so changes made by the caller are seen by
	 * the activity.
	 */
	static ArrayList getSubmitArr(AnswerMainActivityNew activity) {
		return activity.submit_arr;
	}

	static void setSubjectiveQuestions(AnswerMainActivityNew activity, String subjectiveQuestions) {
		activity.SubjectiveQuestions = subjectiveQuestions;
	}

	static String getWelbelor(AnswerMainActivityNew activity) {
		return activity.welbelor;
	}

	static String getXuehao(AnswerMainActivityNew activity) {
		return activity.xuehao;
	}

	static String getAnswer(AnswerMainActivityNew activity) {
		return activity.answer;
	}

	static String getSubjectiveQuestions(AnswerMainActivityNew activity) {
		return activity.SubjectiveQuestions;
	}

	static int getCountimg(AnswerMainActivityNew activity) {
		return activity.countimg;
	}

	static TextView getScale(AnswerMainActivityNew activity) {
		return activity.scale;
	}

	static TextView getTextviewShow(AnswerMainActivityNew activity) {
		return activity.textview_show;
	}

	static Dialog getPrgdialog(AnswerMainActivityNew activity) {
		return activity.mPrgdialog;
	}

	static TextView getFen(AnswerMainActivityNew activity) {
		return activity.fen;
	}

	static void setExcepteionTwo(AnswerMainActivityNew activity, String excepteionTwo) {
		activity.excepteionTwo = excepteionTwo;
	}

	static TextView getTvmsg(AnswerMainActivityNew activity) {
		return activity.tvmsg;
	}

	static String getMsgstring(AnswerMainActivityNew activity) {
		return activity.msgstring;
	}

	static void setMsgstring(AnswerMainActivityNew activity, String msgstring) {
		activity.msgstring = msgstring;
	}

	static int returnID(AnswerMainActivityNew activity, String name) {
		return activity.returnID(name);
	}

	static Handler getHandlerScan(AnswerMainActivityNew activity) {
		return activity.handler_scan;
	}

	static void qrAction(AnswerMainActivityNew activity) {
		activity.qrAction();
	}

	/**
	 * This passes the frame array and size through unchanged.
	 */
	static void scanOnThread(AnswerMainActivityNew activity, Camera.Size size, byte[] data) {
		activity.scanOnThread(size, data);
	}

	static void openCV_Recognition(AnswerMainActivityNew activity, Mat mRgba) {
		activity.openCV_Recognition(mRgba);
	}

	static void initAcationData(AnswerMainActivityNew activity, String data) {
		activity.initAcationData(data);
	}

	static void init_two(AnswerMainActivityNew activity) {
		activity.init_two();
	}

	static String getimgstr(AnswerMainActivityNew activity, String path) {
		return activity.getimgstr(path);
	}

	static void getQR(AnswerMainActivityNew activity, String qr) {
		activity.getQR(qr);
	}

	static void getQRinfo(AnswerMainActivityNew activity, String qrId) {
		activity.getQRinfo(qrId);
	}

	/**
	 * The checked exceptions reach the caller. A Runnable.run body cannot rethrow them, so a
	 * runnable that calls this has to catch them.
	 */
	static void fileupload(AnswerMainActivityNew activity, String[] shortStr) throws URISyntaxException,
			UnsupportedEncodingException {
		activity.fileupload(shortStr);
	}

	static void sendReustlToServiceOnThread(AnswerMainActivityNew activity) {
		activity.sendReustlToServiceOnThread();
	}

	/**
	 * The four strings are passed in the same order they are received.
	 */
	static void sendReustlToService(AnswerMainActivityNew activity, String result1, String result2, String result3,
			String result4) {
		activity.sendReustlToService(result1, result2, result3, result4);
	}

	static void dialogshow(AnswerMainActivityNew activity) {
		activity.dialogshow();
	}

	public AnswerMainActivityNew() {
	}

	/*
	 * The methods below that are still native have no Java body. They depend on the
	 * static block having run first, which loading the class guarantees.
	 */

	/** 阅卷图片的目录 */
	private void OncreatFile() {
		FileUrl = Environment.getExternalStorageDirectory() + "/welbelor/AnswerCardRecognition/";
		File file = new File(FileUrl);
		if (!file.exists()) {
			file.mkdirs();
		}
	}

	/** 退出: asks first when there are results, as they go with the screen */
	private void actionFinish() {
		if (resultMap.size() + resultErrMap.size() + resultErrMapNotChange.size() == 0) {
			finish();
			return;
		}
		mSynchronousDialog = BaseDialog.getDialog(this, "提示", "退出后本次阅卷结果将被清空,确定退出?", "确定",
				new AnswerExitDialogListener(this), "取消", (dialog, which) -> dialog.dismiss());
		mSynchronousDialog.show();
	}

	/** 本次阅卷结束: the results and the crops go */
	private void contextclear() {
		resultMap.clear();
		resultErrMap.clear();
		resultErrMapNotChange.clear();
		imgMap.clear();
	}

	/** 完成: the result list */
	private void dialogshow() {
		if (resultMap.size() + resultErrMap.size() + resultErrMapNotChange.size() == 0) {
			toast("还没有扫描答题卡");
			return;
		}
		stop = true;
		startActivityForResult(new Intent(this, ScanOverActivity.class), 1);
	}

	private native void dowebAction(int type);

	/** 上传主观题截图 ("q,score" each); submit_arr gets "q,score,url" for each */
	private void fileupload(String[] shortStr) throws URISyntaxException, UnsupportedEncodingException {
		submit_arr.clear();
		try {
			String sign = Md5.getMD5Str("type=scanImg&suffix=jpg" + CommonData.keywords);
			DefaultHttpClient client = new DefaultHttpClient();
			HttpConnectionParams.setSoTimeout(client.getParams(), 30000);
			HttpPost post = new HttpPost(new URI(CommonData.filemore + "fileserver/operate/batchimgupload"));
			MultipartEntity entity = new MultipartEntity();
			for (int i = 0; i < shortStr.length; i++) {
				String q = shortStr[i].split(",")[0];
				Mat mat = (Mat) imgMap.get(q);
				Bitmap bitmap = Bitmap.createBitmap(mat.cols(), mat.rows(), Bitmap.Config.ARGB_8888);
				Utils.matToBitmap(mat, bitmap);
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
				entity.addPart("file", new ByteArrayBody(bos.toByteArray(), q + ".jpg"));
			}
			entity.addPart("sign", new StringBody(sign));
			entity.addPart("type", new StringBody("scanImg"));
			entity.addPart("suffix", new StringBody("jpg"));
			post.setEntity(entity);
			HttpResponse response = client.execute(post);
			JSONObject jsObject = new JSONObject(EntityUtils.toString(response.getEntity(), "utf-8"));
			if (response.getStatusLine().getStatusCode() == 200 && "true".equals(jsObject.optString("success"))) {
				JSONObject result_json = jsObject.getJSONObject("result");
				for (int i = 0; i < shortStr.length; i++) {
					String[] one = shortStr[i].split(",");
					submit_arr.add(one[0] + "," + one[1] + "," + result_json.optString(one[0]));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (submit_arr.size() < shortStr.length) {
			errorValue = "图片上传失败";
			myscore = null;
			putErr(welbelor);
			handler_scan.obtainMessage(4, errorValue).sendToTarget();
		}
	}

	private Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, int width, int height) {
		if (sizes == null || sizes.isEmpty()) {
			return null;
		}
		int w = Math.max(width, height);
		int h = Math.min(width, height);
		double targetRatio = h == 0 ? 0 : (double) w / h;
		Camera.Size optimal = null;
		double minDiff = Double.MAX_VALUE;
		for (Camera.Size size : sizes) {
			double ratio = (double) size.width / size.height;
			if ((targetRatio == 0 || Math.abs(ratio - targetRatio) <= 0.1) && Math.abs(size.height - h) < minDiff) {
				optimal = size;
				minDiff = Math.abs(size.height - h);
			}
		}
		if (optimal == null) {
			minDiff = Double.MAX_VALUE;
			for (Camera.Size size : sizes) {
				if (Math.abs(size.height - h) < minDiff) {
					optimal = size;
					minDiff = Math.abs(size.height - h);
				}
			}
		}
		return optimal;
	}

	/** 二维码已读: fetch the card's paper it names, off the main thread */
	private void getQR(String qr) {
		textview_show.setText("正在获取答题卡信息...");
		new Thread(new AnswerQrInfoTask(this, qr)).start();
	}

	/** 答题卡信息: the phone's cache, else the server (cached then); the handler gets it (2) or not (3) */
	private void getQRinfo(String qrId) {
		String info = DBServiceUser.getQR(this, qrId);
		if (TextUtils.isEmpty(info)) {
			try {
				String platform = WelbelorUtils.getPlatForm(this);
				String version = WelbelorUtils.getVer(this);
				String sign = Md5.getMD5Str("qrId=" + qrId + "&platform=" + platform + "&version=" + version
						+ CommonData.keywords);
				JSONObject jsObject = new JSONObject(post(HttpRequestUrl.QR_Url, "qrId="
						+ URLEncoder.encode(qrId, "utf-8") + "&xuexinid=" + WelbelorUtils.getUid(this) + "&platform="
						+ platform + "&version=" + version + "&sign=" + sign));
				if ("true".equals(jsObject.optString("success"))) {
					info = jsObject.optString("result");
					DBServiceUser.QR(this, info, qrId);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (TextUtils.isEmpty(info)) {
			handler_scan.sendEmptyMessage(3);
		} else {
			handler_scan.obtainMessage(2, info).sendToTarget();
		}
	}

	/** 按照题号排序; a question in several crops ("q-n") keeps one entry, its urls joined by "^" */
	private String getimgstr(String path) {
		String[] strone = path.split(";");
		Map<String, String> map = new TreeMap<String, String>(new AnswerQuestionNumberComparator(this));
		for (int i = 0; i < strone.length; i++) {
			String key = strone[i].split(",")[0];
			map.put(key, map.containsKey(key) ? map.get(key) + "^" + strone[i].split(",")[2] : strone[i]);
		}
		StringBuilder imgstr = new StringBuilder();
		for (String one : map.values()) {
			imgstr.append(imgstr.length() > 0 ? ";" : "").append(one);
		}
		return imgstr.toString();
	}

	/** the screen's handler, callbacks and lists */
	private void init() {
		handler_scan = new AnswerScanHandler(this);
		mJpegPreviewCallback = new AnswerPreviewCallback(this);
		myAutoFocusCallback = new AnswerAutoFocusCallback(this);
		submit_arr = new ArrayList<String>();
	}

	/** 答题卡信息: paperCode, cardCode (the layout for the library) */
	private void initAcationData(String data) {
		try {
			JSONObject json = new JSONObject(data);
			pageId = json.optString("paperCode");
			QR = json.optString("cardCode");
			codescan = true;
			textview_show.setText("请将答题卡放入取景框内");
		} catch (Exception e) {
			e.printStackTrace();
			codescan = false;
			textview_show.setText("答题卡二维码无效,请重新扫描");
		}
		mIsScanning = false;
	}

	private native void initData(int type);

	@SuppressLint("SetJavaScriptEnabled")
	private native void initWebLoad();

	private native void init_two();

	/** 定时对焦 */
	private void onfacuse() {
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		task = new AnswerFocusTimerTask(this);
		timer.schedule(task, 500, 2500);
	}

	/**
	 * 答题卡识别 of one BGR frame: the card's student, paper and answers, its subjective crops
	 * (imgMap), then the upload and the scores on another thread. The frame stays busy until the
	 * result is in.
	 */
	private void openCV_Recognition(Mat mRgba) {
		if (!JavaCppDll.ImageProcessingRecognition(mRgba.getNativeObjAddr(), mRgba.cols(), FileUrl, pageId,
				standard, QR)) {
			mIsScanning = false;
			return;
		}
		welbelor = String.valueOf(JavaCppDll.GetServicerStr());
		xuehao = String.valueOf(JavaCppDll.GetPageNumber());
		answer = String.valueOf(JavaCppDll.GetConnectionString());
		String two = JavaCppDll.GetFalseString();
		excepteionTwo = two == null ? "" : two;
		mErrnum = JavaCppDll.GetErrorCode();
		if (resultMap.containsKey(welbelor) || resultErrMap.containsKey(welbelor)) {
			sendmsg("该答题卡已扫描");
			mIsScanning = false;
			return;
		}
		if (mErrnum != 0) {
			errorValue = "识别错误(" + mErrnum + ")";
			myscore = null;
			putErr(welbelor);
			handler_scan.obtainMessage(4, errorValue).sendToTarget();
			return;
		}
		countimg = JavaCppDll.GetNumberOfImages();
		String[] exercises = JavaCppDll.GetImageExercisesNumber();
		SubjectiveQuestions = "";
		sendmsg("识别成功,正在提交...");
		if (countimg > 0) {
			long[] addrs = new long[countimg];
			JavaCppDll.GetBGRaddr(addrs);
			for (int i = 0; i < countimg; i++) {
				imgMap.put(exercises[i].split(",")[0], new Mat(addrs[i]));
			}
			new Thread(new AnswerImageUploadTask(this, exercises)).start();
		} else {
			sendReustlToServiceOnThread();
		}
	}

	private native void qrAction();

	/** 资源id by name (the score sounds s0, s1, …); 0 when there is none */
	private int returnID(String name) {
		return getResources().getIdentifier(name, "raw", getPackageName());
	}

	/** 处理一帧 (NV21): to a BGR matrix, then the recognition */
	private void scanOnThread(Camera.Size size, byte[] data) {
		try {
			Mat mYuv = new Mat(size.height + size.height / 2, size.width, CvType.CV_8UC1);
			mYuv.put(0, 0, data);
			Mat mRgba = new Mat();
			Imgproc.cvtColor(mYuv, mRgba, Imgproc.COLOR_YUV2BGR_NV21);
			mYuv.release();
			openCV_Recognition(mRgba);
			mRgba.release();
		} catch (Throwable e) {
			e.printStackTrace();
			mIsScanning = false;
		}
	}

	/** 提交成绩 (as ScanAnswerShow does), then files the result */
	private void sendReustlToService(String result1, String result2, String result3, String result4) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("paperCode", result2);
		map.put("xuexinid", result1);
		Map<String, String> score = new HashMap<String, String>();
		for (String one : result3.split(";")) {
			String[] str_arr = one.split(",");
			if (str_arr.length > 1) {
				score.put(str_arr[0], str_arr[1]);
			}
		}
		if (result4.length() > 0) {
			for (String one : result4.split(";")) {
				String[] str_arrq = one.split(",");
				score.put(str_arrq[0], str_arrq[1] + "$" + str_arrq[2]);
			}
		}
		score.put("branch", excepteionTwo.length() > 0 ? "0" : "1");
		Gson gson = new GsonBuilder().create();
		map.put("ansResult", gson.toJson(score));
		try {
			String uid = WelbelorUtils.getUid(this);
			String platform = WelbelorUtils.getPlatForm(this);
			String version = WelbelorUtils.getVer(this);
			String sign = Md5.getMD5Str("operName=" + uid + "&platform=" + platform + "&version=" + version
					+ CommonData.keywords);
			JSONObject jsObject = new JSONObject(post(HttpRequestUrl.scanscores + "exam/scanscores", "operName=" + uid
					+ "&answerResult=" + URLEncoder.encode(gson.toJson(map), "utf-8") + "&platform=" + platform + "&version=" + version
					+ "&sign=" + sign));
			if ("true".equals(jsObject.optString("success"))) {
				JSONObject result = new JSONObject(jsObject.optString("result"));
				myscore = result.optString("tatalScores");
				if (excepteionTwo.length() > 0) {
					result.put("twoExe", excepteionTwo);
					result.put("welbelor_e", result1);
					result.put("xuehao_e", result2);
					result.put("answer_e", result3);
					result.put("SubjectiveQuestions_e", result4);
					resultErrMap.put(result.optString("welbelorId"), result.toString());
					msgstring = "有二义性答案,请在阅卷结果中确认";
				} else {
					resultMap.put(result.optString("welbelorId"), result.toString());
					msgstring = "提交成功";
				}
				handler_scan.obtainMessage(4, msgstring).sendToTarget();
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		errorValue = "提交失败";
		myscore = null;
		putErr(result1);
		handler_scan.obtainMessage(4, errorValue).sendToTarget();
	}

	/** the card's answers and its uploaded crops to the server, off the main thread */
	private void sendReustlToServiceOnThread() {
		new Thread(new AnswerSendResultTask(this)).start();
	}

	/** 不能修改的错误: the card goes to the list with errorValue */
	private void putErr(String welbelor) {
		try {
			JSONObject json = new JSONObject();
			json.put("welbelorId", welbelor);
			json.put("answerName", "");
			json.put("errorValue", errorValue);
			resultErrMapNotChange.put(TextUtils.isEmpty(welbelor) ? "未识别" + (resultErrMapNotChange.size() + 1)
					: welbelor, json.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private String post(String address, String body) throws Exception {
		URLConnection connection = new URL(address).openConnection();
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(10000);
		connection.setDoOutput(true);
		try {
			try (OutputStreamWriter out = new OutputStreamWriter(connection.getOutputStream(), "utf-8")) {
				out.write(body);
			}
			StringBuilder sTotalString = new StringBuilder();
			try (BufferedReader l_reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "utf-8"))) {
				String sCurrentLine;
				while ((sCurrentLine = l_reader.readLine()) != null) {
					sTotalString.append(sCurrentLine).append("\r\n");
				}
			}
			return sTotalString.toString();
		} finally {
			if (connection instanceof HttpURLConnection) {
				((HttpURLConnection) connection).disconnect();
			}
		}
	}

	private native void webChromeClient();

	public void closeCamera() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (mCamera != null) {
			mCamera.setPreviewCallback(null);
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
		mIsOpen = false;
	}

	protected void initView() {
		tv_publicNumber_back = (TextView) findViewById(R.id.tv_publicNumber_back);
		tv_publicNumber_back_title = (TextView) findViewById(R.id.tv_publicNumber_back_title);
		tv_publicNumber_back_title.setText("扫描答题卡");
		tv_publicNumber_back.setOnClickListener(this);
		textview_show = (TextView) findViewById(R.id.textview_show);
		textview_show.setText("请将答题卡二维码放入取景框内");
		scale = (TextView) findViewById(R.id.scral);
		fen = (TextView) findViewById(R.id.fen);
		btfinish = (Button) findViewById(R.id.action_finish);
		btfinish.setOnClickListener(this);
		mSurfaceview = (SurfaceView) findViewById(R.id.Surfaceview);
		mSurfaceHolder = mSurfaceview.getHolder();
		mSurfaceHolder.addCallback(this);
		scale.setText("已阅" + (resultMap.size() + resultErrMap.size() + resultErrMapNotChange.size()) + "份");
	}

	/**
	 * The framework calls the lifecycle and click callbacks below on the main thread.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		stop = false;
		scale.setText("已阅" + (resultMap.size() + resultErrMap.size() + resultErrMapNotChange.size()) + "份");
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.tv_publicNumber_back) {
			actionFinish();
		} else if (view.getId() == R.id.action_finish) {
			dialogshow();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.answercard);
		init();
		OncreatFile();
		initView();
	}

	@Override
	public native boolean onCreateOptionsMenu(Menu menu);

	@Override
	protected void onDestroy() {
		super.onDestroy();
		closeCamera();
		contextclear();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		stop = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		stop = false;
	}

	@SuppressLint("NewApi")
	public void openCamera() {
		if (mIsOpen) {
			return;
		}
		try {
			mCamera = Camera.open();
			mIsOpen = true;
			mCamera.setPreviewDisplay(mSurfaceHolder);
			mCamera.setPreviewCallback(mJpegPreviewCallback);
			mCamera.startPreview();
			onfacuse();
		} catch (Exception e) {
			e.printStackTrace();
			toast("无法打开相机");
		}
	}

	@SuppressLint("SdCardPath")
	public native void saveMyBitmap(String path, Bitmap bitmap);

	/** 状态文字 */
	public void sendmsg(String msg) {
		handler_scan.obtainMessage(5, msg).sendToTarget();
	}

	public native void setViewStatic(boolean show);

	/**
	 * The surface callbacks come in the order created, changed (possibly more than once), then
	 * destroyed. The surface must not be drawn to after destroyed returns.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		if (mCamera == null) {
			return;
		}
		try {
			mCamera.stopPreview();
			parameters = mCamera.getParameters();
			Camera.Size size = getOptimalPreviewSize(parameters.getSupportedPreviewSizes(), width, height);
			if (size != null) {
				parameters.setPreviewSize(size.width, size.height);
			}
			mCamera.setParameters(parameters);
			mCamera.setPreviewDisplay(holder);
			mCamera.setPreviewCallback(mJpegPreviewCallback);
			mCamera.startPreview();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		openCamera();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		closeCamera();
	}
}
