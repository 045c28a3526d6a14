/*
 * Holds shared string keys, mostly Android broadcast intent actions, plus a few flags and two
 * fields that screens use to pass state. Most actions append CommonData.versionName, so a sender
 * and a receiver match only when both carry the same version name. Actions built without that
 * suffix, such as REFULSH or the class and contact actions, match across versions. Values are
 * computed once, when the class is initialized. Many fields are public static but not final, so
 * any code may reassign them at run time.
 */
package com.welbelor.commonConfig;

import java.util.HashSet;

public class IConfig {
	// intent参数常量
	public static String BROADCAST_CONNECT_SMACKEXCEPTION_FAIL = "BROADCAST_CONNECT_SMACKEXCEPTION_FAIL"+ CommonData.versionName;
	/**
	 * Non-final, like LOGIN_FAIL and OTHER_LOGIN below. Reassigning it changes the action that
	 * later sends and registrations use, so receivers registered earlier stop matching.
	 */
	public static String BROADCAST_CONNECT_AUTO_FAIL = "BROADCAST_CONNECT_AUTO_FAIL"+ CommonData.versionName;
	/** The manifest's signature permission: only this app (or one signed alike) may send to a receiver registered with it. */
	public static final String BROADCAST_PERMISSION = "com.welbelor.permission.BROADCAST";
	public static String LOGIN_FAIL = "token_fail" + CommonData.versionName;
	public static String OTHER_LOGIN = "other_login" + CommonData.versionName;
	public static String BROADCAST_CONNECT_LOGIN_SUCCESS = "BROADCAST_LOGIN_SUCCESS"+ CommonData.versionName;
	public static final String XMPP_BROCAST_KEY = "com.welbelor.msg.notification"+ CommonData.versionName;// 新消息广播
	public static final String pub_number = "com.welbelor.pub.number" + CommonData.versionName;// 订阅号发消息
	public static final String Social_topic_list = "com.social.topic.list"+ CommonData.versionName;// 教育圈发消息
	public static final String Top_topic_list = "top.topic.list"+ CommonData.versionName;
	public static final String SEND_MSG_STATUS_SUCCESS = "com.welbelor.msg.sendsuccess"+ CommonData.versionName;
	public static final String XMPP_MSG_CHAT = "xmpp.msg.chat" + CommonData.versionName;// 离线初始消息广播
	public static final String BROADCAST_WELBELOR_SHOWIMAGE = "welbelor_showimage" + CommonData.versionName;// 消息中图片

	public static final String SEND_MSG_STATUS_ERROR = "com.welbelor.msg.error"+ CommonData.versionName;;
	public static final String NET_STATUS = "com.welbelor.net.status"+ CommonData.versionName;;
	public static final String EXIT_CLASS = "com.welbelor.exit.class"+ CommonData.versionName;
	
	/**
	 * Success and failure actions come in pairs (topic, zan, reply, zan cancel). Both halves of a
	 * pair take the version suffix, so they change together from one build to the next.
	 */
	public static final String TOPIC_SEND_SUCCESS="topic.send.success"+CommonData.versionName;
	public static final String TOPIC_UPLOAD_FAIL="topic.upload.fail"+CommonData.versionName;
	
	public static final String ZAN_SEND_SUCCESS="zan.send.success"+CommonData.versionName;
	public static final String ZAN_UPLOAD_FAIL="zan.upload.fail"+CommonData.versionName;
	/**
	 * Key for the audio output preference. EARPHONE_MODE and SPEAKERPHONE_MODE are its two values,
	 * held as the strings "0" and "1", so compare them with equals rather than as numbers.
	 */
	public static final String PLAY_AUDIO_MODE="play_audio_mode";
	public static final String EARPHONE_MODE="0";
	public static final String SPEAKERPHONE_MODE="1";
	
	
	
	
	
	
	
	
	//班级圈评论成功问题;
	public static String UPLOADER_REPLY_VALUE="send.replyvalue"+CommonData.versionName;
	public static final String JIAXIAO_COMMENT_UPDATA="com.welbelor.activity.pudata"+CommonData.versionName;	
	public static final String REPLY_SEND_SUCCESS="reply.send.success"+CommonData.versionName;
	public static final String REPLY_UPLOAD_FAIL="reply.upload.fail"+CommonData.versionName;
	
	
	public static final String ZAN_CANCEL_SEND_SUCCESS="zan.cancel.send.success"+CommonData.versionName;
	public static final String ZAN_CANCEL_UPLOAD_FAIL="zan.cancel.upload.fail"+CommonData.versionName;
	
