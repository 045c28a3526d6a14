package com.welbelor.manager.common;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.welbelor.commonConfig.CommonData;
import com.welbelor.commonConfig.HttpRequestUrl;
import com.welbelor.commonConfig.IConfig;
import com.welbelor.db.sql.BaseDBService;
import com.welbelor.db.sql.DBServiceFriends;
import com.welbelor.utils.common.WelbelorUtils;
import com.welbelor.utils.des.Md5;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 通讯录匹配: sends the phone's contact numbers to the server, which answers with the accounts
 * bound to any of them ({"success":"true","result":[{"mobile","xuexinid"}…]}). Each match marks
 * its Contact_Mate rows with the account's uid and status 1 (already a friend) or 2 (can be
 * added); unmatched rows keep -1 (invite). Then BROADCAST_CONTACT_CHANGE goes out, or
 * BROADCAST_CONTACT_FAIL when the request or its answer fails. The work runs on its own thread.
 */
public class ContactUploadManager {

	private Context mContext;

	public ContactUploadManager(Context context) {
		mContext = context;
	}

	/**
	 * 上传通讯录: mobiles comma-separated, e.g. "13912345678,13800000000". POST usercenter/am
	 * {xuexinid, mobiles, platform, version, sign}.
	 */
	public void upLoadContactMate(final String mobiles) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String uid = WelbelorUtils.getUid(mContext);
				String platform = WelbelorUtils.getPlatForm(mContext);
				String version = WelbelorUtils.getVer(mContext);
				String sign = Md5.getMD5Str("xuexinid=" + uid + "&mobiles=" + mobiles + "&platform="
						+ platform + "&version=" + version + CommonData.keywords);
				String body = "xuexinid=" + encode(uid) + "&mobiles=" + encode(mobiles)
						+ "&platform=" + encode(platform) + "&version=" + encode(version)
						+ "&sign=" + sign;
				request(HttpRequestUrl.ContactMateAm, body);
			}
		}).start();
	}

	/**
	 * 获取匹配结果 of the last upload, when the phone's contacts have not changed since. POST
	 * usercenter/getresult {xuexinid, platform, version, sign}.
	 */
	public void getContactMateRequest() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String uid = WelbelorUtils.getUid(mContext);
				String platform = WelbelorUtils.getPlatForm(mContext);
				String version = WelbelorUtils.getVer(mContext);
				String sign = Md5.getMD5Str("xuexinid=" + uid + "&platform=" + platform
						+ "&version=" + version + CommonData.keywords);
				String body = "xuexinid=" + encode(uid) + "&platform=" + encode(platform)
						+ "&version=" + encode(version) + "&sign=" + sign;
				request(HttpRequestUrl.getMateContact, body);
			}
		}).start();
	}

	private void request(String url, String body) {
		HttpURLConnection conn = null;
		BufferedReader reader = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(30 * 1000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStreamWriter out = new OutputStreamWriter(conn.getOutputStream(), "utf-8");
			out.write(body);
			out.flush();
			out.close();
			reader = new BufferedReader(new InputStreamReader(
					conn.getInputStream(), "utf-8"));
			StringBuilder text = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				text.append(line);
			}
			reader.close();
			conn.disconnect();

			JSONObject json = new JSONObject(text.toString());
			if (!"true".equals(json.optString("success"))) {
				broadcast(IConfig.BROADCAST_CONTACT_FAIL);
				return;
			}
			JSONArray result = json.optJSONArray("result");
			if (result != null) {
				saveMatches(result);
			}
			broadcast(IConfig.BROADCAST_CONTACT_CHANGE);
		} catch (Exception e) {
			e.printStackTrace();
			broadcast(IConfig.BROADCAST_CONTACT_FAIL);
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (Exception ignored) {
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private void saveMatches(JSONArray result) {
		SQLiteDatabase db = BaseDBService.getInstance(mContext);
		if (db == null) {
			return;
		}
		String me = WelbelorUtils.getUid(mContext);
		for (int i = 0; i < result.length(); i++) {
			JSONObject match = result.optJSONObject(i);
			if (match == null) {
				continue;
			}
			String mobile = match.optString("mobile");
			String uid = match.optString("xuexinid");
			if (mobile.length() == 0 || uid.length() == 0 || uid.equals(me)) {
				continue;
			}
			int status = DBServiceFriends.hasContact(mContext, uid) ? 1 : 2;
			db.execSQL("update Contact_Mate set uid = ?, status = ? where mobile = ?",
					new Object[] { uid, status, mobile });
		}
	}

	private void broadcast(String action) {
		mContext.sendBroadcast(new Intent(action));
	}

	private static String encode(String value) {
		try {
			return URLEncoder.encode(value == null ? "" : value, "utf-8");
		} catch (Exception e) {
			return "";
		}
	}
}
