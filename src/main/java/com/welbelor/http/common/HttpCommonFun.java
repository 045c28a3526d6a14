package com.welbelor.http.common;

import com.welbelor.http.ctrlvalue.StatusAndValve;

import java.security.MessageDigest;

import org.json.JSONObject;

public class HttpCommonFun {
	
	/**
	 * 字节数据转换为十六进制数据(十六进制字符小写)
	 */
	static public String byte2hex(byte[] b) {		
        String hs = "";
        String stmp = "";
        for (int n = 0; n < b.length; n++) {
        	stmp = (java.lang.Integer.toHexString(b[n] & 0xFF));
            if (stmp.length() == 1)
            	hs = hs + "0" + stmp;
            else
            	hs = hs + stmp;

            if (n < b.length-1)
                ;
        }
        return hs.toLowerCase();
	}

	/**
	 * generate access token. 生成登陆令牌
	 */
	static public String genAccess_Token(int auth_mode, String ownUserID, String timestamp)
	{
		String org = "";
		org = ownUserID + timestamp;		
		switch(auth_mode){
		case 1:
			// md5( user_code + time_stamp + access_token )
			org = ownUserID + timestamp + StatusAndValve.getInstance().getToken();
			
			break;
		case 2:
			// md5( time_stamp + user_code + access_token )

			org = timestamp + ownUserID + StatusAndValve.getInstance().getToken();
			break;
		default:
			return "";
		}
		
		String r_string = "";
		String req_md5 = "";
		try
		{
			
			MessageDigest alga = MessageDigest.getInstance("MD5");		               
			alga.update(org.getBytes());									
			byte[] digesta = alga.digest();		
	        
	        req_md5 = byte2hex(digesta);
	        JSONObject jObject = new JSONObject();
			jObject.put("auth_mode", String.valueOf(auth_mode));
    		jObject.put("user_code", ownUserID);
    		jObject.put("time_stamp", timestamp);		        
    		jObject.put("sign", req_md5);
    		r_string = jObject.toString();
			
		}
		catch(Exception localException)
		{
			
		}
	
		return r_string;
	}
	
	/**
	 * 获取 MD5 加密后字符串
	 */
	static public String genMD5String(String org) {
		String r_string = "";
		String req_md5 = "";
		try
		{
			
			MessageDigest alga = MessageDigest.getInstance("MD5");		               
			alga.update(org.getBytes());									
			byte[] digesta = alga.digest();		
	        
			req_md5 = byte2hex(digesta);
	        r_string = req_md5;
	        
			
		}
		catch(Exception localException)
		{
			
		}
	
		return r_string;
	}
	
	
	/**
	 * 根据产品的设备序列算出对应的登陆签名mda5
	 * @param m_serial 设备序列号0-9
	 * @param user_code 用户名 
	 * @param device_id 设备id
	 * @param time_stamp 时间戳
	 * @param password 经过md5后的密码
	 * @return sign 登陆签名
	 */
	static public String getLoginSign(int m_serial, String user_code, String device_id,
			String time_stamp, String password) {

		// 例： String org = user_code + device_id + time_stamp + password;
		String org = user_code + device_id + time_stamp + password;

		// 例： " salt_string + device_id + user_code + time_stamp + password"
		String salt1 = "LOGIN_SALT_1_PLACEHOLDER";
		String salt2 = "LOGIN_SALT_2_PLACEHOLDER";

		switch (m_serial) {
		case 0:
			// " salt_string + user_code + device_id + time_stamp + password"
			org = salt1 + user_code + device_id + time_stamp + password;
			break;

		case 1:
			// " salt_string + user_code + time_stamp + device_id + password"
			org = salt1 + user_code + time_stamp + device_id + password;
			break;

		case 2:
			// " salt_string + time_stamp + device_id + user_code + password"
			org = salt1 + time_stamp + device_id + user_code + password;
			break;

		case 3:
			// " salt_string + time_stamp + user_code + device_id + password"
			org = salt1 + time_stamp + user_code + device_id + password;
			break;

		case 4:
			// " salt_string + device_id + time_stamp + user_code + password"
			org = salt1 + device_id + time_stamp + user_code + password;
			break;

		case 5:
			// " salt_string + device_id + user_code + time_stamp + password"
			org = salt1 + device_id + user_code + time_stamp + password;
			break;

		case 6:
			// " salt_string2 + user_code + device_id + time_stamp + password"
			org = salt2 + user_code + device_id + time_stamp + password;
			break;

		case 7:
			// " salt_string2 + user_code + time_stamp + device_id + password"
			org = salt2 + user_code + time_stamp + device_id + password;
			break;

		case 8:
			// " salt_string2 + time_stamp + device_id + user_code + password"
			org = salt2 + time_stamp + device_id + user_code + password;
			break;

		case 9:
			// " salt_string2 + time_stamp + user_code + device_id + password"
			org = salt2 + time_stamp + user_code + device_id + password;
			break;

		default:
			break;
		}

		String r_string = "";
		String req_md5 = "";
		try {

			MessageDigest alga = MessageDigest.getInstance("MD5");
			alga.update(org.getBytes());
			byte[] digesta = alga.digest();

			req_md5 = byte2hex(digesta);
			r_string = req_md5;

		} catch (Exception localException) {

		}

		return r_string;
	}
}
