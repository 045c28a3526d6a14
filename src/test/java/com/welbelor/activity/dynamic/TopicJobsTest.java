package com.welbelor.activity.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.concurrent.LinkedBlockingQueue;

import javax.imageio.ImageIO;

import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.tencent.connect.share.QQShare;
import com.welbelor.R;
import com.welbelor.activity.login.LoginActivity;
import com.welbelor.commonConfig.HttpRequestUrl;
import com.welbelor.db.sql.BaseDBService;
import com.welbelor.db.sql.DBServiceClass;
import com.welbelor.db.sql.SystemDBService;

import server.StandIn;
import server.StandInServer;
import start.Host;

/** Class topic jobs E1–E8, from the program's start against the stand-in; B posts through the server as another member. */
@RunWith(RobolectricTestRunner.class)
public class TopicJobsTest {
	private static int next;

	private final Host host = new Host();
	private StandInServer server;
	private String a;
	private String b;
	private String classId;
	private XMPPTCPConnection other;

	@Before
	public void setUp() throws Exception {
		server = StandIn.shared();
		Host.resetApp();
		long n = System.nanoTime() % 100000 + 1000000 * (++next);
		a = StandIn.register(server, String.format("137%08d", n), "张老师", "abc123");
		b = StandIn.register(server, String.format("138%08d", n), "李家长", "abc123");
		String f = "xuexinid=" + a + "&" + StandIn.PV;
		classId = StandIn.post(server, "classes/createclass", f + "&className=三班&phase=2&grade=2020&classNum=3", f)
				.getJSONObject("result").getString("classid");
		StandIn.joined(server, b, a, classId, false);
	}

	@After
	public void tearDown() throws Exception {
		if (other != null) {
			other.disconnect();
		}
		host.finish();
		host.run(2000);
		Host.resetApp();
	}

	/** A logs in on the login screen (the first login fetches the profile and classes): the main screen. */
	private Activity startLoggedIn() throws InterruptedException {
		Host.resetApp();
		SystemDBService.deleteLogin(Host.app());
		Host.app().getSharedPreferences("welbelor", 0).edit().putInt("firstStart", 1).commit();
		Activity login = host.start(new Intent(Host.app(), LoginActivity.class));
		((EditText) login.findViewById(R.id.etUsername)).setText(a);
		((EditText) login.findViewById(R.id.et_login_psw)).setText("abc123");
		afterTheTapGuard();
		Host.click(login.findViewById(R.id.btLogin));
		Activity main = host.next(20000);
		assertEquals("MainActivity", main.getClass().getSimpleName());
		host.until("the app logs in", 20000, () -> server.isOnline(a));
		host.until("A's class stored", 20000, () -> !DBServiceClass.getJoinedClass(Host.app()).isEmpty());
		return main;
	}

	/** 班级 tab → 班级圈 (→ the class's hub, when A has several) → its 黑板报 (jxtype 3) or 通知 (2): the topic list. */
	private TopicListActivity topicList(Activity main, int entry) {
		Host.click(main.findViewById(R.id.tab_classes));
		host.run(300);
		Activity tab = ((ActivityGroup) main).getLocalActivityManager().getCurrentActivity();
		Host.click(tab.findViewById(R.id.bt_group));
		Activity school = host.next(5000);
		assertEquals("SchoolMainActivity", school.getClass().getSimpleName());
		ListView classes = (ListView) school.findViewById(R.id.smlist);
		host.until("the classes", 5000, () -> school.findViewById(entry).isShown() || classes.getAdapter().getCount() > 2);
		Activity hub = school;
		if (!school.findViewById(entry).isShown()) { // several classes: the class's row opens its hub
			classes.setSelection(1);
			host.until("the class's row", 5000, () -> row(classes, "2020级3班") != null);
			Host.click(row(classes, "2020级3班"));
			hub = host.next(5000);
		}
		Host.click(hub.findViewById(entry));
		Activity list = host.next(5000);
		assertEquals("TopicListActivity", list.getClass().getSimpleName());
		return (TopicListActivity) list;
	}

	/** B (or uid) posts a topic through the server; returns its topicID. */
	private int post(String uid, String name, String type, String text) throws Exception {
		String signed = "classID=" + classId + "&createrID=" + uid + "&createrName=" + name + "&" + StandIn.PV;
		return StandIn.post(server, "schoolhome/createtopic", signed + "&type=" + type + "&area=2&thuImages=&description="
				+ text + "&receivers=&recNames=&model=0&url=&title=&isSyncEdu=0", signed)
				.getJSONObject("result").getInt("topicID");
	}

	private static ListView topics(Activity list) {
		return (ListView) list.findViewById(R.id.listView);
	}

