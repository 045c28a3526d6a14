package com.welbelor.activity.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ActivityGroup;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.welbelor.R;
import com.welbelor.activity.main.FragmentForTx;
import com.welbelor.db.sql.BaseDBService;
import com.welbelor.db.sql.SystemDBService;
import com.welbelor.utils.des.Md5;
import com.welbelor.utils.des.ZipUtils;

import server.StandIn;
import server.StandInServer;
import start.Host;

/** Contacts jobs C6–C11, each from the program's start against the stand-in, with other accounts on other clients. */
@RunWith(RobolectricTestRunner.class)
public class ContactsMoreJobsTest {
	private static int next;

	private final Host host = new Host();
	private StandInServer server;
	private String a;
	private String b;
	private String c;
	private XMPPTCPConnection other;

	@Before
	public void setUp() throws Exception {
		server = StandIn.shared();
		Host.resetApp();
		long n = System.nanoTime() % 100000 + 1000000 * (++next);
		a = StandIn.register(server, String.format("137%08d", n), "张三", "abc123");
		b = StandIn.register(server, String.format("138%08d", n), "李四", "abc123");
		c = StandIn.register(server, String.format("136%08d", n), "王五", "abc123");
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

	/** The app started with nobody logged in, and A logging in on its login screen (through the guide; logging in loads A's profile, classes included). */
	private Activity logIn() {
		Host.resetApp();
		SystemDBService.deleteLogin(Host.app());
		Host.app().getSharedPreferences("welbelor", 0).edit().putInt("firstStart", 1).commit();
		host.launch();
		Activity guide = host.next(5000);
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) guide.findViewById(R.id.viewpager);
		pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
		host.run(200);
		Host.click(guide.findViewById(R.id.guid_start));
		Activity login = host.next(5000);
		assertEquals("LoginActivity", login.getClass().getSimpleName());
		pause();
		((android.widget.EditText) login.findViewById(R.id.etUsername)).setText(a);
		((android.widget.EditText) login.findViewById(R.id.et_login_psw)).setText("abc123");
		Host.click(login.findViewById(R.id.btLogin));
		Activity main = host.next(20000);
		assertEquals("MainActivity", main.getClass().getSimpleName());
		host.until("the app logs in", 20000, () -> server.isOnline(a));
		return main;
	}

	/** The contacts page (通讯录) of the messages tab, scrolled in by a tap on its title. */
	private View contacts(Activity main) {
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
		View decor = main.getWindow().getDecorView();
		Bitmap frame = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		View page = tx.getView();
		host.until("the contacts page scrolled in", 5000, () -> {
			decor.draw(new Canvas(frame));
			Rect r = new Rect();
			return page.getGlobalVisibleRect(r) && r.left == 0 && r.width() == page.getWidth();
		});
		return page;
	}

	/** owner creates a discussion group with the others (muc/create, as the owner's app does); returns its id. */
	private String group(String owner, String... members) throws Exception {
		String f = "xuexinid=" + owner + "&members=" + ZipUtils.compress(String.join(",", members)) + "&" + StandIn.PV;
		return StandIn.post(server, "muc/create", f, f).getJSONObject("result").getString("groupid");
	}

