/*
 * Collects the action strings that the app's components use to send and filter broadcasts, grouped
 * by feature such as the browser, the education circle and skin updates. A broadcast reaches a
 * receiver only when the action strings are equal, so senders and receivers should both refer to
 * these fields rather than to copies of the text. Two values embed CommonData.versionName and are
 * built when this class is first loaded. The fields without final can be reassigned at run time,
 * which changes the action for every later reader.
 */
package com.welbelor.commonConfig;

public class BroadcastConfig {
	/**
	 * This is not a compile-time constant because versionName is not final. It is joined once at
	 * class load, so with the default value it ends in broadcastupdatewelbelor, and a later change
	 * to versionName does not alter it.
	 */
	public static final String BROADCAST_UPDATA = "com.xuesms.activity.broadcastupdate"+CommonData.versionName;
	public static String BROADCAST_MOBILEBANG = "com.xuesms.mobilebang"+CommonData.versionName;
	public static final String BRANCH="com.welbelor.scan.branch";
	public static final String POST_SENDCOMEPAGER="com.xuesms.adapter.pagerAdapter";
	public static final String POST_SENDACTION="com.xuesms.activity.post.one";
	public static final String POST_ATTENTION="com.xuesms.activity.post.attention";
	public static	String BROADCAST_FINISH = "com.welbelor.mainfinish";
	public static final String REBREAK = "com.welbelor.rebreak";
	/**
	 * This is Android's own system action for an incoming SMS, not an app-defined one, and its
	 * delivery depends on the platform's SMS receive permission.
	 */
	public static final String BROADSMS  = "android.provider.Telephony.SMS_RECEIVED";	
	public static final String SCHOOLCARD  = "com.welbelor.schoolcard.MoneySetting";
	public static final String ESSENCE   = "com.welbelor.essence"; 
	public static final String UNESSENCE  = "com.welbelor.unessence";
	public static final String CLASSTOP  = "com.welbelor.classtop";
	public static final String CLASSUNTOP ="com.welbelor.classuntop";
	public static final String COMPLATEINFO="come.welbelor.complateinfo";
	public static final String CHANGENET = "android.net.conn.CONNECTIVITY_CHANGE";
	public static final String SHAREWINDOW="com.welbelor.sharewindow";
	//浏览器
	public static final String BROWSE = "com.welbelor.browse";
	public static final String COPYURL = "com.welbelor.copyurl";
	public static final String DELEFILE = "com.welbelor.deletFile";
	
	//教育圈广播
	public static  String ADDTABS="come.welbelor.addEduCircleAddTabs";
	/**
	 * This begins with the full ADDTABS string, but action matching compares whole strings, so a
	 * filter for one never catches the other.
	 */
	public static  String DOUBLEONCLICK = "come.welbelor.addEduCircleAddTabs.doubliconclick";
	public static  String  EDU_ALLTEXTUPDATA="com.welbelor.eduCircle.allTextUpdata";
	public static  String EDU_SENDLIKE="com.welbelor.eduCircle.zan";
	public static  String EDU_SENDREP="com.welbelor.eduCircle.rep";
	public static  String EDU_SENDSHARE="com.welbelor.eduCircle.share";
	public static  String EDU_SENDDELTOPIC="com.welbelor.eduCircle.deleteTopic";
	public static  String EDU_SENDDELETEREP="com.welbelor.eduCircle.deleteRep";
	public static  String TOPIC_SEND_SUCCESS="com.welbelor.eduCircle.edusendsuccess";
	public static  String TOPIC_SENDA_SHARW="com.welbelor.eduCircle.edusendsharesuccess";
	public static  String TOPIC_SENDA_OHTERSHARW="com.welbelor.eduCircle.edusendshareothrersuccess";

	public static String EDUIMGCHANGE="com.welbelor.eduCircle.educhangeImg";
	public static  String TOPIC_NOTREADINFO="com.welbelor.eduCircle.edunotreadinfo";
	public static  String EDU_CHILDSENDREP="come.welbelor.educhildrenSendRespInfo";
	public static  String EDU_CHILDSNDDEL="come.welbelor.educhildrenSendDeleteInfo";
	public static  String EDU_CHILDSNDPRAISE="come.welbelor.educhildrenSendAddPraise";
	public static  String EDU_CHILDSNDPRAISEUPDATE="come.welbelor.educhildrenSendUpdataNnum";
	public static  String EDU_OTHERPLATFORM="come.welbelor.edushareotherplatform";
	public static  String EDU_UPDATEFRONAllQUANWE="come.welbelor.eduupdateedulist";// 教育圈头部更新的广播
	
	public static  String PUBLICNUMBER_BROCAST_PUBCHAT="public.number.info";
	//应用皮肤、红点（SkinController 发出，应用页接收）
	public static final String SHOWSKIN = "com.welbelor.skin.showskin";
	public static final String SHOWREDPOINT = "com.welbelor.skin.showredpoint";
	
}
