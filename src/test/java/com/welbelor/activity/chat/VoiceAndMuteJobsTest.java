package com.welbelor.activity.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import java.util.concurrent.LinkedBlockingQueue;

import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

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

		longPressAndPick(shownRow((ListView) chat.findViewById(com.welbelor.R.id.mlistview), "老师好"), "禁言");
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
		longPressAndPick(shownRow((ListView) chat.findViewById(com.welbelor.R.id.mlistview), "我先退出了"), "禁言");
		host.until("the error shown", 10000, () -> {
			android.app.Dialog d = ShadowDialog.getLatestDialog();
			return d != null && d.isShowing() && Host.visibleText(d.getWindow().getDecorView()).contains("禁言失败，请稍后重试");
		});
		assertEquals("[]", muted(gid));
		assertTrue(!exists("select 1 from XS_MsgHistory where content=?", "\"李四\"已被你禁言"));
	}
}