	public static String BROADCAST_SHTOPIC = "com.welbelor.shtopic"+ CommonData.versionName;
	
	public static String BROADCAST_DELETEREPLTY = "com.welbelor.delete.reply"+ CommonData.versionName;
	
	
	/**
	 * Same text as BROADCAST_SHTOPIC, so a receiver registered for either action also gets
	 * broadcasts sent under the other.
	 */
	public static String BROADCAST_ZAN = "com.welbelor.shtopic"+ CommonData.versionName;
	public static String BROADCAST_SHTOPICREPLY = "com.welbelor.shtopicreply"+ CommonData.versionName;
	public static String BROADCAST_SHTOPICPRAISE = "com.welbelor.shtopicpraise"+ CommonData.versionName;
	public static final int ACTIVITY_ONE = 1;
	public static final int ACTIVITY_TWO =2;
	public static final int ACTIVITY_THREE =3;
	public static String BROADCAST_SHTOPIC_DUIHUA = "com.welbelor.shtopic.duihua"+ CommonData.versionName;
	public static String BROADCAST_SHTOPIC_TONGZHI = "com.welbelor.shtopic.tongzhi"+ CommonData.versionName;
	public static String BROADCAST_SHTOPIC_ZUOYE = "com.welbelor.shtopic.zuoye"+ CommonData.versionName;
	public static String BROADCAST_SHTOPIC_HEIBANBAO = "com.welbelor.shtopic.heibanbao"+ CommonData.versionName;
	
	public static String BROADCAST_STOP_GROUP="com.welbelor.stop.group"+CommonData.versionName;
	public static String BROADCAST_STOP_CLASSSNS="com.welbelor.stop.classsns"+CommonData.versionName;
	
	
	
	public static String BROADCAST_SHTOPIC_NEWS = "com.welbelor.shtopic.news"+ CommonData.versionName;
	
	/**
	 * No version suffix here, so every build uses the same action string for REFULSH and
	 * HIDE_SOFIKEY.
	 */
	public static String REFULSH ="com.welbelor.activity.FamilySchoolActivity.refush";
	public static String HIDE_SOFIKEY ="com.welbelor.hidesoftkey";
	
	
	// 主题详情回复框中回复谁什么

	public static int respbox_type = 0;

	/**
	 * Together with respbox_type, this is global state for the topic-detail reply box, read and
	 * written with no locking. Being static, it keeps its last value until some code overwrites
	 * it, so an old reply target carries over between uses.
	 */
	public static String respbox_who = "";
	
	
	
	public static String BROADCAST_SHTOPIC_DETAIL = "com.welbelor.shtopic.detail"+ CommonData.versionName;
	
	public static String BROADCAST_SHTOPIC_DETAIL_FAIL = "com.welbelor.shtopic.detail.fail"+ CommonData.versionName;
	// 发送给helper的广播
	public static final String SENDHELP="com.welbelor.sendmobliehelper"+CommonData.versionName;
	// 登入的时候用户没有这个学校的user
	public static final String NOUSERAPP="com.welbelor.nouserapp"+CommonData.versionName;
	// 版本已经太旧了，
	public static final String VERSONISLOW="com.welbelor.versonislow"+CommonData.versionName;
	// 群改变事件广播
	public static String BROADCAST_GROUP_CHANGE="com.welbelor.group.change"+CommonData.versionName;
	// 通讯录事件通知
	public static final String ROSTER_UPDATED = "welbelor.roster.updated"+CommonData.versionName;
	
