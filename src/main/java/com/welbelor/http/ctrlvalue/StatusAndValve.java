/*
 * Holds app-wide connection and login state in one lazily created shared object. It keeps status
 * flags, activity counters, server settings, credentials and a per-login token. HttpGetServerInfo
 * reads the receive URL and server domain from here and decrypts them, so those fields hold
 * encrypted text. guardCoreManagerinitStatusValue resets the per-login part, including a fresh
 * token. The two view methods turn the current values into CRLF-separated text reports.
 */
package com.welbelor.http.ctrlvalue;

import java.math.BigInteger;
import java.security.SecureRandom;

public class StatusAndValve
{
	private static StatusAndValve instance = null;
	/**
	 * Single SecureRandom shared by every token generation, giving cryptographically strong random
	 * bits.
	 */
	private static final SecureRandom TOKEN_RANDOM = new SecureRandom();

	/**
	 * Created on first call; every caller then shares this one object's state.
	 */
	public static StatusAndValve getInstance()
	{
		if (instance == null)
		{
			instance = new StatusAndValve();
		}
		return instance;
	}

	private StatusAndValve()
	{

	}

	//功能函数触发器次数设置
	private boolean netConnected = false;
	private boolean appConnected = false;
	/**
	 * The counters start at -1. guardCoreManagerinitStatusValue sets three of them to 0;
	 * connectTriggerNumber is not reset there.
	 */
	private Integer connectTriggerNumber = -1;
	private Integer connectRealRunNum = -1;
	private Integer checkTrigerNumber = -1;
	private Integer sendDataToDataAnalysisServerNum = -1;
	// 基础属性设置
	private String imServer_ip = null;
	/**
	 * Passed through DES3Util.decrypt by HttpGetServerInfo before use, so it is stored in
	 * encrypted form.
	 */
	private String imServer_domain = null;
	private String imServer_port = null;
	private String imSend_timer = null;
	private String imGet_timer = null;
	private String imLoginServer_URL = null;
	private String imSendServer_URL = null;
	/**
	 * Also decrypted by HttpGetServerInfo on every poll.
	 */
	private String imRecvServer_URL = null;
	private Boolean imTrans_type = null;//使用哪种传输类型
	private Boolean imDes_type = null;//使用哪种加密方式
	private String TOKEN_MASTERKEY = null;//master key
	private boolean allLogined = false;
	/**
	 * Kept apart from MainService.msgCheckPoint, which is the value the receive loop actually
	 * sends.
	 */
	private String msgCheckPoint = null;
	private String superID = null;
	private String superPWD = null;
	private String device_id = null;
	private String tags = null;
	private boolean autoLogin=false;
	private String token;
	private String daemonGuardProbeServiceStartTime = null;
	
	public String getDaemonGuardProbeServiceStartTime()
	{
		return daemonGuardProbeServiceStartTime;
	}

	public void setDaemonGuardProbeServiceStartTime(
	        String daemonGuardProbeServiceStartTime)
	{
		this.daemonGuardProbeServiceStartTime = daemonGuardProbeServiceStartTime;
	}

	public String getTags()
	{
		return tags;
	}
	
	public boolean getAutoLogin()
	{
		return autoLogin;
	}

	public void setAutoLogin(boolean autoLogin)
	{
		this.autoLogin = autoLogin;
	}

	public void setTags(String t)
	{
		this.tags = t;
	}

	/**
	 * Never returns null: after unToken, the next read generates a fresh token.
	 */
	public String getToken()
	{
		if (token == null)
		{
			setToken();
		}
		return token;
	}

	public void setToken()
	{
		// BigInteger(128, rnd) is uniform over 0 to 2^128-1 and toString gives decimal. The token
		// is therefore 1 to 39 digits with no leading zeros; a value of 255 gives "255".
		token = new BigInteger(128, TOKEN_RANDOM).toString();
	}
	
	public void unToken()
	{
		token = null;
	}
	
	public Integer getCheckTrigerNumber()
	{
		return checkTrigerNumber;
	}

	public void setCheckTrigerNumber(Integer checkTrigerNumber)
	{
		this.checkTrigerNumber = checkTrigerNumber;
	}

	public Integer getSendDataToDataAnalysisServerNum()
	{
		return sendDataToDataAnalysisServerNum;
	}

	public void setSendDataToDataAnalysisServerNum(
	        Integer sendDataToDataAnalysisServerNum)
	{
		this.sendDataToDataAnalysisServerNum = sendDataToDataAnalysisServerNum;
	}

	public Integer getConnectRealRunNum()
	{
		return connectRealRunNum;
	}

	public void setConnectRealRunNum(Integer connectRealRunNum)
	{
		this.connectRealRunNum = connectRealRunNum;
	}

	public Integer getConnectTriggerNumber()
	{
		return connectTriggerNumber;
	}

	public void setConnectTriggerNumber(Integer connectTriggerNumber)
	{
		this.connectTriggerNumber = connectTriggerNumber;
	}

	public boolean getNetConnected()
	{
		return netConnected;
	}

	public void setNetConnected(boolean netConnected)
	{
	  this.netConnected = netConnected;
	}
	
	public boolean getAppConnected()
	{
		return appConnected;
	}

	public void setAppConnected(boolean appConnected)
	{
	  this.appConnected = appConnected;
	}
	
	public String getSuperID()
	{
		return superID;
	}

	public void setSuperID(String superID)
	{
		this.superID = superID;
	}

	public String getSuperPWD()
	{
		return superPWD;
	}

