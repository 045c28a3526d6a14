package com.welbelor.activity.campus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityGroup;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.welbelor.R;
import com.welbelor.db.sql.SystemDBService;
import com.welbelor.utils.des.Md5;

import server.StandIn;
import server.StandInServer;
import start.Host;

/** Classes and circles D1–D13, each from the program's start against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ClassesJobsTest {
	private static int next;

	private final Host host = new Host();
	private StandInServer server;
	private String a;
	private String b;

	@Before
	public void setUp() throws Exception {
		server = StandIn.shared();
		Host.resetApp();
		long n = System.nanoTime() % 100000 + 1000000 * (++next);
		a = StandIn.register(server, String.format("135%08d", n), "张三", "abc123");
		b = StandIn.register(server, String.format("134%08d", n), "李四", "abc123");
	}

	@After
	public void tearDown() {
		host.finish();
		host.run(2000); // the app's own threads finish their work before its statics are reset
		Host.resetApp();
	}

	/** The app started with A logged in: the main screen, once its XMPP session is up. */
	private Activity startLoggedIn() {
		Host.resetApp();
		SystemDBService.deleteLogin(Host.app());
		SystemDBService.saveLoginInfo(Host.app(), a, Md5.getMD5Str("abc123"), "");
		Host.app().getSharedPreferences("welbelor", 0).edit().putInt("firstStart", 1).commit();
		host.launch();
		Activity main = host.next(5000);
		assertEquals("MainActivity", main.getClass().getSimpleName());
		host.until("the app logs in", 20000, () -> server.isOnline(a));
		return main;
	}

	/** The campus tab (校园), then 班级圈: the campus home. */
	private Activity campusHome(Activity main) {
		Host.click(main.findViewById(R.id.tab_classes));
		host.run(300);
		Activity tab = ((ActivityGroup) main).getLocalActivityManager().getCurrentActivity();
		assertEquals("TabForClasses", tab.getClass().getSimpleName());
		Host.click(tab.findViewById(R.id.bt_group));
		Activity home = host.next(5000);
		assertEquals("SchoolMainActivity", home.getClass().getSimpleName());
		return home;
	}

	// ---- the server's own API, as another member's app would call it ----

	private static final String PV = StandIn.PV;

	/** A class of uid's, at school 30003: its number. */
	private String newClass(String uid, String name) throws Exception {
		String f = "xuexinid=" + uid + "&teacher=老师&subject=1&unitID=30003&classNum=3&phase=2&schoolSystem=6&grade=2024"
				+ "&className=" + name + "&avatar=&artwork=&introduction=班级简介&" + PV;
		return StandIn.post(server, "classes/createclass", f, "xuexinid=" + uid + "&" + PV).getJSONObject("result")
				.getString("classid");
	}

	/** A circle of uid's at school 30003 (recommend 1: it may be recommended): its number. */
	private String newCircle(String uid, String name, int recommend) throws Exception {
		String f = "xuexinid=" + uid + "&snsName=" + name + "&type=3&unitID=30003&subject=-1&avatar=&artwork="
				+ "&introduction=圈子简介&recommend=" + recommend + "&" + PV;
		return StandIn.post(server, "sns/createsns", f, "xuexinid=" + uid + "&" + PV).getJSONObject("result")
				.getString("snsID");
	}

	/** uid asks to join (as a parent of 小明, for a class) and the owner approves. */
	private void joined(String uid, String owner, String id, boolean sns) throws Exception {
		String signed = "xuexinid=" + uid + "&" + PV;
		JSONObject r = sns ? StandIn.post(server, "sns/joinsns", "xuexinid=" + uid + "&snsID=" + id + "&ps=&" + PV, signed)
				: StandIn.post(server, "classes/joinclass", "xuexinid=" + uid + "&classID=" + id
						+ "&role=2&relation=0&studentName=小明&studentID=&ps=&" + PV, signed);
		assertEquals(r.toString(), "true", r.getString("success"));
		String key = sns ? "snsID" : "classID";
		JSONObject list = StandIn.post(server, (sns ? "sns" : "classes") + "/findjoinapply",
				"xuexinid=" + owner + "&" + key + "=" + id + "&" + PV, "xuexinid=" + owner + "&" + key + "=" + id + "&" + PV);
		org.json.JSONArray l = sns ? list.getJSONArray("result") : list.getJSONObject("result").getJSONArray("classes");
		String apply = l.getJSONObject(l.length() - 1).getString("applyID");
		r = StandIn.post(server, (sns ? "sns" : "classes") + "/approvejoin", "xuexinid=" + owner + "&" + key + "=" + id
				+ "&applyID=" + apply + "&status=1&" + PV, "xuexinid=" + owner + "&" + PV);
		assertEquals(r.toString(), "true", r.getString("success"));
	}

	// ---- screens ----

	private static View row(ListView lv, String text) {
		Adapter ad = lv.getAdapter();
		for (int i = 0; ad != null && i < ad.getCount(); i++) {
			View v = ad.getView(i, null, lv);
			if (holds(v, text)) {
				return v;
			}
		}
		return null;
	}

	private static boolean holds(View v, String s) {
		if (v instanceof TextView && ((TextView) v).getText().toString().contains(s)) {
			return true;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (holds(((ViewGroup) v).getChildAt(i), s)) {
					return true;
				}
			}
		}
		return false;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** D1: the campus home lists A's class and circle, and recommends another circle. */
	@Test
	public void D1_campusHome_myClassesAndCircles_andRecommendedCircles() throws Exception {
		String cls = newClass(b, "向日葵班");
		String circle = newCircle(b, "读书会", 0);
		newCircle(b, "篮球社", 1);
		joined(a, b, cls, false);
		joined(a, b, circle, true);

		Activity home = campusHome(startLoggedIn());
		ListView lv = (ListView) home.findViewById(R.id.smlist);
		host.until("both listed", 20000, () -> row(lv, "读书会") != null && row(lv, "向日葵班") != null);
		assertEquals("你已经加入了2个群组", text(home, R.id.apply_classname));
		host.until("a circle recommended", 10000, () -> "篮球社".equals(text(home, R.id.ly_discover_one_name)));
		assertNotNull(row(lv, "2024级3班"));
		assertTrue(Host.visibleText(home.getWindow().getDecorView()).contains("篮球社"));
	}
}
