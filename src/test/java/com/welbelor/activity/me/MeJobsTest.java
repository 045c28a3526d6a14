package com.welbelor.activity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.welbelor.R;

import server.StandIn;
import server.StandInServer;
import start.Host;

/** Me and settings jobs G1–G5, each from the program's start against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MeJobsTest {
	private static int next;

	private final Host host = new Host();
	private StandInServer server;
	private String a;
	private String mobile;

	@Before
	public void setUp() throws Exception {
		server = StandIn.shared();
		Host.resetApp();
		long n = System.nanoTime() % 100000 + 1000000 * (++next);
		mobile = String.format("135%08d", n);
		a = StandIn.register(server, mobile, "张三", "abc123");
	}

	@After
	public void tearDown() {
		host.finish();
		host.run(2000); // the app's own threads finish their work before its statics are reset
		Host.resetApp();
	}

	/** The user's labels as the server keeps them, chosen through its own path. */
	private void chooseLabels(String change) throws Exception {
		String f = "xuexinid=" + a + "&" + StandIn.PV;
		StandIn.post(server, "edulabel/updUserLabels", f + "&eduTopicLabelsStr=" + change, f);
	}

	/** G1: the me tab shows my name, 学信号, influence and labels; the avatar opens the zoom. */
	@Test
	public void G1_meTab_nameInfluenceLabels_andTheAvatar() throws Exception {
		chooseLabels("{\"1\":1,\"3\":1}");
		Activity me = MeTab.open(MeTab.startLoggedIn(host, server, a));
		host.until("my name", 10000, () -> "张三".equals(MeTab.text(me, R.id.tv_name)));
		assertEquals("学信号: " + a, MeTab.text(me, R.id.tv_xuexinid));
		assertEquals("影响力: 0", MeTab.text(me, R.id.tv_effect));
		host.until("my labels", 10000, () -> "语文,英语".equals(MeTab.text(me, R.id.tv_tabs)));

		Host.click(me.findViewById(R.id.img_me));
		Activity zoom = host.next(5000);
		assertEquals("ZoomImageActivity", zoom.getClass().getSimpleName());
		assertEquals("infoFace", zoom.getIntent().getStringExtra("typeUrl"));
		assertTrue(Host.visibleText(me.getWindow().getDecorView()).contains("我的标签"));
	}
}
