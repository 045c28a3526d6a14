/*
 * Holds app-wide settings read through static fields: client version and platform tags, team and
 * visitor IDs, SMS sender numbers, server addresses and third-party sharing keys. Most fields are
 * mutable, and values derived from other fields are computed only once, when the class is
 * initialized.
 */
package com.welbelor.commonConfig;

public class CommonData {
	public static final String WELBELOR_VERSION = "3.2";
	public static final String WELBELOR_DEVICE = "ANDROID";
	/**
	 * This repeats the version as a literal, so changing WELBELOR_VERSION does not update it.
	 */
	public static final String TOKEN="android 3.2";
	public static String platform = "android"; // 设备 android ios wp
	public static String keywords = "YOUR_VERIFY_KEY";//验证码
	public static String welbelorTeam="学信团队";
	public static String welbelorTeamID = "100000";
	public static String smsIDOld = "106500000000001";
	public static   String smsIDNew ="106900000000002";
	public static String versionName = "welbelor";
	public static String titleString="学信";
/**
 * Differs from welbelorTeamID only by its minus sign, so compare the full string.
 */
public static final String visitorID = "-100000";//游客ID
	public static boolean isOpenLogList=false;
	
	// 1.资源文件
   public static String filemore="http://oss.campus-app.example/";
	// 2.远程文件
	 public  static String httpUrl = "http://www.campus-app.example/";
    // 3.需要访问的静态文件夹
	 public static String httpUrlStatic = httpUrl;// 静态文件
  // 4.聊天服务器(参数用到)
	   public  static String XMPP_SERVER = "im2.campus-app.example";
	   public  static int XMPP_PORT = 80;
	   
	     public  static String hostImage="campus-app.example/";
	   /**
	    * This appends bizserver/ to httpUrl once, at class initialization. Reassigning httpUrl
	    * later leaves both this field and httpUrlStatic unchanged.
	    */
	   public  static String bizServerUrl = httpUrl + "bizserver/";
	 public static boolean isDomain=true;
	 public static String XMPP_DOMAIN="welbelor";// xmpp jid
	 public static String PUB="/public";
	 public static String COM="@welbelor";
	 public static String GCOM="@group.welbelor";
	 
	 //分享URL
	public static final String Sina_APP_KEY ="YOUR_SINA_APP_KEY";
	 public static String bizServerUrlScanQr="http://www.campus-portal.example/";
	 public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	 public static final String QQ_APP_KEY = "YOUR_QQ_APP_KEY";
}
