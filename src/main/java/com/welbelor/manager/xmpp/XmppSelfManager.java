/*
 * Fans each incoming XMPP stanza out to a fixed set of listeners held in two static lists. The
 * static block fills both lists once, when the class is first used. packetListenerArr gets the
 * chat, headline and system-notification listeners, and presenceListenerArr gets only the
 * subscription listener. Each sendForAction overload walks its own list in insertion order and
 * hands every listener the same stanza and time string, so each listener sees every stanza and
 * must ignore the ones it does not handle. The lists are public and static, so every caller of
 * this class shares them.
 */
package com.welbelor.manager.xmpp;

import com.welbelor.listens.ChatGroupRvokeListener;
import com.welbelor.listens.ChatSingleRvokeListener;
import com.welbelor.listens.DynamicTopicPraiseListener;
import com.welbelor.listens.DynamicTopicReceiver;
import com.welbelor.listens.DynamicTopicReplyListener;
import com.welbelor.listens.GroupAagListener;
import com.welbelor.listens.GroupChatMsgListener;
import com.welbelor.listens.HeadlineMsgListener;
import com.welbelor.listens.NormalMsgListener;
import com.welbelor.listens.ScanClearDbListener;
import com.welbelor.listens.SingleMsgListener;
import com.welbelor.listens.SubscriptionPackListener;
import com.welbelor.listens.SystemAddChildListener;
import com.welbelor.listens.SystemBanListener;
import com.welbelor.listens.SystemBindCardListener;
import com.welbelor.listens.SystemChangeSLListener;
import com.welbelor.listens.SystemChildQuitClassListener;
import com.welbelor.listens.SystemClassChangeMasterListener;
import com.welbelor.listens.SystemClassDelIdentListener;
import com.welbelor.listens.SystemClassGraduatedCancelListener;
import com.welbelor.listens.SystemClassGraduatedListener;
import com.welbelor.listens.SystemClassIdentListener;
import com.welbelor.listens.SystemClassJoinApplyListener;
import com.welbelor.listens.SystemClassModifyListener;
import com.welbelor.listens.SystemClassRemoveMemberListener;
import com.welbelor.listens.SystemClassRoleChangeListener;
import com.welbelor.listens.SystemCloseClassListener;
import com.welbelor.listens.SystemCloseSnsListener;
import com.welbelor.listens.SystemCreateClassListener;
import com.welbelor.listens.SystemEmailBoundListener;
import com.welbelor.listens.SystemGroupAddMemberListener;
import com.welbelor.listens.SystemGroupChangeNameListener;
import com.welbelor.listens.SystemGroupChangeNickListener;
import com.welbelor.listens.SystemGroupChangeOwnerListener;
import com.welbelor.listens.SystemGroupCreatedListener;
import com.welbelor.listens.SystemGroupRemMemberListener;
import com.welbelor.listens.SystemJoinClassListener;
import com.welbelor.listens.SystemJoinSnsListener;
import com.welbelor.listens.SystemMobileBoundListener;
import com.welbelor.listens.SystemPubMenuChangeListener;
import com.welbelor.listens.SystemPubPubAccountInfoChangeListener;
import com.welbelor.listens.SystemPubSubListener;
import com.welbelor.listens.SystemSnsCancelAdminListener;
import com.welbelor.listens.SystemSnsChangeMasterListener;
import com.welbelor.listens.SystemSnsDelIdentListener;
import com.welbelor.listens.SystemSnsIdentListener;
import com.welbelor.listens.SystemSnsJoinApplyListener;
import com.welbelor.listens.SystemSnsModifyListener;
import com.welbelor.listens.SystemSnsRemoveMemberListener;
import com.welbelor.listens.SystemSnsSetAdminListener;
import com.welbelor.listens.SystemStartClassListener;
import com.welbelor.listens.SystemStartSnsListener;
import com.welbelor.listens.SystemStudentInfoUpdateListener;
import com.welbelor.listens.SystemUnBindCardListener;
import com.welbelor.listens.SystemUpdateChildListener;
import com.welbelor.manager.message.PacktListeners;

import java.util.ArrayList;

import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;

/**
 * Has no instance state; everything is reached through the two static lists and the two static
 * sendForAction overloads.
 */
