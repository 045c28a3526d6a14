package com.welbelor.utils.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.welbelor.utils.file.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;

/**
 * 杂项工具: money and date text, QR images, saving a picture to the gallery folder.
 */
public class ToolsHelper {

	/** 二维码边长, px. */
	private static final int QR_SIZE = 400;

	/** 保留两位小数, rounded half up: 5 gives "5.00", 1.005 gives "1.01". */
	public static String doulbetwo(double value) {
		return new BigDecimal(String.valueOf(value)).setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	/** dip 转 px, rounded. */
	public static int dip2px(Context context, float dpValue) {
		return WelbelorUtils.dip2px(context, dpValue);
	}

	/** 今天的日期 "yyyy-MM-dd". */
	public static String getDate() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
	}

	/** 是否纯数字 (and not empty). */
	public static boolean isNum(String str) {
		return str != null && str.matches("^[0-9]+$");
	}

	/** 系统版本号 (API level). */
	public static int getSDKVersionNumber() {
		return Build.VERSION.SDK_INT;
	}

	/**
	 * 屏幕分辨率档次 of a screen height × width in px: 1 up to 480×800, 2 up to 720×1280, 3
	 * above.
	 */
	public static int getTypeOfPhone(int height, int width) {
		int longSide = Math.max(height, width);
		int shortSide = Math.min(height, width);
		if (longSide <= 800 && shortSide <= 480) {
			return 1;
		}
		if (longSide <= 1280 && shortSide <= 720) {
			return 2;
		}
		return 3;
	}

	/** 生成二维码 of the text: black modules on white, QR_SIZE px square. */
	public static Bitmap Create2DCodeTwo(String str) throws WriterException {
		Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		hints.put(EncodeHintType.MARGIN, 1);
		BitMatrix matrix = new QRCodeWriter().encode(str, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE, hints);
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}

	/**
	 * 保存图片 as name.jpg in the app's picture folder (FileUtils.image_sava), tells the media
	 * scanner, and says where it went; a missing bitmap or a failed write says 保存失败.
	 */
	public static void org_pic_more_btn(Activity activity, Bitmap bitmap, String name) {
		if (bitmap == null) {
			Toast.makeText(activity, "保存失败", Toast.LENGTH_SHORT).show();
			return;
		}
		File dir = new File(FileUtils.image_sava);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File file = new File(dir, name + ".jpg");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(activity, "保存失败", Toast.LENGTH_SHORT).show();
			return;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
		Toast.makeText(activity, "图片已保存至" + file.getAbsolutePath(), Toast.LENGTH_SHORT).show();
	}
}
