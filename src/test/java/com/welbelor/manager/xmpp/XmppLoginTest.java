package com.welbelor.manager.xmpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.sasl.SASLErrorException;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.welbelor.utils.common.WelbelorUtils;
import com.welbelor.utils.des.DesUtils;
import com.welbelor.utils.des.Md5;

import server.StandIn;
import server.StandInServer;

/** Two registered accounts log in with the app's password string and chat through the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class XmppLoginTest {
	private StandInServer server;

	@Before
	public void start() throws Exception {
		server = StandInServer.start(0, 0);
		server.pointApp();
	}

	@After
	public void stop() {
		server.stop();
	}

	/** The password string the app sends: DES of md5(pwd)_android_<uuid>_<version>_<brand>. */
	private static String appPassword(String plain) throws Exception {
		android.content.Context c = RuntimeEnvironment.getApplication();
		return DesUtils.getDes().encode(Md5.getMD5Str(plain) + "_android_" + WelbelorUtils.getDeviceUuid(c) + "_"
				+ WelbelorUtils.getVer(c) + "_welbelor");
	}

	private XMPPTCPConnection login(String uid, String plain) throws Exception {
		ConnectionConfiguration cc = new ConnectionConfiguration("127.0.0.1", server.xmppPort(), "welbelor");
		cc.setSecurityMode(ConnectionConfiguration.SecurityMode.enabled);
		cc.setReconnectionAllowed(false);
		XMPPTCPConnection c = new XMPPTCPConnection(cc);
		c.connect();
		c.login(uid, appPassword(plain), "android 3.2");
		return c;
	}

	@Test
	public void chatArrivesWithMsgtimeAndTheSenderGetsTheReceipt() throws Exception {
		String a = StandIn.register(server, "13900000011", "张三", "abc123");
		String b = StandIn.register(server, "13900000012", "李四", "abc123");
		XMPPTCPConnection ca = login(a, "abc123");
		XMPPTCPConnection cb = login(b, "abc123");
		LinkedBlockingQueue<Message> toA = new LinkedBlockingQueue<Message>();
		LinkedBlockingQueue<Message> toB = new LinkedBlockingQueue<Message>();
		ca.addPacketListener(p -> toA.add((Message) p), new PacketTypeFilter(Message.class));
		cb.addPacketListener(p -> toB.add((Message) p), new PacketTypeFilter(Message.class));

		Message m = new Message(b + "@welbelor", Message.Type.chat);
		m.setBody("你好");
		ca.sendPacket(m);

		Message got = toB.poll(5, TimeUnit.SECONDS);
		assertNotNull(got);
		assertEquals("你好", got.getBody());
		assertNotNull(got.getMessageTime().getMsgtime());
		Message receipt = toA.poll(5, TimeUnit.SECONDS);
		assertNotNull(receipt);
		assertEquals(m.getPacketID(), receipt.getMsgReceived().getID());
		assertEquals(b + "@welbelor", receipt.getFrom());

		try {
			login(a, "wrong1");
			fail("a wrong password was accepted");
		} catch (SASLErrorException expected) {
			// refused
		}
		ca.disconnect();
		cb.disconnect();
	}
}