public class XmppSelfManager {
	/**
	 * 消息监听数组
	 */
	public static ArrayList<PacktListeners> packetListenerArr;
	/**
	 * 好友关系监听数组
	 */
	public static ArrayList<PacktListeners> presenceListenerArr;

	static {
		// ArrayList keeps insertion order and does not drop repeats, so the order of the add calls
		// below is the order in which listeners are called, and an entry added twice is called
		// twice for each stanza.
		packetListenerArr = new ArrayList<PacktListeners>();
		presenceListenerArr = new ArrayList<PacktListeners>();

		// Each entry is the value another class's static field has at the moment this block runs;
		// if that field is reassigned later, this list still holds the old object.
		packetListenerArr.add(SingleMsgListener.singleChatPacketListener);// 单聊-1
		packetListenerArr.add(GroupChatMsgListener.groupChatPacketListener);// 群聊-2
		packetListenerArr.add(NormalMsgListener.normalPacketListener);// 3
		packetListenerArr.add(HeadlineMsgListener.headlinePacketListener);// 4

		// This is the only presence listener, so a stanza passed to the Presence overload of
		// sendForAction reaches nothing else in this class.
		presenceListenerArr.add(SubscriptionPackListener.mSubscriptionPacketListener);// 5

		packetListenerArr.add(SystemEmailBoundListener.emailPacketListener);// 邮件-6

		packetListenerArr.add(SystemGroupCreatedListener.groupCreateListener);// 创建群聊-7
		packetListenerArr.add(SystemChangeSLListener.changeSlListener);// 升级成功-8
		packetListenerArr.add(SystemCloseSnsListener.closeSnsListener);// 关闭社团-9
		packetListenerArr.add(SystemCloseClassListener.closeClassListener);// 关闭班级-10
		packetListenerArr.add(SystemStartSnsListener.startSnsListener);// 激活社团-11
		packetListenerArr.add(SystemStartClassListener.startClassListener);// 激活班级-12
		packetListenerArr.add(SystemJoinClassListener.joinClassListener);// 申请加入班级-13
		packetListenerArr.add(SystemJoinSnsListener.joinSnsListener);// 申请加入社团-14

		packetListenerArr.add(SystemClassRemoveMemberListener.classRemoveMemberListener);// 被请出班级-15
		packetListenerArr.add(SystemSnsRemoveMemberListener.snsRemoveMemberListener);// 被请出社团-16
		packetListenerArr.add(SystemClassChangeMasterListener.classChangeMasterListener);// 转移群主版权_班级-17
		packetListenerArr.add(SystemSnsChangeMasterListener.snsChangeMasterListener);// 转移群主版权_社团-18
		packetListenerArr.add(SystemSnsSetAdminListener.snsSetAdminListener);// 设置管理员_社团-19
		packetListenerArr.add(SystemSnsCancelAdminListener.snsCancelAdminListener);// 取消管理员_社团-20
		packetListenerArr.add(SystemGroupAddMemberListener.groupAddMemberListener);// 邀请加入群聊-21
		packetListenerArr.add(SystemGroupRemMemberListener.groupRemMemberListener);// 剔除群聊-22
		packetListenerArr.add(SystemGroupChangeNameListener.groupChangeNameListener);// 修改群聊资料_名称-23
		packetListenerArr.add(SystemGroupChangeNickListener.groupChangeNickListener);// 修改群聊资料_昵称-24
		packetListenerArr.add(SystemGroupChangeOwnerListener.groupChangeOwnerListener);// 转移群主-25
		packetListenerArr.add(SystemGroupChangeOwnerListener.groupChangeOwnerListener);// 转移群主-26
		packetListenerArr.add(SystemClassRoleChangeListener.classRoleChangeListener);// 班级权限变动-27
		packetListenerArr.add(SystemPubSubListener.pubSubListener);// 订阅与取消订阅-28

		packetListenerArr.add(SystemClassJoinApplyListener.classJoinApplyListener);// 加入班级申请推送-29
		packetListenerArr.add(SystemSnsJoinApplyListener.snsJoinApplyListener);// 加入社团申请推送-30

		packetListenerArr.add(SystemBindCardListener.bindCardListener);// 用户已绑定身份证号码-31
		packetListenerArr.add(SystemUnBindCardListener.unBindCardListener);// 用户取消绑定身份证号码-32

		packetListenerArr.add(SystemBanListener.banListener);// 用户禁言-33
		packetListenerArr.add(SystemClassIdentListener.classIdentListener);// 班级设置身份-34
		packetListenerArr.add(SystemSnsIdentListener.snsIdentListener);// 社团设置身份-35
		packetListenerArr.add(DynamicTopicPraiseListener.dynPraiseListener);// 点赞-36
		packetListenerArr.add(DynamicTopicReplyListener.DynamicReplyListener);// 评论-37
		packetListenerArr.add(DynamicTopicReceiver.DynamicTopicListener);// 发表话题-38
		packetListenerArr.add(ScanClearDbListener.ScanclearListener);// 扫码登录清除数据
		packetListenerArr.add(ChatGroupRvokeListener.chatGroupRvokeListener);// 群聊消息撤回
		packetListenerArr.add(ChatSingleRvokeListener.chatSingleRvokeListener);// 单聊消息撤回

		packetListenerArr.add(SystemPubMenuChangeListener.pubMenuChangeListener);// 系统号菜单栏通知-41
		packetListenerArr.add(GroupAagListener.chatGroupAgaListener);// 公众号撤销管理员群聊消息撤销-42
		packetListenerArr.add(SystemClassGraduatedListener.classGraduatedListener);// 系统通知班级被毕业-43
		packetListenerArr.add(SystemClassGraduatedCancelListener.classGraduatedCancelListener);// 系统通知班级毕业呗取消-44
		packetListenerArr.add(SystemClassModifyListener.classModifyListener);// 班级修改-45
		packetListenerArr.add(SystemSnsModifyListener.snsModifyListener);// 社团修改-46
		packetListenerArr.add(SystemClassDelIdentListener.classDelIdentListener);// 班级删除身份同时-47
		packetListenerArr.add(SystemSnsDelIdentListener.snsDelIdentListener);// 社团mian删除身份-48
		packetListenerArr.add(SystemCreateClassListener.createClassListener);// 家校平台创建班级-49
		packetListenerArr.add(SystemStudentInfoUpdateListener.studentInfoUpdateListener);// 用户学生信息修改-50
		packetListenerArr.add(SystemAddChildListener.addChildListener);// 用户家长添加孩子-51
		packetListenerArr.add(SystemMobileBoundListener.mobileBoundListener);// 修改完手机号-52
		packetListenerArr.add(SystemUpdateChildListener.updateChildListener);// 编辑孩子的姓名或性别-53
		packetListenerArr.add(SystemChildQuitClassListener.childQuitClassListener);// 学生退群-54
		// This entry is added last, so it is called last for each packet; a listener appended
		// after it would run after all of these.
		packetListenerArr.add(SystemPubPubAccountInfoChangeListener.pubAccountInfoChangeListener);// 系统号菜单信息改变-55

	}

