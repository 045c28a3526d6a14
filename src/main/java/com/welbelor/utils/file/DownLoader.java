package com.welbelor.utils.file;

import android.content.Context;

import com.welbelor.commonConfig.CommonData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载音频文件 on its own thread (start()) into FileUtils.getAudioPath under the url's file name.
 * A url that is not absolute ("welbelor/…") is taken relative to the file server,
 * CommonData.filemore. Every registered listener hears the outcome under the url as given.
 */
public class DownLoader extends Thread {

	private static final List<FileDownloadListener> mListeners = new ArrayList<FileDownloadListener>();

	private String mUrl;
	private Context mContext;

	public DownLoader(String url, Context context) {
		mUrl = url;
		mContext = context;
	}

	public static void addListeners(FileDownloadListener listener) {
		synchronized (mListeners) {
			if (!mListeners.contains(listener)) {
				mListeners.add(listener);
			}
		}
	}

	@Override
	public void run() {
		File target = null;
		File part = null;
		HttpURLConnection conn = null;
		try {
			String address = mUrl.startsWith("http") ? mUrl : CommonData.filemore + mUrl;
			target = new File(FileUtils.getAudioPath(mContext), FileUtils.uriImageFileName(mUrl));
			part = new File(target.getPath() + "." + getId() + ".part"); // one a download: a row redrawn starts another
			conn = (HttpURLConnection) new URL(address).openConnection();
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(60 * 1000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + " for " + address);
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(part);
			try {
				byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
			if (target.exists()) {
				target.delete();
			}
			if (!part.renameTo(target)) {
				throw new IOException("cannot write " + target);
			}
			onComplete();
		} catch (Exception e) {
			if (part != null) {
				part.delete();
			}
			onError(e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private void onComplete() {
		for (FileDownloadListener listener : listeners()) {
			listener.onComplete(mUrl);
		}
	}

	private void onError(Exception e) {
		for (FileDownloadListener listener : listeners()) {
			listener.onError(mUrl, e);
		}
	}

	private static List<FileDownloadListener> listeners() {
		synchronized (mListeners) {
			return new ArrayList<FileDownloadListener>(mListeners);
		}
	}
}
