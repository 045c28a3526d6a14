package com.welbelor.activity.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;

import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.RosterPacket;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.welbelor.R;
import com.welbelor.activity.main.FragmentForTx;
import com.welbelor.db.sql.SystemDBService;
import com.welbelor.utils.des.Md5;

import server.StandIn;
import server.StandInServer;
import start.Host;

/** Contacts jobs C1–C5, each from the program's start against the stand-in, with a second account on another client. */
@RunWith(RobolectricTestRunner.class)
public class ContactsJobsTest {
	private static int next;

	private final Host host = new Host();
	private StandInServer server;
	private String a;
	private String b;
	private String bMobile;
	private XMPPTCPConnection other;

	@Before
	public void setUp() throws Exception {
		server = StandIn.shared();
		Host.resetApp();
		long n = System.nanoTime() % 100000 + 1000000 * (++next);
		a = StandIn.register(server, String.format("137%08d", n), "张三", "abc123");
		bMobile = String.format("138%08d", n);
		b = StandIn.register(server, bMobile, "李四", "abc123");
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
		host.finish();
		host.run(2000); // the app's own threads finish their work before its statics are reset
		Host.resetApp();
	}


	/** A and f become friends through two clients, before the app starts. */
	private void friends(String f) throws Exception {
		StandIn.befriend(server, a, f).disconnect();
	}

	/** The app started with A logged in: the main screen, once its XMPP session is up. */
	private Activity startLoggedIn() {
		// the last test's late threads may have opened its account's database again since setUp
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

	/** The contacts page (通讯录) of the messages tab, scrolled in by a tap on its title. */
	private FragmentForTx contacts(Activity main) {
		Host.click(main.findViewById(R.id.tab_message));
		host.run(300);
		FragmentActivity tab = (FragmentActivity) ((ActivityGroup) main).getLocalActivityManager().getCurrentActivity();
		Host.click(tab.findViewById(R.id.communicationlist));
		FragmentForTx tx = null;
		for (Fragment f : tab.getSupportFragmentManager().getFragments()) {
			if (f instanceof FragmentForTx) {
				tx = (FragmentForTx) f;
			}
		}
		assertNotNull("no contacts page", tx);
		// the pager scrolls as it is drawn (computeScroll), as a screen draws it frame by frame
		View decor = main.getWindow().getDecorView();
		Bitmap frame = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		View page = tx.getView();
		host.until("the contacts page scrolled in", 5000, () -> {
			decor.draw(new Canvas(frame));
			Rect r = new Rect();
			return page.getGlobalVisibleRect(r) && r.left == 0 && r.width() == page.getWidth();
		});
		return tx;
	}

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

	private static EditText editIn(View v) {
		if (v instanceof EditText) {
			return (EditText) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				EditText e = editIn(((ViewGroup) v).getChildAt(i));
				if (e != null) {
					return e;
				}
			}
		}
		return null;
	}

	/** C3: 新的朋友 → 添加 → search B by phone → B's card → 加为好友 with a note: B is asked, with the note. */
	@Test
	public void C3_addAFriendFoundByPhone_theRequestCarriesTheNote() throws Exception {
		Activity main = startLoggedIn();
		other = StandIn.device(server, b);
		LinkedBlockingQueue<Presence> toB = new LinkedBlockingQueue<Presence>();
		other.addPacketListener(p -> toB.add((Presence) p), new PacketTypeFilter(Presence.class));

		Host.click(contacts(main).getView().findViewById(R.id.ll_fatherlayout));
		Activity newFriends = host.next(5000);
		assertEquals("NewFriendsListActivity", newFriends.getClass().getSimpleName());
		Host.click(newFriends.findViewById(R.id.tv_publicNumber_Right));
		Activity search = host.next(5000);
		assertEquals("SearchWelbelorAddActivity", search.getClass().getSimpleName());
		((EditText) search.findViewById(R.id.search_input_box)).setText(bMobile);
		Host.click(search.findViewById(R.id.tv_publicNumber_Right));
		Activity card = host.next(10000);
		assertEquals("UsersInfoActivity", card.getClass().getSimpleName());
		assertEquals(b, card.getIntent().getStringExtra("xuexinid"));
		host.until("B's name on the card", 10000,
				() -> Host.visibleText(card.getWindow().getDecorView()).contains("李四"));

		Host.click(card.findViewById(R.id.xuesms_add_contacts_btn));
		Dialog d = ShadowDialog.getLatestDialog();
		editIn(d.getWindow().getDecorView()).setText("我是张三");
		Host.clickText(d.getWindow().getDecorView(), "确认");

		Presence got = null;
		for (Presence p = toB.poll(10, TimeUnit.SECONDS); p != null; p = toB.poll(10, TimeUnit.SECONDS)) {
			if (p.getType() == Presence.Type.subscribe) {
				got = p;
				break;
			}
		}
		assertNotNull("B is asked", got);
		assertTrue(got.getFrom().startsWith(a + "@"));
		assertEquals("我是张三", got.getStatus());
	}