	/** The topic rows the adapter holds, by their text. */
	private static int rows(ListView lv) {
		return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	/** The list scrolled to its end and let go, as a finger does: the listener's idle call. */
	private void scrollToEnd(ListView lv) throws Exception {
		lv.setSelection(lv.getCount() - 1);
		host.run(200);
		java.lang.reflect.Field f = AbsListView.class.getDeclaredField("mOnScrollListener");
		f.setAccessible(true);
		((AbsListView.OnScrollListener) f.get(lv)).onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	private static int count(String sql, String... args) {
		try (Cursor c = BaseDBService.getInstance(Host.app()).rawQuery(sql, args)) {
			return c.moveToFirst() ? c.getInt(0) : -1;
		}
	}

	static boolean holds(View v, String s) {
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

	/** E2: the newest ten topics, then the older two at the end of the list; offline, the stored ones. */
	@Test
	public void E2_topicList_newerAndOlderPages_andOfflineFromTheDatabase() throws Exception {
		for (int i = 1; i <= 12; i++) {
			post(b, "李家长", "3", "第" + i + "条");
		}
		TopicListActivity list = topicList(startLoggedIn(), R.id.ll_heibanbao);
		ListView lv = topics(list);
		host.until("the newest page", 10000, () -> rows(lv) == 10 && holds(topicRow(lv, 0), "第12条"));

		// a newer one: pulled down from the top, the list shows it first
		post(b, "李家长", "3", "第13条");
		pullDown(lv);
		host.until("the newer page", 10000, () -> rows(lv) == 10 && holds(topicRow(lv, 0), "第13条"));
		scrollToEnd(lv);
		host.until("the older page below it", 10000, () -> rows(lv) == 13);
		assertTrue(holds(topicRow(lv, 12), "第1条"));
		assertEquals(13, count("select count(*) from COF_Topic where classID=? and type=3", classId));

		// offline, a fresh list shows the stored first page, and the end of it the stored rest
		// (the server stands in for an unreachable one by refusing A: the start's refresh fails)
		host.finish();
		synchronized (server) {
			server.classMembers(classId).remove(a);
		}
		TopicListActivity again = (TopicListActivity) host.start(list.getIntent());
		shadowOf((ConnectivityManager) again.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		ListView lv2 = topics(again);
		host.until("the stored page", 5000, () -> rows(lv2) == 10);
		host.run(1000);
		scrollToEnd(lv2);
		host.until("the stored rest", 5000, () -> rows(lv2) == 13);
	}

	private static View topicRow(ListView lv, int i) {
		return lv.getAdapter().getView(lv.getHeaderViewsCount() + i, null, lv);
	}

	/** A finger pulls the list down from its top and lets go. */
	private void pullDown(ListView lv) {
		lv.setSelection(0);
		host.run(200);
		lv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 10, 0));
		for (int y = 30; y <= 600; y += 20) {
			lv.dispatchTouchEvent(MotionEvent.obtain(0, y, MotionEvent.ACTION_MOVE, 50, y, 0));
		}
		lv.dispatchTouchEvent(MotionEvent.obtain(0, 700, MotionEvent.ACTION_UP, 50, 600, 0));
	}

	/** E3: 发布 → text, a picture from the album, B alone as receiver (the picker without the teachers) → stored, on the list, at B. */
	@Test
	public void E3_postATopic_textPictureAndReceivers() throws Exception {
		other = StandIn.device(server, b);
		LinkedBlockingQueue<String> toB = notices(other);
		TopicListActivity list = topicList(startLoggedIn(), R.id.ll_tongzhi);
		Host.click(list.findViewById(R.id.tv_publicNumber_Right));
		IntentForResult toSend = shadowOf(list).getNextStartedActivityForResult();
		Activity send = host.next(5000);
		assertEquals("TopicSendActivity", send.getClass().getSimpleName());
		((EditText) send.findViewById(R.id.et_publish_context)).setText("明天春游");

		// a picture: the grid's + → 从相册选择 → the album hands back one
		File photo = new File(Host.app().getCacheDir(), "photo.jpg");
		BufferedImage img = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
		img.getGraphics().fillRect(50, 50, 100, 100);
		ImageIO.write(img, "jpeg", photo);
		GridView grid = (GridView) send.findViewById(R.id.my_grid);
		grid.performItemClick(null, grid.getCount() - 1, 0);
		Host.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择");
		IntentForResult pick = shadowOf(send).getNextStartedActivityForResult();
		shadowOf(Host.app()).getNextStartedActivity();
		shadowOf(send).receiveResult(pick.intent, 1, new Intent().putStringArrayListExtra("imagesListaddress",
				new ArrayList<String>(Collections.singletonList(photo.getAbsolutePath()))));
		assertEquals(2, grid.getAdapter().getCount());

		// receivers: the picker lists the class (A its creator, B a parent); 编辑, teachers off → B alone
		Host.click(send.findViewById(R.id.tixiangshuikan));
		IntentForResult toPicker = shadowOf(send).getNextStartedActivityForResult();
		Activity picker = host.next(5000);
		assertEquals("TopicSelectMemberTotalActivity", picker.getClass().getSimpleName());
		TextView done = (TextView) picker.findViewById(R.id.tv_publicNumber_Right);
		host.until("the members listed", 10000, () -> done.getText().toString().contains("2/2"));
		// 家长 → B off → 完成; 家长 again (none ticked): one tap on select-all ticks them all
		for (int pass = 0; pass < 2; pass++) {
			Host.click(picker.findViewById(R.id.item_all_select_prarent_rl));
			IntentForResult toParents = shadowOf(picker).getNextStartedActivityForResult();
			Activity parents = host.next(5000);
			assertEquals("TopicMemberRowListActivity", parents.getClass().getSimpleName());
			TextView parentsDone = (TextView) parents.findViewById(R.id.tv_publicNumber_Right);
			if (pass == 0) {
				ListView pl = (ListView) parents.findViewById(R.id.list);
				host.until("B listed", 5000, () -> row(pl, "李家长") != null);
				pl.performItemClick(row(pl, "李家长"), pl.indexOfChild(row(pl, "李家长")) + pl.getFirstVisiblePosition(), 0);
				assertEquals("完成(0/1)", parentsDone.getText().toString());
			} else {
				Host.click(parents.findViewById(R.id.item_all_select));
				assertEquals("完成(1/1)", parentsDone.getText().toString());
			}
			Host.click(parentsDone);
			giveBack(picker, parents, toParents);
		}
		assertEquals("完成 (2/2)", done.getText().toString());
		Host.click(picker.findViewById(R.id.check_edit_member));
		host.run(100);
		Host.click(picker.findViewById(R.id.item_teacher_select));
		Host.click(done);
		giveBack(send, picker, toPicker);
		assertEquals("已选择1人", ((TextView) send.findViewById(R.id.tv_recevier)).getText().toString());

		afterTheTapGuard();
		Host.click(send.findViewById(R.id.tv_publicNumber_Right));
		host.until("the send screen closes", 10000, send::isFinishing);
		giveBack(list, send, toSend);
		host.until("B is told", 20000, () -> toB.stream().anyMatch(v -> v.contains("shTopic")));
		JSONObject got = topicOnServer();
		String topicId = got.getString("topicID");
		assertEquals("明天春游", got.getString("description"));
		assertEquals(b, got.getString("receivers"));
		assertEquals("李家长", got.getString("recNames"));
		assertEquals(1, got.getJSONArray("thuImageList").length());
		host.until("stored as uploaded", 10000, () -> count(
				"select count(*) from COF_Topic where topicID=? and uploaded=1", topicId) == 1);
		ListView lv = topics(list);
		host.until("on the list", 5000, () -> rows(lv) == 1 && holds(lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv), "明天春游"));
	}

	/** E1: B posts two notices while A is in: the 班级 tab, A's class row and the hub (TopicMainActivity) mark them; 通知 counts 2. */
	@Test
	public void E1_hubOfAClass_marksTheUnreadNotices() throws Exception {
		String f = "xuexinid=" + a + "&" + StandIn.PV;
		StandIn.post(server, "classes/createclass", f + "&className=五班&phase=2&grade=2021&classNum=5", f);
		Activity main = startLoggedIn();
		host.until("both classes stored", 20000, () -> DBServiceClass.getJoinedClass(Host.app()).size() == 2);
		post(b, "李家长", "2", "请假一天");
		post(b, "李家长", "2", "作业收到");
		// topicType 2: the 通知 notices alone (B's join request, approved before A's login, is stored beside them as type 9)
		host.until("A's app stores both notices", 20000,
				() -> count("select count(*) from COF_WARN where classID=? and topicType=2 and isViewed=0", classId) == 2);

		Host.click(main.findViewById(R.id.tab_classes));
		Activity tab = ((ActivityGroup) main).getLocalActivityManager().getCurrentActivity();
		host.until("the 班级圈 marker", 5000, () -> tab.findViewById(R.id.tv_campus).isShown());
		Host.click(tab.findViewById(R.id.bt_group));
		Activity school = host.next(5000);
		ListView classes = (ListView) school.findViewById(R.id.smlist);
		host.until("both rows", 5000, () -> classes.getAdapter().getCount() == 3);
		classes.setSelection(1); // scrolled down past the header to the rows
		host.run(200);
		host.until("the class rows", 5000, () -> row(classes, "2020级3班") != null && row(classes, "2021级5班") != null);
		assertTrue(row(classes, "2020级3班").findViewById(R.id.new_topic).isShown());
		assertTrue(!row(classes, "2021级5班").findViewById(R.id.new_topic).isShown());
		Host.click(row(classes, "2020级3班"));
		Activity hub = host.next(5000);
		assertEquals("TopicMainActivity", hub.getClass().getSimpleName());
		TextView notices = (TextView) hub.findViewById(R.id.new_topic_tongzhi);
		host.until("通知 counts 2", 5000, () -> notices.isShown() && "2".equals(notices.getText().toString()));
		assertTrue(!hub.findViewById(R.id.new_topic_heibanbao).isShown());
		Host.click(hub.findViewById(R.id.ll_tongzhi));
		Activity list = host.next(5000);
		assertEquals("TopicListActivity", list.getClass().getSimpleName());
		assertEquals("2", list.getIntent().getStringExtra("jxtype"));
	}

	/** E4: 赞 on B's blackboard topic: kept on the server, shown, B is told; 赞 again withdraws it everywhere. */
	@Test
	public void E4_praiseThenUnpraise() throws Exception {
		int topic = post(b, "李家长", "3", "运动会照片");
		other = StandIn.device(server, b);
		LinkedBlockingQueue<String> toB = notices(other);
		TopicListActivity list = topicList(startLoggedIn(), R.id.ll_heibanbao);
		ListView lv = topics(list);
		host.until("the topic shown", 10000, () -> row(lv, "运动会照片") != null);
		Host.click(row(lv, "运动会照片").findViewById(R.id.llZan));
		host.until("the praise on the server", 10000, () -> praises(topic, "3") == 1);
		host.until("B is told", 10000, () -> toB.stream().anyMatch(v -> v.startsWith("shTopicPraise")));
		host.until("the praise shown with its server id", 10000, () -> row(lv, "运动会照片").findViewById(R.id.tvContainerZan).isShown()
				&& count("select count(*) from COF_Praise where praiseID>0 and username=?", a) == 1);

		afterTheTapGuard();
		Host.click(row(lv, "运动会照片").findViewById(R.id.llZan));
		host.until("withdrawn on the server", 10000, () -> praises(topic, "3") == 0);
		host.until("and in the app", 10000, () -> count("select count(*) from COF_Praise where username=?", a) == 0
				&& !row(lv, "运动会照片").findViewById(R.id.tvContainerZan).isShown());
	}

	/** How many praises the server holds on the topic (gts, as B asks). */
	private int praises(int topic, String type) {
		try {
			String signed = "classID=" + classId + "&xuexinid=" + b + "&ids=" + topic + "&" + StandIn.PV;
			return StandIn.post(server, "schoolhome/gts", signed, signed).getJSONArray("result").getJSONObject(0)
					.getJSONArray("praiseList").length();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** E5: 评论 on B's topic; a reply to B's comment (aimed at B); then my comment deleted through its menu. */
	@Test
	public void E5_reply_replyToAReply_deleteMyReply() throws Exception {
		int topic = post(b, "李家长", "3", "春游通知");
		String signed = "classID=" + classId + "&topicID=" + topic + "&replierID=" + b + "&" + StandIn.PV;
		StandIn.post(server, "schoolhome/createreply", signed + "&replierName=李家长&type=0&content=收到", signed);
		other = StandIn.device(server, b);
		LinkedBlockingQueue<String> toB = notices(other);
		TopicListActivity list = topicList(startLoggedIn(), R.id.ll_heibanbao);
		ListView lv = topics(list);
		EditText box = (EditText) list.findViewById(R.id.publicmsg_Edit);
		host.until("the topic with B's comment", 10000, () -> reply(lv, "春游通知", "收到") != null);

		Host.click(row(lv, "春游通知").findViewById(R.id.ll_Pinglun));
		box.setText("几点出发");
		Host.click(list.findViewById(R.id.publicmsg_SendButton));
		host.until("the comment on the server", 10000, () -> replies(topic).contains("0 " + a + " - 几点出发"));
		host.until("B is told", 10000, () -> toB.stream().anyMatch(v -> v.startsWith("shTopicReply") && v.contains("几点出发")));
		host.until("my comment shown, with its server id", 10000, () -> reply(lv, "春游通知", "几点出发") != null
				&& count("select count(*) from COF_Reply where replyID>0 and replierID=?", a) == 1);

		afterTheTapGuard();
		Host.click(reply(lv, "春游通知", "收到"));
		assertEquals("回复李家长: ", box.getHint().toString());
		box.setText("八点");
		Host.click(list.findViewById(R.id.publicmsg_SendButton));
		host.until("the reply to B on the server", 10000, () -> replies(topic).contains("1 " + a + " " + b + " 八点"));
		host.until("the reply shown, with its server id", 10000, () -> reply(lv, "春游通知", "八点") != null
				&& count("select count(*) from COF_Reply where replyID>0 and replierID=?", a) == 2);

		Host.click(reply(lv, "春游通知", "几点出发"));
		Host.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");
		host.until("my comment gone from the server", 10000, () -> !replies(topic).contains("几点出发"));
		host.until("and from the app", 10000, () -> reply(lv, "春游通知", "几点出发") == null
				&& count("select count(*) from COF_Reply where content='几点出发'") == 0);
		assertTrue(replies(topic).contains("八点"));
	}

	/** The comment text view in the topic's row that shows the text, or null. */
	private static View reply(ListView lv, String topic, String text) {
		View r = row(lv, topic);
		ListView comments = r == null ? null : (ListView) r.findViewById(R.id.lv_item_listView);
		View c = comments == null ? null : row(comments, text);
		return c == null ? null : c.findViewById(R.id.pingluntext);
	}

	/** The server's replies on the topic, as "type replierID targetID(or -) content" lines. */
	private String replies(int topic) {
		try {
			String signed = "classID=" + classId + "&xuexinid=" + b + "&ids=" + topic + "&" + StandIn.PV;
			org.json.JSONArray l = StandIn.post(server, "schoolhome/gts", signed, signed).getJSONArray("result")
					.getJSONObject(0).getJSONArray("replyList");
			StringBuilder s = new StringBuilder();
			for (int i = 0; i < l.length(); i++) {
				JSONObject r = l.getJSONObject(i);
				String target = r.getString("targetID");
				s.append(r.getInt("type")).append(' ').append(r.getString("replierID")).append(' ')
						.append(target.isEmpty() ? "-" : target).append(' ').append(r.getString("content")).append('\n');
			}
			return s.toString();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** E6: the class's creator (role 9) deletes B's topic: 删除 → 确认; gone from the server, the list and the database. */
	@Test
	public void E6_deleteATopic() throws Exception {
		int topic = post(b, "李家长", "3", "旧消息");
		post(b, "李家长", "3", "新消息");
		TopicListActivity list = topicList(startLoggedIn(), R.id.ll_heibanbao);
		ListView lv = topics(list);
		host.until("both shown", 10000, () -> row(lv, "旧消息") != null && row(lv, "新消息") != null);
		Host.click(row(lv, "旧消息").findViewById(R.id.tv_delete));
		Host.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认");
		host.until("gone from the server", 10000, () -> !effective(topic));
		host.until("and from the list and the database", 10000, () -> rows(lv) == 1 && row(lv, "旧消息") == null
				&& count("select count(*) from COF_Topic where topicID=?", String.valueOf(topic)) == 0);
	}

	/** Whether the server still holds the topic (gts answers isEffective). */
	private boolean effective(int topic) {
		try {
			String signed = "classID=" + classId + "&xuexinid=" + b + "&ids=" + topic + "&" + StandIn.PV;
			return StandIn.post(server, "schoolhome/gts", signed, signed).getJSONArray("result").getJSONObject(0)
					.getBoolean("isEffective");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** E7: 分享 → QQ (installed here) gets the topic's link; 分享 → 学信群组 → another class of A's: a link topic there, on the server. */
	@Test
	public void E7_shareATopic_toAPlatformAndIntoAnotherClass() throws Exception {
		String f = "xuexinid=" + a + "&" + StandIn.PV;
		String otherClass = StandIn.post(server, "classes/createclass", f + "&className=五班&phase=2&grade=2021&classNum=5", f)
				.getJSONObject("result").getString("classid");
		int topic = post(b, "李家长", "3", "周末活动");
		PackageInfo qq = new PackageInfo();
		qq.packageName = "com.tencent.mobileqq";
		shadowOf(Host.app().getPackageManager()).installPackage(qq);
		TopicListActivity list = topicList(startLoggedIn(), R.id.ll_heibanbao);
		host.until("both classes stored", 20000, () -> DBServiceClass.getJoinedClass(Host.app()).size() == 2);
		ListView lv = topics(list);
		host.until("the topic shown", 10000, () -> row(lv, "周末活动") != null);

		Host.click(row(lv, "周末活动").findViewById(R.id.llfenxiang));
		Host.click(shadowOf(Host.app()).getLatestPopupWindow().getContentView().findViewById(R.id.ly_qq_contact));
		host.until("QQ is handed the topic", 5000, () -> QQShare.lastParams != null);
		String link = HttpRequestUrl.sharedURL + Base64.getEncoder().encodeToString(String.valueOf(topic).getBytes("UTF-8"));
		assertEquals(link, QQShare.lastParams.getString(QQShare.SHARE_TO_QQ_TARGET_URL));
		assertEquals("周末活动", QQShare.lastParams.getString(QQShare.SHARE_TO_QQ_SUMMARY));

		afterTheTapGuard();
		Host.click(row(lv, "周末活动").findViewById(R.id.llfenxiang));
		Host.click(shadowOf(Host.app()).getLatestPopupWindow().getContentView().findViewById(R.id.ly_weixingroup));
		Activity pick = host.next(5000);
		assertEquals("ClassSnsList", pick.getClass().getSimpleName());
		ViewGroup classes = (ViewGroup) pick.findViewById(R.id.listview);
		host.until("A's classes to share into", 5000, () -> holds(classes, "5班"));
		for (int i = 0; i < classes.getChildCount(); i++) {
			if (holds(classes.getChildAt(i), "5班")) {
				Host.click(classes.getChildAt(i));
			}
		}
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.insideshare_edit)).setText("大家看看");
		Host.click(d.findViewById(R.id.insideshare_ok));
		host.until("a link topic in the other class", 20000, () -> {
			try {
				String signed = "classID=" + otherClass + "&type=3&xuexinid=" + a + "&" + StandIn.PV;
				org.json.JSONArray l = StandIn.post(server, "schoolhome/topiclist",
						signed + "&lastDate=&direction=0&page=1&size=10", signed).getJSONArray("result");
				return l.length() == 1 && l.getJSONObject(0).getInt("model") == 1
						&& l.getJSONObject(0).getString("url").equals(link)
						&& l.getJSONObject(0).getString("description").equals("大家看看");
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
	}

	/** E8: B posts a notice and comments on it while A is in: the list's header counts 2; it opens the notices, a notice opens the detail. */
	@Test
	public void E8_unreadNotices_thenATopicsDetail() throws Exception {
		TopicListActivity list = topicList(startLoggedIn(), R.id.ll_tongzhi);
		int topic = post(b, "李家长", "2", "家长会改期");
		String signed = "classID=" + classId + "&topicID=" + topic + "&replierID=" + b + "&" + StandIn.PV;
		StandIn.post(server, "schoolhome/createreply", signed + "&replierName=李家长&type=0&content=改到周五", signed);
		View header = list.findViewById(R.id.dynamic_num);
		host.until("the header counts 2", 20000, () -> header.isShown() && holds(header, "2条新消息"));

		Host.click(header);
		Activity notices = host.next(5000);
		assertEquals("TopicUnReadListActivity", notices.getClass().getSimpleName());
		ListView lv = (ListView) notices.findViewById(R.id.mListView);
		host.until("both notices listed", 5000, () -> row(lv, "家长会改期") != null && row(lv, "改到周五") != null);
		assertEquals(0, count("select count(*) from COF_WARN where classID=? and topicType=2 and isViewed=0", classId));
		lv.performItemClick(row(lv, "改到周五"), lv.indexOfChild(row(lv, "改到周五")) + lv.getFirstVisiblePosition(), 0);
		Activity detail = host.next(5000);
		assertEquals("TopicDetail", detail.getClass().getSimpleName());
		assertEquals(String.valueOf(topic), detail.getIntent().getStringExtra("topicID"));
		View shown = detail.getWindow().getDecorView();
		host.until("the topic with its comment", 10000, () -> holds(shown, "家长会改期") && holds(shown, "改到周五"));
	}

	/** The app drops a tap that follows another within a second, on any screen (UtilTimeContral): wait it out. */
	private static void afterTheTapGuard() throws InterruptedException {
		Thread.sleep(1100);
	}

	/** The list's row on screen that holds the text, or null. */
	private static View row(ListView lv, String text) {
		for (int i = 0; i < lv.getChildCount(); i++) {
			if (lv.getChildAt(i).isShown() && holds(lv.getChildAt(i), text)) {
				return lv.getChildAt(i);
			}
		}
		return null;
	}

	/** E4/E5 rule: 赞 on a topic its poster deleted meanwhile (XXBS-40003): it leaves the list and the database; the others stay. */
	@Test
	public void E4_praiseOnATopicDeletedMeanwhile_dropsItHere() throws Exception {
		int gone = post(b, "李家长", "3", "会被删的");
		post(b, "李家长", "3", "留下的");
		TopicListActivity list = topicList(startLoggedIn(), R.id.ll_heibanbao);
		ListView lv = topics(list);
		host.until("both shown", 10000, () -> row(lv, "会被删的") != null && row(lv, "留下的") != null);
		String signed = "classID=" + classId + "&topicID=" + gone + "&xuexinid=" + b + "&" + StandIn.PV;
		assertEquals("true", StandIn.post(server, "schoolhome/removetopic", signed, signed).getString("success"));
		Host.click(row(lv, "会被删的").findViewById(R.id.llZan));
		host.until("dropped from the list", 10000, () -> rows(lv) == 1 && row(lv, "会被删的") == null);
		assertEquals(0, count("select count(*) from COF_Topic where topicID=?", String.valueOf(gone)));
		assertEquals(1, count("select count(*) from COF_Topic where description='留下的'"));
		assertEquals(0, count("select count(*) from COF_Praise"));
	}

	/** E4 rule: on a notice, 赞 is a sign-off (签收) and can't be withdrawn. E5 rule: an empty comment isn't sent. */
	@Test
	public void E4_aNoticesSignOffStays_E5_anEmptyCommentIsNotSent() throws Exception {
		int topic = post(b, "李家长", "2", "签收一下");
		TopicListActivity list = topicList(startLoggedIn(), R.id.ll_tongzhi);
		ListView lv = topics(list);
		host.until("the notice shown", 10000, () -> row(lv, "签收一下") != null);
		Host.click(row(lv, "签收一下").findViewById(R.id.llZan));
		host.until("signed off on the server", 10000, () -> praises(topic, "2") == 1);
		host.until("with its server id here", 10000, () -> count("select count(*) from COF_Praise where praiseID>0") == 1);
		afterTheTapGuard();
		Host.click(row(lv, "签收一下").findViewById(R.id.llZan));
		host.run(2000);
		assertEquals(1, praises(topic, "2"));
		assertEquals(1, count("select count(*) from COF_Praise"));

		Host.click(row(lv, "签收一下").findViewById(R.id.ll_Pinglun));
		((EditText) list.findViewById(R.id.publicmsg_Edit)).setText("   ");
		Host.click(list.findViewById(R.id.publicmsg_SendButton));
		assertTrue(holds(ShadowToast.getLatestToast().getView(), "内容不能为空"));
		host.run(1000);
		assertEquals("", replies(topic));
		assertEquals(0, count("select count(*) from COF_Reply"));
	}

	/** E5 rule: a reply's draft, kept when the box is left, comes back for that reply and is gone once it is sent. */
	@Test
	public void E5_aReplysDraftComesBack_andGoesOnceSent() throws Exception {
		int topic = post(b, "李家长", "3", "讨论");
		String signed = "classID=" + classId + "&topicID=" + topic + "&replierID=" + b + "&" + StandIn.PV;
		String replyId = StandIn.post(server, "schoolhome/createreply", signed + "&replierName=李家长&type=0&content=同意", signed)
				.getJSONObject("result").getString("replyID");
		TopicListActivity list = topicList(startLoggedIn(), R.id.ll_heibanbao);
		ListView lv = topics(list);
		EditText box = (EditText) list.findViewById(R.id.publicmsg_Edit);
		host.until("B's comment shown", 10000, () -> reply(lv, "讨论", "同意") != null);
		Host.click(reply(lv, "讨论", "同意"));
		box.setText("我也");
		lv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)); // a touch on the list leaves the box
		lv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 10, 10, 0));
		assertEquals(1, count("select count(*) from XS_Draft where infoID=?", replyId));

		Host.click(reply(lv, "讨论", "同意"));
		assertEquals("我也", box.getText().toString());
		Host.click(list.findViewById(R.id.publicmsg_SendButton));
		host.until("sent", 10000, () -> replies(topic).contains("1 " + a + " " + b + " 我也"));
		assertEquals(0, count("select count(*) from XS_Draft where infoID=?", replyId));
		afterTheTapGuard();
		Host.click(reply(lv, "讨论", "同意"));
		assertEquals("", box.getText().toString());
	}

	/** E3 rule: a post with neither text nor picture is refused on the send screen, which stays. */
	@Test
	public void E3_anEmptyPostIsRefused() throws Exception {
		TopicListActivity list = topicList(startLoggedIn(), R.id.ll_heibanbao);
		Host.click(list.findViewById(R.id.tv_publicNumber_Right));
		Activity send = host.next(5000);
		afterTheTapGuard();
		Host.click(send.findViewById(R.id.tv_publicNumber_Right));
		assertTrue(holds(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "请选择要发送的图片或填入文字内容"));
		assertTrue(!send.isFinishing());
		assertEquals(0, count("select count(*) from COF_Topic"));
	}

	/** E8 rule: the detail has the list's own calls: 赞 and 评论 reach the server; 删除 (A created the class) deletes it and closes the detail. */
	@Test
	public void E8_detailPraisesCommentsAndDeletes() throws Exception {
		TopicListActivity list = topicList(startLoggedIn(), R.id.ll_heibanbao);
		int topic = post(b, "李家长", "3", "详情里操作");
		View header = list.findViewById(R.id.dynamic_num);
		host.until("the header counts it", 20000, () -> header.isShown());
		Host.click(header);
		Activity notices = host.next(5000);
		ListView nl = (ListView) notices.findViewById(R.id.mListView);
		host.until("the notice listed", 5000, () -> row(nl, "详情里操作") != null);
		nl.performItemClick(row(nl, "详情里操作"), nl.indexOfChild(row(nl, "详情里操作")) + nl.getFirstVisiblePosition(), 0);
		Activity detail = host.next(5000);
		ListView dl = (ListView) detail.findViewById(R.id.mListView);
		host.until("the topic shown", 10000, () -> row(dl, "详情里操作") != null);

		Host.click(row(dl, "详情里操作").findViewById(R.id.llZan));
		host.until("the praise on the server, and here", 10000, () -> praises(topic, "3") == 1
				&& count("select count(*) from COF_Praise where praiseID>0") == 1);
		host.run(500);
		Host.click(row(dl, "详情里操作").findViewById(R.id.ll_Pinglun));
		((EditText) detail.findViewById(R.id.publicmsg_Edit)).setText("好的");
		Host.click(detail.findViewById(R.id.publicmsg_SendButton));
		host.until("the comment on the server", 10000, () -> replies(topic).contains("0 " + a + " - 好的"));

		Host.click(row(dl, "详情里操作").findViewById(R.id.tv_delete));
		Host.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认");
		host.until("gone from the server", 10000, () -> !effective(topic));
		host.until("the detail closes", 10000, detail::isFinishing);
	}

	/** E3 error path: a post the server refuses stays on the list, not uploaded (no 删除); the next login sends it. */
	@Test
	public void E3_aRefusedPostStays_andTheNextLoginSendsIt() throws Exception {
		TopicListActivity list = topicList(startLoggedIn(), R.id.ll_heibanbao);
		synchronized (server) {
			server.classMembers(classId).remove(a); // the server refuses A's post from now
		}
		Host.click(list.findViewById(R.id.tv_publicNumber_Right));
		IntentForResult toSend = shadowOf(list).getNextStartedActivityForResult();
		Activity send = host.next(5000);
		((EditText) send.findViewById(R.id.et_publish_context)).setText("稍后再发");
		afterTheTapGuard();
		Host.click(send.findViewById(R.id.tv_publicNumber_Right));
		host.until("the send screen closes", 10000, send::isFinishing);
		giveBack(list, send, toSend);
		ListView lv = topics(list);
		host.until("on the list", 5000, () -> row(lv, "稍后再发") != null);
		host.run(3000);
		assertEquals(1, count("select count(*) from COF_Topic where description='稍后再发' and uploaded=0"));
		assertTrue(!row(lv, "稍后再发").findViewById(R.id.tv_delete).isShown());

		host.finish();
		synchronized (server) {
			server.classMembers(classId).add(a);
		}
		startLoggedIn();
		host.until("sent at the next login", 20000,
				() -> count("select count(*) from COF_Topic where description='稍后再发' and uploaded=1") == 1);
		String signed = "classID=" + classId + "&type=3&xuexinid=" + b + "&" + StandIn.PV;
		assertEquals("稍后再发", StandIn.post(server, "schoolhome/topiclist", signed + "&lastDate=&direction=0&page=1&size=10", signed)
				.getJSONArray("result").getJSONObject(0).getString("description"));
	}

	/** E3 error path: two posts the server refuses both stay, also on the list opened again. */
	@Test
	public void E3_twoRefusedPostsBothStayOnTheList() throws Exception {
		TopicListActivity list = topicList(startLoggedIn(), R.id.ll_heibanbao);
		synchronized (server) {
			server.classMembers(classId).remove(a); // the server refuses A's posts from now
		}
		for (String text : new String[] {"稍后再发一", "稍后再发二"}) {
			afterTheTapGuard();
			Host.click(list.findViewById(R.id.tv_publicNumber_Right));
			IntentForResult toSend = shadowOf(list).getNextStartedActivityForResult();
			Activity send = host.next(5000);
			((EditText) send.findViewById(R.id.et_publish_context)).setText(text);
			afterTheTapGuard();
			Host.click(send.findViewById(R.id.tv_publicNumber_Right));
			host.until("the send screen closes", 10000, send::isFinishing);
			giveBack(list, send, toSend);
		}
		host.until("both stored, not uploaded", 10000, () -> count("select count(*) from COF_Topic where uploaded=0") == 2);
		host.finish();
		ListView lv = topics(host.start(list.getIntent()));
		host.until("both on the list", 10000, () -> row(lv, "稍后再发一") != null && row(lv, "稍后再发二") != null);
	}

	/** The newest notice topic of the class as the server lists it to B. */
	private JSONObject topicOnServer() throws Exception {
		String signed = "classID=" + classId + "&type=2&xuexinid=" + b + "&" + StandIn.PV;
		return StandIn.post(server, "schoolhome/topiclist", signed + "&lastDate=&direction=0&page=1&size=10", signed)
				.getJSONArray("result").getJSONObject(0);
	}

	/** The system notices' types and values that reach a client, as "type value". */
	private static LinkedBlockingQueue<String> notices(XMPPTCPConnection c) {
		LinkedBlockingQueue<String> q = new LinkedBlockingQueue<String>();
		c.addPacketListener(p -> {
			Message.WelbelorSystem s = ((Message) p).getSystems();
			if (s.getType() != null) {
				q.add(s.getType() + " " + s.getValue());
			}
		}, new PacketTypeFilter(Message.class));
		return q;
	}

	private static void giveBack(Activity parent, Activity child, IntentForResult request) {
		assertTrue(child.isFinishing());
		shadowOf(parent).receiveResult(request.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}
}
