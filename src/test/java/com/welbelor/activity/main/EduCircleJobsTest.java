package com.welbelor.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.database.Cursor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.welbelor.R;
import com.welbelor.db.sql.BaseDBService;
import com.welbelor.db.sql.SystemDBService;
import com.welbelor.utils.des.Md5;

import server.StandIn;
import server.StandInServer;
import start.Host;

/** Education circle jobs F1-F10: the app logged in as A; B acts through the server as B's app does. */
@RunWith(RobolectricTestRunner.class)
public class EduCircleJobsTest {
	private static int next;

	private Host host = new Host();
	private StandInServer server;
	private String a;
	private String b;

	@Before
	public void setUp() throws Exception {
		server = StandIn.shared();
		Host.resetApp();
		long n = System.nanoTime() % 100000 + 1000000 * (++next);
		a = StandIn.register(server, String.format("135%08d", n), "张三", "abc123");
		b = StandIn.register(server, String.format("136%08d", n), "李四", "abc123");
	}

	@After
	public void tearDown() {
		server.httpDown(false);
		host.finish();
		host.run(2000); // the app's own threads finish their work before its statics are reset
		Host.resetApp();
	}

	/** The app started with A logged in, on the education circle tab once its XMPP session is up. */
	private TabForDynamic startOnFeed() {
		SystemDBService.deleteLogin(Host.app());
		SystemDBService.saveLoginInfo(Host.app(), a, Md5.getMD5Str("abc123"), "");
		Host.app().getSharedPreferences("welbelor", 0).edit().putInt("firstStart", 1).commit();
		host.launch();
		Activity main = host.next(5000);
		assertEquals("MainActivity", main.getClass().getSimpleName());
		host.until("the app logs in", 20000, () -> server.isOnline(a));
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(Host.app(), main.getClass());
		shadowOf((ActivityManager) Host.app().getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.singletonList(task));
		Host.click(main.findViewById(R.id.tab_dynamic));
		host.run(300);
		return (TabForDynamic) ((ActivityGroup) main).getLocalActivityManager().getCurrentActivity();
	}

	/** The app closed and started again (a new process, the same files). */
	private TabForDynamic restart() {
		host.finish();
		host.run(1000);
		Host.resetApp();
		host = new Host();
		return startOnFeed();
	}

	/** uid posts a topic as its app does (edu/addeducircletopic); returns the topic's id. */
	private String post(String uid, String text, int allowReply) throws Exception {
		String pv = "xuexinid=" + uid + "&" + StandIn.PV;
		JSONObject r = StandIn.post(server, "edu/addeducircletopic", pv + "&topicContent=" + text
				+ "&allowReply=" + allowReply + "&topicType=1", pv);
		return r.getJSONObject("result").getString("topicID");
	}

	private JSONObject call(String uid, String path, String fields) throws Exception {
		String pv = "xuexinid=" + uid + "&" + StandIn.PV;
		return StandIn.post(server, path, pv + "&" + fields, pv);
	}

	private static ListView list(TabForDynamic feed) {
		return (ListView) feed.findViewById(R.id.mListView);
	}

	/** The feed's row (laid out, of the adapter) whose text holds s, or null. */
	private static View row(TabForDynamic feed, String s) {
		ListView lv = list(feed);
		for (int i = 0; i < lv.getChildCount(); i++) {
			View v = lv.getChildAt(i);
			if (v.findViewById(R.id.tv_context) != null && holds(v, s)) {
				return v;
			}
		}
		return null;
	}

	private static boolean holds(View v, String s) {
		if (v instanceof TextView && v.getVisibility() == View.VISIBLE
				&& ((TextView) v).getText().toString().contains(s)) {
			return true;
		}
		if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (holds(((ViewGroup) v).getChildAt(i), s)) {
					return true;
				}
			}
		}
		return false;
	}

	/** The number of topics the feed's adapter holds. */
	private static int shown(TabForDynamic feed) {
		ListView lv = list(feed);
		return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	private static int count(String sql, String... args) {
		try (Cursor c = BaseDBService.getInstance(Host.app()).rawQuery(sql, args)) {
			return c.moveToFirst() ? c.getInt(0) : -1;
		}
	}

	/** A finger on a view: down and up. */
	private static void touch(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	/** The list scrolled to its end and come to rest (the footer then loads the next page). */
	private void scrollToEnd(TabForDynamic feed) throws Exception {
		ListView lv = list(feed);
		lv.setSelection(lv.getCount() - 1);
		host.run(200);
		Field f = AbsListView.class.getDeclaredField("mOnScrollListener");
		f.setAccessible(true);
		((AbsListView.OnScrollListener) f.get(lv)).onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** F1: B's 12 topics show 10 at a time, newest first; the end loads the older 2; a title tap refreshes; offline the stored page shows. */
	@Test
	public void F1_feed_refreshOlderPagesAndOffline() throws Exception {
		for (int i = 1; i <= 12; i++) {
			post(b, "话题" + i + "号", 1);
		}
		TabForDynamic feed = startOnFeed();
		host.until("the newest page in the feed", 20000, () -> shown(feed) == 10 && row(feed, "话题12号") != null);
		assertEquals(10, count("select count(*) from EduCircle_Topics"));
		assertTrue(holds(row(feed, "话题12号"), "李四"));

		scrollToEnd(feed);
		host.until("the older page added", 20000, () -> shown(feed) == 12);
		assertEquals(12, count("select count(*) from EduCircle_Topics"));

		post(b, "刚发的新话题", 1);
		touch(feed.findViewById(R.id.tv_publicNumber_back_title));
		host.until("the refreshed feed starts with the new topic", 20000, () -> row(feed, "刚发的新话题") != null);

		server.httpDown(true);
		TabForDynamic again = restart();
		host.run(2000);
		assertTrue("the stored page shows", shown(again) >= 10);
		host.until("the stored newest topic shown", 5000, () -> row(again, "刚发的新话题") != null);
	}
}
