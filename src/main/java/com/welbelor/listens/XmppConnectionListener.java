/*
 * Holds one shared Smack ConnectionListener that reacts to XMPP connection events for the app.
 * When the connection closes on error, it tells a stream "conflict" apart from timeouts, resets
 * and SASL failures, and calls XmppManager to close, disconnect or log out. On authentication it
 * records the uid. After a first login or a flagged other-login, it also saves login details,
 * loads the message cache and broadcasts success. On every authentication it then starts threads
 * that fetch user data and flush offline items. State passes through static fields of XmppManager
 * and BaseActivity, and the reconnect, connect and clean-close callbacks do nothing.
 */
package com.welbelor.listens;

import android.content.Intent;

import com.welbelor.activity.BaseActivity;
import com.welbelor.commonConfig.IConfig;
import com.welbelor.commonConfig.application.WelbelorApplication;
import com.welbelor.db.sql.SystemDBService;
import com.welbelor.manager.http.HttpCommonManager;
import com.welbelor.manager.http.HttpGroupManager;
import com.welbelor.manager.http.HttpPublicManager;
import com.welbelor.manager.http.HttpRosterManager;
import com.welbelor.manager.http.HttpSnsManager;
import com.welbelor.manager.http.HttpUserInfoManager;
import com.welbelor.manager.message.EduOfflineManager;
import com.welbelor.manager.message.IQManager;
import com.welbelor.manager.message.OfflineManager;
import com.welbelor.manager.xmpp.XmppManager;
import com.welbelor.utils.cache.WelbelorCache;
import com.welbelor.utils.common.WelbelorUtils;
import com.welbelor.utils.des.DesUtils;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.StreamError;
import org.jivesoftware.smack.sasl.SASLErrorException;

/**
 * 登陆监控
 * 
 */
public class XmppConnectionListener {

