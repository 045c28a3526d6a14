package com.welbelor.activity.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.LinkedBlockingQueue;

import javax.imageio.ImageIO;

import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVibrator;

import com.welbelor.R;
import com.welbelor.activity.info.friend.ContactActivity;
import com.welbelor.activity.search.SearchPersion;
import com.welbelor.activity.web.PublicWebView;
import com.welbelor.activity.info.group.GroupCardActivity;
import com.welbelor.activity.me.setting.SettingsCommonMessage;
import com.welbelor.commonConfig.CommonData;
import com.welbelor.manager.xmpp.XmppManager;
import com.welbelor.utils.common.MusicUtils;

import server.StandIn;
import start.Host;

/** Messaging jobs B7, B9, B5, B6 (@-mention), B12, B8, B4: the app logged in as A, B on another client. */
@RunWith(RobolectricTestRunner.class)
public class MessagingMoreJobsTest extends ChatFixture {

	/** A's text to B, sent and marked sent; returns B's copy. */
	private Message sendToB(ChatActivity chat, String body, LinkedBlockingQueue<Message> toB) throws Exception {
		((EditText) chat.findViewById(R.id.publicmsg_Edit)).setText(body);
		Host.click(chat.findViewById(R.id.publicmsg_SendButton));
		host.until("B gets " + body, 10000, () -> !toB.isEmpty());
		host.until("the receipt marks it sent", 10000, () -> sendStatus(body) == 0);
		return toB.poll();
	}

	private LinkedBlockingQueue<Message> bodiesToB() {
		LinkedBlockingQueue<Message> toB = new LinkedBlockingQueue<Message>();
		other.addPacketListener(p -> {
			Message m = (Message) p;
			if (m.getBody() != null) {
				toB.add(m);
			}
		}, new PacketTypeFilter(Message.class));
		return toB;
	}

	/** B7: A long-presses a sent text and picks 撤回: B gets the revoke notice, A's row becomes "你撤回了一条消息"; an unsent card offers no 撤回. */
	@Test
	public void B7_revokeASentMessage() throws Exception {
		friends();
		LinkedBlockingQueue<Message> toB = bodiesToB();
		logIn(); // the first login stores A's own profile, which the chat's history joins
		untilFriendLoaded();
		host.until("A's profile stored", 20000, () -> exists("select 1 from XS_UserProfile where uid=?", a));
		ChatActivity chat = chat(b, "李四", "singleChat");
		View screen = chat.getWindow().getDecorView();
		Message sent = sendToB(chat, "发错了", toB);
		ListView lv = (ListView) chat.findViewById(R.id.mlistview);
		host.run(300);

		longPressAndPick(shownRow(lv, "发错了"), "撤回");
		host.until("B gets the revoke", 10000, () -> !toB.isEmpty());
		Message revoke = toB.poll();
		assertEquals("revoke", revoke.getSystems().getType());
		assertEquals(sent.getPacketID(), revoke.getSystems().getValue());
		host.until("A's chat shows the notice in place of the text", 10000,
				() -> Host.visibleText(screen).contains("你撤回了一条消息") && !Host.visibleText(screen).contains("发错了"));
		assertNull(one("select 1 from XS_MsgHistory where msgID=?", sent.getPacketID()));
		assertEquals("-2", one("select msgType from XS_MsgHistory where content=?", "你撤回了一条消息"));

		// a link shared to B while the connection is down stays unsent: its card offers no 撤回
		XmppManager.getXmppConnection().disconnect();
		Activity pick = host.start(new Intent(Host.app(), ContactActivity.class).putExtra("intoType", 1)
				.putExtra("strTitile", "秋游通知").putExtra("strContext", "周六去植物园").putExtra("strUrl", server.httpBase() + "page/autumn"));
		ListView friends = (ListView) pick.findViewById(R.id.acbuwa_list);
		host.until("李四 in the list", 10000, () -> shownRow(friends, "李四") != null);
		Host.click(shownRow(friends, "李四"));
		Host.click(ShadowDialog.getLatestDialog().findViewById(R.id.insideshare_ok));
		chat.finish();
		ListView again = (ListView) chat(b, "李四", "singleChat").findViewById(R.id.mlistview);
		host.until("the unsent card", 10000, () -> shownRow(again, "秋游通知") != null);
		assertEquals("1", one("select sendStatus from XS_MsgHistory where chatID=? and content like ?", b, "%秋游通知%"));
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		shownRow(again, "秋游通知").findViewById(R.id.rl_share_layout).performLongClick();
		assertSame(menu, ShadowAlertDialog.getLatestAlertDialog());
	}

