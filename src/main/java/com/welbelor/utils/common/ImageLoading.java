package com.welbelor.utils.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.welbelor.commonConfig.CommonData;
import com.welbelor.utils.file.FileUtils;

import java.io.File;
import java.io.InputStream;
import java.util.UUID;

/**
 * 图片加载 through Universal Image Loader (set up by WelbelorApplication), the urls of stored
 * pictures, and, as an instance, the take-or-pick-then-crop flow of an avatar.
 * <p>
 * A stored picture is named "bucket@path" (e.g. "welbelor-persist@image/20131025/x_116X116.jpg");
 * it is served by the file host at CommonData.filemore + "bucket/path". The size part
 * ("_116X116") names the thumbnail; without it the name is the original.
 * <p>
 * The flow's request codes: 99 camera, 98 gallery, 97 crop.
 */
public class ImageLoading {

	public static final int REQUEST_CAMERA = 99;
	public static final int REQUEST_GALLERY = 98;
	public static final int REQUEST_ZOOM = 97;

	/** 裁剪后的头像边长, px. */
	private static final int ZOOM_SIZE = 640;

	public static ImageLoader mImageLoader = ImageLoader.getInstance();

	private Activity mActivity;
	private Uri mZoomUri;

	public ImageLoading(Activity activity) {
		mActivity = activity;
	}

	/**
	 * 显示图片 (any uri UIL reads: http, file://, drawable://). An empty uri leaves what the view
	 * shows, so a placeholder shown before stays.
	 */
	public static void display(String uri, ImageView imageView) {
		if (TextUtils.isEmpty(uri) || !mImageLoader.isInited()) {
			return;
		}
		mImageLoader.displayImage(uri, imageView);
	}

	/** 显示图片 and report loading to the listener. An empty uri leaves what the view shows. */
	public static void display(String uri, ImageView imageView, ImageLoadingListener listener) {
		if (TextUtils.isEmpty(uri) || !mImageLoader.isInited()) {
			return;
		}
		mImageLoader.displayImage(uri, imageView, listener);
	}

	/** 同步加载 (from the cache or the network); null if it can't be had. */
	public static Bitmap loadImageSync(String uri) {
		if (TextUtils.isEmpty(uri) || !mImageLoader.isInited()) {
			return null;
		}
		return mImageLoader.loadImageSync(uri);
	}

	/** 缓存文件 of a loaded url in UIL's disk cache; null if it isn't there. */
	public static File findCacheFileByUrl(String url, Context context) {
		if (TextUtils.isEmpty(url) || !mImageLoader.isInited()) {
			return null;
		}
		File file = DiskCacheUtils.findInCache(url, mImageLoader.getDiskCache());
		return file != null && file.exists() ? file : null;
	}

	/**
	 * 头像、图片地址 of a stored picture name: "bucket@path" becomes CommonData.filemore +
	 * "bucket/path", a bare path CommonData.filemore + path, a local file path a file:// uri; a
	 * value that already is a uri ("http://…", "drawable://…") stays. Empty or "null" gives "".
	 */
	public static String getSmallUserFaceUrl(String url) {
		if (TextUtils.isEmpty(url) || "null".equals(url)) {
			return "";
		}
		if (url.contains("://")) {
			return url;
		}
		if (url.startsWith("/")) {
			return "file://" + url;
		}
		int at = url.indexOf('@');
		if (at > 0) {
			return CommonData.filemore + url.substring(0, at) + "/" + url.substring(at + 1);
		}
		return CommonData.filemore + url;
	}

	/** 商品图片、文件地址: made the same way as getSmallUserFaceUrl. */
	public static String getSmallUserFaceUrl_forGoodinfo(String url) {
		return getSmallUserFaceUrl(url);
	}

	/**
	 * 原图地址: the url of the picture without its size part, "…/x_116X116.jpg" giving "…/x.jpg".
	 */
	public static String getBigDetailUrl(String url) {
		return getSmallUserFaceUrl(url).replaceFirst("_\\d+[xX]\\d+(\\.\\w+)$", "$1");
	}

	/** 拍照 into a new file of the app's picture folder; answers with request code 99. */
	public Uri openCamera() {
		File file = new File(FileUtils.getWelbelorImagePath(mActivity), UUID.randomUUID().toString());
		Uri uri = Uri.fromFile(file);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		mActivity.startActivityForResult(intent, REQUEST_CAMERA);
		return uri;
	}

	/** 从相册选择 a picture; answers with request code 98. */
	public void openGarrery() {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		mActivity.startActivityForResult(intent, REQUEST_GALLERY);
	}

	/** 选中的图片 of the gallery's answer. */
	public Uri parseGarreryResult(Intent data) {
		return data == null ? null : data.getData();
	}

	/**
	 * 裁剪 the picture to a square of ZOOM_SIZE px, written to a new file of the app's picture
	 * folder; answers with request code 97.
	 */
	public void openZoom(Uri uri) {
		mZoomUri = Uri.fromFile(new File(FileUtils.getWelbelorImagePath(mActivity), UUID.randomUUID().toString()));
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", ZOOM_SIZE);
		intent.putExtra("outputY", ZOOM_SIZE);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra(MediaStore.EXTRA_OUTPUT, mZoomUri);
		mActivity.startActivityForResult(intent, REQUEST_ZOOM);
	}

	/**
	 * 裁剪结果: the bitmap the crop screen hands back, else the file it wrote (or the uri it
	 * answers with), decoded with the given inSampleSize. Null if there is none.
	 */
	public Bitmap parseZoomedResult(Intent data, int inSampleSize) {
		if (data != null && data.getExtras() != null) {
			Object bitmap = data.getExtras().get("data");
			if (bitmap instanceof Bitmap) {
				return (Bitmap) bitmap;
			}
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = Math.max(1, inSampleSize);
		if (mZoomUri != null) {
			File file = new File(mZoomUri.getPath());
			if (file.exists() && file.length() > 0) {
				return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
			}
		}
		if (data != null && data.getData() != null) {
			InputStream in = null;
			try {
				in = mActivity.getContentResolver().openInputStream(data.getData());
				return BitmapFactory.decodeStream(in, null, options);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return null;
	}
}
