/*
 * Posts a file and text parameters as a multipart HTTP request and reports the outcome to an
 * OnUploadListener. uploadFile and uploadTopicVoice run synchronously on the caller's thread and
 * return the response body. upload runs the instance as an AsyncTask whose percentages come from
 * CustomMultipartEntity byte counts, while uploadVoice hands uploadTopicVoice to a plain thread
 * through VoiceUploadTask. setTask fills file, params, pathUrl and listener before either path
 * starts. Results travel as UPLOAD_* messages to UploadHandler, which calls the listener on the
 * handler's thread.
 */
package com.welbelor.utils.file;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.welbelor.commonConfig.HttpRequestUrl;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.ParseException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;

public class FileUploader extends AsyncTask
{

	/**
	 * These four fields are filled by setTask and read while uploading. The listener must be
	 * non-null by the time any message arrives, because UploadHandler calls it directly.
	 */
	Map<String, String> params;
	String pathUrl;
	File file;
	OnUploadListener listener;

	/**
	 * Message codes for handler. UploadHandler maps each code to the matching OnUploadListener
	 * callback.
	 */
	static final int UPLOAD_SUCCESS = 0x2713;
	static final int UPLOAD_FAILED = 0x2714;
	static final int UPLOAD_PERCENT = 0x2715;

	/**
	 * Byte length of the whole multipart body, taken just before sending; transferred divides by
	 * it to get the percentage.
	 */
	private long totalSize;

	/**
	 * Path of the current file, or null when there is none.
	 */
	String jsonPath;

	/**
	 * These accessors exist for UploadProgressListener, which cannot call the protected publishProgress or
	 * read the private totalSize directly.
	 */
	static void publishUploadProgress(FileUploader uploader, Object[] values)
	{
		uploader.publishProgress(values);
	}

	static long getTotalSize(FileUploader uploader)
	{
		return uploader.totalSize;
	}