	/** C4: B asks A; the contacts page counts it; 新的朋友 shows it with the note; 同意 makes them friends. */
	@Test
	public void C4_acceptAFriendRequestFromTheNewFriendsList() throws Exception {
		Activity main = startLoggedIn();
		FragmentForTx tx = contacts(main);
		other = StandIn.device(server, b);
		Presence ask = StandIn.presence(Presence.Type.subscribe, a);
		ask.setStatus("我是李四");
		other.sendPacket(ask);
		TextView badge = (TextView) tx.getView().findViewById(R.id.tv_newfriends_num);
		host.until("the new-friends count", 10000, () -> badge.isShown() && "1".equals(badge.getText().toString()));

		Host.click(tx.getView().findViewById(R.id.ll_fatherlayout));
		Activity newFriends = host.next(5000);
		ListView lv = (ListView) newFriends.findViewById(R.id.mlistview);
		host.until("B's request with its note", 10000, () -> {
			View r = shownRow(lv, "李四");
			return r != null && holds(r, "附言：我是李四");
		});
		Host.click(shownRow(lv, "李四").findViewById(R.id.tv_ok));
		host.until("B sees A as a friend both ways", 10000, () -> {
			RosterEntry e = other.getRoster().getEntry(a + "@welbelor");
			return e != null && e.getType() == RosterPacket.ItemType.both;
		});
		host.until("the row shows 已添加", 5000, () -> holds(shownRow(lv, "李四"), "已添加"));
		assertEquals("both", firstFriendOfA("subscription"));
	}

	/** C4: a request that carries no note is counted and listed in 新的朋友 too. */
	@Test
	public void C4_aFriendRequestWithoutANoteIsListed() throws Exception {
		Activity main = startLoggedIn();
		FragmentForTx tx = contacts(main);
		other = StandIn.device(server, b);
		other.sendPacket(StandIn.presence(Presence.Type.subscribe, a));
		TextView badge = (TextView) tx.getView().findViewById(R.id.tv_newfriends_num);
		host.until("the new-friends count", 10000, () -> badge.isShown() && "1".equals(badge.getText().toString()));
		Host.click(tx.getView().findViewById(R.id.ll_fatherlayout));
		ListView lv = (ListView) host.next(5000).findViewById(R.id.mlistview);
		host.until("B's request", 10000, () -> shownRow(lv, "李四") != null);
	}