	/** A row of the app's database as a JSON object (column → text), or null. */
	private static JSONObject dbRow(String sql, String... args) {
		try (Cursor cu = BaseDBService.getInstance(Host.app()).rawQuery(sql, args)) {
			if (!cu.moveToFirst()) {
				return null;
			}
			JSONObject o = new JSONObject();
			for (int i = 0; i < cu.getColumnCount(); i++) {
				o.put(cu.getColumnName(i), cu.getString(i));
			}
			return o;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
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

	/** The list's row on screen whose name (tvUserName) is this, or null. */
	private static View rowNamed(ListView lv, String name) {
		for (int i = 0; i < lv.getChildCount(); i++) {
			TextView t = (TextView) lv.getChildAt(i).findViewById(R.id.tvUserName);
			if (t != null && t.isShown() && name.equals(t.getText().toString())) {
				return lv.getChildAt(i);
			}
		}
		return null;
	}

	/** C7: the groups loaded at login (muc/mygroup, muc/findbyids) are listed with their count; a tap opens the group's chat. */
	@Test
	public void C7_groupChatsList() throws Exception {
		String gid = group(b, a, c);
		Activity main = startLoggedIn();
		host.until("the group loaded", 20000, () -> dbRow("select 1 from XS_Group_List where groupid=?", gid) != null);
		Host.click(contacts(main).findViewById(R.id.rl_group));
		Activity list = host.next(5000);
		assertEquals("GroupChatListActivity", list.getClass().getSimpleName());
		View screen = list.getWindow().getDecorView();
		host.until("one group listed", 5000, () -> Host.visibleText(screen).contains("1个讨论组"));
		ListView lv = (ListView) list.findViewById(R.id.acbuwa_list);
		android.widget.EditText search = (android.widget.EditText) list.findViewById(R.id.etSearch);
		search.setText("赵");
		host.until("no group matches", 5000, () -> rowNamed(lv, "李四、张三、王五") == null);
		search.setText("");
		host.until("the group listed again", 5000, () -> rowNamed(lv, "李四、张三、王五") != null);
		Host.click(rowNamed(lv, "李四、张三、王五")); // an unnamed group is named by its members
		Activity chat = host.next(5000);
		assertEquals("ChatActivity", chat.getClass().getSimpleName());
		assertEquals(gid, chat.getIntent().getStringExtra("mChatID"));
		assertEquals("groupChat", chat.getIntent().getStringExtra("mChatType"));
	}

	/** C8: 讨论组 → 创建 → pick B and C → 完成: the server holds the group of three, the app stores it and opens its chat. */
	@Test
	public void C8_createAGroupChatFromFriends() throws Exception {
		StandIn.befriend(server, a, b).disconnect();
		StandIn.befriend(server, a, c).disconnect();
		Activity main = startLoggedIn();
		host.until("both friends loaded", 20000, () -> dbRow("select count(*) n from XS_FriendList").optInt("n") >= 2);
		Host.click(contacts(main).findViewById(R.id.rl_group));
		Activity list = host.next(5000);
		Host.click(list.findViewById(R.id.tv_publicNumber_Right));
		Activity pick = host.next(5000);
		assertEquals("GroupStartChatActivity", pick.getClass().getSimpleName());
		ListView lv = (ListView) pick.findViewById(R.id.acbuwa_list);
		host.until("the friends to pick", 5000, () -> rowNamed(lv, "李四") != null && rowNamed(lv, "王五") != null);
		tapItem(lv, rowNamed(lv, "李四"));
		tapItem(lv, rowNamed(lv, "王五"));
		Host.click(pick.findViewById(R.id.tv_publicNumber_Right));
		Activity chat = host.next(10000);
		assertEquals("ChatActivity", chat.getClass().getSimpleName());
		assertEquals("groupChat", chat.getIntent().getStringExtra("mChatType"));
		String gid = chat.getIntent().getStringExtra("mChatID");
		assertEquals(java.util.Set.of(a, b, c), server.groupMembers(gid));
		assertEquals("1", dbRow("select owner from XS_Group_UserList where groupid=? and xuexinid=?", gid, a).optString("owner"));
		assertNotNull(dbRow("select 1 from XS_Group_UserList where groupid=? and xuexinid=?", gid, c));
		assertNotNull(dbRow("select 1 from XS_MsgHistory where content like ?", "你邀请%加入了讨论组"));
	}

	/** Taps a row of the list as a finger does (its item click). */
	private static void tapItem(ListView lv, View row) {
		assertNotNull("no such row", row);
		int i = lv.indexOfChild(row);
		lv.performItemClick(row, lv.getFirstVisiblePosition() + i, lv.getItemIdAtPosition(lv.getFirstVisiblePosition() + i));
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** A's card of group gid, reached as a user does: 讨论组 → the group's row → its chat → the card. */
	private Activity groupCard(Activity main, String gid, String rowName) {
		host.until("the group's members loaded", 20000,
				() -> dbRow("select count(*) n from XS_Group_UserList where groupid=?", gid).optInt("n") >= 2);
		Host.click(contacts(main).findViewById(R.id.rl_group));
		Activity list = host.next(5000);
		ListView lv = (ListView) list.findViewById(R.id.acbuwa_list);
		host.until("the group listed", 5000, () -> rowNamed(lv, rowName) != null);
		Host.click(rowNamed(lv, rowName));
		Activity chat = host.next(5000);
		Host.click(chat.findViewById(R.id.tv_goto_info));
		Activity card = host.next(5000);
		assertEquals(gid, card.getIntent().getStringExtra("GroupID"));
		return card;
	}

	/** Starts the screen the parent asked for a result, lets the user act on it, and hands its result back. */
	private Activity forResult(Activity parent, java.util.function.Consumer<Activity> act) {
		org.robolectric.shadows.ShadowActivity.IntentForResult request = org.robolectric.Shadows.shadowOf(parent)
				.getNextStartedActivityForResult();
		assertNotNull("no screen asked for", request);
		Activity child = host.next(5000);
		assertEquals(request.intent.getComponent().getClassName(), child.getClass().getName());
		act.accept(child);
		assertTrue(child.isFinishing());
		org.robolectric.Shadows.shadowOf(parent).receiveResult(request.intent,
				org.robolectric.Shadows.shadowOf(child).getResultCode(), org.robolectric.Shadows.shadowOf(child).getResultIntent());
		return child;
	}

	/** Taps the cell at this position of the card's member grid (members, then "+", then "－"). */
	private static void tapCell(android.widget.GridView grid, int position) {
		grid.performItemClick(grid.getChildAt(position), position, position);
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** A user's pause between taps: the app takes a tap within a second (of the clock) of the last as a double tap. */
	private static void pause() {
		try {
			Thread.sleep(1100);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	private static String title(Activity card) {
		return ((TextView) card.findViewById(R.id.tvTitle)).getText().toString();
	}

	/** C9: the owner's group card: add C, remove C, rename, set a nick, turn notices off; the server and B's client follow. */
	@Test
	public void C9_groupCard_addRemoveRenameNickNotify() throws Exception {
		StandIn.befriend(server, a, b).disconnect();
		StandIn.befriend(server, a, c).disconnect();
		String gid = group(a, b);
		other = StandIn.device(server, b);
		java.util.concurrent.LinkedBlockingQueue<String> toB = new java.util.concurrent.LinkedBlockingQueue<String>();
		other.addPacketListener(p -> {
			org.jivesoftware.smack.packet.Message m = (org.jivesoftware.smack.packet.Message) p;
			if (m.getSystems() != null) {
				toB.add(m.getSystems().getType() + "=" + m.getSystems().getValue());
			}
		}, new org.jivesoftware.smack.filter.PacketTypeFilter(org.jivesoftware.smack.packet.Message.class));
		Activity main = startLoggedIn();
		host.until("C loaded as a friend", 20000, () -> dbRow("select 1 from XS_FriendList where uid=?", c) != null);
		Activity card = groupCard(main, gid, "张三、李四");
		assertEquals("聊天信息(2人)", title(card));
		android.widget.GridView grid = (android.widget.GridView) card.findViewById(R.id.my_grid);

		tapCell(grid, 2); // +
		forResult(card, pick -> {
			ListView lv = (ListView) pick.findViewById(R.id.acbuwa_list);
			host.until("C to pick", 5000, () -> rowNamed(lv, "王五") != null);
			tapItem(lv, rowNamed(lv, "王五"));
			Host.click(pick.findViewById(R.id.tv_publicNumber_Right));
		});
		host.until("C in the group on the server", 10000, () -> server.groupMembers(gid).contains(c));
		host.until("three on the card", 5000, () -> "聊天信息(3人)".equals(title(card)));

		tapCell(grid, 4); // －: tapping a member now removes them
		tapCell(grid, 2); // C, added last
		host.until("C out of the group on the server", 10000, () -> !server.groupMembers(gid).contains(c));
		host.until("two on the card", 5000, () -> "聊天信息(2人)".equals(title(card)));

		Host.click(card.findViewById(R.id.pre_groupname_style));
		forResult(card, rename -> {
			((android.widget.EditText) rename.findViewById(R.id.editText1)).setText("三年二班家长");
			Host.click(rename.findViewById(R.id.tv_publicNumber_Right));
		});
		host.until("the new name on the card", 10000,
				() -> "三年二班家长".equals(((TextView) card.findViewById(R.id.groupname)).getText().toString()));
		host.until("B told of the new name", 10000, () -> toB.contains("groupChangeName=三年二班家长"));

		Host.click(card.findViewById(R.id.pre_nick_style_base));
		forResult(card, nick -> {
			((android.widget.EditText) nick.findViewById(R.id.editText1)).setText("班长");
			Host.click(nick.findViewById(R.id.tv_publicNumber_Right));
		});
		host.until("my nick on the card", 10000,
				() -> "班长".equals(((TextView) card.findViewById(R.id.nick_base)).getText().toString()));
		host.until("B told of the nick", 10000, () -> toB.stream().anyMatch(t -> t.startsWith("groupChangeNick=") && t.contains("班长")));

		Host.click(card.findViewById(R.id.pre_new_msg_style_base));
		host.until("notices off, shown on the card", 10000, () -> card.findViewById(R.id.tv_notice_no).isShown());
		assertEquals("0", dbRow("select groupNotice from XS_Group_List where groupid=?", gid).optString("groupNotice"));
		String f = "xuexinid=" + a + "&" + StandIn.PV;
		assertEquals(0, StandIn.post(server, "muc/mygroup", f, f).getJSONArray("result").getJSONObject(0).getInt("groupNotice"));
	}

	/** C9: the owner can't leave (50013) until the group is handed to B; then A leaves and the group leaves A's app. */
	@Test
	public void C9_groupCard_transferOwnerThenExit() throws Exception {
		String gid = group(a, b);
		Activity main = startLoggedIn();
		Activity card = groupCard(main, gid, "张三、李四");
		Host.click(card.findViewById(R.id.pre_del_exit_style_base));
		Host.clickText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除并退出");
		host.until("the owner is told to hand the group on", 10000, () -> {
			android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
			return d.isShowing() && holds(d.getWindow().getDecorView(), "群主不能退出群");
		});
		Host.clickText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		assertTrue(server.groupMembers(gid).contains(a));

		Host.click(card.findViewById(R.id.pre_change_admin_style));
		forResult(card, admin -> {
			ListView lv = (ListView) admin.findViewById(R.id.acbuwa_list);
			host.until("B to pick", 5000, () -> rowNamed(lv, "李四") != null);
			tapItem(lv, rowNamed(lv, "李四"));
			pause(); // the app ignores a second tap within a second of the last
			Host.clickText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "转让给该成员");
			host.until("the screen closes", 10000, admin::isFinishing);
		});
		assertEquals("1", dbRow("select owner from XS_Group_UserList where groupid=? and xuexinid=?", gid, b).optString("owner"));
		assertTrue(card.findViewById(R.id.pre_change_admin_style).getVisibility() != View.VISIBLE);

		pause();
		Host.click(card.findViewById(R.id.pre_del_exit_style_base));
		Host.clickText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除并退出");
		Activity back = host.next(10000);
		assertEquals("MainActivity", back.getClass().getSimpleName());
		assertEquals(java.util.Set.of(b), server.groupMembers(gid));
		assertEquals(null, dbRow("select 1 from XS_Group_Info where groupid=?", gid));
		assertEquals(null, dbRow("select 1 from XS_Group_UserList where groupid=?", gid));
	}

	/** C9: 投诉 on the group card reaches cc/complaint with the group, A and type 5. */
	@Test
	public void C9_groupCard_complain() throws Exception {
		String gid = group(b, a);
		Activity main = startLoggedIn();
		Activity card = groupCard(main, gid, "李四、张三");
		Host.click(card.findViewById(R.id.complain));
		Activity complain = host.next(5000);
		assertEquals("ComplainActivity", complain.getClass().getSimpleName());
		Host.click(complain.findViewById(R.id.bt_complain));
		assertEquals(0, server.complaints().stream().filter(m -> m.get("target").equals(gid)).count()); // no reason picked
		Host.click(complain.findViewById(R.id.rb_complain_one));
		String reason = ((TextView) complain.findViewById(R.id.rb_complain_one)).getText().toString();
		((android.widget.EditText) complain.findViewById(R.id.et_complain)).setText("发广告");
		Host.click(complain.findViewById(R.id.bt_complain));
		host.until("the complaint on the server", 10000, () -> server.complaints().stream().anyMatch(m -> m.get("target").equals(gid)));
		java.util.Map<String, String> got = server.complaints().stream().filter(m -> m.get("target").equals(gid)).findFirst().get();
		assertEquals(a, got.get("informer"));
		assertEquals("5", got.get("type"));
		assertEquals(reason, got.get("reason"));
		assertEquals("发广告", got.get("content"));
	}

	/** C9: the master's card of the class parents' group: 家长会 off (mute all) reaches the server, which tells B; the chat notes it. */
	@Test
	public void C9_classGroupCard_muteAll() throws Exception {
		int classID = 900000 + next;
		String gid = "cp" + classID;
		StandIn.parentsGroup(server, classID, a, b);
		other = StandIn.device(server, b);
		java.util.concurrent.LinkedBlockingQueue<String> toB = new java.util.concurrent.LinkedBlockingQueue<String>();
		other.addPacketListener(p -> {
			org.jivesoftware.smack.packet.Message m = (org.jivesoftware.smack.packet.Message) p;
			if (m.getSystems() != null) {
				toB.add(m.getSystems().getType() + "=" + m.getSystems().getValue());
			}
		}, new org.jivesoftware.smack.filter.PacketTypeFilter(org.jivesoftware.smack.packet.Message.class));
		logIn();
		host.until("the class and its group loaded", 20000,
				() -> dbRow("select 1 from XS_Classes_Relation where classID=? and role=9", String.valueOf(classID)) != null
						&& dbRow("select 1 from XS_Group_Info where groupid=?", gid) != null);
		android.content.Intent i = new android.content.Intent(Host.app(), com.welbelor.activity.chat.ChatActivity.class);
		i.putExtra("mChatID", gid);
		i.putExtra("name", "三年二班");
		i.putExtra("mChatType", "groupChat");
		Activity chat = host.start(i);
		Host.click(chat.findViewById(R.id.tv_goto_info));
		Activity card = host.next(5000);
		assertEquals("GroupClassCardActivity", card.getClass().getSimpleName());
		Host.click(card.findViewById(R.id.tv_aga));
		host.until("B told all are muted", 10000, () -> toB.contains("groupDisabled=1"));
		host.until("muted in A's app", 10000, () -> "1".equals(dbRow("select disabled from XS_Group_Info where groupid=?", gid).optString("disabled")));
		host.until("the chat notes it", 5000, () -> dbRow("select 1 from XS_MsgHistory where content=?", "您已停用家长会功能") != null);
		String f = "xuexinid=" + a + "&groupids=" + gid + "&" + StandIn.PV;
		String packed = StandIn.post(server, "muc/findbyids", f, f).getString("result");
		assertTrue(ZipUtils.uncompress(packed).contains("\"disabled\":\"1\""));
	}

	/** C11: the contacts page's search finds B's conversation by the text of a message and opens it. */
	@Test
	public void C11_searchFindsAConversationByItsText() throws Exception {
		other = StandIn.befriend(server, a, b);
		Activity main = startLoggedIn();
		org.jivesoftware.smack.packet.Message m = new org.jivesoftware.smack.packet.Message(a + "@welbelor",
				org.jivesoftware.smack.packet.Message.Type.chat);
		m.setBody("周五开家长会");
		other.sendPacket(m);
		host.until("B's text stored", 20000, () -> dbRow("select 1 from XS_MsgHistory where content=?", "周五开家长会") != null);
		View box = contacts(main).findViewById(R.id.etSearch);
		box.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
		Activity search = host.next(5000);
		assertEquals("SearchObjectCommon", search.getClass().getSimpleName());
		((android.widget.EditText) search.findViewById(R.id.etSearch)).setText("家长会");
		ListView found = (ListView) search.findViewById(R.id.lv_search_query);
		host.until("the conversation found", 10000, () -> shownRow(found, "周五开家长会") != null);
		Host.click(shownRow(found, "周五开家长会"));
		Activity chat = host.next(5000);
		assertEquals("ChatActivity", chat.getClass().getSimpleName());
		assertEquals(b, chat.getIntent().getStringExtra("mChatID"));
		assertEquals("singleChat", chat.getIntent().getStringExtra("mChatType"));
	}

	/** C11: "@" typed in a group chat opens the member search; 王 finds C, whose pick completes "@王五 ". */
	@Test
	public void C11_atInAGroupChatPicksAMember() throws Exception {
		String gid = group(b, a, c);
		Activity main = startLoggedIn();
		host.until("the group's members loaded", 20000,
				() -> dbRow("select count(*) n from XS_Group_UserList where groupid=?", gid).optInt("n") == 3);
		Host.click(contacts(main).findViewById(R.id.rl_group));
		Activity list = host.next(5000);
		ListView groups = (ListView) list.findViewById(R.id.acbuwa_list);
		host.until("the group listed", 5000, () -> rowNamed(groups, "李四、张三、王五") != null);
		Host.click(rowNamed(groups, "李四、张三、王五"));
		Activity chat = host.next(5000);
		android.widget.EditText edit = (android.widget.EditText) chat.findViewById(R.id.publicmsg_Edit);
		edit.getText().insert(edit.getSelectionStart(), "@"); // typed at the cursor
		forResult(chat, pick -> {
			assertEquals("SearchPersion", pick.getClass().getSimpleName());
			ListView lv = (ListView) pick.findViewById(R.id.p_listview);
			host.until("the other members listed", 5000, () -> rowNamed(lv, "李四") != null && rowNamed(lv, "王五") != null);
			assertEquals(null, rowNamed(lv, "张三"));
			((android.widget.EditText) pick.findViewById(R.id.etSearch)).setText("赵");
			host.until("no member matches", 5000, () -> rowNamed(lv, "李四") == null && rowNamed(lv, "王五") == null);
			// typed within the input guard's 500 ms: filtered once they are over
			((android.widget.EditText) pick.findViewById(R.id.etSearch)).setText("王");
			host.until("only C left", 5000, () -> rowNamed(lv, "李四") == null && rowNamed(lv, "王五") != null);
			Host.click(rowNamed(lv, "王五"));
		});
		assertEquals("@王五 ", edit.getText().toString());
		assertTrue(com.welbelor.activity.chat.ChatActivity.set.contains(c + "@王五 "));
	}

	/** A's profile as the server holds it (usercenter/userdetail). */
	private JSONObject profileOfA() throws Exception {
		String f = "xuexinid=" + a + "&" + StandIn.PV;
		return StandIn.post(server, "usercenter/userdetail", f, f).getJSONObject("result");
	}

	/** The outside screen (gallery, crop) the activity asked for a result, answered as that app does. */
	private static void answerOutside(Activity asker, String action, android.content.Intent answer) {
		org.robolectric.shadows.ShadowActivity.IntentForResult request = org.robolectric.Shadows.shadowOf(asker)
				.getNextStartedActivityForResult();
		assertNotNull("no outside screen asked for", request);
		assertEquals(action, request.intent.getAction());
		org.robolectric.Shadows.shadowOf(Host.app()).getNextStartedActivity(); // no such app here to start
		org.robolectric.Shadows.shadowOf(asker).receiveResult(request.intent, Activity.RESULT_OK, answer);
	}

	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** C6: 我 → my profile: an avatar from the gallery, cropped; a new name; a title and a subject; a region; a school: each reaches the server and the screen. */
	@Test
	public void C6_editMyProfile_avatarNameTitleSubjectRegionSchool() throws Exception {
		String f = "xuexinid=" + a + "&role=3&" + StandIn.PV; // a teacher, as registration's last step makes one
		StandIn.post(server, "usercenter/replenishuserinfo", f, "xuexinid=" + a + "&" + StandIn.PV);
		Activity main = logIn();
		host.until("my profile loaded", 20000, () -> "张三".equals(Host.app().getSharedPreferences("member", 0).getString("myname", "")));
		Host.click(main.findViewById(R.id.tab_me));
		host.run(300);
		Activity me = ((ActivityGroup) main).getLocalActivityManager().getCurrentActivity();
		Host.click(me.findViewById(R.id.rl_myinfo));
		Activity info = host.next(5000);
		assertEquals("UserInfoMeActivity", info.getClass().getSimpleName());
		assertEquals("张三", text(info, R.id.nickname));

		Host.click(info.findViewById(R.id.pre_profile_style));
		Host.clickText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "本地相册");
		java.io.File picture = new java.io.File(Host.app().getCacheDir(), "face.jpg");
		try (java.io.FileOutputStream o = new java.io.FileOutputStream(picture)) {
			android.graphics.Bitmap.createBitmap(200, 200, android.graphics.Bitmap.Config.ARGB_8888)
					.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, o);
		}
		answerOutside(info, android.content.Intent.ACTION_PICK, new android.content.Intent().setData(android.net.Uri.fromFile(picture)));
		android.graphics.Bitmap cropped = android.graphics.Bitmap.createBitmap(160, 160, android.graphics.Bitmap.Config.ARGB_8888);
		cropped.eraseColor(0xff3366cc);
		answerOutside(info, "com.android.camera.action.CROP", new android.content.Intent().putExtra("data", cropped));
		host.until("the new avatar on the server", 20000, () -> {
			try {
				return profileOfA().optString("avatar").startsWith(server.httpBase() + "fileserver/f/");
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});

		Host.click(info.findViewById(R.id.pre_name_style));
		forResult(info, nick -> {
			((android.widget.EditText) nick.findViewById(R.id.editText1)).setText("张老师");
			Host.click(nick.findViewById(R.id.tv_publicNumber_Right));
		});
		host.until("the new name on the server", 10000, () -> {
			try {
				return "张老师".equals(profileOfA().optString("name"));
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		host.until("the new name shown", 5000, () -> "张老师".equals(text(info, R.id.nickname)));

		Host.click(info.findViewById(R.id.pre_work_style));
		String[] titles = info.getResources().getStringArray(R.array.select_work);
		org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
		host.until("the title shown", 10000, () -> titles[1].equals(text(info, R.id.post)));
		Host.click(info.findViewById(R.id.pre_subject_style));
		String[] subjects = info.getResources().getStringArray(R.array.xueke_dialog_items);
		org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 2, 2);
		host.until("the subject shown", 10000, () -> subjects[2].equals(text(info, R.id.subject)));

		Host.click(info.findViewById(R.id.pre_city_style));
		forResult(info, province -> {
			clickRow((ListView) province.findViewById(R.id.listview), "广东省");
			forResult(province, city -> clickRow((ListView) city.findViewById(R.id.listview), "深圳市"));
		});
		host.until("the region shown", 10000, () -> "广东省".equals(text(info, R.id.infoProvince)) && "深圳市".equals(text(info, R.id.city)));

		Host.click(info.findViewById(R.id.pre_company_style));
		forResult(info, school -> {
			((android.widget.EditText) school.findViewById(R.id.search_input_box)).setText("天河");
			Host.click(school.findViewById(R.id.tv_publicNumber_Right));
			ListView lv = (ListView) school.findViewById(R.id.listview);
			host.until("the school found", 10000, () -> shownRow(lv, "天河区第三小学") != null);
			Host.click(shownRow(lv, "天河区第三小学"));
		});
		host.until("the school shown", 10000, () -> "天河区第三小学".equals(text(info, R.id.workunit)));
		JSONObject p = profileOfA();
		assertEquals("30003", p.optString("unitID"));
		assertEquals("2", p.optString("title"));
		assertEquals(3, p.optInt("subject"));
		assertEquals("440300", p.optString("city"));
	}

	/**
	 * C6: 我 → my profile → my family: my two parents (of one name) a row each, each opening its own card; the child's card →
	 * 解除家人关系, confirmed by my password (a wrong one is refused): unbound on the server and in the app.
	 */
	@Test
	public void C6_myFamily_unbindAChild() throws Exception {
		String mother = StandIn.register(server, StandIn.freshMobile("139"), "李四", "abc123");
		StandIn.family(server, a, c, "爸爸");
		StandIn.family(server, b, a, "爸爸");
		StandIn.family(server, mother, a, "妈妈");
		Activity main = logIn();
		host.until("my family loaded", 20000, () -> dbRow("select 1 from XS_Family_Relation where studentID=?", c) != null
				&& dbRow("select 1 from XS_Family_Relation where parentID=?", mother) != null);
		Host.click(main.findViewById(R.id.tab_me));
		host.run(300);
		Activity me = ((ActivityGroup) main).getLocalActivityManager().getCurrentActivity();
		Host.click(me.findViewById(R.id.rl_myinfo));
		Activity info = host.next(5000);
		Host.click(info.findViewById(R.id.pre_myfamily_style));
		Activity family = host.next(5000);
		assertEquals("MyFamilyActivity", family.getClass().getSimpleName());
		ListView lv = (ListView) family.findViewById(R.id.listview);
		host.until("the child and two parents listed", 5000, () -> lv.getChildCount() == 3);
		java.util.Set<String> cards = new java.util.HashSet<String>();
		for (int i = 1; i < 3; i++) {
			Host.click(lv.getChildAt(i));
			Activity parent = host.next(5000);
			assertEquals("StudentInfo", parent.getClass().getSimpleName());
			cards.add(text(parent, R.id.con_info_xuesms_id));
			Host.click(parent.findViewById(R.id.tv_publicNumber_back));
		}
		assertEquals(new java.util.HashSet<String>(java.util.Arrays.asList("学信号:" + b, "学信号:" + mother)), cards);
		host.until("the child listed", 5000, () -> shownRow(lv, c) != null || shownRow(lv, "王五") != null);
		Host.click(shownRow(lv, c) != null ? shownRow(lv, c) : shownRow(lv, "王五"));
		Activity child = host.next(5000);
		assertEquals("StudentInfo", child.getClass().getSimpleName());
		for (String password : new String[] { "abc124", "abc123" }) {
			Host.click(child.findViewById(R.id.tv_publicNumber_Right));
			Host.clickText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "解除家人关系");
			View d = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
			((android.widget.EditText) d.findViewById(R.id.dt_input)).setText(password);
			Host.click(d.findViewById(R.id.dialog_generic_btn_button2));
			if (password.equals("abc124")) {
				android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
				assertEquals("您输入的密码与登录密码不一致，请重新输入", text(t.getView(), R.id.toast_text));
				assertEquals(1, profileOfA().getJSONArray("students").length());
			}
		}
		host.until("the child's card closes", 10000, child::isFinishing);
		assertEquals(0, profileOfA().getJSONArray("students").length());
		assertEquals(null, dbRow("select 1 from XS_Family_Relation where studentID=?", c));
	}

	/** Clicks the row of a list whose text holds s, as a finger does. */
	private static void clickRow(ListView lv, String s) {
		for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
			View row = lv.getAdapter().getView(i, null, lv);
			if (holds(row, s)) {
				row.performClick();
				org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError("no row " + s);
	}

	/** The public accounts A follows on the server (gz/sublist, unpacked): publicID → msgSetting. */
	private java.util.Map<String, Boolean> followedByA() throws Exception {
		String f = "xuexinid=" + a + "&" + StandIn.PV;
		org.json.JSONArray l = new org.json.JSONArray(ZipUtils.uncompress(StandIn.post(server, "gz/sublist", f, f).getString("result")));
		java.util.Map<String, Boolean> m = new java.util.LinkedHashMap<String, Boolean>();
		for (int i = 0; i < l.length(); i++) {
			m.put(l.getJSONObject(i).getString("publicID"), l.getJSONObject(i).getBoolean("msgSetting"));
		}
		return m;
	}

	/** C10: 公众号 → search 教育 → 海珠区教育局's detail → 关注 opens its chat; then its message setting off, and its history page. */
	@Test
	public void C10_publicAccounts_searchDetailFollowSettingHistory() throws Exception {
		Activity main = startLoggedIn();
		Host.click(contacts(main).findViewById(R.id.rl_public));
		Activity list = host.next(5000);
		assertEquals("PublicNumberListActivity", list.getClass().getSimpleName());
		Host.click(list.findViewById(R.id.tv_publicNumber_Right));
		Activity query = host.next(5000);
		assertEquals("PublicNumberQuery", query.getClass().getSimpleName());
		((android.widget.EditText) query.findViewById(R.id.etSearch)).setText("教育");
		Host.click(query.findViewById(R.id.tv_publicNumber_Right));
		ListView found = (ListView) query.findViewById(R.id.lv_publicNumber_query);
		host.until("both accounts found", 10000, () -> shownRow(found, "海珠区教育局") != null && shownRow(found, "家庭教育指南") != null);
		tapItem(found, shownRow(found, "海珠区教育局"));
		Activity detail = host.next(5000);
		assertEquals("PublicNumber_detailInfo", detail.getClass().getSimpleName());
		View screen = detail.getWindow().getDecorView();
		host.until("its introduction (gz/puInfo)", 10000, () -> Host.visibleText(screen).contains("海珠区教育资讯与通知"));
		assertEquals("关注", text(detail, R.id.tv_attention));

		Host.click(detail.findViewById(R.id.pub_del_exit_style_base));
		Activity chat = host.next(10000);
		assertEquals("ChatActivity", chat.getClass().getSimpleName());
		assertEquals("100002", chat.getIntent().getStringExtra("mChatID"));
		assertEquals("headline", chat.getIntent().getStringExtra("mChatType"));
		assertEquals(java.util.Map.of("100002", true), followedByA());
		assertNotNull(dbRow("select 1 from XS_PubAccountList where accountid=?", "100002"));

		Activity again = host.start(detail.getIntent());
		assertEquals("取消关注", text(again, R.id.tv_attention));
		Host.click(again.findViewById(R.id.pub_new_msg_style));
		host.until("told of none of its messages", 10000, () -> {
			try {
				return !followedByA().get("100002");
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		host.until("stored in the app", 5000,
				() -> "0".equals(dbRow("select accountReceive from XS_PubAccountList where accountid=?", "100002").optString("accountReceive")));

		server.publish("100002", "week", "周报" + a, "米饭");
		server.publish("100002", "notice", "通知" + a, "一月十日起考试");
		Host.click(again.findViewById(R.id.pre_public_history_base));
		Activity history = host.next(5000);
		assertEquals("PublicWebView", history.getClass().getSimpleName());
		android.net.Uri url = android.net.Uri.parse(history.getIntent().getStringExtra("webUrl"));
		assertEquals("/bizserver/gz/gzMsgHistory", url.getPath());
		assertEquals("100002", url.getQueryParameter("publicID"));
		assertEquals(a, url.getQueryParameter("xuexinid"));
		// the page lists the account's articles, newest first, each linking to its page
		String html = get(url.toString());
		java.util.regex.Matcher newest = java.util.regex.Pattern.compile("href=\"([^\"]+)\">通知" + a).matcher(html);
		assertTrue(html, newest.find() && html.indexOf("周报" + a) > newest.end());
		assertTrue(get(newest.group(1).replace("&amp;", "&")).contains("一月十日起考试"));
	}

	private static String get(String url) throws Exception {
		try (java.io.InputStream in = new java.net.URL(url).openStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}

	/** C10: the followed accounts loaded at login (gz/sublist) and listed; a long press unfollows one (gone on the server and from the list). */
	@Test
	public void C10_publicAccounts_listAndUnfollow() throws Exception {
		for (String id : new String[] { "100002", "100003" }) {
			String f = "xuexinid=" + a + "&publicID=" + id + "&" + StandIn.PV;
			StandIn.post(server, "gz/followPU", f, f);
		}
		Activity main = logIn();
		host.until("the followed accounts loaded", 20000, () -> dbRow("select count(*) n from XS_PubAccountList").optInt("n") == 2);
		Host.click(contacts(main).findViewById(R.id.rl_public));
		Activity list = host.next(5000);
		ListView lv = (ListView) list.findViewById(R.id.acbuwa_list);
		host.until("both listed with their count", 5000,
				() -> shownRow(lv, "海珠区教育局") != null && shownRow(lv, "家庭教育指南") != null && Host.visibleText(list.getWindow().getDecorView()).contains("2个公众号"));
		shownRow(lv, "家庭教育指南").performLongClick();
		org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
		host.until("unfollowed on the server", 10000, () -> {
			try {
				return followedByA().keySet().equals(java.util.Set.of("100002"));
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		host.until("gone from the list", 5000, () -> shownRow(lv, "家庭教育指南") == null && shownRow(lv, "海珠区教育局") != null);
		assertEquals(null, dbRow("select 1 from XS_PubAccountList where accountid=?", "100003"));
	}

	/** C10: two accounts unfollowed one after the other, the second before the first's answer reaches the screen: both leave the list. */
	@Test
	public void C10_publicAccounts_twoUnfollowedQuickly() throws Exception {
		for (String id : new String[] { "100002", "100003" }) {
			String f = "xuexinid=" + a + "&publicID=" + id + "&" + StandIn.PV;
			StandIn.post(server, "gz/followPU", f, f);
		}
		Activity main = logIn();
		host.until("the followed accounts loaded", 20000, () -> dbRow("select count(*) n from XS_PubAccountList").optInt("n") == 2);
		Host.click(contacts(main).findViewById(R.id.rl_public));
		Activity list = host.next(5000);
		ListView lv = (ListView) list.findViewById(R.id.acbuwa_list);
		host.until("both listed", 5000, () -> shownRow(lv, "海珠区教育局") != null && shownRow(lv, "家庭教育指南") != null);
		View second = shownRow(lv, "家庭教育指南");
		unfollowUnseen(shownRow(lv, "海珠区教育局"), "100002");
		unfollowUnseen(second, "100003");
		host.until("both gone from the list", 5000, () -> shownRow(lv, "海珠区教育局") == null && shownRow(lv, "家庭教育指南") == null);
	}

	/** A long press on the row unfollows its account; waits for the server and the app's thread, the screen not yet told. */
	private void unfollowUnseen(View row, String id) throws Exception {
		row.performLongClick();
		org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
		for (int i = 0; i < 100 && followedByA().containsKey(id); i++) {
			Thread.sleep(100);
		}
		Thread.sleep(1000); // the app's thread ends after the server's answer
	}

	/** C9: what the owner changes on the card reaches a member's app by the group notices: the name, a member added and removed, a nick, the owner. */
	@Test
	public void C9_groupCardChanges_reachAMembersApp() throws Exception {
		String gid = group(b, a);
		startLoggedIn();
		// both writers of the group's name done: the groupCreated notice (fetched offline) and muc/findbyids' answer
		host.until("the group loaded, and its invitation", 20000, () -> dbRow("select 1 from XS_MsgHistory where chatID=? and content like ?", gid, "%邀请你%") != null
				&& org.robolectric.Shadows.shadowOf(Host.app()).getBroadcastIntents().stream()
						.anyMatch(i -> com.welbelor.commonConfig.IConfig.BROADCAST_LOAD_GROUPLIST.equals(i.getAction())));
		String g = "groupid=" + gid + "&xuexinid=" + b;
		StandIn.post(server, "muc/changegroupname", g + "&groupName=周末活动&" + StandIn.PV, g + "&groupName=周末活动&" + StandIn.PV);
		host.until("the new name", 10000, () -> "周末活动".equals(dbRow("select groupName from XS_Group_Info where groupid=?", gid).optString("groupName")));
		StandIn.post(server, "muc/addmember", g + "&members=" + c + "&" + StandIn.PV, g + "&members=" + c + "&" + StandIn.PV);
		host.until("C added", 10000, () -> dbRow("select 1 from XS_Group_UserList where groupid=? and xuexinid=?", gid, c) != null);
		StandIn.post(server, "muc/remmember", g + "&member=" + c + "&" + StandIn.PV, g + "&member=" + c + "&" + StandIn.PV);
		host.until("C removed", 10000, () -> dbRow("select 1 from XS_Group_UserList where groupid=? and xuexinid=?", gid, c) == null);
		StandIn.post(server, "muc/changenick", g + "&nick=李老师&" + StandIn.PV, g + "&nick=李老师&" + StandIn.PV);
		host.until("B's nick", 10000, () -> "李老师".equals(dbRow("select nick from XS_Group_UserList where groupid=? and xuexinid=?", gid, b).optString("nick")));
		String o = "groupid=" + gid + "&oldOwner=" + b + "&newOwner=" + a + "&" + StandIn.PV;
		StandIn.post(server, "muc/changeowner", o, o);
		host.until("A the owner", 10000, () -> "1".equals(dbRow("select owner from XS_Group_UserList where groupid=? and xuexinid=?", gid, a).optString("owner")));
		assertNotNull(dbRow("select 1 from XS_MsgHistory where chatID=? and content like ?", gid, "%将群主转移给了你"));
	}

	// ---- rules and error paths the jobs rest on ----

	/** C8's rule: one friend picked opens a chat with that friend, and makes no group. */
	@Test
	public void C8_rule_oneFriendPickedOpensASingleChat() throws Exception {
		StandIn.befriend(server, a, b).disconnect();
		Activity main = startLoggedIn();
		host.until("B loaded as a friend", 20000, () -> dbRow("select 1 from XS_FriendList where uid=?", b) != null);
		Host.click(contacts(main).findViewById(R.id.rl_group));
		Activity list = host.next(5000);
		Host.click(list.findViewById(R.id.tv_publicNumber_Right));
		Activity pick = host.next(5000);
		ListView lv = (ListView) pick.findViewById(R.id.acbuwa_list);
		host.until("B to pick", 5000, () -> rowNamed(lv, "李四") != null);
		tapItem(lv, rowNamed(lv, "李四"));
		Host.click(pick.findViewById(R.id.tv_publicNumber_Right));
		Activity chat = host.next(10000);
		assertEquals("singleChat", chat.getIntent().getStringExtra("mChatType"));
		assertEquals(b, chat.getIntent().getStringExtra("mChatID"));
		String f = "xuexinid=" + a + "&" + StandIn.PV;
		assertEquals(0, StandIn.post(server, "muc/mygroup", f, f).getJSONArray("result").length());
	}

	/** C9's rules: on a card of a group A doesn't own, no remove cell, no rename, no owner transfer; the exit works at once. */
	@Test
	public void C9_rule_aMemberMayNotRenameOrRemove_butMayLeave() throws Exception {
		String gid = group(b, a, c);
		Activity main = startLoggedIn();
		Activity card = groupCard(main, gid, "李四、张三、王五");
		assertEquals(View.GONE, card.findViewById(R.id.my_grid).getVisibility());
		android.widget.GridView grid = (android.widget.GridView) card.findViewById(R.id.my_add_grid);
		assertEquals(4, grid.getAdapter().getCount()); // three members and "+"
		assertTrue(!card.findViewById(R.id.pre_change_admin_style).isShown());
		Host.click(card.findViewById(R.id.pre_groupname_style));
		assertEquals(null, org.robolectric.Shadows.shadowOf(Host.app()).peekNextStartedActivity());
		Host.click(card.findViewById(R.id.pre_del_exit_style_base));
		Host.clickText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除并退出");
		assertEquals("MainActivity", host.next(10000).getClass().getSimpleName());
		assertEquals(java.util.Set.of(b, c), server.groupMembers(gid));
	}

	/** C11's rule: "@" opens the member search only at the start or after a space or sign, not inside a word ("hi@"). */
	@Test
	public void C11_rule_atInsideAWordOpensNoSearch() throws Exception {
		String gid = group(b, a);
		startLoggedIn();
		host.until("the group loaded", 20000, () -> dbRow("select 1 from XS_Group_UserList where groupid=? and xuexinid=?", gid, b) != null);
		android.content.Intent i = new android.content.Intent(Host.app(), com.welbelor.activity.chat.ChatActivity.class);
		i.putExtra("mChatID", gid);
		i.putExtra("mChatType", "groupChat");
		Activity chat = host.start(i);
		startedSince();
		android.widget.EditText edit = (android.widget.EditText) chat.findViewById(R.id.publicmsg_Edit);
		for (String typed : new String[] { "h", "i", "@" }) {
			edit.getText().insert(edit.getSelectionStart(), typed);
		}
		assertTrue(!startedSince().contains("com.welbelor.activity.search.SearchPersion"));
		for (String typed : new String[] { " ", "@" }) {
			edit.getText().insert(edit.getSelectionStart(), typed);
		}
		assertTrue(startedSince().contains("com.welbelor.activity.search.SearchPersion"));
	}

	/** The screens the app asked for since the last call, by class name. */
	private static java.util.List<String> startedSince() {
		java.util.List<String> l = new java.util.ArrayList<String>();
		for (android.content.Intent i; (i = org.robolectric.Shadows.shadowOf(Host.app()).getNextStartedActivity()) != null;) {
			l.add(i.getComponent() == null ? i.getAction() : i.getComponent().getClassName());
		}
		return l;
	}

	/** C10's error path: following an account already followed elsewhere is refused (60003) and said so; the server keeps the one follow. */
	@Test
	public void C10_error_followingTwiceIsRefused() throws Exception {
		String f = "xuexinid=" + a + "&publicID=100003&" + StandIn.PV;
		StandIn.post(server, "gz/followPU", f, f); // on another device, unknown to this session
		startLoggedIn();
		android.content.Intent i = new android.content.Intent(Host.app(), com.welbelor.activity.info.pubAccount.PublicNumber_detailInfo.class);
		i.putExtra("pnID", "100003");
		i.putExtra("pnName", "家庭教育指南");
		i.putExtra("intotype", 0);
		Activity detail = host.start(i);
		host.until("its introduction", 10000, () -> Host.visibleText(detail.getWindow().getDecorView()).contains("给家长的每周一读"));
		Host.click(detail.findViewById(R.id.pub_del_exit_style_base));
		host.until("the refusal said", 10000, () -> {
			android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
			return d != null && d.isShowing() && holds(d.getWindow().getDecorView(), "不可以重复关注该公众号");
		});
		assertEquals(java.util.Map.of("100003", true), followedByA());
	}

	/** C10's error path: the message setting can't be changed (the servers can't be reached): the wait ends, the setting stays. */
	@Test
	public void C10_error_aFailedMessageSettingEndsTheWait() throws Exception {
		String f = "xuexinid=" + a + "&publicID=100002&" + StandIn.PV;
		StandIn.post(server, "gz/followPU", f, f);
		logIn();
		host.until("the followed account loaded", 20000, () -> dbRow("select 1 from XS_PubAccountList where accountid=?", "100002") != null);
		android.content.Intent i = new android.content.Intent(Host.app(), com.welbelor.activity.info.pubAccount.PublicNumber_detailInfo.class);
		i.putExtra("pnID", "100002");
		i.putExtra("pnName", "海珠区教育局");
		i.putExtra("intotype", 0);
		Activity detail = host.start(i);
		host.until("its introduction", 10000, () -> Host.visibleText(detail.getWindow().getDecorView()).contains("海珠区教育资讯与通知"));
		server.httpDown(true);
		try {
			Host.click(detail.findViewById(R.id.pub_new_msg_style));
			host.until("the wait ends", 10000, () -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
		} finally {
			server.httpDown(false);
		}
		assertEquals(java.util.Map.of("100002", true), followedByA());
	}
}
