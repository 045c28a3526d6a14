package com.welbelor.activity.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.LinkedBlockingQueue;

import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import com.welbelor.R;
import com.welbelor.commonConfig.CommonData;
import com.welbelor.utils.file.FileUtils;

import server.StandIn;
import start.Host;

/** Messaging jobs B8 (mute a group member) and B4 (voice): the app logged in as A, B on another client. */
@RunWith(RobolectricTestRunner.class)
public class VoiceAndMuteJobsTest extends ChatFixture {
	private static int classes;

	/** A class whose parents' group holds its master and the parent: the group's id, once the app has loaded it. */
	private String classGroup(String master, String parent) throws Exception {
		int classID = 800000 + 1000 * (int) (System.nanoTime() % 100) + ++classes;
		StandIn.parentsGroup(server, classID, master, parent);
		String gid = "cp" + classID;
		logIn();
		host.until("the class and its members loaded", 20000,
				() -> exists("select 1 from XS_Classes_Relation where classID=?", String.valueOf(classID))
						&& exists("select 1 from XS_Group_UserList where groupid=? and xuexinid=?", gid, b));
		return gid;
	}

	/** The system notices that reach B's client, as "type=value". */
	private LinkedBlockingQueue<String> noticesToB() {
		LinkedBlockingQueue<String> toB = new LinkedBlockingQueue<String>();
		other.addPacketListener(p -> {
			Message m = (Message) p;
			if (m.getSystems() != null) {
				toB.add(m.getSystems().getType() + "=" + m.getSystems().getValue());
			}
		}, new PacketTypeFilter(Message.class));
		return toB;
	}

	private String muted(String gid) throws Exception {
		String f = "csId=" + gid.substring(2) + "&" + StandIn.PV;
		return StandIn.post(server, "muc/findgag", f, f).getJSONArray("result").toString();
	}

	/** B8: the class's master long-presses a parent's text in its group and picks 禁言: the parent is muted and told, the chat notes it. */
	@Test
	public void B8_muteAGroupMember() throws Exception {
		other = StandIn.device(server, b);
		LinkedBlockingQueue<String> toB = noticesToB();
		String gid = classGroup(a, b);
		ChatActivity chat = chat(gid, "三年二班", "groupChat");
		View screen = chat.getWindow().getDecorView();
		Message m = new Message(gid + "@group.welbelor", Message.Type.groupchat);
		m.setBody("老师好");
		other.sendPacket(m);
		host.until("B's text in the chat", 10000, () -> Host.visibleText(screen).contains("老师好"));

		longPressAndPick(shownRow((ListView) chat.findViewById(R.id.mlistview), "老师好"), "禁言");
		host.until("B told", 10000, () -> toB.contains("groupGag=1"));
		assertEquals("[\"" + b + "\"]", muted(gid));
		host.until("the chat notes it", 10000, () -> Host.visibleText(screen).contains("\"李四\"已被你禁言"));
		assertEquals("-2", one("select msgType from XS_MsgHistory where content=?", "\"李四\"已被你禁言"));
	}

	/** B8: muted by the class's master (muc/groupgag from B's app), A's chat in that group says so. */
	@Test
	public void B8_mutedByTheMaster_theGroupChatSaysSo() throws Exception {
		String gid = classGroup(b, a);
		ChatActivity chat = chat(gid, "三年二班", "groupChat");
		View screen = chat.getWindow().getDecorView();
		String f = "xuexinid=" + b + "&targetid=" + a + "&groupid=" + gid + "&gag=1&" + StandIn.PV;
		assertEquals("true", StandIn.post(server, "muc/groupgag", f, f).getString("success"));
		host.until("the notice in the chat", 10000, () -> Host.visibleText(screen).contains("你已被群主禁言"));
		assertEquals("[\"" + a + "\"]", muted(gid));
	}