	/**
	 * Synchronous upload to the fixed HttpRequestUrl.uploadImg endpoint over HTTP/1.0, allowing 60
	 * s to connect and 300 s per socket read. The body is returned only for status 200 with an
	 * entity, otherwise null. Network errors propagate, and the connection manager is shut down
	 * either way. params must be non-null because its entries are iterated directly.
	 */
	public static String uploadFile(String filePath, Map<String, String> params)
			throws ParseException, IOException
	{
		String res = null;
		/** 根据url地址链接 */
		DefaultHttpClient client = new DefaultHttpClient();
		client.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION,
				HttpVersion.HTTP_1_0);
		HttpPost request = new HttpPost(HttpRequestUrl.uploadImg);
		MultipartEntity multipartEntity = new MultipartEntity(
				HttpMultipartMode.BROWSER_COMPATIBLE);
		Iterator iter = params.entrySet().iterator();
		while (iter.hasNext())
		{
			Map.Entry entry = (Map.Entry) iter.next();
			multipartEntity.addPart((String) entry.getKey(), new StringBody(
					(String) entry.getValue()));
		}
		// 文件
		File file = new File(filePath);
		FileBody fileBody = new FileBody(file);
		multipartEntity.addPart("file", fileBody);
		request.setEntity(multipartEntity);
		/** 设置重联和socket链接而增长时间（ms） */
		client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,
				60000);
		client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 300000);
		try
		{
			HttpResponse response = client.execute(request);
			/** 返回的状态码 */
			int result = response.getStatusLine().getStatusCode();
			if (result == 200)
			{
				HttpEntity resEntity = response.getEntity();
				if (resEntity != null)
				{
					/** 从服务器上返回回来的字符串 */
					res = EntityUtils.toString(resEntity);
					resEntity.consumeContent();
				}
			}
		} finally
		{
			/** 释放链接 */
			client.getConnectionManager().shutdown();
		}
		return res;
	}

	/**
	 * Sends the same kind of request as uploadFile, but to the given url with 120 s timeouts, and
	 * jsonPath may be a File or a path String. A non-200 status yields an empty string rather than
	 * null.
	 */
	public static String uploadTopicVoice(Object jsonPath, Map<String, String> params,
			String url) throws Exception
	{
		String str = "";
		/** 根据url地址链接 */
		DefaultHttpClient client = new DefaultHttpClient();
		client.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION,
				HttpVersion.HTTP_1_0);
		HttpPost request = new HttpPost(url);
		MultipartEntity multipartEntity = new MultipartEntity(
				HttpMultipartMode.BROWSER_COMPATIBLE);

		Iterator iter = params.entrySet().iterator();
		while (iter.hasNext())
		{
			Map.Entry entry = (Map.Entry) iter.next();
			multipartEntity.addPart((String) entry.getKey(), new StringBody(
					(String) entry.getValue()));
		}

		// 文件
		File file = null;
		if (jsonPath instanceof File)
		{
			file = (File) jsonPath;
		} else if (jsonPath instanceof String)
		{
			// 稍等片刻再读取文件
			try
			{
				Thread.sleep(300);
			} catch (Exception e)
			{

			}
			file = new File((String) jsonPath);
			int waitCount = 3;
			// Checks canWrite at most three times, 100 ms apart, and stops at the first true. The
			// upload goes ahead either way, so together with the sleep above the wait tops out
			// near 600 ms.
			while (waitCount > 0 && !file.canWrite())
			{
				waitCount--;
				try
				{
					Thread.sleep(100);
				} catch (Exception e)
				{

				}
			}
		}
		FileBody fileBody = new FileBody(file);
		multipartEntity.addPart("file", fileBody);

		/** 设置重联和socket链接而增长时间（ms） */
		client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,
				120 * 1000);
		client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 120 * 1000);
		request.setEntity(multipartEntity);
		try
		{
			HttpResponse response = client.execute(request);
			/** 返回的状态码 */
			int result = response.getStatusLine().getStatusCode();
			if (result == 200)
			{
				HttpEntity resEntity = response.getEntity();
				if (resEntity != null)
				{
					/** 从服务器上返回回来的字符串 */
					String res = EntityUtils.toString(resEntity);
					str = res;
					resEntity.consumeContent();
				}
			}
		} finally
		{
			/** 释放链接 */
			client.getConnectionManager().shutdown();
		}
		return str;
	}

	public FileUploader()
	{
	}

	/**
	 * jsonPath is the File or the path of the file to send; execute() then uploads it to url with
	 * params as text parts.
	 */
	public FileUploader(Object jsonPath, Map<String, String> params, String url,
			OnUploadListener listener)
	{
		setTask(jsonPath, params, url, listener);
	}

	/** 上传异步任务 */
	public void upload(Object jsonPath, Map<String, String> params, String url,
			final OnUploadListener listener)
	{
		setTask(jsonPath, params, url, listener);
		// AsyncTask allows only one execute per instance, so a second upload on the same
		// FileUploader throws IllegalStateException.
		execute();
	}

	/**
	 * 上传异步任务: the voice goes through uploadTopicVoice on a new thread, without progress.
	 */
	public void uploadVoice(Object jsonPath, Map<String, String> params, String url,
			final OnUploadListener listener)
	{
		setTask(jsonPath, params, url, listener);
		// No progress is reported on this path, but the result still goes through handler, so the
		// callbacks run on the handler's thread.
		new Thread(new VoiceUploadTask(this, url, params, jsonPath)).start();
	}

	/**
	 * A File is kept as it is, and any other non-null object becomes a path via String.valueOf. A
	 * null argument leaves file unchanged, which is null on a fresh instance.
	 */
	private void setTask(Object jsonPath, Map<String, String> params, String url,
			OnUploadListener listener)
	{
		if (jsonPath instanceof File)
		{
			this.file = (File) jsonPath;
		} else if (jsonPath != null)
		{
			this.file = new File(String.valueOf(jsonPath));
		}
		this.jsonPath = this.file == null ? null : this.file.getPath();
		this.params = params;
		this.pathUrl = url;
		this.listener = listener;
	}

	/**
	 * The no-argument Handler constructor binds it to the Looper of the thread that constructs the
	 * uploader. That thread therefore needs a Looper, and every listener callback runs on it.
	 */
	Handler handler = new UploadHandler(this);

	/** The last percentage passed on, so each value reaches the listener once. */
	private int lastPercent = -1;

	protected void onPreExecute()
	{
	}

	/**
	 * Multipart POST of the params and the file (part "file") to the task's url, counting the
	 * bytes sent through CustomMultipartEntity. The body for status 200, otherwise null.
	 */
	protected String doInBackground(String... params)
	{
		DefaultHttpClient client = new DefaultHttpClient();
		try
		{
			client.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION,
					HttpVersion.HTTP_1_0);
			client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,
					60000);
			client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 300000);
			HttpPost request = new HttpPost(pathUrl);
			CustomMultipartEntity multipartEntity = new CustomMultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE, new UploadProgressListener(this));
			if (this.params != null)
			{
				Iterator<Map.Entry<String, String>> iter = this.params.entrySet().iterator();
				while (iter.hasNext())
				{
					Map.Entry<String, String> entry = iter.next();
					multipartEntity.addPart(entry.getKey(), new StringBody(
							entry.getValue(), Charset.forName("UTF-8")));
				}
			}
			multipartEntity.addPart("file", new FileBody(file));
			// Must be set before execute, because transferred divides by it while the body is
			// being written.
			totalSize = multipartEntity.getContentLength();
			request.setEntity(multipartEntity);
			HttpResponse response = client.execute(request);
			if (response.getStatusLine().getStatusCode() == 200)
			{
				HttpEntity resEntity = response.getEntity();
				if (resEntity != null)
				{
					return EntityUtils.toString(resEntity, "UTF-8");
				}
			}
		} catch (Exception e)
		{
			// Any exception is only logged; the null return then makes onPostExecute send
			// UPLOAD_FAILED.
			e.printStackTrace();
		} finally
		{
			client.getConnectionManager().shutdown();
		}
		return null;
	}

	protected void onProgressUpdate(Object... progress)
	{
		// The raw AsyncTask type delivers progress through this Object overload. The values are
		// copied into an Integer array for the typed overload below.
		Integer[] values = new Integer[progress.length];
		for (int i = 0; i < progress.length; i++)
		{
			values[i] = (Integer) progress[i];
		}
		// Integer[] is more specific than Object[], so this call selects the Integer... overload
		// rather than recursing.
		onProgressUpdate(values);
	}

	/** Passes the percentage on as UPLOAD_PERCENT, e.g. "25". */
	protected void onProgressUpdate(Integer... values)
	{
		// transferred fires for every written chunk, and many chunks truncate to the same whole
		// percent, so repeats are dropped. Because lastPercent starts at -1, a first value of 0
		// still gets through.
		if (values.length == 0 || values[0] == null || values[0].intValue() == lastPercent)
		{
			return;
		}
		lastPercent = values[0].intValue();
		handler.sendMessage(handler.obtainMessage(UPLOAD_PERCENT, String.valueOf(lastPercent)));
	}

	/** The server's answer as UPLOAD_SUCCESS, or UPLOAD_FAILED when there is none. */
	protected void onPostExecute(String result)
	{
		if (result == null)
		{
			handler.sendEmptyMessage(UPLOAD_FAILED);
		} else
		{
			handler.sendMessage(handler.obtainMessage(UPLOAD_SUCCESS, result));
		}
	}

	/**
	 * The raw AsyncTask calls this Object version. The cast holds because doInBackground yields a
	 * String or null.
	 */
	protected void onPostExecute(Object result)
	{
		onPostExecute((String) result);
	}

	protected void onCancelled()
	{
	}

	@Override
	protected Object doInBackground(Object... params)
	{
		// A String[] argument binds to the String... overload, so the task's own params are
		// ignored and every input comes from setTask.
		return doInBackground(new String[0]);
	}

	/**
	 * 上传事件监听器
	 */
	public interface OnUploadListener
	{
		void onUploadComplete(String result);

		void onUploadFailed();

		void onUploadPercent(String percent);
	}

	static class UploadHandler extends Handler {
		FileUploader uploader;

		UploadHandler(FileUploader uploader) {
			this.uploader = uploader;
		}

		@Override
		public void handleMessage(Message message)
		{
			switch (message.what)
			{
			default:
				return;
			case FileUploader.UPLOAD_PERCENT:
				this.uploader.listener.onUploadPercent((String)message.obj);
				return;
			case FileUploader.UPLOAD_SUCCESS:
				this.uploader.listener.onUploadComplete((String)message.obj);
				return;
			// UPLOAD_FAILED leaves the switch and reaches onUploadFailed below.
			case FileUploader.UPLOAD_FAILED:
			}
			this.uploader.listener.onUploadFailed();
		}
	}

	/**
	 * Worker-thread body for uploadVoice. Any exception becomes UPLOAD_FAILED. Otherwise
	 * UPLOAD_SUCCESS carries the returned text, which is empty for a non-200 status, so the
	 * listener then gets onUploadComplete with "".
	 */
	static class VoiceUploadTask implements Runnable {
		FileUploader uploader;
		private Object fileObj;
		private Map params;
		private String url;

		VoiceUploadTask(FileUploader uploader, String url, Map params, Object fileObj) {
			this.uploader = uploader;
			this.url = url;
			this.params = params;
			this.fileObj = fileObj;
		}

		@Override
		public void run() {
			try {
				Message message = new Message();
				message.what = FileUploader.UPLOAD_SUCCESS;
				message.obj = FileUploader.uploadTopicVoice(this.fileObj, this.params, this.url);
				this.uploader.handler.sendMessage(message);
			} catch (Exception e) {
				this.uploader.handler.sendEmptyMessage(FileUploader.UPLOAD_FAILED);
			}
		}
	}

	static class UploadProgressListener
		implements CustomMultipartEntity.ProgressListener
	{
		FileUploader uploader;

		UploadProgressListener(FileUploader uploader)
		{
			this.uploader = uploader;
		}

		@Override
		public void transferred(long num)
		{
			// Percentage of the body written so far, truncated: 2,560 of 10,240 bytes gives 25.
			// publishProgress passes it to onProgressUpdate on the main thread.
			FileUploader.publishUploadProgress(this.uploader, new Object[] { Integer.valueOf((int)(100.0F * ((float)num / (float)FileUploader.getTotalSize(this.uploader)))) });
		}
	}
}