	/** B7: B takes back a text it sent to A; A's chat drops it and shows a notice (not a text from B). */
	@Test
	public void B7_revokeByThePeer_dropsTheTextAndShowsANotice() throws Exception {
		friends();
		startLoggedIn();
		untilFriendLoaded();
		ChatActivity chat = chat(b, "李四", "singleChat");
		View screen = chat.getWindow().getDecorView();
		Message m = text(a + "@welbelor", "周五不上课");
		other.sendPacket(m);
		host.until("B's text in the chat", 10000, () -> Host.visibleText(screen).contains("周五不上课"));

		Message revoke = text(a + "@welbelor", "\"李四\"撤回了一条消息");
		revoke.setRevoke(m.getPacketID());
		other.sendPacket(revoke);
		host.until("the text goes, the notice shows", 10000,
				() -> !Host.visibleText(screen).contains("周五不上课") && Host.visibleText(screen).contains("\"李四\"撤回了一条消息"));
		assertFalse(exists("select 1 from XS_MsgHistory where msgID=?", m.getPacketID()));
		assertEquals("-2", one("select msgType from XS_MsgHistory where msgID=?", revoke.getPacketID()));
	}

	/** A 400×300 picture on the device, as the gallery hands it back. */
	private static File photo() throws Exception {
		File photo = new File(Host.app().getCacheDir(), "photo.jpg");
		BufferedImage img = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
		img.getGraphics().fillRect(50, 50, 100, 100);
		ImageIO.write(img, "jpeg", photo);
		return photo;
	}

	/** 更多 → 发送图片 → 本地相册, and the gallery hands back the picture. */
	private static void sendPicture(ChatActivity chat, File photo) {
		Host.click(chat.findViewById(R.id.btn_addsoming));
		Host.click(chat.findViewById(R.id.tv_send_pic));
		((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.content_list)).getChildAt(1).performClick();
		IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
		shadowOf(chat).receiveResult(pick.intent, 1, new Intent().putStringArrayListExtra("imagesListaddress",
				new ArrayList<String>(Collections.singletonList(photo.getAbsolutePath()))));
	}

	/**
	 * B9: a picture whose upload failed shows the resend mark; a tap and 确定 upload it again and B gets it.
	 * A text to a group A was removed from is refused by the server: the resend mark, and (!) in the messages tab.
	 */
	@Test
	public void B9_resendAFailedPicture() throws Exception {
		friends();
		String gid = group();
		LinkedBlockingQueue<Message> toB = new LinkedBlockingQueue<Message>();
		other.addPacketListener(p -> {
			if (((Message) p).getMessageImage() != null) {
				toB.add((Message) p);
			}
		}, new PacketTypeFilter(Message.class));
		Activity main = startLoggedIn();
		untilFriendLoaded();
		untilGroupLoaded(gid);
		ChatActivity chat = chat(b, "李四", "singleChat");
		ListView lv = (ListView) chat.findViewById(R.id.mlistview);

		String fileServer = CommonData.filemore;
		CommonData.filemore = server.httpBase() + "unreachable/"; // the file server does not answer
		try {
			sendPicture(chat, photo());
			host.until("the upload fails: the resend mark", 20000, () -> resendMark(lv) != null);
		} finally {
			CommonData.filemore = fileServer;
		}
		assertEquals("2", one("select sendStatus from XS_MsgHistory where chatID=? and msgType=3", b));

		Host.click(resendMark(lv));
		Host.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		host.until("B gets the picture", 20000, () -> !toB.isEmpty());
		Message got = toB.poll();
		assertEquals(Message.Type.chat, got.getType());
		host.until("the receipt marks it sent", 10000,
				() -> "0".equals(one("select sendStatus from XS_MsgHistory where msgID=?", got.getPacketID())));

		ListView dialogs = (ListView) messages(main).getView().findViewById(R.id.lvDialog);
		synchronized (server) {
			server.groupMembers(gid).remove(a); // and A is not told
		}
		ChatActivity group = chat(gid, "讨论组", "groupChat");
		((EditText) group.findViewById(R.id.publicmsg_Edit)).setText("还在群里吗");
		Host.click(group.findViewById(R.id.publicmsg_SendButton));
		ListView glv = (ListView) group.findViewById(R.id.mlistview);
		host.until("the refusal marks it failed", 10000, () -> sendStatus("还在群里吗") == 2 && resendMark(glv) != null);
		host.until("the messages tab marks it (!)", 10000, () -> {
			View row = shownRow(dialogs, "还在群里吗");
			return row != null && row.findViewById(R.id.tvSendFailed).isShown();
		});
	}