	public static final String hidekey = "welbelor.hidekey"+CommonData.versionName;
	
	// 删除好友操作
	public static final String ROSTER_DEL = "welbelor.roster.delete"+CommonData.versionName;
	// 添加好友操作
	public static final String ROSTER_ADD_FRIEND ="welbelor.roster.add.success"+CommonData.versionName;
	//群组列表加载成功广播
	public static final String BROADCAST_LOAD_GROUPLIST = "load.roster.success"+CommonData.versionName;
	//登入语境共底加载成功困播
	public static String BROADCAST_LOGIN_ROSTER_SUCCESS = "get.roster.success"+CommonData.versionName;
	// 跳转
	public static String BROADCAST_CLASS_CHANGE_ADMIN="class.change.admin";
	// 邮箱变更信息
	public static String BROADCAST_EMAILBANG="baund.email";
	//加入班级
	public static String BROADCAST_JOINCLASS="join.class";
	//班级变更
	public static String BROADCAST_CLASS_CHANGE="class.change";
	public static String DELEFILE="delefile";
	public static String NO_NUMBER_EXAMINE="no.number.examine";
	public static String BROADCAST_GETSNS_SUCCESS="get.sns.success";
	public static String BROADCAST_GETCLASSES_SUCCESS="get.class.success";
	//通讯录改变
	public static String BROADCAST_CONTACT_CHANGE="contact.upload.success";
	public static String BROADCAST_CONTACT_FAIL="contact.upload.fail";
	//新版本在在
	public static String NEWVERSION="newversion";
	public static String ROSTER_READ_FRIEND="NewFriendsReadSuccess";
	
	// 课程应用积分增加的广播
	public static final String UPDATE_EFFECT="update.effectValue"+CommonData.versionName;
	// 更新话题详情里面的三个值
	public static final String UPDATE_TOPICDETAIL="update.topic.detail"+CommonData.versionName;
	// 停用多数的空间被删除掉
	public static final String STOPUSE="com.welbelor.stopuse"+CommonData.versionName;
	// 社区新消息
	public static final String NewBroadCast="com.welbelor.broadcast"+CommonData.versionName;
	public static final String recoveStr="com.welbelor.broadcast.recove"+CommonData.versionName;
	// 社区推送消息
	public static final String recoverNotice="com.welbelor.broadcast.recoveNotice"+CommonData.versionName;
	/**
	 * Public, mutable set of numeric codes held as strings. contains matches only the string form,
	 * so an int code must go through String.valueOf first. Members run from 2 to 12, except 6, 7
	 * and 8, and any code can add or remove entries.
	 */
	public static HashSet<String> set=new HashSet<String>();
	static {
		// Filled in this static block during class initialization, before any other code can read
		// the set.
		set.add("2");
		set.add("3");
		set.add("4");
		set.add("5");
		set.add("9");
		set.add("10");
		set.add("11");
		set.add("12");
	}
	public static String kfService="http://www.sobot.com/chat/pc/index.html?sysNum=YOUR_SOBOT_SYS_NUM";
	
	
	public static final String FROMXUEXIN ="学信 -让学习信息触手可及";
	public static final String FROMXUEXINEDU ="学信 - 教育圈动态";
	public static final String SCHOOLCARD = "com.welbelor.schoolcard";
	public static final String WelbelorLogoImg = "http://static-images.example/image/20150814/2468860533753856_120X120.jpg";
	
	/**
	 * Tags that tell group chat from one-to-one chat. They are compared as strings, so the exact
	 * spelling matters.
	 */
	public static final String groupChat= "groupChat";
	public static final String singleChat = "singleChat";
	
	
	
	
	
}
