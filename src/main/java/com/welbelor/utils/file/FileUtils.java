package com.welbelor.utils.file;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The app's folders under external storage ("welbelor/…"), falling back to the app's own files
 * folder while external storage is not mounted.
 */
public class FileUtils {

	private static final String ROOT = "welbelor";

	/** 图片保存目录, the folder the media scanner is asked to rescan. */
	public static String image_sava = Environment.getExternalStorageDirectory() + "/" + ROOT
			+ "/image";

	/** 语音文件目录: recorded voice and downloaded audio. */
	public static File getAudioPath(Context context) {
		return getDir(context, "audio");
	}

	/** 图片目录: camera shots. */
	public static File getWelbelorImagePath(Context context) {
		return getDir(context, "image");
	}

	/** The file name of a url or path: the part after its last "/" ("a/b/c.spx" gives "c.spx"). */
	public static String uriImageFileName(String uri) {
		if (uri == null) {
			return null;
		}
		return uri.substring(uri.lastIndexOf('/') + 1);
	}

	/** 皮肤解压目录, ending in "/". */
	public static String unZipParsePath() {
		String path = Environment.getExternalStorageDirectory() + "/" + ROOT + "/skin/";
		new File(path).mkdirs();
		return path;
	}

	private static File getDir(Context context, String name) {
		File dir;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			dir = new File(Environment.getExternalStorageDirectory(), ROOT + "/" + name);
		} else {
			dir = new File(context.getFilesDir(), name);
		}
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}
}
