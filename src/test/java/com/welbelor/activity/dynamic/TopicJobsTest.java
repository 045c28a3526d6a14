package com.welbelor.activity.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.welbelor.R;
import com.welbelor.activity.login.LoginActivity;
import com.welbelor.db.sql.BaseDBService;
import com.welbelor.db.sql.DBServiceClass;
import com.welbelor.db.sql.SystemDBService;

import server.StandIn;
import server.StandInServer;
import start.Host;

/** Class topic jobs E1–E8, from the program's start against the stand-in; B posts through the server as another member. */
@RunWith(RobolectricTestRunner.class)
public class TopicJobsTest {
	private static int next;

	private final Host host = new Host();
	private StandInServer server;
	private String a;
	private String b;
	private String classId;

	@Before
	public void setUp() throws Exception {
		server = StandIn.shared();
		Host.resetApp();
		long n = System.nanoTime() % 100000 + 1000000 * (++next);
		a = StandIn.register(server, String.format("137%08d", n), "张老师", "abc123");
		b = StandIn.register(server, String.format("138%08d", n), "李家长", "abc123");
		String f = "xuexinid=" + a + "&" + StandIn.PV;
		classId = StandIn.post(server, "classes/createclass", f + "&className=三班&phase=2&grade=2020&classNum=3", f)
				.getJSONObject("result").getString("classid");
		synchronized (server) {
			server.classMembers(classId).add(b);
		}
	}

	@After
	public void tearDown() {
		host.finish();
		host.run(2000);
		Host.resetApp();
	}

	/** A logs in on the login screen (the first login fetches the profile and classes): the main screen. */
	private Activity startLoggedIn() {
		Host.resetApp();
		SystemDBService.deleteLogin(Host.app());
		Host.app().getSharedPreferences("welbelor", 0).edit().putInt("firstStart", 1).commit();
		Activity login = host.start(new Intent(Host.app(), LoginActivity.class));
		((EditText) login.findViewById(R.id.etUsername)).setText(a);
		((EditText) login.findViewById(R.id.et_login_psw)).setText("abc123");
		Host.click(login.findViewById(R.id.btLogin));
		Activity main = host.next(20000);
		assertEquals("MainActivity", main.getClass().getSimpleName());
		host.until("the app logs in", 20000, () -> server.isOnline(a));
		host.until("A's class stored", 20000, () -> !DBServiceClass.getJoinedClass(Host.app()).isEmpty());
		return main;
	}

	/** 班级 tab → 班级圈 → the class's 黑板报 (jxtype 3) or 通知 (2): the topic list. */
	private TopicListActivity topicList(Activity main, int entry) {
		Host.click(main.findViewById(R.id.tab_classes));
		host.run(300);
		Activity tab = ((ActivityGroup) main).getLocalActivityManager().getCurrentActivity();
		Host.click(tab.findViewById(R.id.bt_group));
		Activity school = host.next(5000);
		assertEquals("SchoolMainActivity", school.getClass().getSimpleName());
		host.until("the class panel", 5000, () -> school.findViewById(entry).isShown());
		Host.click(school.findViewById(entry));
		Activity list = host.next(5000);
		assertEquals("TopicListActivity", list.getClass().getSimpleName());
		return (TopicListActivity) list;
	}

	/** B (or uid) posts a topic through the server; returns its topicID. */
	private int post(String uid, String name, String type, String text) throws Exception {
		String signed = "classID=" + classId + "&createrID=" + uid + "&createrName=" + name + "&" + StandIn.PV;
		return StandIn.post(server, "schoolhome/createtopic", signed + "&type=" + type + "&area=2&thuImages=&description="
				+ text + "&receivers=&recNames=&model=0&url=&title=&isSyncEdu=0", signed)
				.getJSONObject("result").getInt("topicID");
	}

	private static ListView topics(Activity list) {
		return (ListView) list.findViewById(R.id.listView);
	}

	/** The topic rows the adapter holds, by their text. */
	private static int rows(ListView lv) {
		return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	/** The list scrolled to its end and let go, as a finger does: the listener's idle call. */
	private void scrollToEnd(ListView lv) throws Exception {
		lv.setSelection(lv.getCount() - 1);
		host.run(200);
		java.lang.reflect.Field f = AbsListView.class.getDeclaredField("mOnScrollListener");
		f.setAccessible(true);
		((AbsListView.OnScrollListener) f.get(lv)).onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	private static int count(String sql, String... args) {
		try (Cursor c = BaseDBService.getInstance(Host.app()).rawQuery(sql, args)) {
			return c.moveToFirst() ? c.getInt(0) : -1;
		}
	}

	static boolean holds(View v, String s) {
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

	/** E2: the newest ten topics, then the older two at the end of the list; offline, the stored ones. */
	@Test
	public void E2_topicList_newerAndOlderPages_andOfflineFromTheDatabase() throws Exception {
		for (int i = 1; i <= 12; i++) {
			post(b, "李家长", "3", "第" + i + "条");
		}
		TopicListActivity list = topicList(startLoggedIn(), R.id.ll_heibanbao);
		ListView lv = topics(list);
		host.until("the newest page", 10000, () -> rows(lv) == 10);
		host.until("the newest first", 5000, () -> holds(lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv), "第12条"));
		scrollToEnd(lv);
		host.until("the older page below it", 10000, () -> rows(lv) == 12);
		assertTrue(holds(lv.getAdapter().getView(lv.getHeaderViewsCount() + 11, null, lv), "第1条"));
		assertEquals(12, count("select count(*) from COF_Topic where classID=? and type=3", classId));

		// offline, a fresh list shows the stored first page, and the end of it the stored rest
		// (the server stands in for an unreachable one by refusing A: the start's refresh fails)
		host.finish();
		synchronized (server) {
			server.classMembers(classId).remove(a);
		}
		TopicListActivity again = (TopicListActivity) host.start(list.getIntent());
		shadowOf((ConnectivityManager) again.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		ListView lv2 = topics(again);
		host.until("the stored page", 5000, () -> rows(lv2) == 10);
		host.run(1000);
		scrollToEnd(lv2);
		host.until("the stored rest", 5000, () -> rows(lv2) == 12);
	}
}
