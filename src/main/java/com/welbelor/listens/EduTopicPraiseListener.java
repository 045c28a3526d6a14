/*
 * Stores each "eduLike" system notice as an unviewed EduWarn row parsed from the element's JSON
 * value. It then debounces the TOPIC_NOTREADINFO broadcast through the static mTimer: each notice
 * cancels any pending timer and schedules a new one a second out. A burst of likes therefore
 * yields one broadcast, one second after the last of them. A value that is not valid JSON throws,
 * is printed, and nothing is stored.
 */
package com.welbelor.listens;

import android.content.Intent;

import com.welbelor.commonConfig.BroadcastConfig;
import com.welbelor.db.sql.DBServiceEdu;
import com.welbelor.manager.message.MsgTimeUtils;
import com.welbelor.manager.xmpp.XmppManager;
import com.welbelor.model.edu.EduWarn;
import com.welbelor.model.message.XmppMessageModel;

import java.util.Timer;
import java.util.TimerTask;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.json.JSONObject;

/**
 * 教育圈点赞时提示的监听器
 * 
 * 
 */
public class EduTopicPraiseListener {
	 /**
	  * The pending debounce timer, or null when none is pending. It is static, so it is shared by
	  * every packet this listener handles, and is separate from the reply listener's own timer.
	  */
	 static Timer mTimer;
	// 点赞通知
	public static PacketListener eduPraiseListener = new PacketListener() {
		@Override
		public void processPacket(Packet packet) {
			try {
				Message message = (Message) packet;
				XmppMessageModel xmppModel = new XmppMessageModel(message);
				String msgTime = MsgTimeUtils.getMsgTime(message);  
				xmppModel.setCreateDate(msgTime);
				xmppMsgAction(message,xmppModel);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	
	/**
	 * 消息处理
	 * @Title: xmppMsgAction 
	 * @param message
	 * @param xmppModel void
	 */
	private static void xmppMsgAction(Message message,XmppMessageModel xmppModel) {
		try {
			Message.WelbelorSystem Syschat = message.getSystems();
			if (Syschat != null) {
				String type = Syschat.getType();
				if ("eduLike".equals(type)) {
					String value = Syschat.getValue();
					
					// optString and optInt return "" and 0 for absent keys, so missing fields are
					// stored as empty or zero rather than failing.
					JSONObject jsObject= new JSONObject(value);
					String Images =jsObject.optString("images");
					String topicID=jsObject.optString("topicID");
					int topicType =jsObject.optInt("topicType");
					String name = jsObject.optString("creatorName").toString();
					String createDate = jsObject.optString("createDate");
					String createAvatar = jsObject.optString("creatorAvatar");
					String topicContext= jsObject.optString("topicContent");
					String creator = jsObject.optString("creator");
					String replycontext=jsObject.optString("replyContent");
					EduWarn eduwarn= new EduWarn();
					eduwarn.setCreateDate(createDate);
					eduwarn.setCreator(creator);
					eduwarn.setTopicContent(topicContext);
					eduwarn.setTopicImage(Images);
					eduwarn.setTopicType(topicType);
					// Warn type 2 marks a like; the reply listener writes 1 and the new-topic
					// listener 0.
					eduwarn.setWarnType(2);
					eduwarn.setCreatorName(name);
					eduwarn.setCreatorAvatar(createAvatar);
					eduwarn.setIsViewed(0);
					eduwarn.setReplyContent(replycontext);
					eduwarn.setTopicID(topicID);
					// The row is saved before the timer is scheduled, so it already exists when
					// the broadcast fires.
					DBServiceEdu.saveEduTopicNotice(XmppManager.getmContext(),eduwarn);
					
					
					/*
					 * 以下使用延时控制，1秒内的多次点赞只发一次广播
					 */
					
					if (mTimer != null) {
						// A cancelled timer never runs its task, so the earlier broadcast is
						// dropped in favour of the new one. Likes at 0, 400 and 900 ms give a
						// single broadcast at about 1900 ms.
						try {
							mTimer.cancel();
						} catch (Exception e) {
						}
						mTimer = null;
					}
					
				
					// Each notice gets its own Timer and thread; the local final copy lets the
					// task recognise its own timer.
					final Timer timer = new Timer();
					mTimer = timer;
					
					timer.schedule(new TimerTask() {
						public void run() {
							try {
								// The task cancels its own timer so the timer's thread ends after
								// this single run.
								timer.cancel();
							} catch (Exception e) {
							
							}
							// mTimer is cleared only if it is still this timer; a newer timer
							// scheduled meanwhile stays pending.
							if (mTimer == timer) {
								mTimer = null;
							}
							// 发广播处理信息通知
							Intent intent = new Intent(BroadcastConfig.TOPIC_NOTREADINFO);
							// This broadcast is sent from the Timer thread, not the thread that
							// received the packet.
							XmppManager.getmContext().sendBroadcast(intent);	
						
						};
					}, 1000);
				}
			}
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	
}
