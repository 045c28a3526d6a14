package com.welbelor.activity.me.myApp.scan;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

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

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.opencv.android.Utils;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

/**
 * 扫描答题卡: the card's QR code first (zxing), which names the paper and its card layout (the
 * phone's cache, else the server); then each card in front of the camera goes to the recognition
 * library (JavaCppDll), its answers and the subjective crops are uploaded and scored by the
 * server, and the result lands in resultMap (scored), resultErrMap (scored, answers to confirm)
 * or resultErrMapNotChange (not scored, errorValue says why). 完成 opens ScanOverActivity.
 */
public class AnswerMainActivityNew extends BaseActivity implements
		SurfaceHolder.Callback, View.OnClickListener {
	/** 主观题截图: question number → Mat */
	public static HashMap<String, Object> imgMap = new HashMap<String, Object>();
	/** 已确认: welbelorId → result JSON */
	public static LinkedHashMap<String, String> resultMap = new LinkedHashMap<String, String>();
	/** 需确认 (二义性): welbelorId → result JSON with twoExe and the *_e fields */
	public static LinkedHashMap<String, String> resultErrMap = new LinkedHashMap<String, String>();
	/** 不能修改的错误: key → JSON with errorValue */
	public static LinkedHashMap<String, String> resultErrMapNotChange = new LinkedHashMap<String, String>();
	/** 标准答题卡 (the library's final-scan flag) */
	public static boolean standard = true;

	private static final int MSG_QR = 1;
	private static final int MSG_QRINFO = 2;
	private static final int MSG_QRINFO_FAIL = 3;
	private static final int MSG_RESULT = 4;
	private static final int MSG_TEXT = 5;

	private String FileUrl = Environment.getExternalStorageDirectory() + "/welbelor/AnswerCardRecognition/";
	private String scanscores = HttpRequestUrl.scanscores + "exam/scanscores";

	private SurfaceView mSurfaceview;
	private SurfaceHolder mSurfaceHolder;
	private Camera mCamera;
	private Camera.Parameters parameters;
	private boolean mIsOpen;
	/** a frame is being worked on (recognition and upload) */
	private volatile boolean mIsScanning;
	/** scanning paused (screen left, or the result list open) */
	private volatile boolean stop;
	/** the card's QR code has been read */
	private volatile boolean codescan;
	/** the card layout code for the library */
	private String QR;
	/** 试卷号 */
	private String pageId;
	private String myscore;
	private Timer timer;
	private TimerTask task;

	private TextView tv_publicNumber_back, tv_publicNumber_back_title;
	private TextView textview_show, scale, fen;
	private Button btfinish;
	private BaseDialog mExitDialog;

	@SuppressLint("HandlerLeak")
	private Handler handler_scan = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_QR:
				getQR((String) msg.obj);
				break;
			case MSG_QRINFO:
				initAcationData((String) msg.obj);
				break;
			case MSG_QRINFO_FAIL:
				codescan = false;
				textview_show.setText("无法获取答题卡信息,请重新扫描答题卡二维码");
				mIsScanning = false;
				break;
			case MSG_RESULT:
				showCount();
				if (!TextUtils.isEmpty(myscore)) {
					fen.setText("得分:" + myscore);
					int id = returnID("s" + myscore);
					if (id != 0) {
						MusicPlayer(id);
					}
				}
				if (msg.obj != null) {
					textview_show.setText((String) msg.obj);
				}
				mIsScanning = false;
				break;
			case MSG_TEXT:
				textview_show.setText((String) msg.obj);
				break;
			}
		}
	};

	private Camera.PreviewCallback mJpegPreviewCallback = new Camera.PreviewCallback() {
		@Override
		public void onPreviewFrame(final byte[] data, Camera camera) {
			if (stop || mIsScanning || data == null) {
				return;
			}
			mIsScanning = true;
			final Camera.Size size = camera.getParameters().getPreviewSize();
			new Thread(new Runnable() {
				@Override
				public void run() {
					scanOnThread(size, data);
				}
			}).start();
		}
	};

	private Camera.AutoFocusCallback myAutoFocusCallback = new Camera.AutoFocusCallback() {
		@Override
		public void onAutoFocus(boolean success, Camera camera) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.answercard);
		OncreatFile();
		initView();
	}

	private void OncreatFile() {
		File file = new File(FileUrl);
		if (!file.exists()) {
			file.mkdirs();
		}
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
		showCount();
	}

	private void showCount() {
		scale.setText("已阅" + (resultMap.size() + resultErrMap.size() + resultErrMapNotChange.size()) + "份");
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		stop = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		stop = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		closeCamera();
		contextclear();
	}

	/** 本次阅卷结束: the results and the crops go */
	private void contextclear() {
		resultMap.clear();
		resultErrMap.clear();
		resultErrMapNotChange.clear();
		imgMap.clear();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_publicNumber_back:
			actionFinish();
			break;
		case R.id.action_finish:
			dialogshow();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			actionFinish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** 退出: asks first when there are results, as they go with the screen */
	private void actionFinish() {
		if (resultMap.size() + resultErrMap.size() + resultErrMapNotChange.size() == 0) {
			finish();
			return;
		}
		mExitDialog = BaseDialog.getDialog(this, "提示", "退出后本次阅卷结果将被清空,确定退出?", "确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
					}
				}, "取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		mExitDialog.show();
	}

	/** 完成: the result list */
	private void dialogshow() {
		if (resultMap.size() + resultErrMap.size() + resultErrMapNotChange.size() == 0) {
			toast("还没有扫描答题卡");
			return;
		}
		stop = true;
		Intent intent = new Intent(this, ScanOverActivity.class);
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		stop = false;
		showCount();
	}

	// ------------------------------------------------------------------ camera

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		openCamera();
	}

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
			onfacuse();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		closeCamera();
	}

	public void openCamera() {
		if (mIsOpen) {
			return;
		}
		try {
			mCamera = Camera.open();
			if (mCamera == null) {
				toast("无法打开相机");
				return;
			}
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

	/** 定时对焦 */
	private void onfacuse() {
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		task = new TimerTask() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							if (mCamera != null && !stop) {
								mCamera.autoFocus(myAutoFocusCallback);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		};
		timer.schedule(task, 500, 2500);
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
			if (targetRatio != 0 && Math.abs(ratio - targetRatio) > 0.1) {
				continue;
			}
			if (Math.abs(size.height - h) < minDiff) {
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

	// ------------------------------------------------------------------ recognition

	/** 处理一帧 (NV21): the QR code until it is read, then the card */
	private void scanOnThread(Camera.Size size, byte[] data) {
		boolean busy = false;
		try {
			if (!codescan) {
				String text = qrAction(data, size.width, size.height);
				if (text != null) {
					busy = true;
					handler_scan.obtainMessage(MSG_QR, text).sendToTarget();
				}
				return;
			}
			Mat mYuv = new Mat(size.height + size.height / 2, size.width, CvType.CV_8UC1);
			mYuv.put(0, 0, data);
			Mat mRgba = new Mat();
			Imgproc.cvtColor(mYuv, mRgba, Imgproc.COLOR_YUV2BGR_NV21);
			mYuv.release();
			busy = openCV_Recognition(mRgba);
			mRgba.release();
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			if (!busy) {
				mIsScanning = false;
			}
		}
	}

	/** 二维码识别 of an NV21 frame (zxing, as 扫一扫 does); null when there is none */
	private String qrAction(byte[] data, int width, int height) {
		return MipcaActivityCapture.decode(data, width, height);
	}

	/** 二维码已读: fetch what it names */
	private void getQR(final String qr) {
		textview_show.setText("正在获取答题卡信息...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				getQRinfo(qr);
			}
		}).start();
	}

	/** 答题卡信息: the phone's cache, else the server (cached then) */
	private void getQRinfo(String qrId) {
		String info = DBServiceUser.getQR(this, qrId);
		if (TextUtils.isEmpty(info)) {
			try {
				String xuexinid = WelbelorUtils.getUid(this);
				String platform = WelbelorUtils.getPlatForm(this);
				String version = WelbelorUtils.getVer(this);
				String sign = Md5.getMD5Str("qrId=" + qrId + "&platform=" + platform + "&version=" + version
						+ CommonData.keywords);
				String body = "qrId=" + URLEncoder.encode(qrId, "utf-8") + "&xuexinid=" + xuexinid
						+ "&platform=" + platform + "&version=" + version + "&sign=" + sign;
				JSONObject jsObject = new JSONObject(post(HttpRequestUrl.QR_Url, body));
				if ("true".equals(jsObject.optString("success"))) {
					info = jsObject.optString("result");
					if (!TextUtils.isEmpty(info)) {
						DBServiceUser.QR(this, info, qrId);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (TextUtils.isEmpty(info)) {
			handler_scan.sendEmptyMessage(MSG_QRINFO_FAIL);
		} else {
			handler_scan.obtainMessage(MSG_QRINFO, info).sendToTarget();
		}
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

	/**
	 * 答题卡识别. Returns true when a card was read and its upload has started (the frame stays
	 * busy until the result is in).
	 */
	private boolean openCV_Recognition(Mat mRgba) {
		boolean ok = JavaCppDll.ImageProcessingRecognition(mRgba.getNativeObjAddr(), mRgba.cols(), FileUrl,
				pageId, standard, QR);
		if (!ok) {
			return false;
		}
		final String welbelor = nz(JavaCppDll.GetServicerStr());
		final String xuehao = nz(JavaCppDll.GetPageNumber());
		final String answer = nz(JavaCppDll.GetConnectionString());
		final String excepteionTwo = nz(JavaCppDll.GetFalseString());
		int errorCode = JavaCppDll.GetErrorCode();
		if (resultMap.containsKey(welbelor) || resultErrMap.containsKey(welbelor)) {
			sendmsg("该答题卡已扫描");
			return false;
		}
		if (errorCode != 0) {
			String key = TextUtils.isEmpty(welbelor) ? "未识别" + (resultErrMapNotChange.size() + 1) : welbelor;
			putErr(key, "识别错误(" + errorCode + ")");
			myscore = null;
			handler_scan.obtainMessage(MSG_RESULT, "识别错误(" + errorCode + ")").sendToTarget();
			return true;
		}
		int count = JavaCppDll.GetNumberOfImages();
		String[] exercises = JavaCppDll.GetImageExercisesNumber();
		final ArrayList<String> shortStr = new ArrayList<String>();
		if (count > 0 && exercises != null) {
			long[] addrs = new long[count];
			JavaCppDll.GetBGRaddr(addrs);
			for (int i = 0; i < count && i < exercises.length; i++) {
				imgMap.put(exercises[i].split(",")[0], new Mat(addrs[i]));
				shortStr.add(exercises[i]);
			}
		}
		sendmsg("识别成功,正在提交...");
		sendReustlToServiceOnThread(welbelor, xuehao, answer, excepteionTwo, shortStr);
		return true;
	}

	private void sendReustlToServiceOnThread(final String welbelor, final String xuehao, final String answer,
			final String excepteionTwo, final ArrayList<String> shortStr) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String subjective = "";
				if (!shortStr.isEmpty()) {
					ArrayList<String> uploaded = fileupload(shortStr);
					if (uploaded == null) {
						putErr(welbelor, "图片上传失败");
						myscore = null;
						handler_scan.obtainMessage(MSG_RESULT, "图片上传失败").sendToTarget();
						return;
					}
					StringBuilder strs = new StringBuilder();
					for (String one : uploaded) {
						strs.append(one).append(";");
					}
					subjective = getimgstr(strs.substring(0, strs.length() - 1));
				}
				sendReustlToService(welbelor, xuehao, answer, subjective, excepteionTwo);
			}
		}).start();
	}

	/** 上传主观题截图; returns "q,score,url" for each, or null */
	private ArrayList<String> fileupload(ArrayList<String> str) {
		try {
			String sign = Md5.getMD5Str("type=scanImg&suffix=jpg" + CommonData.keywords);
			Map<String, String> params = new HashMap<String, String>();
			params.put("sign", sign);
			params.put("type", "scanImg");
			params.put("suffix", "jpg");
			URI url = new URI(CommonData.filemore + "fileserver/operate/batchimgupload");
			BasicHttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
			HttpConnectionParams.setSoTimeout(httpParams, 30000);
			DefaultHttpClient client = new DefaultHttpClient(httpParams);
			HttpPost post = new HttpPost(url);
			MultipartEntity entity = new MultipartEntity();
			for (int i = 0; i < str.size(); i++) {
				String q = str.get(i).split(",")[0];
				Mat mat = (Mat) imgMap.get(q);
				Bitmap bitmap = Bitmap.createBitmap(Math.max(mat.cols(), 1), Math.max(mat.rows(), 1),
						Bitmap.Config.ARGB_8888);
				Utils.matToBitmap(mat, bitmap);
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
				entity.addPart("file", new ByteArrayBody(bos.toByteArray(), q + ".jpg"));
			}
			for (Map.Entry<String, String> entry : params.entrySet()) {
				entity.addPart(entry.getKey(), new StringBody(entry.getValue()));
			}
			post.setEntity(entity);
			HttpResponse response = client.execute(post);
			if (response.getStatusLine().getStatusCode() != 200) {
				return null;
			}
			JSONObject jsObject = new JSONObject(EntityUtils.toString(response.getEntity(), "utf-8"));
			JSONObject result_json = new JSONObject(jsObject.getString("result"));
			ArrayList<String> submit_arr = new ArrayList<String>();
			for (int i = 0; i < str.size(); i++) {
				String[] one = str.get(i).split(",");
				submit_arr.add(one[0] + "," + one[1] + "," + result_json.optString(one[0]));
			}
			return submit_arr;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 按照题号排序; a question in several crops ("q-n") keeps one entry, its urls joined by "^" */
	private String getimgstr(String str) {
		String[] strone = str.split(";");
		Set<String> sets = new HashSet<String>();
		Map<String, String> map = new TreeMap<String, String>(new Comparator<String>() {
			@Override
			public int compare(String obj1, String obj2) {
				String objone = obj1;
				String objtwo = obj2;
				if (obj1.contains("-")) {
					objone = obj1.substring(0, obj1.indexOf("-"));
				}
				if (obj2.contains("-")) {
					objtwo = obj2.substring(0, obj2.indexOf("-"));
				}
				return Integer.valueOf(objone).compareTo(Integer.valueOf(objtwo));
			}
		});
		for (int i = 0; i < strone.length; i++) {
			String key = strone[i].split(",")[0];
			if (sets.contains(key)) {
				map.put(key, map.get(key) + "^" + strone[i].split(",")[2]);
			} else {
				sets.add(key);
				map.put(key, strone[i]);
			}
		}
		StringBuilder imgstr = new StringBuilder();
		Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
		while (iterator.hasNext()) {
			if (imgstr.length() > 0) {
				imgstr.append(";");
			}
			imgstr.append(iterator.next().getValue());
		}
		return imgstr.toString();
	}

	/** 提交成绩 (as ScanAnswerShow does), then files the result */
	private void sendReustlToService(String welbelor, String xuehao, String answer, String SubjectiveQuestions,
			String excepteionTwo) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("paperCode", xuehao);
		map.put("xuexinid", welbelor);
		Map<String, String> score = new HashMap<String, String>();
		if (answer.length() > 0) {
			for (String one : answer.split(";")) {
				String[] str_arr = one.split(",");
				score.put(str_arr[0], str_arr.length > 1 ? str_arr[1] : "");
			}
		}
		if (SubjectiveQuestions.length() > 0) {
			for (String one : SubjectiveQuestions.split(";")) {
				String[] str_arrq = one.split(",");
				score.put(str_arrq[0], str_arrq[1] + "$" + str_arrq[2]);
			}
		}
		score.put("branch", excepteionTwo.length() > 0 ? "0" : "1");
		Gson gson = new GsonBuilder().create();
		map.put("ansResult", gson.toJson(score));
		String jsonAll = gson.toJson(map);
		String message;
		try {
			String uid = WelbelorUtils.getUid(this);
			String platform = WelbelorUtils.getPlatForm(this);
			String version = WelbelorUtils.getVer(this);
			String sign = Md5.getMD5Str("operName=" + uid + "&platform=" + platform + "&version=" + version
					+ CommonData.keywords);
			JSONObject jsObject = new JSONObject(post(scanscores, "operName=" + uid + "&answerResult=" + jsonAll
					+ "&platform=" + platform + "&version=" + version + "&sign=" + sign));
			if ("true".equals(jsObject.optString("success"))) {
				JSONObject result = new JSONObject(jsObject.optString("result"));
				String id = result.optString("welbelorId", welbelor);
				myscore = result.optString("tatalScores");
				if (excepteionTwo.length() > 0) {
					result.put("twoExe", excepteionTwo);
					result.put("welbelor_e", welbelor);
					result.put("xuehao_e", xuehao);
					result.put("answer_e", answer);
					result.put("SubjectiveQuestions_e", SubjectiveQuestions);
					resultErrMap.put(id, result.toString());
					message = "有二义性答案,请在阅卷结果中确认";
				} else {
					resultMap.put(id, result.toString());
					message = "提交成功";
				}
			} else {
				myscore = null;
				putErr(welbelor, "提交失败");
				message = "提交失败";
			}
		} catch (Exception e) {
			e.printStackTrace();
			myscore = null;
			putErr(welbelor, "提交失败");
			message = "提交失败";
		}
		handler_scan.obtainMessage(MSG_RESULT, message).sendToTarget();
	}

	private void putErr(String welbelor, String errorValue) {
		try {
			JSONObject json = new JSONObject();
			json.put("welbelorId", welbelor);
			json.put("answerName", "");
			json.put("errorValue", errorValue);
			resultErrMapNotChange.put(welbelor, json.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private String post(String address, String body) throws Exception {
		URLConnection connection = new URL(address).openConnection();
		connection.setConnectTimeout(10000);
		connection.setDoOutput(true);
		OutputStreamWriter out = new OutputStreamWriter(connection.getOutputStream(), "utf-8");
		out.write(body);
		out.flush();
		out.close();
		StringBuilder sTotalString = new StringBuilder();
		InputStream l_urlStream = connection.getInputStream();
		BufferedReader l_reader = new BufferedReader(new InputStreamReader(l_urlStream, "utf-8"));
		String sCurrentLine;
		while ((sCurrentLine = l_reader.readLine()) != null) {
			sTotalString.append(sCurrentLine).append("\r\n");
		}
		l_reader.close();
		return sTotalString.toString();
	}

	/** 状态文字 */
	public void sendmsg(String msg) {
		handler_scan.obtainMessage(MSG_TEXT, msg).sendToTarget();
	}

	/** 资源id by name (the score sounds s0, s1, …); 0 when there is none */
	private int returnID(String name) {
		return getResources().getIdentifier(name, "raw", getPackageName());
	}

	private static String nz(String s) {
		return s == null ? "" : s;
	}
}