	/** B8: a parent who has left meanwhile can't be muted: the error shows and no notice is written. */
	@Test
	public void B8_muteRefused_showsTheErrorAndNotesNothing() throws Exception {
		other = StandIn.device(server, b);
		String gid = classGroup(a, b);
		ChatActivity chat = chat(gid, "三年二班", "groupChat");
		View screen = chat.getWindow().getDecorView();
		Message m = new Message(gid + "@group.welbelor", Message.Type.groupchat);
		m.setBody("我先退出了");
		other.sendPacket(m);
		host.until("B's text in the chat", 10000, () -> Host.visibleText(screen).contains("我先退出了"));
		synchronized (server) {
			server.groupMembers(gid).remove(b);
		}
		longPressAndPick(shownRow((ListView) chat.findViewById(R.id.mlistview), "我先退出了"), "禁言");
		host.until("the error shown", 10000, () -> {
			android.app.Dialog d = ShadowDialog.getLatestDialog();
			return d != null && d.isShowing() && Host.visibleText(d.getWindow().getDecorView()).contains("禁言失败，请稍后重试");
		});
		assertEquals("[]", muted(gid));
		assertTrue(!exists("select 1 from XS_MsgHistory where content=?", "\"李四\"已被你禁言"));
	}

	/** B8: in a class's students' group (cs), a long press on B's picture leaves the chat as it is (it threw). */
	@Test
	public void B8_longPressAPictureInTheStudentsGroup() throws Exception {
		other = StandIn.device(server, b);
		int classID = 900000 + 1000 * (int) (System.nanoTime() % 100) + ++classes;
		String gid = "cs" + classID;
		StandIn.classRole(server, a, classID, 1);
		synchronized (server) {
			server.groupMembers(gid).add(a);
			server.groupMembers(gid).add(b);
		}
		startLoggedIn();
		ChatActivity chat = chat(gid, "三年二班学生会", "groupChat");
		Message m = new Message(gid + "@group.welbelor", Message.Type.groupchat);
		m.setImage("120", "90", server.httpBase() + "fileserver/f/none.jpg", "");
		other.sendPacket(m);
		ListView lv = (ListView) chat.findViewById(R.id.mlistview);
		host.until("B's picture in the chat", 10000, () -> picture(lv) != null);
		assertTrue(picture(lv).performLongClick());
	}

	/** The picture shown on screen, or null. */
	private static View picture(ListView lv) {
		for (int i = 0; i < lv.getChildCount(); i++) {
			View pic = lv.getChildAt(i).findViewById(R.id.iv_pic);
			if (pic != null && pic.isShown()) {
				return pic;
			}
		}
		return null;
	}

