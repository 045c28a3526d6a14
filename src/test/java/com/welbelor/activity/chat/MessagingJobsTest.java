package com.welbelor.activity.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.LinkedBlockingQueue;

import javax.imageio.ImageIO;

import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import com.welbelor.R;
import com.welbelor.activity.main.FragmentForMessage;
import com.welbelor.db.sql.BaseDBService;
import com.welbelor.db.sql.SystemDBService;
import com.welbelor.utils.des.Md5;
import com.welbelor.utils.des.ZipUtils;

import server.StandIn;
import server.StandInServer;
import start.Host;

/** Messaging jobs B2, B1, B11, B9, B6, B3: the app logged in as A, B on another client, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MessagingJobsTest {
	private static int next;

	private final Host host = new Host();
	private StandInServer server;
	private String a;
	private String b;
	private XMPPTCPConnection other;

	@Before
	public void setUp() throws Exception {
		server = StandIn.shared();
		Host.resetApp();
		long n = System.nanoTime() % 100000 + 1000000 * (++next);
		a = StandIn.register(server, String.format("133%08d", n), "张三", "abc123");
		b = StandIn.register(server, String.format("134%08d", n), "李四", "abc123");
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


	/** A and B become friends through two clients, before the app starts; B's client stays. */
	private void friends() throws Exception {
		other = StandIn.befriend(server, a, b);
	}

	/** The app started with A logged in: the main screen, once its XMPP session is up. */
	private Activity startLoggedIn() {
		SystemDBService.deleteLogin(Host.app());
		SystemDBService.saveLoginInfo(Host.app(), a, Md5.getMD5Str("abc123"), "");
		Host.app().getSharedPreferences("welbelor", 0).edit().putInt("firstStart", 1).commit();
		host.launch();
		Activity main = host.next(5000);
		assertEquals("MainActivity", main.getClass().getSimpleName());
		host.until("the app logs in", 20000, () -> server.isOnline(a));
		// the device tells the app that its task is in front, as it is while the user looks at it
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(Host.app(), main.getClass());
		shadowOf((ActivityManager) Host.app().getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.singletonList(task));
		return main;
	}

	/** B's friend row is in A's local list once the roster is loaded. */
	private void untilFriendLoaded() {
		host.until("B in the app's friend list", 20000, () -> {
			try (Cursor c = BaseDBService.getInstance(Host.app())
					.rawQuery("select 1 from XS_FriendList where uid=?", new String[] { b })) {
				return c.moveToFirst();
			}
		});
	}

	private static int sendStatus(String text) {
		try (Cursor c = BaseDBService.getInstance(Host.app())
				.rawQuery("select sendStatus from XS_MsgHistory where content=?", new String[] { text })) {
			return c.moveToFirst() ? c.getInt(0) : -1;
		}
	}

	/** The chat with a peer, as a card or the message list opens it. */
	private ChatActivity chat(String chatId, String name, String type) {
		Intent i = new Intent(Host.app(), ChatActivity.class);
		i.putExtra("mChatID", chatId);
		i.putExtra("name", name);
		i.putExtra("mChatType", type);
		return (ChatActivity) host.start(i);
	}

	/** The messages page (消息) of the messages tab. */
	private FragmentForMessage messages(Activity main) {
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
	private static View shownRow(ListView lv, String text) {
		for (int i = 0; i < lv.getChildCount(); i++) {
			View v = lv.getChildAt(i);
			if (v.isShown() && holds(v, text)) {
				return v;
			}
		}
		return null;
	}

	private static boolean holds(View v, String s) {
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

	/** B creates a discussion group with A (muc/create, as B's app does); returns its id. */
	private String group() throws Exception {
		String f = "xuexinid=" + b + "&members=" + ZipUtils.compress(a) + "&" + StandIn.PV;
		return StandIn.post(server, "muc/create", f, f).getJSONObject("result").getString("groupid");
	}

	private static Message text(String to, String body) {
		Message m = new Message(to, Message.Type.chat);
		m.setBody(body);
		return m;
	}

	/** B2: A types and sends; B gets it; the receipt marks it sent; B's answer shows in the chat. */
	@Test
	public void B2_oneToOneChat_sendAndReceiveText() throws Exception {
		friends();
		LinkedBlockingQueue<Message> toB = new LinkedBlockingQueue<Message>();
		other.addPacketListener(p -> {
			Message m = (Message) p;
			if (m.getBody() != null) {
				toB.add(m);
			}
		}, new PacketTypeFilter(Message.class));
		startLoggedIn();
		untilFriendLoaded();

		ChatActivity chat = chat(b, "李四", "singleChat");
		View screen = chat.getWindow().getDecorView();
		((EditText) chat.findViewById(R.id.publicmsg_Edit)).setText("你好，李四");
		Host.click(chat.findViewById(R.id.publicmsg_SendButton));
		assertTrue(Host.visibleText(screen).contains("你好，李四"));

		host.until("B gets the text", 10000, () -> !toB.isEmpty());
		Message got = toB.poll();
		assertEquals("你好，李四", got.getBody());
		assertTrue(got.getFrom().startsWith(a + "@welbelor"));
		host.until("the receipt marks it sent", 10000, () -> sendStatus("你好，李四") == 0);
		ListView lv = (ListView) chat.findViewById(R.id.mlistview);
		host.until("the row's spinner goes", 5000,
				() -> shownRow(lv, "你好，李四").findViewById(R.id.bar_loading).getVisibility() == View.GONE);

		other.sendPacket(text(a + "@welbelor", "你好，张三"));
		host.until("B's answer in the chat", 10000, () -> Host.visibleText(screen).contains("你好，张三"));
	}

	/** B1: two texts from B show as one conversation with 2 unread; a tap opens the chat with B, which reads them. */
	@Test
	public void B1_messagesTab_recentConversationsWithUnreadCounts_aTapOpensTheChat() throws Exception {
		friends();
		Activity main = startLoggedIn();
		untilFriendLoaded();
		FragmentForMessage page = messages(main);
		ListView lv = (ListView) page.getView().findViewById(R.id.lvDialog);

		other.sendPacket(text(a + "@welbelor", "在吗"));
		other.sendPacket(text(a + "@welbelor", "明天开会"));
		host.until("B's conversation with 2 unread", 20000, () -> {
			View r = shownRow(lv, "李四");
			return r != null && holds(r, "明天开会") && "2".equals(((TextView) r.findViewById(R.id.tvMsgNum)).getText().toString())
					&& r.findViewById(R.id.tvMsgNum).isShown();
		});

		Host.click(shownRow(lv, "李四"));
		Activity chat = host.next(5000);
		assertTrue(chat instanceof ChatActivity);
		assertEquals(b, chat.getIntent().getStringExtra("mChatID"));
		View screen = chat.getWindow().getDecorView();
		host.until("both texts in the chat", 10000,
				() -> Host.visibleText(screen).contains("在吗") && Host.visibleText(screen).contains("明天开会"));
	}

	/** B11: texts B sent while A, in no group, was away reach A's conversation list once A logs in (XEP-0013 fetch). */
	@Test
	public void B11_offlineMessagesFetchedAtLogin() throws Exception {
		friends();
		LinkedBlockingQueue<Message> receipts = new LinkedBlockingQueue<Message>();
		other.addPacketListener(p -> {
			if (((Message) p).isMsgReceive()) {
				receipts.add((Message) p);
			}
		}, new PacketTypeFilter(Message.class));
		other.sendPacket(text(a + "@welbelor", "昨天的作业"));
		other.sendPacket(text(a + "@welbelor", "记得交"));
		host.until("the server takes both (its receipts)", 10000, () -> receipts.size() == 2);

		Activity main = startLoggedIn();
		FragmentForMessage page = messages(main);
		ListView lv = (ListView) page.getView().findViewById(R.id.lvDialog);
		host.until("B's conversation with both texts unread", 30000, () -> {
			View r = shownRow(lv, "记得交");
			return r != null && r.findViewById(R.id.tvMsgNum).isShown()
					&& "2".equals(((TextView) r.findViewById(R.id.tvMsgNum)).getText().toString());
		});
	}

	/** B9: texts left unsent (sendStatus 1) go out at the next login, also past an older one to someone no longer a friend. */
	@Test
	public void B9_unsentTextsGoOutAtLogin_pastOneToAFormerFriend() throws Exception {
		friends();
		String c = StandIn.register(server, String.format("135%08d", System.nanoTime() % 100000000), "王五", "abc123");
		LinkedBlockingQueue<Message> toB = new LinkedBlockingQueue<Message>();
		other.addPacketListener(p -> {
			if (((Message) p).getBody() != null) {
				toB.add((Message) p);
			}
		}, new PacketTypeFilter(Message.class));
		SystemDBService.saveLoginInfo(Host.app(), a, Md5.getMD5Str("abc123"), "");
		android.database.sqlite.SQLiteDatabase db = BaseDBService.getInstance(Host.app());
		db.execSQL("insert into XS_FriendList(uid, subscription) values(?, 'both')", new Object[] { b });
		String sql = "insert into XS_MsgHistory(msgID, fromUID, chatID, msgType, content, createDate, sendStatus, chatType)"
				+ " values(?, ?, ?, 1, ?, ?, 1, 'singleChat')";
		db.execSQL(sql, new Object[] { "m1" + b, a, c, "还在吗", "1000" });
		db.execSQL(sql, new Object[] { "m2" + b, a, b, "明天见", "2000" });
		startLoggedIn();
		host.until("B gets the text left unsent", 20000, () -> !toB.isEmpty());
		assertEquals("明天见", toB.poll().getBody());
	}

	/** B6: in a group of A and B, A's text goes out to B through the server and is marked sent; B's reaches A's chat. */
	@Test
	public void B6_groupChat_sendAndReceive() throws Exception {
		friends();
		String gid = group();
		LinkedBlockingQueue<Message> toB = new LinkedBlockingQueue<Message>();
		other.addPacketListener(p -> {
			Message m = (Message) p;
			if (m.getType() == Message.Type.groupchat && m.getBody() != null) {
				toB.add(m);
			}
		}, new PacketTypeFilter(Message.class));
		startLoggedIn();
		host.until("the group in the app's list", 20000, () -> {
			try (Cursor c = BaseDBService.getInstance(Host.app())
					.rawQuery("select 1 from XS_Group_List where groupid=?", new String[] { gid })) {
				return c.moveToFirst();
			}
		});

		ChatActivity chat = chat(gid, "讨论组", "groupChat");
		View screen = chat.getWindow().getDecorView();
		((EditText) chat.findViewById(R.id.publicmsg_Edit)).setText("大家好");
		Host.click(chat.findViewById(R.id.publicmsg_SendButton));
		host.until("B gets the group text", 10000, () -> !toB.isEmpty());
		Message got = toB.poll();
		assertEquals("大家好", got.getBody());
		assertEquals(gid + "@group.welbelor/" + a, got.getFrom());
		host.until("the receipt marks it sent", 10000, () -> sendStatus("大家好") == 0);

		Message m = new Message(gid + "@group.welbelor", Message.Type.groupchat);
		m.setBody("收到");
		other.sendPacket(m);
		host.until("B's text in the group chat", 10000, () -> Host.visibleText(screen).contains("收到"));
	}

	/** B3: A picks a picture; it is uploaded to the file server and B gets its image element; B's picture shows in A's chat. */
	@Test
	public void B3_sendAndReceiveAnImage() throws Exception {
		friends();
		LinkedBlockingQueue<Message> toB = new LinkedBlockingQueue<Message>();
		other.addPacketListener(p -> {
			Message m = (Message) p;
			if (m.getMessageImage() != null) {
				toB.add(m);
			}
		}, new PacketTypeFilter(Message.class));
		startLoggedIn();
		untilFriendLoaded();
		ChatActivity chat = chat(b, "李四", "singleChat");

		// 更多 → 发送图片 → 本地相册; the picker hands back one picture of 400×300
		File photo = new File(Host.app().getCacheDir(), "photo.jpg");
		BufferedImage img = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
		img.getGraphics().fillRect(50, 50, 100, 100);
		ImageIO.write(img, "jpeg", photo);
		Host.click(chat.findViewById(R.id.btn_addsoming));
		Host.click(chat.findViewById(R.id.tv_send_pic));
		Dialog menu = ShadowDialog.getLatestDialog();
		((ViewGroup) menu.findViewById(R.id.content_list)).getChildAt(1).performClick();
		IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
		assertEquals(ImageScanActivity.class.getName(), pick.intent.getComponent().getClassName());
		Intent picked = new Intent().putStringArrayListExtra("imagesListaddress",
				new ArrayList<String>(Collections.singletonList(photo.getAbsolutePath())));
		shadowOf(chat).receiveResult(pick.intent, 1, picked);

		host.until("B gets the picture (uploaded first)", 20000, () -> !toB.isEmpty());
		Message got = toB.poll();
		assertEquals(200, got.getMessageImage().getWidth());
		assertEquals(150, got.getMessageImage().getHight());
		HttpURLConnection c = (HttpURLConnection) new URL(got.getMessageImage().getSrc()).openConnection();
		assertEquals(200, c.getResponseCode());
		assertNotNull("the file server holds a picture", ImageIO.read(c.getInputStream()));
		host.until("the receipt marks it sent", 10000, () -> {
			try (Cursor cur = BaseDBService.getInstance(Host.app()).rawQuery(
					"select sendStatus from XS_MsgHistory where msgID=?", new String[] { got.getPacketID() })) {
				return cur.moveToFirst() && cur.getInt(0) == 0;
			}
		});

		Message back = new Message(a + "@welbelor", Message.Type.chat);
		back.setImage("120", "90", got.getMessageImage().getSrc(), "");
		other.sendPacket(back);
		ListView lv = (ListView) chat.findViewById(R.id.mlistview);
		host.until("B's picture in the chat", 10000, () -> pictures(lv) == 2);
	}

	/** The rows on screen that show a picture. */
	private static int pictures(ListView lv) {
		int n = 0;
		for (int i = 0; i < lv.getChildCount(); i++) {
			View pic = lv.getChildAt(i).findViewById(R.id.iv_pic);
			if (pic != null && pic.isShown()) {
				n++;
			}
		}
		return n;
	}
}
