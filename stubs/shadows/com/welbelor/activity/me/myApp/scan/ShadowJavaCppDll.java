package com.welbelor.activity.me.myApp.scan;

import java.util.ArrayList;
import java.util.List;

import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * Stand-in for the vendor's answer-card recognition library behind JavaCppDll
 * (libdetection_based_tracker with OpenCV), which does not exist here: a Robolectric shadow, named
 * in robolectric.properties, so every test and the start use it. Loading the libraries is
 * skipped. It reads a plain card from the BGR frame it is handed by address: a code printed in
 * the card's upper half (a QR code, read with zxing core) holding
 * "xuexinid|paperCode|q,answer;…|q,score;…", an answer that ends in "?" being a mark it is unsure
 * of (GetFalseString lists those questions); and, for each subjective question of the last part,
 * the handwriting box below the code: the lower half of the frame, cut into as many columns, whose
 * pixels become the crops that GetBGRaddr hands out. A card of another paper than the one asked
 * for is read with error code 2; a frame with no card code is not read at all.
 */
@Implements(JavaCppDll.class)
public class ShadowJavaCppDll {
	private static int errorCode = -1;
	private static String student;
	private static String answers;
	private static String unsure;
	private static String paper;
	private static String[] exercises = new String[0];
	private static final List<Mat> crops = new ArrayList<Mat>();

	@Implementation
	protected static void __staticInitializer__() {
	}

	@Implementation
	protected static synchronized boolean ImageProcessingRecognition(long BGRcardaddress, int BGRcardwidth,
			String BGRcardpath, String ImageCode, boolean blnscanfinaltype, String stringCardCode) {
		Mat frame = new Mat(BGRcardaddress);
		int w = frame.cols();
		int h = frame.rows();
		byte[] bgr = new byte[w * h * 3];
		frame.get(0, 0, bgr);
		int[] pixels = new int[w * h];
		for (int i = 0; i < pixels.length; i++) {
			pixels[i] = (bgr[i * 3 + 2] & 0xff) << 16 | (bgr[i * 3 + 1] & 0xff) << 8 | bgr[i * 3] & 0xff;
		}
		String[] card;
		try {
			card = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))))
					.getText().split("\\|", -1);
		} catch (Exception e) {
			return false;
		}
		if (card.length != 4) {
			return false;
		}
		student = card[0];
		paper = card[1];
		crops.clear();
		exercises = new String[0];
		StringBuilder read = new StringBuilder();
		StringBuilder doubtful = new StringBuilder();
		for (String one : card[2].split(";")) {
			if (one.endsWith("?")) {
				one = one.substring(0, one.length() - 1);
				doubtful.append(doubtful.length() > 0 ? "," : "").append(one.split(",")[0]);
			}
			read.append(read.length() > 0 ? ";" : "").append(one);
		}
		answers = read.toString();
		unsure = doubtful.toString();
		errorCode = paper.equals(ImageCode) ? 0 : 2;
		if (errorCode == 0 && !card[3].isEmpty()) {
			exercises = card[3].split(";");
			int cw = w / exercises.length;
			for (int k = 0; k < exercises.length; k++) {
				Mat crop = new Mat(h - h / 2, cw, CvType.CV_8UC3);
				byte[] row = new byte[cw * 3];
				for (int y = h / 2; y < h; y++) {
					System.arraycopy(bgr, (y * w + k * cw) * 3, row, 0, row.length);
					crop.put(y - h / 2, 0, row);
				}
				crops.add(crop);
			}
		}
		return true;
	}

	@Implementation
	protected static int GetErrorCode() {
		return errorCode;
	}

	@Implementation
	protected static String GetServicerStr() {
		return student;
	}

	@Implementation
	protected static String GetConnectionString() {
		return answers;
	}

	@Implementation
	protected static String GetFalseString() {
		return unsure;
	}

	@Implementation
	protected static String GetPageNumber() {
		return paper;
	}

	@Implementation
	protected static String[] GetImageExercisesNumber() {
		return exercises;
	}

	@Implementation
	protected static int GetNumberOfImages() {
		return crops.size();
	}

	@Implementation
	protected static void GetBGRaddr(long[] BGRaddrArray) {
		for (int i = 0; i < BGRaddrArray.length && i < crops.size(); i++) {
			BGRaddrArray[i] = crops.get(i).getNativeObjAddr();
		}
	}
}
