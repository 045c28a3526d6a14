package com.welbelor.model.login;

import android.database.Cursor;

/**
 * The saved login: the XS_LoginList row (uid, password, mobile).
 */
public class LoginModel {

	private String userName;// 学信号 (uid)
	private String passWord;// 密码
	private String mobile;// 手机号

	/**
	 * Reads the XS_LoginList row the cursor stands on.
	 */
	public LoginModel(Cursor c) {
		userName = c.getString(c.getColumnIndex("uid"));
		passWord = c.getString(c.getColumnIndex("password"));
		mobile = c.getString(c.getColumnIndex("mobile"));
	}

	public String getUserName() {
		return userName;
	}

	public String getPassWord() {
		return passWord;
	}

	public String getMobile() {
		return mobile;
	}

}