	/**
	 * 归类并发送指令
	 * 
	 * @param packet
	 *            收到报文
	 * @param time
	 *            时间
	 */
	public static void sendForAction(Packet packet, String time) {
		// 循环发送到各个工作线程处理特定指令
		for (PacktListeners packetListen : packetListenerArr) {
			// The try sits inside the loop, so an exception from one listener is printed and the
			// loop moves on to the next listener instead of stopping delivery to the rest.
			try {
				// Listeners run one after another on the caller's thread, and this returns only
				// after the listener's processPacket does, so a slow listener delays every
				// listener after it. The overload is chosen by the argument's compile-time type,
				// so a Presence held in a Packet variable is delivered here to the packet
				// listeners, not to presenceListenerArr.
				packetListen.processPacket(packet, time);
			} catch (Exception e) {
				// The catch covers only processPacket; if packetListenerArr is changed while this
				// loop runs, a ConcurrentModificationException from the for-each iterator is
				// raised outside the try and can end the whole dispatch.
				e.printStackTrace();
			}
		}
	}

	/**
	 * 归类并发送指令
	 * 
	 * @param presence
	 *            收到报文
	 * @param time
	 *            时间
	 */
	public static void sendForAction(Presence presence, String time) {
		// 循环发送到各个工作线程处理特定指令
		for (PacktListeners packetListen : presenceListenerArr) {
			// Same isolation as the packet overload: a failing presence listener is logged and the
			// remaining ones still run.
			try {
				// Every presence listener receives the same Presence object and time string,
				// unchanged by this class.
				packetListen.processPacket(presence, time);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