	public void setSuperPWD(String superPWD)
	{
		this.superPWD = superPWD;
	}

	public String getDevice_id()
	{
		return device_id;
	}

	public void setDevice_id(String device_id)
	{
		this.device_id = device_id;
	}

	public boolean isAllLogined()
	{
		return allLogined;
	}

	public void setAllLogined(boolean allLogined)
	{
		this.allLogined = allLogined;
	}
	public String getMsgCheckPoint()
	{
		return msgCheckPoint;
	}

	public void setMsgCheckPoint(String msgCheckPoint)
	{
		this.msgCheckPoint = msgCheckPoint;
	}
	
	public String getImServer_ip()
	{
		return imServer_ip;
	}

	public void setImServer_ip(String imServer_ip)
	{
		this.imServer_ip = imServer_ip;
	}

	public String getImServer_domain()
	{
		return imServer_domain;
	}

	public void setImServer_domain(String domain)
	{
		this.imServer_domain = domain;
	}

	public String getImServer_port()
	{
		return imServer_port;
	}

	public void setImServer_port(String imServer_port)
	{
		this.imServer_port = imServer_port;
	}

	public String getImSend_timer()
	{
		return imSend_timer;
	}

	public void setImSend_timer(String imSend_timer)
	{
		this.imSend_timer = imSend_timer;
	}

	public String getImGet_timer()
	{
		return imGet_timer;
	}

	public void setImGet_timer(String imGet_timer)
	{
		this.imGet_timer = imGet_timer;
	}

	public String getImLoginServer_URL()
	{
		return imLoginServer_URL;
	}

	public void setImLoginServer_URL(String imLoginServer_URL)
	{
		this.imLoginServer_URL = imLoginServer_URL;
	}

	public String getImSendServer_URL()
	{
		return imSendServer_URL;
	}

	public void setImSendServer_URL(String imSendServer_URL)
	{
		this.imSendServer_URL = imSendServer_URL;
	}

	public String getImRecvServer_URL()
	{
		return imRecvServer_URL;
	}

	public void setImRecvServer_URL(String imRecvServer_URL)
	{
		this.imRecvServer_URL = imRecvServer_URL;
	}
	
	public Boolean getImTrans_type()
	{
		return imTrans_type;
	}

	public void setImTrans_type(Boolean imTrans_type)
	{
		this.imTrans_type = imTrans_type;
	}

	public Boolean getImDes_type()
	{
		return imDes_type;
	}

	public void setImDes_type(Boolean imDes_type)
	{
		this.imDes_type = imDes_type;
	}

	/**
	 * Each Integer counter is appended with toString, so every counter must be non-null before
	 * this is called.
	 */
	public String guardCoreStatusView()
	{
		StringBuffer sb=new StringBuffer();
		sb.append("网络连接状态：");
		sb.append("\r\n"+"网络连接是否正常：");
		sb.append(String.valueOf(netConnected).toString());
		sb.append("\r\n"+"网络卡被触发次数：");
		sb.append(connectTriggerNumber.toString());
		sb.append("\r\n"+"检查发送与接收状态次数：");
		sb.append(checkTrigerNumber.toString());
		sb.append("\r\n"+"发送数据到服务器次数：");
		sb.append(sendDataToDataAnalysisServerNum.toString());
		sb.append("\r\n"+"超级账号登陆成功:");
		sb.append(String.valueOf(superLogined).toString());
		sb.append("\r\n"+"应用账号登陆成功:");
		sb.append(String.valueOf(appConnected).toString());		
		sb.append("\r\n"+"开启守护者进程的时间:");
		sb.append(daemonGuardProbeServiceStartTime);
		sb.append("\r\n"+"网络连接状态：");
		sb.append("\r\n"+"          ");
		return sb.toString();
	}
	/**
	 * Declared after the method that reads it, which Java allows for instance fields.
	 */
	private boolean superLogined = false;
	/**
	 * StringBuffer appends null fields as the text "null". imServer_domain is shown exactly as
	 * stored, without the decryption HttpGetServerInfo applies.
	 */
	public String guardCoreBasicInfoView()
	{
		StringBuffer sb=new StringBuffer();
		sb.append("设备ID:");
		sb.append(device_id);
		sb.append("\r\n"+"设备类型:");
		sb.append("android");
		sb.append("\r\n"+"服务端IP:");
		sb.append(imServer_ip);
		sb.append("\r\n"+"服务端IP备用入口:");
		sb.append(imServer_domain);
		sb.append("\r\n"+"服务端端口号:");
		sb.append(imServer_port);
		sb.append("\r\n"+"超级ID:");
		sb.append(superID);
		sb.append("\r\n"+"超级密码:");
		sb.append(superPWD);	
		return sb.toString();
	}
	
	public boolean getSuperLogined()
	{
		return superLogined;
	}

	public void setSuperLogined(boolean superLogined)
	{
		this.superLogined = superLogined;
	}
	
	/**
	 * The token is replaced rather than cleared, so getToken returns the new value at once. Both
	 * login flags become false and three counters become 0. netConnected, connectTriggerNumber,
	 * server settings and credentials are left unchanged.
	 */
	public void guardCoreManagerinitStatusValue()
	{
		setTags(null);
    setToken(); // 刷新该次登陆的Token
		setSendDataToDataAnalysisServerNum(0);
		setCheckTrigerNumber(0);
		setAppConnected(false);
		setSuperLogined(false);
		setConnectRealRunNum(0);
	}

}
