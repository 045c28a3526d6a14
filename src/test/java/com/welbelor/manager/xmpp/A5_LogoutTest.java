package com.welbelor.manager.xmpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.content.SharedPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.welbelor.R;
import com.welbelor.db.sql.SystemDBService;
import com.welbelor.utils.des.Md5;

import server.StandIn;
import server.StandInServer;
import start.Host;

/** A5: 我 → 设置 → 退出登录 ends the session and opens the login screen. */
@RunWith(RobolectricTestRunner.class)
public class A5_LogoutTest {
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
		host.run(2000); // the app's own threads finish their work before its statics are reset
		Host.resetApp();
	}

	@Test
	public void A5_logoutClearsTheSessionAndOpensLogin() throws Exception {
		String mobile = StandIn.freshMobile("139");
		String uid = StandIn.register(server, mobile, "孙三", "abc123");
		SystemDBService.deleteLogin(Host.app());
		SystemDBService.saveLoginInfo(Host.app(), uid, Md5.getMD5Str("abc123"), mobile);
		Host.app().getSharedPreferences("welbelor", 0).edit().putInt("firstStart", 1).commit();
		SharedPreferences member = Host.app().getSharedPreferences("member", 0);
		member.edit().putString("username", "孙三").putString("email", "s@example.org").commit();
		host.launch();
		Activity main = host.next(5000);
		host.until("logged in", 20000, () -> server.isOnline(uid));

		Host.click(main.findViewById(R.id.tab_me));
		host.run(300);
		Activity me = ((ActivityGroup) main).getLocalActivityManager().getCurrentActivity();
		Host.click(me.findViewById(R.id.tv_setting));
		Activity setting = host.next(5000);
		Host.click(setting.findViewById(R.id.pre_exit_style));
		Dialog menu = ShadowDialog.getLatestDialog();
		Host.clickText(menu.getWindow().getDecorView(), "退出登录");
		Activity login = host.next(5000);

		assertEquals("LoginActivity", login.getClass().getSimpleName());
		assertEquals(mobile, login.getIntent().getStringExtra("loginUid"));
		assertNull(SystemDBService.getLoginInfo(Host.app()));
		assertEquals(mobile, member.getString("loginUid", null));
		assertFalse(member.contains("username"));
		host.until("the session ends at the server", 10000, () -> !server.isOnline(uid));
	}
}
