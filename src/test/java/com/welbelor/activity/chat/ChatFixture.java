package com.welbelor.activity.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Collections;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.welbelor.R;
import com.welbelor.activity.main.FragmentForMessage;
import com.welbelor.db.sql.BaseDBService;
import com.welbelor.db.sql.SystemDBService;
import com.welbelor.utils.des.Md5;
import com.welbelor.utils.des.ZipUtils;

import server.StandIn;
import server.StandInServer;
import start.Host;

/** What the messaging job tests share: A logged in on the app, B on another client, the stand-in server. */
public abstract class ChatFixture {
	private static int next;

	protected final Host host = new Host();
	protected StandInServer server;
	protected String a;
	protected String b;
	protected XMPPTCPConnection other;

	@Before
	public void setUp() throws Exception {
		server = StandIn.shared();
		Host.resetApp();
		// what the app keeps of the last device once it looked (a new process holds none of it)
		forget("com.welbelor.manager.message.NotificationNoticeManager", "mActivityManager", "mSp", "mVibrator");
		forget("com.welbelor.utils.common.MusicUtils", "mMusicUtils");
		forget("com.welbelor.listens.SystemEmailBoundListener", "mEditor", "spWelbelor");
		forget("com.welbelor.listens.SystemChangeSLListener", "mEditor", "spWelbelor");
		long n = System.nanoTime() % 100000 + 1000000 * (++next);
		a = StandIn.register(server, String.format("135%08d", n), "张三", "abc123");
		b = StandIn.register(server, String.format("136%08d", n), "李四", "abc123");
	}

	@After
	public void tearDown() {
		if (other != null) {
			try {
				other.disconnect();
			} catch (Exception e) {
				// already gone
			}
		}
		cancelPendingNotice();
		host.finish();
		host.run(2000); // the app's own threads finish their work before its statics are reset
		Host.resetApp();
	}

	/**
	 * Cancels the notice still pending on ChatManager's one-second timer: fired in the next test,
	 * it would cache this app's preferences in NotificationNoticeManager for the next app.
	 */
	private static void cancelPendingNotice() {
		try {
			java.lang.reflect.Field f = Class.forName("com.welbelor.manager.message.ChatManager").getDeclaredField("mTimer");
			f.setAccessible(true);
			java.util.Timer pending = (java.util.Timer) f.get(null);
			if (pending != null) {
				pending.cancel();
			}
			f.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError("ChatManager.mTimer", e);
		}
	}

	private static void forget(String className, String... fields) throws ReflectiveOperationException {
		for (String name : fields) {
			java.lang.reflect.Field f = Class.forName(className).getDeclaredField(name);
			f.setAccessible(true);
			f.set(null, null);
		}
	}

	/** A and B become friends through two clients, before the app starts; B's client stays. */
	protected void friends() throws Exception {
		other = StandIn.befriend(server, a, b);
	}

	/** The app started with A logged in: the main screen, once its XMPP session is up. */
	protected Activity startLoggedIn() {
		SystemDBService.deleteLogin(Host.app());
		SystemDBService.saveLoginInfo(Host.app(), a, Md5.getMD5Str("abc123"), "");
		Host.app().getSharedPreferences("welbelor", 0).edit().putInt("firstStart", 1).commit();
		host.launch();
		Activity main = host.next(5000);
		assertEquals("MainActivity", main.getClass().getSimpleName());
		host.until("the app logs in", 20000, () -> server.isOnline(a));
		inFront(main);
		return main;
	}

	/** A logs in on the login screen, as the first time on this device: the app loads its public accounts. */
	protected void logIn() throws Exception {
		SystemDBService.deleteLogin(Host.app());
		Host.app().getSharedPreferences("welbelor", 0).edit().putInt("firstStart", 1).commit();
		host.launch();
		Activity guide = host.next(5000);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
		pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
		host.run(200);
		Host.click(guide.findViewById(R.id.guid_start));
		Activity login = host.next(5000);
		Thread.sleep(1100); // the app ignores a tap within a second of the last
		((EditText) login.findViewById(R.id.etUsername)).setText(a);
		((EditText) login.findViewById(R.id.et_login_psw)).setText("abc123");
		Host.click(login.findViewById(R.id.btLogin));
		inFront(host.next(20000));
		host.until("the app logs in", 20000, () -> server.isOnline(a));
	}