	/** C1: the friends listed by letter, with their count; the letter bar; search finds a friend. */
	@Test
	public void C1_contactsTab_friendsByLetter_andSearch() throws Exception {
		friends(b);
		String c = StandIn.register(server, "136" + bMobile.substring(3), "王五", "abc123");
		friends(c);
		Activity main = startLoggedIn();
		FragmentForTx tx = contacts(main);
		View page = tx.getView();
		ListView lv = (ListView) page.findViewById(R.id.lv_friendslist);
		TextView count = (TextView) page.findViewById(R.id.contactNum);
		// the two friends and the team's account (学信团队), which the roster load adds
		host.until("the friends listed", 20000, () -> "3位联系人".equals(count.getText().toString()));
		assertTrue(holds(row(lv, "李四"), "L"));
		assertTrue(holds(row(lv, "王五"), "W"));
		assertTrue(holds(row(lv, "学信团队"), "X"));
		assertTrue(Host.visibleText(page).contains("L"));
		assertFalse("王五 is below the window", Host.visibleText(page).contains("王五"));

		// the letter bar: touching W brings 王五 into view
		View bar = page.findViewById(R.id.fastbar);
		float y = bar.getHeight() * (23 + 0.5f) / 27;
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, y, 0));
		host.until("王五 in view", 5000, () -> Host.visibleText(page).contains("王五"));
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, bar.getWidth() / 2f, y, 0));

		// search: the box opens the search screen, which finds 李四 by name
		View box = page.findViewById(R.id.etSearch);
		box.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		Activity search = host.next(5000);
		assertEquals("SearchObjectCommon", search.getClass().getSimpleName());
		((EditText) search.findViewById(R.id.etSearch)).setText("李");
		ListView found = (ListView) search.findViewById(R.id.lv_search_query);
		host.until("李四 found", 10000, () -> shownRow(found, "李四") != null);
		assertEquals(null, shownRow(found, "王五"));
	}

	/** C2: a friend's row opens the card with the profile; 发消息 opens the chat with B. */
	@Test
	public void C2_aUsersCard_andAChatFromIt() throws Exception {
		friends(b);
		Activity main = startLoggedIn();
		FragmentForTx tx = contacts(main);
		ListView lv = (ListView) tx.getView().findViewById(R.id.lv_friendslist);
		host.until("B listed", 20000, () -> shownRow(lv, "李四") != null);
		Host.click(shownRow(lv, "李四"));
		Activity card = host.next(5000);
		assertEquals("UsersInfoActivity", card.getClass().getSimpleName());
		host.until("the profile shown", 10000, () -> String.valueOf(Host.visibleText(card.getWindow().getDecorView())).contains(b));
		assertTrue(Host.visibleText(card.getWindow().getDecorView()).contains("李四"));

		Host.click(card.findViewById(R.id.xuesms_chat_btn));
		Intent chat = shadowOf(Host.app()).getNextStartedActivity();
		assertEquals("com.welbelor.activity.chat.ChatActivity", chat.getComponent().getClassName());
		assertEquals(b, chat.getStringExtra("mChatID"));
		assertEquals("singleChat", chat.getStringExtra("mChatType"));
		assertEquals("李四", chat.getStringExtra("name"));
		assertTrue(card.isFinishing());
	}

	/** C5: from B's card, a remark (kept in A's roster on the server, shown in the list), then delete (gone both ways and from the list). */
	@Test
	public void C5_setAFriendsRemark_thenDeleteTheFriend() throws Exception {
		friends(b);
		Activity main = startLoggedIn();
		FragmentForTx tx = contacts(main);
		ListView lv = (ListView) tx.getView().findViewById(R.id.lv_friendslist);
		host.until("B listed", 20000, () -> shownRow(lv, "李四") != null);
		Host.click(shownRow(lv, "李四"));
		Activity card = host.next(5000);
		View cardView = card.getWindow().getDecorView();
		host.until("the profile shown", 10000, () -> String.valueOf(Host.visibleText(cardView)).contains(b));

		Host.click(card.findViewById(R.id.tv_publicNumber_Right));
		Host.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "设置备注名");
		Dialog d = ShadowDialog.getLatestDialog();
		editIn(d.getWindow().getDecorView()).setText("老李");
		Host.clickText(d.getWindow().getDecorView(), "确认");
		host.until("the remark on the server", 10000, () -> "老李".equals(firstFriendOfA("nick")));
		host.until("the remark on the card", 5000, () -> Host.visibleText(cardView).contains("老李"));
		host.until("the remark in the contact list", 5000, () -> row(lv, "老李") != null && row(lv, "李四") == null);

		Host.click(card.findViewById(R.id.tv_publicNumber_Right));
		Host.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除联系人");
		Host.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认");
		host.until("no friends left on the server", 10000, () -> rosterOfA().length() == 0);
		host.until("the card closes", 10000, card::isFinishing);
		host.until("B gone from the list", 5000, () -> shownRow(lv, "李四") == null && shownRow(lv, "老李") == null);
	}

	/** C5 rule: B deletes A while A's app is away: at A's next login B leaves A's list; C stays. */
	@Test
	public void C5_aFriendWhoDeletedMeMeanwhile_leavesTheListAtTheNextLogin() throws Exception {
		friends(b);
		String c = StandIn.register(server, "136" + bMobile.substring(3), "王五", "abc123");
		friends(c);
		ListView lv = (ListView) contacts(startLoggedIn()).getView().findViewById(R.id.lv_friendslist);
		host.until("B and C listed", 20000, () -> row(lv, "李四") != null && row(lv, "王五") != null);
		host.finish();
		other = StandIn.device(server, b);
		other.getRoster().removeEntry(other.getRoster().getEntry(a + "@welbelor"));
		ListView again = (ListView) contacts(startLoggedIn()).getView().findViewById(R.id.lv_friendslist);
		host.until("B gone, C listed", 20000, () -> row(again, "李四") == null && row(again, "王五") != null);
	}

	/** A's friends as the server lists them (roster/list). */
	private JSONArray rosterOfA() {
		try {
			String f = "xuexinid=" + a + "&rosterVersion=0&" + StandIn.PV;
			return StandIn.post(server, "roster/list", f, f).getJSONObject("result").getJSONArray("roster");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	private String firstFriendOfA(String field) {
		org.json.JSONObject f = rosterOfA().optJSONObject(0);
		return f == null ? "" : f.optString(field);
	}

	/** The list's row on screen that holds the text, or null. */
	private static View shownRow(ListView lv, String text) {
		for (int i = 0; i < lv.getChildCount(); i++) {
			View v = lv.getChildAt(i);
			if (v.isShown() && holds(v, text)) {
				return v;
			}
		}
		return null;
	}
}