	private static View resendMark(ListView lv) {
		for (int i = 0; i < lv.getChildCount(); i++) {
			View mark = lv.getChildAt(i).findViewById(R.id.iv_resend_message);
			if (mark != null && mark.isShown()) {
				return mark;
			}
		}
		return null;
	}

	/** B9: 15 texts from B: the chat opens on the last 10, scrolling to the top loads the rest; clearing on reopening (older pages not loaded) empties the whole history. */
	@Test
	public void B9_history_pagesBackSearchesAndClears() throws Exception {
		friends();
		startLoggedIn();
		untilFriendLoaded();
		for (int i = 1; i <= 15; i++) {
			other.sendPacket(text(a + "@welbelor", "第" + i + "条"));
		}
		host.until("all 15 stored", 20000,
				() -> "15".equals(one("select count(*) from XS_MsgHistory where chatID=?", b)));

		ChatActivity chat = chat(b, "李四", "singleChat");
		ListView lv = (ListView) chat.findViewById(R.id.mlistview);
		assertEquals(10, lv.getAdapter().getCount() - lv.getHeaderViewsCount());
		lv.setSelection(0);
		host.run(200);
		chat.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		assertEquals(15, lv.getAdapter().getCount() - lv.getHeaderViewsCount());
		assertEquals("已加载全部记录", toast());

		chat.finish();
		chat = chat(b, "李四", "singleChat");
		lv = (ListView) chat.findViewById(R.id.mlistview);
		Host.click(chat.findViewById(R.id.btn_addsoming));
		Host.click(chat.findViewById(R.id.tv_clear_history));
		assertTrue(Host.visibleText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("确定删除与李四的聊天记录?"));
		Host.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认");
		host.run(300);
		assertEquals(0, lv.getAdapter().getCount() - lv.getHeaderViewsCount());
		assertEquals("0", one("select count(*) from XS_MsgHistory where chatID=?", b));
		chat.finish();
		lv = (ListView) chat(b, "李四", "singleChat").findViewById(R.id.mlistview);
		assertEquals(0, lv.getAdapter().getCount() - lv.getHeaderViewsCount());
	}

	/** B9: 查找聊天记录 from B's card: typing filters the history to the matching texts. */
	@Test
	public void B9_searchTheHistory() throws Exception {
		friends();
		startLoggedIn();
		untilFriendLoaded();
		other.sendPacket(text(a + "@welbelor", "数学作业第三题"));
		other.sendPacket(text(a + "@welbelor", "明天见"));
		host.until("both stored", 20000, () -> "2".equals(one("select count(*) from XS_MsgHistory where chatID=?", b)));

		Intent i = new Intent(Host.app(), ChatActivity.class).putExtra("mChatID", b).putExtra("name", "李四")
				.putExtra("mChatType", "singleChat").putExtra("groupSearch", "groupSearch");
		ChatActivity chat = (ChatActivity) host.start(i);
		((EditText) chat.findViewById(R.id.etSearch)).setText("作业");
		host.run(200);
		ListView hits = (ListView) chat.findViewById(R.id.mlistview_search);
		assertTrue(hits.isShown());
		assertEquals(1, hits.getAdapter().getCount());
		assertNotNull(shownRow(hits, "数学作业第三题"));

		((EditText) chat.findViewById(R.id.etSearch)).setText("没有这句");
		host.run(200);
		assertTrue(chat.findViewById(R.id.tv_chat_no_content).isShown());
	}

