package com.welbelor.activity.me.myApp.scan;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.umeng.analytics.MobclickAgent;
import com.welbelor.R;
import com.welbelor.activity.BaseActivity;
import com.welbelor.activity.info.pubAccount.PublicNumber_detailInfo;
import com.welbelor.activity.info.snsgroup.ClassSnsDetailActivity;
import com.welbelor.activity.web.PublicWebView;
import com.welbelor.utils.common.IntentUtils;
import com.welbelor.utils.widget.BaseDialog;

import java.util.EnumMap;
import java.util.Map;

/**
 * 扫一扫: reads a QR code from the camera preview (zxing) and opens what it names. The app's own
 * cards (ScantMyselfwodimensionnalcode: "http://www.app.example/qr?" + Base64("type,id,version"))
 * open the user (u), the class (c), the circle (g) or the public account (p); any other web
 * address opens in PublicWebView; other text is shown.
 */
public class MipcaActivityCapture extends BaseActivity implements SurfaceHolder.Callback,
		View.OnClickListener {
	/** the app's QR cards begin with this (as ScantMyselfwodimensionnalcode writes them) */
	private static final String QR_PREFIX = "http://www.app.example/qr?";
	private static final int MSG_DECODED = 1;

	private TextView tv_publicNumber_back, tv_publicNumber_back_title, tv_scanone;
	private SurfaceView mSurfaceView;
	private SurfaceHolder mSurfaceHolder;
	private Camera mCamera;
	/** a frame is being decoded */
	private volatile boolean mDecoding;
	/** a code was read: no more frames */
	private volatile boolean mDone;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_DECODED) {
				handleDecode((String) msg.obj);
			}
		}
	};

	private Camera.PreviewCallback mPreviewCallback = new Camera.PreviewCallback() {
		@Override
		public void onPreviewFrame(final byte[] data, Camera camera) {
			if (mDone || mDecoding || data == null) {
				return;
			}
			mDecoding = true;
			final Camera.Size size = camera.getParameters().getPreviewSize();
			new Thread(new Runnable() {
				@Override
				public void run() {
					String text = decode(data, size.width, size.height);
					if (text != null && !mDone) {
						mDone = true;
						mHandler.obtainMessage(MSG_DECODED, text).sendToTarget();
					}
					mDecoding = false;
				}
			}).start();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scan_capture);
		tv_publicNumber_back = (TextView) findViewById(R.id.tv_publicNumber_back);
		tv_publicNumber_back_title = (TextView) findViewById(R.id.tv_publicNumber_back_title);
		tv_publicNumber_back_title.setText("扫一扫");
		tv_publicNumber_back.setOnClickListener(this);
		tv_scanone = (TextView) findViewById(R.id.tv_scanone);
		tv_scanone.setText("将二维码放入框内,即可自动扫描");
		mSurfaceView = (SurfaceView) findViewById(R.id.preview_view);
		mSurfaceHolder = mSurfaceView.getHolder();
		mSurfaceHolder.addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		closeCamera();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_publicNumber_back) {
			finish();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			mCamera = Camera.open();
			if (mCamera == null) {
				toast("无法打开相机");
				return;
			}
			mCamera.setPreviewDisplay(holder);
			mCamera.setPreviewCallback(mPreviewCallback);
			mCamera.startPreview();
		} catch (Exception e) {
			e.printStackTrace();
			toast("无法打开相机");
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		closeCamera();
	}

	private void closeCamera() {
		if (mCamera != null) {
			mCamera.setPreviewCallback(null);
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}

	/** 解码 an NV21 preview frame; null when it holds no QR code */
	static String decode(byte[] data, int width, int height) {
		try {
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0,
					width, height, false);
			Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
			hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
			hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
			Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
			return result.getText();
		} catch (Exception e) {
			return null;
		}
	}

	/** 处理扫描结果 */
	private void handleDecode(String result) {
		if (result.startsWith(QR_PREFIX)) {
			String[] card = null;
			try {
				card = new String(Base64.decode(result.substring(QR_PREFIX.length()), Base64.DEFAULT), "UTF-8")
						.split(",");
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (card != null && card.length >= 2 && openCard(card[0], card[1])) {
				finish();
				return;
			}
		} else if (result.startsWith("http://") || result.startsWith("https://")) {
			PublicWebView.IntentWeb(this, result);
			finish();
			return;
		}
		BaseDialog.getDialog(this, "扫描结果", result, "确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finish();
			}
		}).show();
	}

	/** opens the user, class, circle or public account of one of the app's cards */
	private boolean openCard(String type, String id) {
		if ("u".equals(type)) {
			IntentUtils.startUserInfoAct(this, id, "", "");
		} else if ("c".equals(type)) {
			Intent intent = new Intent(this, ClassSnsDetailActivity.class);
			intent.putExtra("classID", id);
			startActivity(intent);
		} else if ("g".equals(type)) {
			Intent intent = new Intent(this, ClassSnsDetailActivity.class);
			intent.putExtra("classID", id);
			intent.putExtra("type_input", "sns");
			startActivity(intent);
		} else if ("p".equals(type)) {
			Intent intent = new Intent(this, PublicNumber_detailInfo.class);
			intent.putExtra("pnID", id);
			startActivity(intent);
		} else {
			return false;
		}
		return true;
	}
}
