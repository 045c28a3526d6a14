/*
 * Base screen for chat pages that gets an image from the camera or from ImageScanActivity and
 * records the result for subclasses. selectOnePhoto offers both sources. A camera shot is written
 * to the file whose Uri is kept in mCrmerafileUri, and onActivityResult later decodes it, corrects
 * its rotation, saves a copy through ImageUtil and passes that path to ImageFactoryActivity. The
 * path returned from there becomes mPhotoPath, read through getPhotoPath, while gallery picks
 * replace mImages. openCameraPhoto must set the Uri before the camera result arrives.
 */
package com.welbelor.activity.chat;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.welbelor.R;
import com.welbelor.activity.BaseActivity;
import com.welbelor.utils.common.ImageUtil;
import com.welbelor.utils.file.FileUtils;
import com.welbelor.utils.widget.HHAlert;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 消息页面基类 <br/>
 * ChatBaseActivity.java
 *
 */
public class ChatBaseActivity extends BaseActivity {
	
	/**
	 * Set by openCameraPhoto and cleared once the camera result is handled; if it is null when the
	 * result arrives, the photo path is set to an empty string.
	 */
	private Uri mCrmerafileUri;

	/**
	 * Ten drawable ids filled by the static block, from am0 at index 0 through am9 at index 9.
	 */
	public static final int[] volumeResource;
	/** 打开图片选择框 */
	public static final int REQUEST_GARRERY = 98;

	static final int INTENT_REQUEST_CODE_FLITER = 8012;

	static final int REQUESTCODE_OPENCAMERA = 100001;
	static final int UPLOAD_SUCCESS = 10003;
	static final int UPLOAD_FAILED = 10004;

	protected String mPhotoPath;
	// 相册选中的图片地址
	List<String> mImages = new ArrayList<String>();

	static {
		volumeResource = new int[10];
		volumeResource[0] = R.drawable.am0;
		volumeResource[1] = R.drawable.am1;
		volumeResource[2] = R.drawable.am2;
		volumeResource[3] = R.drawable.am3;
		volumeResource[4] = R.drawable.am4;
		volumeResource[5] = R.drawable.am5;
		volumeResource[6] = R.drawable.am6;
		volumeResource[7] = R.drawable.am7;
		volumeResource[8] = R.drawable.am8;
		volumeResource[9] = R.drawable.am9;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * 选择图片<br/>
	 * 
	 */
	protected void selectOnePhoto() {
		String[] items = { "相机", "本地相册" };
		HHAlert.showAlert(this, "选择图片", items, null, new HHAlert.OnAlertSelectId() {

			@Override
			public void onClick(int whichButton) {
				switch (whichButton) {
				case 0:
					// 相机拍照
					ChatActivity.mIsMove = false;
					// Both ChatActivity flags are cleared before leaving for the camera, and
					// onActivityResult sets mIsMove back to true.
					ChatActivity.isDeleteHistory = false;
					openCameraPhoto();
					break;
				case 1:
					// 本地相册
					if (mImages != null && !mImages.isEmpty()) {
						mImages.clear();
					}
					openGarreryPhoto();
					break;

				default:
					break;
				}
			}
		});
	}

	/**
	 * 拍照
	 */
	protected void openCameraPhoto() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The file is named by the current time in milliseconds, with no extension, inside the
		// image folder given by FileUtils.
		File file = new File(FileUtils.getWelbelorImagePath(this), String
				.valueOf(System.currentTimeMillis()));
		mCrmerafileUri = Uri.fromFile(file);
		intent.putExtra("orientation", 1);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, mCrmerafileUri);
		/* 取得相片后返回本画面 */
		startActivityForResult(intent, REQUESTCODE_OPENCAMERA);
	}

	/**
	 * 打开相册
	 */
	protected void openGarreryPhoto() {
		Intent selectPhoto = new Intent(this, ImageScanActivity.class);
		startActivityForResult(selectPhoto, REQUEST_GARRERY);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		ChatActivity.mIsMove = true;
		ChatActivity.isDeleteHistory = false;
		try {
			switch (requestCode) {
			case REQUEST_GARRERY:
				// The picker must return result code 1 rather than RESULT_OK. Its list under
				// imagesListaddress then replaces mImages, which becomes null if that extra is
				// missing.
				if (resultCode == 1) {
					if (data == null) {
						return;
					}
					// 选中的图片集合
					if (mImages != null) {
						mImages.clear();
					}
					mImages = data.getStringArrayListExtra("imagesListaddress");
				}
				break;

			case INTENT_REQUEST_CODE_FLITER:
				if (data != null) {
					// 当前图片地址
					String pathUrl = data.getStringExtra("path");
					// 获取图片
					if (!TextUtils.isEmpty(pathUrl)) {
						setPhotoPath(pathUrl);
					}
				} else {
					return;
				}
				break;
			case REQUESTCODE_OPENCAMERA:
				Bitmap bitMap = null;
				File sendImgFile = null;
				if (mCrmerafileUri == null) {
					setPhotoPath("");
					return;
				}
				int degree = ImageUtil.readPictureDegree(mCrmerafileUri
						.getPath());

				// A degree of 0 saves the decoded bitmap as it is; any other value rotates it by
				// that many degrees first.
				if (degree == 0) {
					bitMap = ImageUtil
							.getBitmapFromUri(this.getContentResolver(),
									mCrmerafileUri,
									ImageUtil.bitmapUriType.Chatting);
					// Returning here skips the filter screen, the reset of mCrmerafileUri and the
					// super call below.
					if (null==bitMap) {
						return;
					}

					sendImgFile = ImageUtil.saveMyBitmapFor6401136(this,
							bitMap);
					if (sendImgFile!=null) {
						setPhotoPath(sendImgFile.getAbsolutePath());
					}
				} else {
					bitMap = ImageUtil.getBitmapFromUri(getContentResolver(),
							mCrmerafileUri,
							ImageUtil.bitmapUriType.Chatting);
					if (bitMap != null) {
						bitMap = ImageUtil.rotaingImageView(degree, bitMap);
						sendImgFile = ImageUtil
								.saveMyBitmapFor6401136(this, bitMap);
						if (sendImgFile!=null) {
							setPhotoPath(sendImgFile.getAbsolutePath());
						}
					}
				}

				// The bitmap is recycled once saved, since only the file is used from here on.
				if (bitMap != null && !bitMap.isRecycled()) {
					bitMap.recycle();
				}
				mCrmerafileUri = null;

				Intent intent = new Intent(this, ImageFactoryActivity.class);
				if (sendImgFile != null) {
					intent.putExtra("path", sendImgFile.getAbsolutePath());
					intent.putExtra("type", "fliter");
				}
				// The filter screen opens even when no file was saved, in which case it gets no
				// path or type extras. Its reply comes back under INTENT_REQUEST_CODE_FLITER and
				// sets mPhotoPath.
				startActivityForResult(intent, INTENT_REQUEST_CODE_FLITER);
				break;
			default:
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The early returns above skip this call.
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void setPhotoPath(String absolutePath) {
		mPhotoPath = absolutePath;
	}
	protected String getPhotoPath() {
		return mPhotoPath;
	}
	
}