	public static ConnectionListener mXmppConListener = new ConnectionListener() {

		@Override
		public void reconnectionSuccessful() {

		}

		@Override
		public void reconnectionFailed(Exception arg0) {

		}

		@Override
		public void reconnectingIn(int arg0) {

		}

		@Override
		public void connectionClosedOnError(Exception arg0) {
			if (arg0 instanceof XMPPException.StreamErrorException) {
				XMPPException.StreamErrorException xmppEx = (XMPPException.StreamErrorException) arg0;
				StreamError streamError = xmppEx.getStreamError();
				final String reason = streamError.getCode();
				// Only the stream error code "conflict" is handled here; any other stream error
				// gets no app-side action.
				if ("conflict".equals(reason)) {
					// The flag is set before the connection is closed and the OTHER_LOGIN
					// broadcast is sent, so it already reads true when receivers handle that
					// broadcast.
					XmppManager.isOtherLogin = true;
					XmppManager.closeConnection();
					BaseActivity.mLogoutTime = WelbelorUtils.getSmsHomeTime(System.currentTimeMillis());
					Intent i = new Intent();
					i.setAction(IConfig.OTHER_LOGIN);
					// This path always sends isOnclick as false.
					i.putExtra("isOnclick", false);
					XmppManager.getmContext().sendBroadcast(i);
				}
			} else {
				// Other errors are matched by a substring of their toString text. ETIMEDOUT and
				// ECONNRESET both lead to disConnect, a SASLErrorException leads to a full logout,
				// and anything else is ignored. Because of this order, a SASL exception whose text
				// contains ETIMEDOUT takes the disconnect branch.
				if (arg0.toString().contains("ETIMEDOUT")) {
					XmppManager.disConnect();
				}else if (arg0.toString().contains("ECONNRESET")) {
					XmppManager.disConnect();
				}else if (arg0 instanceof SASLErrorException) {
					XmppManager.logout(XmppManager.getmContext());
				}
			}
		}

		@Override
		public void connectionClosed() {

			
		}

		@Override
		public void connected(XMPPConnection arg0) {
			
		}

		@Override
		public void authenticated(XMPPConnection arg0) {
			// 先设置本地的登陆状态
			WelbelorUtils.setUid(XmppManager.getmUserName());
			// Smack has marked the connection authenticated before it calls this listener.
			
			OfflineManager.clearOffineRequestSet();
			//首次登陆
			if (XmppManager.doLogin|| XmppManager.otherLogin) {
				// 保存通知信息
				BaseActivity.setnoticeConfigure(XmppManager.getmUserName());
				
				// Clearing otherLogin means a later authentication runs this block again only if
				// doLogin is still true.
				XmppManager.otherLogin = false;
				try {
					// 保存登陆信息
					SystemDBService.deleteLogin(XmppManager.getmContext());
					// The stored password is DES-decoded and cut at the first "_", so a decoded
					// "abc_xyz" is saved as "abc". The old login row is deleted first. Any failure
					// is only printed, and the rest of the block still runs.
					SystemDBService.saveLoginInfo(
							XmppManager.getmContext(),
							XmppManager.getmUserName(),
							DesUtils.getDes().decode(XmppManager.getmPassword()).split("_")[0],
							XmppManager.getmMobile());
				} catch (Exception e) {
					e.printStackTrace();
				}
				WelbelorCache.initMsgData(XmppManager.getmContext());
				// 发送广播
				Intent i = new Intent();
				i.setAction(IConfig.XMPP_BROCAST_KEY);
				XmppManager.getmContext().sendBroadcast(i);
				
				//请求个人信息
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
								HttpUserInfoManager.initUserInfo(XmppManager.getmContext(),WelbelorApplication.welbelorQueue);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();
				//请求公众号配置信息
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
								HttpPublicManager.initPublicNum(XmppManager.getmContext(),WelbelorApplication.welbelorQueue);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).start();
				
				// The login-success broadcast goes out right after the two fetch threads start,
				// without waiting for them, so receivers may run before user info or public-number
				// data arrive.
				Intent intent = new Intent();
				intent.setAction(IConfig.BROADCAST_CONNECT_LOGIN_SUCCESS);
				XmppManager.getmContext().sendBroadcast(intent);
			}
		
			// Everything from here runs on every authentication, including ones where neither
			// doLogin nor otherLogin is set.
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					// This call has no try/catch, so an exception ends only this worker thread.
					IQManager.sendModifyAppleToken();
				}
			}).start();
			//发送登录日志
			HttpCommonManager.sendLoginInfo(XmppManager.getmContext());
			// 请求通讯录
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						HttpRosterManager.initRoster(XmppManager.getmContext(),WelbelorApplication.welbelorQueue);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
			// 请求群组列表
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						HttpGroupManager.getGroupList(XmppManager.getmContext(),WelbelorApplication.welbelorQueue);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
			// 请求搭边无信息
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						HttpSnsManager.initSns(XmppManager.getmContext(),WelbelorApplication.welbelorQueue);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
			// 开始结果离线消息
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// The three OfflineManager flushes run on separate threads with no
						// ordering between them.
						OfflineManager.sendOfflineMessage(XmppManager.getmContext());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
			// 开始结果离线讨论组消息
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						OfflineManager.sendOfflineTopic(XmppManager.getmContext());
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}).start();
			// 开始处理离线赞、评论
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// The EduOfflineManager calls that follow run directly on the callback's
						// own thread, after all the worker threads have been started.
						OfflineManager.sendOfflineReplyPraise(XmppManager.getmContext());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
			
			// 处理离线赞
			EduOfflineManager.sendOfflinePraise(WelbelorApplication.welbelorQueue, XmppManager.getmContext());
			// 处理分享
			EduOfflineManager.sendOfflineShare(WelbelorApplication.welbelorQueue,XmppManager.getmContext());
			// 处理评论
			EduOfflineManager.sendOfflineResp(WelbelorApplication.welbelorQueue,XmppManager.getmContext());
			// 处理话题
			EduOfflineManager.sendOfflineTopic(WelbelorApplication.welbelorQueue, XmppManager.getmContext());
		}
	};
}
