package com.welbelor.activity.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.welbelor.R;
import com.welbelor.db.sql.BaseDBService;
import com.welbelor.utils.des.ZipUtils;

import server.StandIn;
import start.Host;

/**
 * The system-notice families B15, B13, B14, B16, B17: the server sends each notice as its own API
 * does when the state behind it changes; the app shows and stores what its handler does.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeJobsTest extends ChatFixture {

	/** A group notice from the group's own address. */
	private void groupNotice(String gid, String type, String value) {
		server.sendSystem(a, gid + "@group.welbelor", "normal", type, value, null);
	}

	private static JSONObject member(String uid, String name) throws Exception {
		return new JSONObject().put("xuexinid", uid).put("name", name).put("nick", "").put("avatar", "").put("owner", "0");
	}

	/** B15: 王五 added, the group renamed, B's nick set, B leaves the group to A: each shows in A's group chat. */
	@Test
	public void B15_groupNotices_added_renamed_nick_owner_left() throws Exception {
		friends();
		String gid = group();
		String c = StandIn.register(server, StandIn.freshMobile("137"), "王五", "abc123");
		startLoggedIn();
		untilGroupLoaded(gid);
		settle();

		synchronized (server) {
			server.groupMembers(gid).add(c); // the server's state behind each notice
		}
		groupNotice(gid, "groupAddMember", ZipUtils.compress(new JSONObject().put("members", new JSONArray().put(member(c, "王五"))).toString()));
		host.until("王五 a member", 10000, () -> exists("select 1 from XS_Group_UserList where groupid=? and xuexinid=?", gid, c));
		groupNotice(gid, "groupChangeName", "家长群");
		host.until("the new name stored", 10000, () -> "家长群".equals(one("select groupName from XS_Group_Info where groupid=?", gid)));
		groupNotice(gid, "groupChangeNick", new JSONObject().put("xuexinid", b).put("nick", "班长").toString());
		host.until("B's nick stored", 10000, () -> "班长".equals(one("select nick from XS_Group_UserList where groupid=? and xuexinid=?", gid, b)));
		groupNotice(gid, "groupChangeOwner", a);
		host.until("A the owner", 10000, () -> "1".equals(one("select owner from XS_Group_UserList where groupid=? and xuexinid=?", gid, a)));
		synchronized (server) {
			server.groupMembers(gid).remove(c);
		}
		groupNotice(gid, "groupRemMember", new JSONObject().put("member", c).put("operator", c).put("opName", "王五").toString());
		host.until("王五 gone", 10000, () -> !exists("select 1 from XS_Group_UserList where groupid=? and xuexinid=?", gid, c));

		host.until("each change's notice stored", 10000,
				() -> "5".equals(one("select count(*) from XS_MsgHistory where chatID=? and msgType=-2", gid)));
		for (String notice : new String[] { "王五加入了讨论组", "李四修改讨论组名称为'家长群'", "班长将群主转移给了你", "王五已退出讨论组" }) {
			assertTrue(notice, exists("select 1 from XS_MsgHistory where chatID=? and content=?", gid, notice));
		}
		ChatActivity chat = chat(gid, "家长群", "groupChat");
		ListView lv = (ListView) chat.findViewById(R.id.mlistview);
		assertEquals(5, lv.getAdapter().getCount() - lv.getHeaderViewsCount());
		lv.setSelection(lv.getAdapter().getCount() - 1);
		host.until("the last notice shown", 10000,
				() -> Host.visibleText(chat.getWindow().getDecorView()).contains("王五已退出讨论组"));
	}

	/** B15: the group renamed to a two-character name: the notice still shows. */
	@Test
	public void B15_renamedToAShortName() throws Exception {
		friends();
		String gid = group();
		startLoggedIn();
		untilGroupLoaded(gid);
		settle();
		groupNotice(gid, "groupChangeName", "二班");
		host.until("the rename's notice stored", 10000,
				() -> exists("select 1 from XS_MsgHistory where chatID=? and content=?", gid, "李四修改讨论组名称为'二班'"));
	}

	/** B15: B removes A: the group leaves A's list, the chat says so, and a text A then writes is kept as failed. */
	@Test
	public void B15_removedFromTheGroup() throws Exception {
		friends();
		String gid = group();
		startLoggedIn();
		untilGroupLoaded(gid);
		settle();
		synchronized (server) {
			server.groupMembers(gid).remove(a); // as the server does when B removes A
		}
		groupNotice(gid, "groupRemMember", new JSONObject().put("member", a).put("operator", b).put("opName", "李四").toString());
		host.until("the group leaves A's list", 10000, () -> !exists("select 1 from XS_Group_List where groupid=?", gid));

		ChatActivity chat = chat(gid, "讨论组", "groupChat");
		View screen = chat.getWindow().getDecorView();
		host.until("the notice in the chat", 5000, () -> Host.visibleText(screen).contains("你被李四移出讨论组"));
		((EditText) chat.findViewById(R.id.publicmsg_Edit)).setText("还在吗");
		Host.click(chat.findViewById(R.id.publicmsg_SendButton));
		assertEquals("你已经被移出了该群", toast());
		host.until("kept as failed", 5000, () -> sendStatus("还在吗") == 2);
	}

	/** B owner's muc/groupgag or muc/groupswitch on the group (gag or disabled 1 or 0). */
	private void mute(String path, String gid, String field, String value) throws Exception {
		String f = "xuexinid=" + b + (path.equals("groupgag") ? "&targetid=" + a : "") + "&groupid=" + gid + "&" + field + "=" + value + "&" + StandIn.PV;
		StandIn.post(server, "muc/" + path, f, f);
	}

	/**
	 * B15: B mutes A (groupGag) and the group (groupDisabled): with 1 their notices show in the group
	 * chat, with 0 (lifted) none; they stay in the chat opened again.
	 */
	@Test
	public void B15_gagAndDisabledNotices() throws Exception {
		friends();
		String gid = group();
		startLoggedIn();
		untilGroupLoaded(gid);
		settle();
		View screen = chat(gid, "讨论组", "groupChat").getWindow().getDecorView();
		mute("groupgag", gid, "gag", "1");
		host.until("the gag notice", 10000, () -> Host.visibleText(screen).contains("你已被群主禁言"));
		mute("groupswitch", gid, "disabled", "1");
		host.until("the disabled notice", 10000, () -> Host.visibleText(screen).contains("此群已经禁止发言"));
		mute("groupgag", gid, "gag", "0"); // lifted: no notice
		host.run(1500);
		assertEquals("2", one("select count(*) from XS_MsgHistory where chatID=? and content like '%禁%'", gid));
		assertEquals("2", one("select count(*) from XS_MsgHistory where chatID=? and msgType=-2 and fromUID=?", gid, b));
		View again = chat(gid, "讨论组", "groupChat").getWindow().getDecorView();
		host.until("both notices kept", 5000, () -> Host.visibleText(again).containsAll(java.util.List.of("你已被群主禁言", "此群已经禁止发言")));
	}

	/** A notice from the system account (学信团队, type chat, with a body), as the class, circle and account paths send it. */
	private void systemNotice(String type, String value, String body) {
		server.sendAccountNotice(a, type, value, body);
	}

	/** The messages tab's row that shows the text, once it does. */
	private View untilRow(ListView tab, String text) {
		host.until("a row with " + text, 10000, () -> shownRow(tab, text) != null);
		return shownRow(tab, text);
	}

	/** B13: A joins class 501 as a parent, is made admin and master, gets a join request, then the class closes. */
	@Test
	public void B13_classNotices_join_role_master_request_close() throws Exception {
		Activity main = startLoggedIn();
		ListView tab = (ListView) messages(main).getView().findViewById(R.id.lvDialog);

		StandIn.classRole(server, a, 501, 2);
		systemNotice("joinClass", new JSONObject().put("classID", "501").put("role", 2).toString(), "你已加入三年二班");
		assertTrue(holds(untilRow(tab, "你已加入三年二班"), "学信团队"));
		host.until("the class and its parents' room stored", 10000, () -> "2".equals(one("select role from XS_Classes_Relation where classID=?", "501"))
				&& exists("select 1 from XS_Group_List where groupid=?", "cp501"));

		StandIn.classRole(server, a, 501, 3);
		systemNotice("classRoleChange", new JSONObject().put("classID", "501").put("hasRole", "3").toString(), "你已被设为管理员");
		host.until("the role and the room's notice", 10000, () -> "3".equals(one("select role from XS_Classes_Relation where classID=?", "501"))
				&& exists("select 1 from XS_MsgHistory where chatID=? and content=?", "cp501", "你已被设为管理员"));
		StandIn.classRole(server, a, 501, 9);
		systemNotice("classChangeMaster", "501", "你已成为班主任");
		host.until("the master role", 10000, () -> "9".equals(one("select role from XS_Classes_Relation where classID=?", "501")));

		systemNotice("classJoinApply", "501", "有人申请加入三年二班");
		untilRow(tab, "有人申请加入三年二班");
		assertTrue(exists("select 1 from COF_WARN where classID=? and infoType=4", "501"));

		StandIn.classRole(server, a, 501, 0);
		systemNotice("closeClasees", "501", "三年二班已解散");
		untilRow(tab, "三年二班已解散");
		host.until("the class leaves A's lists", 10000, () -> !exists("select 1 from XS_Classes_Relation where classID=?", "501")
				&& !exists("select 1 from XS_Group_List where groupid=?", "cp501"));
	}

	/** B13: a start notice and a removal from a class: the body shows from 学信团队 and the class relation goes. */
	@Test
	public void B13_classStartAndRemoval() throws Exception {
		Activity main = startLoggedIn();
		ListView tab = (ListView) messages(main).getView().findViewById(R.id.lvDialog);
		StandIn.classRole(server, a, 502, 1);
		systemNotice("joinClass", new JSONObject().put("classID", "502").put("role", 1).toString(), "你已加入初一三班");
		host.until("the students' room", 10000, () -> exists("select 1 from XS_Group_List where groupid=?", "cs502"));
		systemNotice("startClasees", "502", "初一三班已开通");
		untilRow(tab, "初一三班已开通");
		StandIn.classRole(server, a, 502, 0);
		systemNotice("classRemoveMember", "502", "你已被移出初一三班");
		untilRow(tab, "你已被移出初一三班");
		host.until("the relation goes", 10000, () -> !exists("select 1 from XS_Classes_Relation where classID=?", "502"));
	}

	private static String snsRole(String snsID) {
		return one("select role from XS_SNS_List where snsID=?", snsID);
	}

	/** A circle of uid's at school 30003, made through sns/createsns: its number. */
	private String newCircle(String uid, String name) throws Exception {
		String f = "xuexinid=" + uid + "&snsName=" + name + "&type=3&unitID=30003&subject=-1&avatar=&artwork="
				+ "&introduction=圈子简介&recommend=0&" + StandIn.PV;
		return StandIn.post(server, "sns/createsns", f, "xuexinid=" + uid + "&" + StandIn.PV).getJSONObject("result")
				.getString("snsID");
	}

	/** An sns/ path that the owner B calls on A: setadmin, canceladmin. */
	private void onA(String path, String id) throws Exception {
		String f = "snsID=" + id + "&adminID=" + a + "&xuexinid=" + b + "&" + StandIn.PV;
		StandIn.post(server, "sns/" + path, f, f);
	}

	/** B14: A joins B's circle, is made admin, loses it, becomes its master, gets a join request, then the circle closes. */
	@Test
	public void B14_circleNotices_join_admins_master_request_close() throws Exception {
		Activity main = startLoggedIn();
		ListView tab = (ListView) messages(main).getView().findViewById(R.id.lvDialog);
		String id = newCircle(b, "阳光社");

		StandIn.joined(server, a, b, id, true); // B approves: joinSns from the system account
		assertTrue(holds(untilRow(tab, "你已加入阳光社"), "学信团队"));
		host.until("the circle and its room stored", 10000, () -> snsRole(id) != null
				&& exists("select 1 from XS_Group_List where groupid=?", "s" + id));
		host.run(1000); // the circle list the join fetches

		onA("setadmin", id);
		host.until("admin, and the room's notice", 10000, () -> "3".equals(snsRole(id))
				&& exists("select 1 from XS_MsgHistory where chatID=? and content=?", "s" + id, "你已被设为阳光社管理员"));
		onA("canceladmin", id);
		host.until("admin no more", 10000, () -> "2".equals(snsRole(id)));
		String f = "snsID=" + id + "&newMasterID=" + a + "&oldMasterID=" + b + "&" + StandIn.PV;
		StandIn.post(server, "sns/changemaster", f, f);
		host.until("master", 10000, () -> "9".equals(snsRole(id)));

		String c = StandIn.register(server, StandIn.freshMobile("137"), "王五", "abc123");
		StandIn.post(server, "sns/joinsns", "xuexinid=" + c + "&snsID=" + id + "&ps=&" + StandIn.PV, "xuexinid=" + c + "&" + StandIn.PV);
		untilRow(tab, "王五申请加入阳光社");
		assertTrue(exists("select 1 from COF_WARN where classID=?", id));

		StandIn.closed(server, id);
		untilRow(tab, "阳光社已解散");
		host.until("the circle leaves A's lists", 10000, () -> snsRole(id) == null
				&& !exists("select 1 from XS_Group_List where groupid=?", "s" + id));
	}

	/** B14: a circle's start notice and A's removal: the bodies show from 学信团队 and the circle relation goes. */
	@Test
	public void B14_circleStartAndRemoval() throws Exception {
		Activity main = startLoggedIn();
		ListView tab = (ListView) messages(main).getView().findViewById(R.id.lvDialog);
		String id = newCircle(b, "读书会");
		StandIn.joined(server, a, b, id, true);
		host.until("the circle stored", 10000, () -> snsRole(id) != null);
		systemNotice("startSns", id, "读书会已开通"); // the backend's review opens it: no path of the app's does
		untilRow(tab, "读书会已开通");
		String f = "snsID=" + id + "&memberID=" + a + "&operatorID=" + b + "&" + StandIn.PV;
		StandIn.post(server, "sns/rmmember", f, f);
		untilRow(tab, "你已被移出读书会");
		host.until("the relation goes", 10000, () -> snsRole(id) == null);
	}

	/** B16: B posts a topic in class 501, praises and answers one: A's messages tab shows the class's row; the notice list holds each. */
	@Test
	public void B16_classTopicPraiseAndReply() throws Exception {
		Activity main = startLoggedIn();
		ListView tab = (ListView) messages(main).getView().findViewById(R.id.lvDialog);
		StandIn.classRole(server, a, 501, 2);
		systemNotice("joinClass", new JSONObject().put("classID", "501").put("role", 2).toString(), "你已加入三年二班");
		host.until("the class stored", 10000, () -> exists("select 1 from XS_Classes_Relation where classID=?", "501"));

		String now = String.valueOf(System.currentTimeMillis());
		systemNotice("shTopic", new JSONObject().put("classID", "501").put("type", 1).put("topicID", 77).put("createDate", now)
				.put("createID", b).put("createName", "李四").put("createAvatar", "").toString(), "李四发布了新主题");
		untilRow(tab, "李四发布了新主题");
		host.until("the topic's notice", 10000, () -> exists("select 1 from COF_WARN where classID=? and topicID=? and infoType=0", "501", "77"));

		systemNotice("shTopicPraise", new JSONObject().put("praiseID", 5).put("topicID", 77).put("topicType", 1).put("classID", "501")
				.put("username", b).put("name", "李四").put("createDate", now).put("avatar", "").toString(), null);
		host.until("the praise stored, and its notice", 10000, () -> exists("select 1 from COF_Praise where topicID=? and praiseID=?", "77", "5")
				&& exists("select 1 from COF_WARN where topicID=? and infoType=2", "77"));
		systemNotice("shTopicReply", new JSONObject().put("replyID", 9).put("topicID", 77).put("topicType", 1).put("type", 1)
				.put("replierID", b).put("replierName", "李四").put("targetID", a).put("targetName", "张三").put("content", "同意")
				.put("classID", "501").put("createDate", now).put("name", "李四").put("avatar", "").toString(), null);
		host.until("the reply stored", 10000, () -> exists("select 1 from COF_Reply where topicID=? and content=?", "77", "同意"));
	}

	/** B16: a circle topic shows the circle's row; education-circle topics, likes and replies land in the education notices. */
	@Test
	public void B16_circleTopicAndEducationNotices() throws Exception {
		Activity main = startLoggedIn();
		ListView tab = (ListView) messages(main).getView().findViewById(R.id.lvDialog);
		String now = String.valueOf(System.currentTimeMillis());
		systemNotice("snsTopic", new JSONObject().put("snsID", "601").put("type", 2).put("topicID", 88).put("createDate", now)
				.put("createID", b).put("createName", "李四").put("createAvatar", "").toString(), "阳光社有新主题");
		untilRow(tab, "阳光社有新主题");

		for (String[] kind : new String[][] { { "eduCircleTopic", "新话题" }, { "eduLike", "" }, { "eduReply", "说得好" } }) {
			systemNotice(kind[0], new JSONObject().put("images", "").put("topicID", "99").put("topicType", 1).put("creatorName", "李四")
					.put("createDate", now).put("creatorAvatar", "").put("topicContent", "新话题").put("creator", b)
					.put("replyContent", kind[1]).toString(), null);
		}
		host.until("the education notices", 10000, () -> "3".equals(one("select count(*) from EduCircle_Warn where topicID=?", "99")));
	}

	private static String member(String key) {
		return Host.app().getSharedPreferences("member", 0).getString(key, null);
	}

	/** B17: email bound, level changed, the answer cache cleared, an account followed: each stored as the app keeps it. */
	@Test
	public void B17_accountNotices_email_level_answers_subscription() throws Exception {
		Activity main = startLoggedIn();
		ListView tab = (ListView) messages(main).getView().findViewById(R.id.lvDialog);

		systemNotice("emailBound", "zhangsan@school.example", "你的邮箱已绑定");
		untilRow(tab, "你的邮箱已绑定");
		host.until("the email kept", 10000, () -> "zhangsan@school.example".equals(member("email")) && "1".equals(member("bindingEmail")));

		systemNotice("changeSl", "7", null);
		host.until("the level kept", 10000, () -> "7".equals(member("sl")));

		BaseDBService.getInstance(Host.app()).execSQL("insert into XS_AnswerCard_QR (answerID, QRCord) values (?, ?)", new Object[] { "1", "qr" });
		systemNotice("clearAnswer", "", null);
		host.until("the answer cache emptied", 10000, () -> !exists("select 1 from XS_AnswerCard_QR"));

		systemNotice("PubSub", new JSONObject().put("idenInfo", "").put("description", "学校的通知").put("managerID", b).put("avatar", "")
				.put("teamID", "1").put("publicID", "xuexibao").put("publicName", "学习宝").put("msgSetting", "1").put("type", "1")
				.put("idenFlag", "0").put("menu", "").toString(), null);
		host.until("the account in the list", 10000, () -> "学习宝".equals(one("select accountName from XS_PubAccountList where accountid=?", "xuexibao")));
	}
}