	/** The device's storage, and a 440 Hz tone at its microphone. */
	private static void microphone() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		long[] heard = { 0 };
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInShortArray(short[] a, int offset, int size, boolean blocking) {
				for (int i = 0; i < size; i++) {
					a[offset + i] = tone(heard[0]++);
				}
				return size;
			}
		});
	}

	/** 按住 说话 held this long (the finger still on it), then let go. */
	private static void hold(ChatActivity chat, long millis) throws InterruptedException {
		Host.click(chat.findViewById(R.id.btn_recording_toggle));
		View hold = chat.findViewById(R.id.btn_recording_ing);
		assertTrue(hold.isShown());
		touch(hold, MotionEvent.ACTION_DOWN);
		for (long t = 0; t < millis; t += 300) {
			Thread.sleep(Math.min(300, millis - t));
			touch(hold, MotionEvent.ACTION_MOVE);
		}
		touch(hold, MotionEvent.ACTION_UP);
	}

	/** The microphone's tone at sample n. */
	private static short tone(long n) {
		return (short) (3000 * Math.sin(2 * Math.PI * 440 * n / 8000));
	}

	/** A finger on the middle of the view, as the screen reports it. */
	private static void touch(View v, int action) {
		int[] at = new int[2];
		v.getLocationOnScreen(at);
		MotionEvent e = MotionEvent.obtain(0, 0, action, at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	private static byte[] fetch(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}

	/**
	 * B4: A holds 按住 说话 for two seconds: the clip from the microphone is uploaded and B gets it
	 * (2 seconds); B's clip shows in A's chat, is fetched and played on the speaker.
	 */
	@Test
	public void B4_sendAndReceiveAVoiceMessage() throws Exception {
		friends();
		LinkedBlockingQueue<Message> toB = new LinkedBlockingQueue<Message>();
		other.addPacketListener(p -> {
			if (((Message) p).getMessageAudio() != null) {
				toB.add((Message) p);
			}
		}, new PacketTypeFilter(Message.class));
		microphone();
		ByteArrayOutputStream played = new ByteArrayOutputStream();
		ShadowAudioTrack.OnAudioDataWrittenListener speaker = (track, bytes, format) -> {
			synchronized (played) {
				played.write(bytes, 0, bytes.length);
			}
		};
		ShadowAudioTrack.addAudioDataListener(speaker);
		try {
			startLoggedIn();
			untilFriendLoaded();
			ChatActivity chat = chat(b, "李四", "singleChat");
			hold(chat, 2100);
			host.until("B gets the clip (uploaded first)", 20000, () -> !toB.isEmpty());
			Message got = toB.poll();
			assertEquals("2", got.getMessageAudio().getPlaytime());
			byte[] clip = fetch(server.httpBase() + got.getMessageAudio().getSrc());
			assertTrue(clip.length >= 2 * 8000 * 2 - 3200);
			for (int n = 0; n < clip.length / 2; n += 397) {
				assertEquals(tone(n), (short) ((clip[2 * n] & 0xff) | clip[2 * n + 1] << 8));
			}
			host.until("the receipt marks it sent", 10000,
					() -> "0".equals(one("select sendStatus from XS_MsgHistory where msgID=?", got.getPacketID())));

			Message back = new Message(a + "@welbelor", Message.Type.chat);
			back.setAudio(got.getMessageAudio().getSrc(), "2");
			other.sendPacket(back);
			ListView lv = (ListView) chat.findViewById(R.id.mlistview);
			host.until("B's clip in the chat", 10000, () -> shownRow(lv, "2\"") != null && voiceRows(lv) == 2);
			File fetched = new File(FileUtils.getAudioPath(Host.app()), FileUtils.uriImageFileName(got.getMessageAudio().getSrc()));
			host.until("fetched", 10000, () -> fetched.length() == clip.length);
			View fromB = null;
			for (int i = 0; i < lv.getChildCount(); i++) {
				View r = lv.getChildAt(i).findViewById(R.id.tv_played);
				if (r != null) {
					fromB = lv.getChildAt(i);
				}
			}
			Host.click(fromB.findViewById(R.id.ll_voice_layout));
			host.until("played on the speaker", 10000, () -> {
				synchronized (played) {
					return played.size() >= clip.length;
				}
			});
			synchronized (played) {
				assertTrue(java.util.Arrays.equals(clip, java.util.Arrays.copyOf(played.toByteArray(), clip.length)));
			}
		} finally {
			ShadowAudioTrack.removeAudioDataListener(speaker);
			ShadowAudioRecord.clearSource();
		}
	}

	/** The rows on screen that hold a voice clip. */
	private static int voiceRows(ListView lv) {
		int n = 0;
		for (int i = 0; i < lv.getChildCount(); i++) {
			View v = lv.getChildAt(i).findViewById(R.id.ll_voice_layout);
			if (v != null && v.isShown()) {
				n++;
			}
		}
		return n;
	}

	/** B4: a press under a second is too short: the screen says so, nothing is stored or sent. */
	@Test
	public void B4_tooShortARecording_isNotSent() throws Exception {
		friends();
		microphone();
		try {
			startLoggedIn();
			untilFriendLoaded();
			ChatActivity chat = chat(b, "李四", "singleChat");
			hold(chat, 500);
			assertEquals("录音时间过短", ((TextView) chat.findViewById(R.id.tv_record_state)).getText().toString());
			host.run(1000);
			assertEquals("0", one("select count(*) from XS_MsgHistory"));
			assertEquals(0, FileUtils.getAudioPath(Host.app()).list().length);
		} finally {
			ShadowAudioRecord.clearSource();
		}
	}

	/** B4: a clip the file server can't be reached for is kept with the resend mark. */
	@Test
	public void B4_uploadFails_theClipIsMarkedToResend() throws Exception {
		friends();
		microphone();
		try {
			startLoggedIn();
			untilFriendLoaded();
			ChatActivity chat = chat(b, "李四", "singleChat");
			CommonData.filemore = "http://127.0.0.1:1/"; // nothing listens there
			hold(chat, 1500);
			host.until("marked failed", 10000, () -> "2".equals(one("select sendStatus from XS_MsgHistory where msgType=5")));
			ListView lv = (ListView) chat.findViewById(R.id.mlistview);
			host.until("the resend mark shown", 5000, () -> {
				for (int i = 0; i < lv.getChildCount(); i++) {
					View mark = lv.getChildAt(i).findViewById(R.id.iv_resend_message);
					if (mark != null && mark.isShown()) {
						return true;
					}
				}
				return false;
			});
		} finally {
			CommonData.filemore = server.httpBase();
			ShadowAudioRecord.clearSource();
		}
	}
}