	/** The user leaves the app (Home): no task of it in front. */
	private static void inBackground() {
		shadowOf((ActivityManager) Host.app().getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.<ActivityManager.RunningTaskInfo>emptyList());
	}

	private static Notification posted() {
		return shadowOf((NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
	}

	/** Whether the app's new-message sound was played (its shared SoundPool). */
	private static boolean soundPlayed() throws Exception {
		java.lang.reflect.Field f = MusicUtils.class.getDeclaredField("mSoundPool");
		f.setAccessible(true);
		return shadowOf((SoundPool) f.get(MusicUtils.getMusicUtils(Host.app()))).wasResourcePlayed(R.raw.message_notification);
	}

	private static ShadowVibrator vibrator() {
		return shadowOf((Vibrator) Host.app().getSystemService(Context.VIBRATOR_SERVICE));
	}

	/** 我 → 设置 → 新消息通知: the sound and vibration boxes ticked or not, as a user leaves them. */
	private void noticeSettings(boolean sound, boolean vibrate) {
		Activity settings = host.start(new Intent(Host.app(), SettingsCommonMessage.class));
		CheckBox voice = (CheckBox) settings.findViewById(R.id.cb_message_voice);
		CheckBox shake = (CheckBox) settings.findViewById(R.id.cb_message_shack);
		if (voice.isChecked() != sound) {
			Host.click(voice);
		}
		if (shake.isChecked() != vibrate) {
			Host.click(shake);
		}
		Host.click(settings.findViewById(R.id.tv_publicNumber_back));
	}

	/** B12: with the app in the background, B's text posts notification 1 that opens the chat with B; sound and a 300 ms buzz. */
	@Test
	public void B12_inTheBackground_aTextPostsANotificationThatOpensTheChat() throws Exception {
		friends();
		startLoggedIn();
		untilFriendLoaded();
		noticeSettings(true, true);
		inBackground();

		other.sendPacket(text(a + "@welbelor", "放学了"));
		host.until("the notification", 10000, () -> posted() != null);
		Notification n = posted();
		assertEquals("学信", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("李四:放学了", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(b, open.getStringExtra("mChatID"));
		assertEquals("singleChat", open.getStringExtra("mChatType"));
		assertTrue(soundPlayed());
		assertEquals(300, vibrator().getPattern()[3]);

		other.sendPacket(text(a + "@welbelor", "别忘了"));
		host.until("one notification sums up both", 10000,
				() -> "李四:别忘了".equals(String.valueOf(posted().extras.getCharSequence(Notification.EXTRA_TEXT))));
	}

	/** B12: sound and vibration turned off in 新消息通知: B's text still notifies, silently. */
	@Test
	public void B12_soundAndVibrationOffInTheSettings_silenceTheNotice() throws Exception {
		friends();
		startLoggedIn();
		untilFriendLoaded();
		noticeSettings(false, false);
		inBackground();

		other.sendPacket(text(a + "@welbelor", "安静点"));
		host.until("the notification", 10000, () -> posted() != null);
		assertFalse(soundPlayed());
		assertNull(vibrator().getPattern());
	}

	/** B12: a group set to 不提醒 on its card: its messages neither sound nor buzz; B's 1:1 text still does. */
	@Test
	public void B12_aGroupWithRemindersOff_isSilent() throws Exception {
		friends();
		String gid = group();
		startLoggedIn();
		untilGroupLoaded(gid);
		noticeSettings(true, true);
		Activity card = host.start(new Intent(Host.app(), GroupCardActivity.class).putExtra("GroupID", gid));
		Host.click(card.findViewById(R.id.pre_new_msg_style_base));
		host.until("the group is stored as 不提醒", 10000,
				() -> "0".equals(one("select groupNotice from XS_Group_List where groupid=?", gid)));
		inBackground();

		Message m = new Message(gid + "@group.welbelor", Message.Type.groupchat);
		m.setBody("群里说一句");
		other.sendPacket(m);
		host.until("the group text stored", 10000, () -> exists("select 1 from XS_MsgHistory where content=?", "群里说一句"));
		long stored = System.currentTimeMillis();
		host.until("the app's one-second notice delay passes", 5000, () -> System.currentTimeMillis() - stored > 1500);
		assertFalse(soundPlayed());
		assertNull(vibrator().getPattern());

		other.sendPacket(text(a + "@welbelor", "私聊一句"));
		host.until("B's own text buzzes", 10000, () -> vibrator().getPattern() != null);
	}

	/** B5: A long-presses B's text, picks 转发, picks friend 王五 and confirms: 王五 gets the text from A. */
	@Test
	public void B5_forwardATextToAnotherFriend() throws Exception {
		friends();
		String c = StandIn.register(server, StandIn.freshMobile("137"), "王五", "abc123");
		XMPPTCPConnection third = StandIn.befriend(server, a, c);
		try {
			LinkedBlockingQueue<Message> toC = new LinkedBlockingQueue<Message>();
			third.addPacketListener(p -> {
				if (((Message) p).getBody() != null) {
					toC.add((Message) p);
				}
			}, new PacketTypeFilter(Message.class));
			startLoggedIn();
			untilFriendLoaded();
			host.until("王五 in the app's friend list", 20000, () -> exists("select 1 from XS_FriendList where uid=?", c));
			ChatActivity chat = chat(b, "李四", "singleChat");
			other.sendPacket(text(a + "@welbelor", "下午三点开家长会"));
			ListView lv = (ListView) chat.findViewById(R.id.mlistview);
			host.until("B's text in the chat", 10000, () -> shownRow(lv, "下午三点开家长会") != null);

			longPressAndPick(shownRow(lv, "下午三点开家长会"), "转发");
			Activity pick = host.next(5000);
			assertEquals(ContactActivity.class, pick.getClass());
			ListView friends = (ListView) pick.findViewById(R.id.acbuwa_list);
			host.until("王五 in the list", 10000, () -> shownRow(friends, "王五") != null);
			Host.click(shownRow(friends, "王五"));
			Host.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认");
			assertTrue(pick.isFinishing());

			host.until("王五 gets it", 10000, () -> !toC.isEmpty());
			Message got = toC.poll();
			assertEquals("下午三点开家长会", got.getBody());
			assertTrue(got.getFrom().startsWith(a + "@welbelor"));
			host.until("stored as sent in the chat with 王五", 10000,
					() -> "0".equals(one("select sendStatus from XS_MsgHistory where chatID=? and content=?", c, "下午三点开家长会")));
		} finally {
			third.disconnect();
		}
	}

	/** B5: a second friend picker (a share while one is open) searches its own rows; the first keeps its own. */
	@Test
	public void B5_twoFriendPickers_eachKeepsItsRows() throws Exception {
		friends();
		startLoggedIn();
		untilFriendLoaded();
		Intent share = new Intent(Host.app(), ContactActivity.class).putExtra("intoType", 1)
				.putExtra("strTitile", "秋游通知").putExtra("strContext", "周六去植物园").putExtra("strUrl", server.httpBase() + "page/autumn");
		ListView first = (ListView) host.start(share).findViewById(R.id.acbuwa_list);
		host.until("李四 in the list", 10000, () -> shownRow(first, "李四") != null);
		int rows = first.getAdapter().getCount();
		Activity second = host.start(share);
		ListView secondList = (ListView) second.findViewById(R.id.acbuwa_list);
		host.until("李四 in the second list", 10000, () -> shownRow(secondList, "李四") != null);
		((android.widget.EditText) second.findViewById(R.id.etSearch)).setText("王");
		host.until("no friend matches", 10000, () -> shownRow(secondList, "李四") == null);
		assertEquals(rows, first.getAdapter().getCount());
	}

	/** B5: a link B shares (am) shows in A's chat as a card with its title and description; a tap opens the page. */
	@Test
	public void B5_aSharedLinkShowsAsACardThatOpensThePage() throws Exception {
		friends();
		startLoggedIn();
		untilFriendLoaded();
		Message m = new Message(a + "@welbelor", Message.Type.chat);
		m.setAm(new JSONObject().put("title", "秋游通知").put("des", "周六去植物园").put("img", "")
				.put("url", server.httpBase() + "page/autumn").toString());
		other.sendPacket(m);
		host.until("the link stored", 10000, () -> "7".equals(one("select msgType from XS_MsgHistory where msgID=?", m.getPacketID())));
		// opened afterwards: under Robolectric a broadcast hands over the very model that the
		// conversation list then rewrites, where a device hands over a copy
		ChatActivity chat = chat(b, "李四", "singleChat");
		ListView lv = (ListView) chat.findViewById(R.id.mlistview);
		host.until("the link card", 10000, () -> shownRow(lv, "秋游通知") != null);
		View card = shownRow(lv, "秋游通知");
		assertTrue(holds(card, "周六去植物园"));

		Host.click(card.findViewById(R.id.rl_share_layout));
		Activity page = host.next(5000);
		assertEquals(PublicWebView.class, page.getClass());
	}

	/** B6: in the group chat A types "@", picks 李四 from the members, and sends: B gets the text with the mention. */
	@Test
	public void B6_mentionAMemberInTheGroupChat() throws Exception {
		friends();
		String gid = group();
		LinkedBlockingQueue<Message> toB = bodiesToB();
		startLoggedIn();
		untilGroupLoaded(gid);
		host.until("the members stored", 20000, () -> exists("select 1 from XS_Group_UserList where groupid=? and xuexinid=?", gid, b));
		ChatActivity chat = chat(gid, "讨论组", "groupChat");
		EditText box = (EditText) chat.findViewById(R.id.publicmsg_Edit);
		box.getText().insert(box.getSelectionStart(), "@"); // typed: the cursor stays after it

		IntentForResult request = shadowOf(chat).getNextStartedActivityForResult();
		assertEquals(SearchPersion.class.getName(), request.intent.getComponent().getClassName());
		shadowOf(Host.app()).getNextStartedActivity();
		Activity members = host.start(request.intent);
		ListView lv = (ListView) members.findViewById(R.id.p_listview);
		host.until("李四 among the members", 5000, () -> shownRow(lv, "李四") != null);
		Host.click(shownRow(lv, "李四"));
		assertTrue(members.isFinishing());
		shadowOf(chat).receiveResult(request.intent, shadowOf(members).getResultCode(), shadowOf(members).getResultIntent());
		assertEquals("@李四 ", box.getText().toString());

		box.append("明天交表");
		Host.click(chat.findViewById(R.id.publicmsg_SendButton));
		host.until("B gets the group text", 10000, () -> !toB.isEmpty());
		Message got = toB.poll();
		assertEquals("@李四 明天交表", got.getBody());
		assertEquals(b, got.getNotice());
	}

	/** B6: B's group text that mentions another member leaves the group's row in A's messages tab plain; one that mentions A marks it [有人@我]. */
	@Test
	public void B6_aMentionOfMeMarksTheConversation() throws Exception {
		friends();
		String gid = group();
		Activity main = startLoggedIn();
		untilGroupLoaded(gid);
		ListView lv = (ListView) messages(main).getView().findViewById(R.id.lvDialog);

		Message plain = new Message(gid + "@group.welbelor", Message.Type.groupchat);
		plain.setBody("@王五 大家早");
		plain.setNotice(b + "0");
		other.sendPacket(plain);
		host.until("the text shows", 20000, () -> shownRow(lv, "大家早") != null);
		assertFalse(holds(shownRow(lv, "大家早"), "[有人@我]"));

		Message m = new Message(gid + "@group.welbelor", Message.Type.groupchat);
		m.setBody("@张三 收到请回复");
		m.setNotice(a);
		other.sendPacket(m);
		host.until("the group's row marked", 20000, () -> {
			View r = shownRow(lv, "收到请回复");
			return r != null && holds(r, "[有人@我]");
		});
	}
}
