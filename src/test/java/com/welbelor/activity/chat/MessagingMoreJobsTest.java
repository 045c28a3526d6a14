package com.welbelor.activity.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.util.concurrent.LinkedBlockingQueue;

import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.welbelor.R;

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

	/** B7: A long-presses a sent text and picks 撤回: B gets the revoke notice, A's row becomes "你撤回了一条消息". */
	@Test
	public void B7_revokeASentMessage() throws Exception {
		friends();
		LinkedBlockingQueue<Message> toB = bodiesToB();
		startLoggedIn();
		untilFriendLoaded();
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
}
