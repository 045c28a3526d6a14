package com.welbelor.manager.xmpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.Intent;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import com.welbelor.db.sql.SystemDBService;
import com.welbelor.utils.common.WelbelorUtils;
import com.welbelor.utils.des.DesUtils;
import com.welbelor.utils.des.Md5;

import server.StandIn;
import server.StandInServer;
import start.Host;

/** A4: CoreService keeps the session (ping, reconnect); a login elsewhere ends it with the re-login dialog. */
@RunWith(RobolectricTestRunner.class)
public class A4_StayConnectedTest {
	private final Host host = new Host();
	private StandInServer server;
	private String uid;

	@Before
	public void setUp() throws Exception {
		server = StandIn.shared();
		Host.resetApp();
	}

	@After
	public void tearDown() {
		host.finish();
		host.run(2000); // the app's own threads finish their work before its statics are reset
		Host.resetApp();
	}

	private void loggedIn(String mobile) throws Exception {
		uid = StandIn.register(server, mobile, "钱二", "abc123");
		SystemDBService.deleteLogin(Host.app());
		SystemDBService.saveLoginInfo(Host.app(), uid, Md5.getMD5Str("abc123"), mobile);
		Host.app().getSharedPreferences("welbelor", 0).edit().putInt("firstStart", 1).commit();
	}

	/** The app's own connection (XmppManager keeps it). */
	private static XMPPConnection appConnection() {
		try {
			return (XMPPConnection) Class.forName("com.welbelor.manager.xmpp.XmppManager")
					.getMethod("getXmppConnection").invoke(null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static boolean reloginDialogShown() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing()
				&& String.valueOf(Host.visibleText(d.getWindow().getDecorView())).contains("在其它地方登录");
	}

	/** Logs the account in from another device, with the app's password string and resource. */
	private XMPPTCPConnection otherDevice() throws Exception {
		ConnectionConfiguration cc = new ConnectionConfiguration("127.0.0.1", server.xmppPort(), "welbelor");
		cc.setReconnectionAllowed(false);
		XMPPTCPConnection c = new XMPPTCPConnection(cc);
		c.connect();
		c.login(uid, DesUtils.getDes().encode(Md5.getMD5Str("abc123") + "_android_"
				+ WelbelorUtils.getDeviceUuid(Host.app()) + "_" + WelbelorUtils.getVer(Host.app()) + "_welbelor"),
				"android 3.2");
		return c;
	}

	@Test
	public void A4_loginElsewhereEndsThisSessionWithTheReloginDialog() throws Exception {
		loggedIn(StandIn.freshMobile("139"));
		host.launch();
		host.next(5000);
		host.until("the app logs in", 20000, () -> server.isOnline(uid));

		XMPPTCPConnection other = otherDevice();
		host.until("the re-login dialog", 10000, A4_StayConnectedTest::reloginDialogShown);

		// 重新登录 takes the session back; the other device is the one put out now
		Host.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "重新登录");
		host.until("logged in again", 20000, () -> !other.isConnected() && server.isOnline(uid));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/** Put out by a login elsewhere, the app is started again: the splash asks, 重新登录 opens the main screen. */
	@Test
	public void A4_startedAgainAfterALoginElsewhere_splashAsks() throws Exception {
		loggedIn(StandIn.freshMobile("139"));
		host.launch();
		host.next(5000);
		host.until("the app logs in", 20000, () -> server.isOnline(uid));
		XMPPTCPConnection other = otherDevice();
		host.until("the re-login dialog", 10000, A4_StayConnectedTest::reloginDialogShown);
		Dialog first = ShadowDialog.getLatestDialog();
		host.finish();

		assertEquals("SplashActivity", host.launch().getClass().getSimpleName());
		host.until("the re-login dialog on the splash", 10000,
				() -> ShadowDialog.getLatestDialog() != first && reloginDialogShown());
		Host.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "重新登录");
		assertEquals("MainActivity", host.next(5000).getClass().getSimpleName());
		host.until("logged in again", 20000, () -> !other.isConnected() && server.isOnline(uid));
	}

	@Test
	public void A4_coreServicePingsAndLogsInAgainAfterADrop() throws Exception {
		loggedIn(StandIn.freshMobile("139"));
		Host.app().startService(new Intent().setClassName(Host.app(), "com.welbelor.server.CoreService"));
		host.startServices();
		host.until("CoreService logs in", 20000, () -> server.isOnline(uid));
		host.until("CoreService starts its daemon", 5000, () -> host.service("com.welbelor.server.DaemonService") != null);

		ShadowLog.clear();
		Host.app().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		host.until("a ping on the minute", 10000, () -> ShadowLog.getLogsForTag("SMACK").stream()
				.anyMatch(l -> l.msg.startsWith("SENT") && l.msg.contains("urn:xmpp:ping")));

		appConnection().disconnect();
		host.until("the drop reaches the server", 10000, () -> !server.isOnline(uid));
		Host.app().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		host.until("logged in again on the minute", 20000,
				() -> server.isOnline(uid) && appConnection().isAuthenticated());
	}
}
