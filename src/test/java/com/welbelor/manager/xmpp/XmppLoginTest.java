package com.welbelor.manager.xmpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.welbelor.activity.login.LoginActivity;
import com.welbelor.activity.login.register.RegisterHelp;
import com.welbelor.commonConfig.IConfig;
import com.welbelor.db.sql.BaseDBService;
import com.welbelor.db.sql.DBServiceChat;
import com.welbelor.manager.message.ChatManager;
import com.welbelor.model.message.XmppMessageModel;

import server.StandIn;
import server.StandInServer;
import start.Host;

/** The app's XMPP login (XmppManager.doLogin) with the password string it builds, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class XmppLoginTest {
	private final Host host = new Host();
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = StandIn.shared();
		Host.resetApp();
	}

	@After
	public void tearDown() {
		host.finish();
		Host.resetApp();
	}

	/** The login screen's path: goLogin sets the login flags and calls XmppManager.doLogin, off the main thread. */
	private void appLogin(String uid, String plain) {
		String password = RegisterHelp.getPassword(Host.app(), plain);
		new Thread(() -> LoginActivity.goLogin(Host.app(), uid, password)).start();
	}

	/** The second account on another device, with the same password string. */
	private XMPPTCPConnection otherDevice(String uid, String plain) throws Exception {
		ConnectionConfiguration cc = new ConnectionConfiguration("127.0.0.1", server.xmppPort(), "welbelor");
		cc.setReconnectionAllowed(false);
		XMPPTCPConnection c = new XMPPTCPConnection(cc);
		c.connect();
		c.login(uid, RegisterHelp.getPassword(Host.app(), plain), "android 3.2");
		return c;
	}

	private static int sendStatus(String msgId) {
		try (Cursor c = BaseDBService.getInstance(Host.app())
				.rawQuery("select sendStatus from XS_MsgHistory where msgID=?", new String[] { msgId })) {
			return c.moveToFirst() ? c.getInt(0) : -1;
		}
	}

	@Test
	public void chatArrivesWithMsgtimeAndTheSendersRowTurnsSent() throws Exception {
		String a = StandIn.register(server, StandIn.freshMobile("139"), "张三", "abc123");
		String b = StandIn.register(server, StandIn.freshMobile("139"), "李四", "abc123");
		XMPPTCPConnection cb = otherDevice(b, "abc123");
		LinkedBlockingQueue<Message> toB = new LinkedBlockingQueue<Message>();
		cb.addPacketListener(p -> toB.add((Message) p), new PacketTypeFilter(Message.class));
		appLogin(a, "abc123");
		host.until("the app logs in", 20000, () -> server.isOnline(a));

		// as the chat screen sends a text: a row with status 1 (sending), then the message
		XmppMessageModel m = new XmppMessageModel();
		m.createTextModel("你好", a, b, Message.Type.chat, 0);
		m.setChatType("singleChat");
		DBServiceChat.insertChatMsg(Host.app(), m, "singleChat");
		assertEquals(1, sendStatus(m.getmPid()));
		ChatManager.sendTextMessage(m, 0);

		Message got = toB.poll(10, TimeUnit.SECONDS);
		assertNotNull(got);
		assertEquals("你好", got.getBody());
		assertEquals(m.getmPid(), got.getPacketID());
		assertNotNull(got.getMessageTime().getMsgtime());
		host.until("the receipt turns the row to sent", 10000, () -> sendStatus(m.getmPid()) == 0);
		cb.disconnect();
	}

	@Test
	public void aWrongPasswordIsRefused() throws Exception {
		String a = StandIn.register(server, StandIn.freshMobile("139"), "王五", "abc123");
		appLogin(a, "abc124");
		host.until("the login screen hears of the refusal", 20000, () -> {
			for (Intent i : shadowOf(Host.app()).getBroadcastIntents()) {
				if (IConfig.BROADCAST_CONNECT_AUTO_FAIL.equals(i.getAction())) {
					return true;
				}
			}
			return false;
		});
		assertFalse(server.isOnline(a));
	}
}