	/** The device tells the app that this activity's task is in front, as it is while the user looks at it. */
	protected static void inFront(Activity top) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(Host.app(), top.getClass());
		shadowOf((ActivityManager) Host.app().getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.singletonList(task));
	}

	/** B's friend row is in A's local list once the roster is loaded. */
	protected void untilFriendLoaded() {
		host.until("B in the app's friend list", 20000, () -> exists("select 1 from XS_FriendList where uid=?", b));
	}

	/** The group's row is in A's local list. */
	protected void untilGroupLoaded(String gid) {
		host.until("the group in the app's list", 20000,
				() -> exists("select 1 from XS_Group_List where groupid=?", gid));
	}

	/** Lets what the login started (group, roster and profile loads) finish before the state is changed under it. */
	protected void settle() {
		host.run(3000);
	}

	protected static boolean exists(String sql, String... args) {
		try (Cursor c = BaseDBService.getInstance(Host.app()).rawQuery(sql, args)) {
			return c.moveToFirst();
		}
	}

	/** The first column of the first row, or null. */
	protected static String one(String sql, String... args) {
		try (Cursor c = BaseDBService.getInstance(Host.app()).rawQuery(sql, args)) {
			return c.moveToFirst() ? c.getString(0) : null;
		}
	}

	protected static int sendStatus(String text) {
		String s = one("select sendStatus from XS_MsgHistory where content=?", text);
		return s == null ? -1 : Integer.parseInt(s);
	}

	/** The chat with a peer, as a card or the message list opens it. */
	protected ChatActivity chat(String chatId, String name, String type) {
		Intent i = new Intent(Host.app(), ChatActivity.class);
		i.putExtra("mChatID", chatId);
		i.putExtra("name", name);
		i.putExtra("mChatType", type);
		ChatActivity c = (ChatActivity) host.start(i);
		inFront(c);
		return c;
	}

	/** The messages page (消息) of the messages tab. */
	protected FragmentForMessage messages(Activity main) {
		Host.click(main.findViewById(R.id.tab_message));
		host.run(300);
		FragmentActivity tab = (FragmentActivity) ((ActivityGroup) main).getLocalActivityManager().getCurrentActivity();
		Host.click(tab.findViewById(R.id.chat));
		host.run(300);
		for (Fragment f : tab.getSupportFragmentManager().getFragments()) {
			if (f instanceof FragmentForMessage) {
				return (FragmentForMessage) f;
			}
		}
		throw new AssertionError("no messages page");
	}

	/** The list's row on screen that holds the text, or null. */
	protected static View shownRow(ListView lv, String text) {
		for (int i = 0; i < lv.getChildCount(); i++) {
			View v = lv.getChildAt(i);
			if (v.isShown() && holds(v, text)) {
				return v;
			}
		}
		return null;
	}

	protected static boolean holds(View v, String s) {
		if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(s)) {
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

	/** Long-presses the row's text and picks the menu item with this label. */
	protected static void longPressAndPick(View row, String item) {
		row.findViewById(R.id.tv_text).performLongClick();
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		CharSequence[] items = shadowOf(menu).getItems();
		for (int i = 0; i < items.length; i++) {
			if (item.contentEquals(items[i])) {
				shadowOf(menu).clickOnItem(i);
				return;
			}
		}
		throw new AssertionError("no " + item + " in the menu");
	}

	/** The text of the last toast (the app's toasts show their own layout), or null. */
	protected static String toast() {
		Toast t = ShadowToast.getLatestToast();
		TextView v = t == null || t.getView() == null ? null : (TextView) t.getView().findViewById(R.id.toast_text);
		return v == null ? null : v.getText().toString();
	}

	/** B creates a discussion group with A (muc/create, as B's app does); returns its id. */
	protected String group() throws Exception {
		String f = "xuexinid=" + b + "&members=" + ZipUtils.compress(a) + "&" + StandIn.PV;
		return StandIn.post(server, "muc/create", f, f).getJSONObject("result").getString("groupid");
	}

	protected static Message text(String to, String body) {
		Message m = new Message(to, Message.Type.chat);
		m.setBody(body);
		return m;
	}
}
