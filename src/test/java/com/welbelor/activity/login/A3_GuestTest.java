package com.welbelor.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.welbelor.R;
import com.welbelor.db.sql.SystemDBService;

import server.StandIn;
import start.Host;

/** A3: 马上体验 on the login screen opens the main screen for a guest. */
@RunWith(RobolectricTestRunner.class)
public class A3_GuestTest {
	private final Host host = new Host();

	@Before
	public void setUp() throws Exception {
		StandIn.shared();
		Host.resetApp();
	}

	@After
	public void tearDown() {
		host.finish();
		host.run(2000); // the app's own threads finish their work before its statics are reset
		Host.resetApp();
	}

	@Test
	public void A3_guestTriesTheApp() {
		SystemDBService.deleteLogin(Host.app());
		host.launch();
		Activity login = A1_StartTest.throughGuide(host, host.next(5000));
		Host.click(login.findViewById(R.id.tv_seeNow));
		Activity main = host.next(5000);
		assertEquals("MainActivity", main.getClass().getSimpleName());
		assertEquals("TabForDynamic",
				((ActivityGroup) main).getLocalActivityManager().getCurrentActivity().getClass().getSimpleName());
		assertEquals("-100000", SystemDBService.getLoginInfo(Host.app()).getUserName());
		assertTrue(Host.visibleText(main.getWindow().getDecorView()).contains("教育圈"));
	}
}
