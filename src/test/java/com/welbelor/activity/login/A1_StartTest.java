package com.welbelor.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.support.v4.view.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.welbelor.R;
import com.welbelor.commonConfig.BroadcastConfig;
import com.welbelor.db.sql.SystemDBService;
import com.welbelor.utils.des.Md5;

import server.StandIn;
import server.StandInServer;
import start.Host;

/** A1: the launcher routes to the guide and login, or to the main screen and its tabs. */
@RunWith(RobolectricTestRunner.class)
public class A1_StartTest {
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

	/** The guide shown, its last page's button tapped: what it opens. */
	static Activity throughGuide(Host host, Activity guide) {
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
		pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
		host.run(200);
		Host.click(guide.findViewById(R.id.guid_start));
		return host.next(5000);
	}

	private void loggedIn(String mobile) throws Exception {
		String uid = StandIn.register(server, mobile, "赵一", "abc123");
		SystemDBService.deleteLogin(Host.app());
		SystemDBService.saveLoginInfo(Host.app(), uid, Md5.getMD5Str("abc123"), mobile);
	}

	@Test
	public void A1_nobodyLoggedIn_guideThenLogin() {
		SystemDBService.deleteLogin(Host.app());
		assertEquals("SplashActivity", host.launch().getClass().getSimpleName());
		Activity guide = host.next(5000);
		assertEquals("GuidePager", guide.getClass().getSimpleName());
		assertEquals(0, guide.getIntent().getIntExtra("guidType", -1));
		assertEquals("LoginActivity", throughGuide(host, guide).getClass().getSimpleName());
	}

	@Test
	public void A1_loggedIn_mainWithItsTabs() throws Exception {
		loggedIn(StandIn.freshMobile("139"));
		Host.app().getSharedPreferences("welbelor", 0).edit().putInt("firstStart", 1).commit();
		host.launch();
		Activity main = host.next(5000);
		assertEquals("MainActivity", main.getClass().getSimpleName());
		int[] tabs = { R.id.tab_message, R.id.tab_classes, R.id.tab_dynamic, R.id.tab_application, R.id.tab_me };
		String[] names = { "TabForMessage", "TabForClasses", "TabForDynamic", "TabForApplication", "TabForMe" };
		for (int i = 0; i < tabs.length; i++) {
			Host.click(main.findViewById(tabs[i]));
			host.run(300);
			Activity tab = ((ActivityGroup) main).getLocalActivityManager().getCurrentActivity();
			assertEquals(names[i], tab.getClass().getSimpleName());
			assertSame(main, tab.getParent());
		}
		Host.click(main.findViewById(R.id.tab_message));
		host.run(300);
		assertTrue(Host.visibleText(main.getWindow().getDecorView()).contains("通讯录"));

		// a double tap on 教育圈 tells the tab to reload
		Host.click(main.findViewById(R.id.tab_dynamic));
		Host.click(main.findViewById(R.id.tab_dynamic));
		assertTrue(shadowOf(Host.app()).getBroadcastIntents().stream()
				.anyMatch(i -> BroadcastConfig.DOUBLEONCLICK.equals(i.getAction())));
	}

	/** Logged in but the guide never seen: the guide once, then the main screen; the next start goes straight there. */
	@Test
	public void A1_firstStartAfterLogin_guideOnce() throws Exception {
		loggedIn(StandIn.freshMobile("139"));
		host.launch();
		Activity guide = host.next(5000);
		assertEquals(1, guide.getIntent().getIntExtra("guidType", -1));
		assertEquals("MainActivity", throughGuide(host, guide).getClass().getSimpleName());
		host.finish();
		host.launch();
		assertEquals("MainActivity", host.next(5000).getClass().getSimpleName());
	}
}
