package com.welbelor.http.common;

import android.content.Context;

import com.welbelor.activity.me.myApp.scan.LogList;
import com.welbelor.commonConfig.HttpRequestUrl;
import com.welbelor.line.protobuf.ProtoComFun;
import com.welbelor.utils.common.WelbelorUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpGetInfoResp  {
	public static ExecutorService commitThreadPool = Executors.newScheduledThreadPool(10);
	static String time_stamp = String.valueOf(System.currentTimeMillis());
	public static void sendActionCommit(final Context context, final String access_token) {
		commitThreadPool.execute(new Runnable() {

			@Override
			public void run() {
				sendCommit(context, access_token);
			}
		});
	}
	public static synchronized  void sendCommit(Context context, String access_token)
	{
		String xuexinid = WelbelorUtils.getUid(context);
		byte[] byBody = ProtoComFun.sendMessageBodyReqToByteCommit(HttpCommonFun.genAccess_Token(1, xuexinid, time_stamp),xuexinid,access_token,"ANDROID","4.1");

		try {

			URL u = new URL(HttpRequestUrl.downcommit);

			HttpURLConnection conn = (HttpURLConnection) u.openConnection();
			conn.setRequestMethod("POST");// 提交模式
			conn.setConnectTimeout(10000);// 连接超时 单位毫秒
			conn.setDoOutput(true);// 是否写入请求体
			conn.setDoInput(true);// 是否读取响应
			conn.setUseCaches(false);// 是否缓存
			conn.setRequestProperty("Accept", "application/octet-stream");
			conn.setRequestProperty("Content-Type", "application/octet-stream");

			OutputStream outStream = conn.getOutputStream();
			outStream.write(byBody);
			outStream.flush();
			outStream.close();

			InputStream inStream = conn.getInputStream();
			 
			
			if (conn.getResponseCode() == 200) {

			 
				LogList.getInstance().print("每次请求成功回执----" +access_token);
				HttpGetServerInfo.mOpen = true;
				try {
					byte[] bytData;
					bytData = readStream(inStream);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				LogList.getInstance().print("每次请求失败回执----" +access_token);
				HttpGetServerInfo.mOpen = true;
			}

		} catch (Exception e) {
			LogList.getInstance().print("每次请求失败回执----" +access_token);
			HttpGetServerInfo.mOpen = true;
			e.printStackTrace();

		}


	}
	private static byte[] readStream(InputStream inStream) throws Exception {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		byte[] data = outStream.toByteArray();
		outStream.close();
		inStream.close();
		return data;
	}

}
