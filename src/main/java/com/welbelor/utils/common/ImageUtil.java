package com.welbelor.utils.common;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import com.welbelor.utils.file.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

/**
 * 图片处理: decoding pictures at a size that fits in memory, turning them upright, and saving the
 * scaled copies that are uploaded. Saved pictures are JPEG files named by a UUID, without an
 * extension (the upload names the suffix), in the app's picture folder.
 */
public class ImageUtil {

	/** 读取图片的默认上限: longest side in px, and pixels. */
	public static int mBitmapSize = 1136;
	public static int mBitmapLong = 640 * 1136;

	/** 图片来源: a chat picture, or one for a class topic (家校沟通). */
	public enum bitmapUriType {
		Chatting, HSCommunication
	}

	/** 读取图片 within mBitmapSize and mBitmapLong; null if it can't be read. */
	public static Bitmap getImageBitmap(String path) {
		return getImageBitmap(path, null, mBitmapSize, mBitmapLong);
	}

	/**
	 * 读取图片, sampled down by powers of two until its longest side is at most maxSide and it has
	 * at most maxPixels pixels; opts (may be null) gives the other decode settings. Null if the
	 * file can't be read.
	 */
	public static Bitmap getImageBitmap(String path, BitmapFactory.Options opts, int maxSide, int maxPixels) {
		if (path == null) {
			return null;
		}
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, bounds);
		if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
			return null;
		}
		int sample = 1;
		while (Math.max(bounds.outWidth, bounds.outHeight) / sample > maxSide
				|| ((long) bounds.outWidth / sample) * (bounds.outHeight / sample) > maxPixels) {
			sample *= 2;
		}
		BitmapFactory.Options options = opts != null ? opts : new BitmapFactory.Options();
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		try {
			return BitmapFactory.decodeFile(path, options);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 读取图片 whose longest side ends up about size px (sampled by powers of two, not below it). */
	public static Bitmap decodeString(int size, String path) {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, bounds);
		int sample = 1;
		while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= size) {
			sample *= 2;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	/** 低内存读取图片 (RGB_565). */
	@SuppressWarnings("deprecation")
	public static Bitmap readBitMap(String path) throws FileNotFoundException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;
		InputStream in = new FileInputStream(path);
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			try {
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 读取 the picture behind a content or file uri, sampled down by powers of two while it stays
	 * at least the size it is saved at: 640×1136 for a chat, 720×1280 for a class topic. Null if
	 * it can't be read.
	 */
	public static Bitmap getBitmapFromUri(ContentResolver cr, Uri uri, bitmapUriType type) {
		int reqShort = type == bitmapUriType.HSCommunication ? 720 : 640;
		int reqLong = type == bitmapUriType.HSCommunication ? 1280 : 1136;
		InputStream in = null;
		try {
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			bounds.inJustDecodeBounds = true;
			in = cr.openInputStream(uri);
			BitmapFactory.decodeStream(in, null, bounds);
			in.close();
			if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
				return null;
			}
			int shortSide = Math.min(bounds.outWidth, bounds.outHeight);
			int longSide = Math.max(bounds.outWidth, bounds.outHeight);
			int sample = 1;
			while (shortSide / (sample * 2) >= reqShort && longSide / (sample * 2) >= reqLong) {
				sample *= 2;
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = sample;
			in = cr.openInputStream(uri);
			return BitmapFactory.decodeStream(in, null, options);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			return null;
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

	/** 读取图片旋转角度 from its EXIF orientation: 0, 90, 180 or 270. */
	public static int readPictureDegree(String path) {
		try {
			ExifInterface exif = new ExifInterface(path);
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	/** 旋转图片 clockwise by angle degrees; a new bitmap (the same one for 0). */
	public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		if (bitmap == null || angle % 360 == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/** 缩放图片 to width × height. */
	public static Bitmap saveBitmapForWidAndHei(int width, int height, Bitmap bitmap) {
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/**
	 * 保存发送用的图片: scaled down (never up) to fit 640×1136 upright or 1136×640 lying, saved in
	 * the app's picture folder.
	 */
	public static File saveMyBitmapFor6401136(Context context, Bitmap bitmap) throws IOException {
		boolean portrait = bitmap.getHeight() >= bitmap.getWidth();
		return saveCopy(FileUtils.getWelbelorImagePath(context), newName(), bitmap,
				fit(bitmap, portrait ? 640 : 1136, portrait ? 1136 : 640));
	}

	/** 保存头像: scaled down (never up) to fit 640×640, saved in the app's picture folder. */
	public static File saveMyBitmapFor640(Context context, Bitmap bitmap) throws IOException {
		return saveCopy(FileUtils.getWelbelorImagePath(context), newName(), bitmap, fit(bitmap, 640, 640));
	}

	/**
	 * 保存缩略图 scaled to width × height as the file name in dirPath, or in the app's picture
	 * folder when dirPath is empty. Null if it can't be saved.
	 */
	public static File saveMyBitmap(Context context, Bitmap bitmap, String dirPath, int width, int height, String name) {
		File dir = (dirPath == null || dirPath.length() == 0) ? FileUtils.getWelbelorImagePath(context) : new File(dirPath);
		if (bitmap == null) {
			return null;
		}
		try {
			return saveCopy(dir, name, bitmap, Bitmap.createScaledBitmap(bitmap, width, height, true));
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 保存缩略图 scaled to width × height as the file name in the app's picture folder. Null if it
	 * can't be saved.
	 */
	public static File saveToSmallBitmap(Bitmap bitmap, int width, int height, String name) {
		if (bitmap == null) {
			return null;
		}
		try {
			return saveCopy(new File(FileUtils.image_sava), name, bitmap, Bitmap.createScaledBitmap(bitmap, width, height, true));
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String newName() {
		return UUID.randomUUID().toString();
	}

	/** The bitmap scaled down, keeping its shape, to fit maxWidth × maxHeight; itself if it fits. */
	private static Bitmap fit(Bitmap bitmap, int maxWidth, int maxHeight) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		if (w <= maxWidth && h <= maxHeight) {
			return bitmap;
		}
		double scale = Math.min((double) maxWidth / w, (double) maxHeight / h);
		return Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (w * scale)), Math.max(1, (int) (h * scale)), true);
	}

	/** Saves the scaled copy, then frees it unless it is the caller's own bitmap. */
	private static File saveCopy(File dir, String name, Bitmap original, Bitmap copy) throws IOException {
		try {
			return save(dir, name, copy);
		} finally {
			if (copy != original) {
				copy.recycle();
			}
		}
	}

	private static File save(File dir, String name, Bitmap bitmap) throws IOException {
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File file = new File(dir, name);
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
			out.flush();
		} finally {
			out.close();
		}
		return file;
	}
}
