package com.welbelor.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;

import javax.imageio.ImageIO;

import org.json.JSONArray;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.welbelor.R;
import com.welbelor.activity.dynamic.TopicSendActivity;
import com.welbelor.activity.login.LoginActivity;
import com.welbelor.activity.web.PublicWebView;
import com.welbelor.manager.message.EduOfflineManager;
import com.tencent.tauth.Tencent;
import com.welbelor.activity.chat.ImageScanActivity;
import com.welbelor.db.sql.BaseDBService;
import com.welbelor.db.sql.SystemDBService;
import com.welbelor.utils.des.Md5;

import server.StandIn;
import server.StandInServer;
import start.Host;

/** Education circle jobs F1-F10: the app logged in as A; B acts through the server as B's app does. */
@RunWith(RobolectricTestRunner.class)
public class EduCircleJobsTest {
	private static int next;

	private Host host = new Host();
	private StandInServer server;
	private String a;
	private String b;

	@Before
	public void setUp() throws Exception {
		server = StandIn.shared();
		Host.resetApp();
		long n = System.nanoTime() % 100000 + 1000000 * (++next);
		a = StandIn.register(server, String.format("135%08d", n), "张三", "abc123");
		b = StandIn.register(server, String.format("136%08d", n), "李四", "abc123");
	}

	@After
	public void tearDown() {
		server.httpDown(false);
		host.finish();
		host.run(2000); // the app's own threads finish their work before its statics are reset
		Host.resetApp();
	}

	/** A logs in on the login screen of a fresh start; the education circle tab once the profile is in. */
	private TabForDynamic startOnFeed() {
		SystemDBService.deleteLogin(Host.app());
		Host.app().getSharedPreferences("welbelor", 0).edit().putInt("firstStart", 1).commit();
		Activity login = host.start(new Intent(Host.app(), LoginActivity.class));
		((EditText) login.findViewById(R.id.etUsername)).setText(a);
		((EditText) login.findViewById(R.id.et_login_psw)).setText("abc123");
		pause();
		Host.click(login.findViewById(R.id.btLogin));
		return onFeed(host.next(20000));
	}

	/** The main screen on the education circle tab, once A's XMPP session and profile are in. */
	private TabForDynamic onFeed(Activity main) {
		assertEquals("MainActivity", main.getClass().getSimpleName());
		host.until("the app logs in", 20000, () -> server.isOnline(a));
		host.until("A's profile loaded", 20000, () -> count("select count(*) from XS_UserProfile where uid=?", a) == 1);
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(Host.app(), main.getClass());
		shadowOf((ActivityManager) Host.app().getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.singletonList(task));
		Host.click(main.findViewById(R.id.tab_dynamic));
		host.run(300);
		return (TabForDynamic) ((ActivityGroup) main).getLocalActivityManager().getCurrentActivity();
	}

	/** The app closed and started again (a new process, the same files). */
	private TabForDynamic restart() {
		host.finish();
		host.run(1000);
		Host.resetApp();
		host = new Host();
		host.launch(); // logged in before: straight to the main screen
		return onFeed(host.next(5000));
	}

	/** uid posts a topic as its app does (edu/addeducircletopic); returns the topic's id. */
	private String post(String uid, String text, int allowReply) throws Exception {
		String pv = "xuexinid=" + uid + "&" + StandIn.PV;
		JSONObject r = StandIn.post(server, "edu/addeducircletopic", pv + "&topicContent=" + text
				+ "&allowReply=" + allowReply + "&topicType=1", pv);
		return r.getJSONObject("result").getString("topicID");
	}

	private JSONObject call(String uid, String path, String fields) throws Exception {
		String pv = "xuexinid=" + uid + "&" + StandIn.PV;
		return StandIn.post(server, path, pv + "&" + fields, pv);
	}

	private static ListView list(TabForDynamic feed) {
		return (ListView) feed.findViewById(R.id.mListView);
	}

	/** The feed's row (laid out, of the adapter) whose topic text holds s, or null. */
	private static View row(TabForDynamic feed, String s) {
		ListView lv = list(feed);
		for (int i = 0; i < lv.getChildCount(); i++) {
			View v = lv.getChildAt(i);
			if (v.findViewById(R.id.tv_context) != null && holds(v.findViewById(R.id.tv_context), s)) {
				return v;
			}
		}
		return null;
	}

	private static boolean holds(View v, String s) {
		if (v instanceof TextView && v.getVisibility() == View.VISIBLE
				&& ((TextView) v).getText().toString().contains(s)) {
			return true;
		}
		if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (holds(((ViewGroup) v).getChildAt(i), s)) {
					return true;
				}
			}
		}
		return false;
	}

	/** The number of topics the feed's adapter holds. */
	private static int shown(TabForDynamic feed) {
		ListView lv = list(feed);
		return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	private static int count(String sql, String... args) {
		try (Cursor c = BaseDBService.getInstance(Host.app()).rawQuery(sql, args)) {
			return c.moveToFirst() ? c.getInt(0) : -1;
		}
	}

	/** The local topic's id (the server's, once uploaded), found by its text. */
	private static String topicIdOf(String content) {
		try (Cursor c = BaseDBService.getInstance(Host.app())
				.rawQuery("select topicID from EduCircle_Topics where topicContent=?", new String[] { content })) {
			c.moveToFirst();
			return c.getString(0);
		}
	}

	/** A finger on a view: down and up. */
	private static void touch(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	/** The list scrolled to its end and come to rest (the footer then loads the next page). */
	private void scrollToEnd(TabForDynamic feed) throws Exception {
		ListView lv = list(feed);
		lv.setSelection(lv.getCount() - 1);
		host.run(200);
		Field f = AbsListView.class.getDeclaredField("mOnScrollListener");
		f.setAccessible(true);
		((AbsListView.OnScrollListener) f.get(lv)).onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** F1: B's 12 topics show 10 at a time, newest first; the end loads the older 2; a title tap refreshes; offline the stored page shows. */
	@Test
	public void F1_feed_refreshOlderPagesAndOffline() throws Exception {
		for (int i = 1; i <= 12; i++) {
			post(b, "话题" + i + "号", 1);
		}
		TabForDynamic feed = startOnFeed();
		host.until("the newest page in the feed", 20000, () -> shown(feed) == 10 && row(feed, "话题12号") != null);
		assertEquals(10, count("select count(*) from EduCircle_Topics"));
		assertTrue(holds(row(feed, "话题12号"), "李四"));

		scrollToEnd(feed); // the next page: B's 2 oldest, then what others posted before
		host.until("the older page added", 20000, () -> shown(feed) > 10
				&& count("select count(*) from EduCircle_Topics where topicContent in ('话题1号', '话题2号')") == 2);

		post(b, "刚发的新话题", 1);
		touch(feed.findViewById(R.id.tv_publicNumber_back_title));
		host.until("the refreshed feed starts with the new topic", 20000, () -> row(feed, "刚发的新话题") != null);

		server.httpDown(true);
		TabForDynamic again = restart();
		host.run(2000);
		assertTrue("the stored page shows", shown(again) >= 10);
		host.until("the stored newest topic shown", 5000, () -> row(again, "刚发的新话题") != null);
	}

	/** F1: offline, with no topic stored and the feed's load failed, the end of the empty list is reached without a crash. */
	@Test
	public void F1_offlineWithNoStoredTopics_theListsEndDoesNotCrash() throws Exception {
		post(b, "话题", 1);
		TabForDynamic first = startOnFeed();
		host.until("the feed loaded", 20000, () -> shown(first) > 0);
		BaseDBService.getInstance(Host.app()).execSQL("delete from EduCircle_Topics");
		server.httpDown(true);
		TabForDynamic feed = restart();
		host.run(2000);
		assertEquals(0, shown(feed));
		shadowOf((ConnectivityManager) feed.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		scrollToEnd(feed);
		host.run(500);
		assertEquals(0, shown(feed));
	}

	/** The shown TextView under root whose text holds s, or null. */
	private static TextView text(View root, String s) {
		if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().contains(s)) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView t = text(((ViewGroup) root).getChildAt(i), s);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	/** The topic as the server's feed gives it to uid, or null. */
	private JSONObject onServer(String uid, String topicID) throws Exception {
		JSONArray l = call(uid, "edu/findedutopiclist", "x=").getJSONObject("result").getJSONArray("topicList");
		for (int i = 0; i < l.length(); i++) {
			if (l.getJSONObject(i).getString("topicID").equals(topicID)) {
				return l.getJSONObject(i);
			}
		}
		return null;
	}

	/** Taps a button of the row holding s (the row must be on screen). */
	private void tapInRow(TabForDynamic feed, String s, int id) {
		Host.click(row(feed, s).findViewById(id));
		host.run(100);
	}

	/** Waits out the app's guard against a second tap too soon (UtilTimeContral). */
	private void pause() {
		try {
			Thread.sleep(1100);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
		host.run(50);
	}

	/** F3: A writes a text with a picture, replies not allowed, and submits; the server holds it and the feed row shows it. */
	@Test
	public void F3_postTextAndImage_repliesNotAllowed() throws Exception {
		TabForDynamic feed = startOnFeed();
		host.until("the feed loaded", 20000, () -> feed.findViewById(R.id.tv_publicNumber_Right).isShown());
		Host.click(feed.findViewById(R.id.tv_publicNumber_Right));
		Host.click(feed.findViewById(R.id.tv_menuTopic));
		Intent toSend = shadowOf(Host.app()).peekNextStartedActivity();
		TopicSendActivity send = (TopicSendActivity) host.next(5000);

		((EditText) send.findViewById(R.id.et_publish_context)).setText("今天的公开课很精彩");
		File photo = new File(Host.app().getCacheDir(), "class.jpg");
		BufferedImage img = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
		img.getGraphics().fillRect(50, 50, 100, 100);
		ImageIO.write(img, "jpeg", photo);
		GridView grid = (GridView) send.findViewById(R.id.my_grid);
		grid.performItemClick(null, 0, 0); // the "+" tile
		Dialog menu = ShadowDialog.getLatestDialog();
		((ViewGroup) menu.findViewById(R.id.content_list)).getChildAt(1).performClick(); // 从相册
		IntentForResult pick = shadowOf(send).getNextStartedActivityForResult();
		assertEquals(ImageScanActivity.class.getName(), pick.intent.getComponent().getClassName());
		shadowOf(send).receiveResult(pick.intent, 1, new Intent().putStringArrayListExtra("imagesListaddress",
				new ArrayList<String>(Collections.singletonList(photo.getAbsolutePath()))));
		Host.click(send.findViewById(R.id.isresp)); // replies allowed: off
		assertFalse(((CheckBox) send.findViewById(R.id.isresp)).isChecked());
		pause(); // the login button's guard is the same one
		Host.click(send.findViewById(R.id.tv_publicNumber_Right)); // 提交
		host.until("the send screen hands the topic back", 10000, send::isFinishing);
		shadowOf(feed).receiveResult(toSend, shadowOf(send).getResultCode(), shadowOf(send).getResultIntent());
		host.run(300);
		assertNotNull("shown at once", row(feed, "今天的公开课很精彩"));

		host.until("the topic uploaded with the server's id", 40000,
				() -> count("select count(*) from EduCircle_Topics where uploaded=1 and topicContent=?", "今天的公开课很精彩") == 1);
		String id = topicIdOf("今天的公开课很精彩");
		JSONObject t = onServer(b, id);
		assertEquals("今天的公开课很精彩", t.getString("topicContent"));
		assertEquals(0, t.getInt("allowReply"));
		assertEquals(a, t.getString("creator"));
		HttpURLConnection pic = (HttpURLConnection) new URL(t.getString("images").split(",")[0]).openConnection();
		assertNotNull("the file server holds the picture", ImageIO.read(pic.getInputStream()));

		host.run(500);
		tapInRow(feed, "今天的公开课很精彩", R.id.ll_reponclick);
		assertEquals(Host.app().getString(R.string.allowrep), ShadowToast.getTextOfLatestToast());
	}

	/** F3: a topic whose pictures are partly or all on the file server already (sent again) goes out with all of them. */
	@Test
	public void F3_aTopicWithPicturesAlreadyUp_isSent() throws Exception {
		TabForDynamic feed = startOnFeed();
		host.until("the feed loaded", 20000, () -> feed.findViewById(R.id.tv_publicNumber_Right).isShown());
		File photo = new File(Host.app().getCacheDir(), "again.jpg");
		ImageIO.write(new BufferedImage(200, 150, BufferedImage.TYPE_INT_RGB), "jpeg", photo);
		String up = com.welbelor.commonConfig.CommonData.filemore + "welbelor/f/7_156X156.jpg";
		String[][] topics = { { "一张已上传一张未传", up + "," + photo.getAbsolutePath() }, { "图片都已上传", up } };
		for (String[] t : topics) {
			com.welbelor.model.edu.EduTopicList edu = new com.welbelor.model.edu.EduTopicList();
			edu.setTopicContent(t[0]);
			edu.setEduimgs(t[1]);
			edu.setAllowReply(1);
			feed.onActivityResult(1, 2, new Intent().putExtra("edu", edu)); // as the send screen hands it back
			Thread.sleep(5); // the next one's local id (the time in ms) differs
		}
		for (String[] t : topics) {
			host.until(t[0] + " uploaded", 40000, () -> count("select count(*) from EduCircle_Topics where uploaded=1 and topicContent=?", t[0]) == 1);
			String[] images = onServer(b, topicIdOf(t[0])).getString("images").split(",");
			assertEquals(t[1].split(",").length, images.length);
			assertEquals(up, images[0]);
		}
	}

	/** F4: A likes B's topic (count 1, the server's like id stored), then takes the like back. */
	@Test
	public void F4_likeAndUnlike() throws Exception {
		String id = post(b, "春游通知", 1);
		TabForDynamic feed = startOnFeed();
		host.until("B's topic in the feed", 20000, () -> row(feed, "春游通知") != null);

		tapInRow(feed, "春游通知", R.id.ll_staronclick);
		assertEquals("1", ((TextView) row(feed, "春游通知").findViewById(R.id.tv_starnum)).getText().toString());
		host.until("the like uploaded", 40000,
				() -> count("select count(*) from EduCircle_Like where topicID=? and creator=? and uploaded=1", id, a) == 1);
		JSONObject t = onServer(b, id);
		assertEquals(1, t.getInt("countLike"));
		String likeID = t.getJSONArray("eduLikeList").getJSONObject(0).getString("likeID");
		assertEquals(1, count("select count(*) from EduCircle_Like where likeID=?", likeID));

		pause();
		tapInRow(feed, "春游通知", R.id.ll_staronclick);
		host.until("the like taken back on the server", 20000, () -> {
			try {
				return onServer(b, id).getInt("countLike") == 0;
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		assertEquals(0, count("select count(*) from EduCircle_Like where topicID=?", id));
	}

	/** F5: A replies to B's topic, replies to B's reply, then deletes the first reply. */
	@Test
	public void F5_replyReplyToReplyAndDeleteMine() throws Exception {
		String id = post(b, "周末读什么书", 1);
		String bReply = call(b, "edu/addedureply", "topicID=" + id + "&replyContent=推荐西游记")
				.getJSONObject("result").getString("replyID");
		TabForDynamic feed = startOnFeed();
		host.until("B's topic and reply in the feed", 20000,
				() -> row(feed, "周末读什么书") != null && text(row(feed, "周末读什么书"), "推荐西游记") != null);

		tapInRow(feed, "周末读什么书", R.id.ll_reponclick);
		((EditText) feed.findViewById(R.id.publicmsg_Edit)).setText("我也想知道");
		Host.click(feed.findViewById(R.id.publicmsg_SendButton));
		host.until("A's reply sent", 40000,
				() -> count("select count(*) from EduCircle_Reply where replyContent=? and uploaded=1", "我也想知道") == 1);

		pause();
		Host.click(text(row(feed, "周末读什么书"), "推荐西游记"));
		((EditText) feed.findViewById(R.id.publicmsg_Edit)).setText("好主意");
		Host.click(feed.findViewById(R.id.publicmsg_SendButton));
		host.until("A's answer to B's reply sent", 40000,
				() -> count("select count(*) from EduCircle_Reply where replyContent=? and uploaded=1", "好主意") == 1);
		JSONArray replies = onServer(b, id).getJSONArray("eduReplyList");
		assertEquals(3, replies.length());
		assertEquals("我也想知道", replies.getJSONObject(1).getString("replyContent"));
		assertEquals("", replies.getJSONObject(1).getString("replyPID"));
		assertEquals(bReply, replies.getJSONObject(2).getString("replyPID"));

		pause();
		host.until("A's reply shown with the server's id", 5000, () -> text(row(feed, "周末读什么书"), "我也想知道") != null);
		Host.click(text(row(feed, "周末读什么书"), "我也想知道"));
		Dialog menu = ShadowDialog.getLatestDialog();
		((ViewGroup) menu.findViewById(R.id.content_list)).getChildAt(0).performClick(); // 删除
		host.until("the reply gone on the server", 20000, () -> {
			try {
				return onServer(b, id).getJSONArray("eduReplyList").length() == 2;
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		assertEquals(0, count("select count(*) from EduCircle_Reply where replyContent=?", "我也想知道"));
		assertEquals(null, text(row(feed, "周末读什么书"), "我也想知道"));
	}

	/** F6: A deletes A's own topic after confirming; it leaves the feed, the database and the server. */
	@Test
	public void F6_deleteMyTopic() throws Exception {
		String id = post(a, "这条发错了", 1);
		post(b, "别人的话题", 1);
		TabForDynamic feed = startOnFeed();
		host.until("both topics in the feed", 20000, () -> row(feed, "这条发错了") != null && row(feed, "别人的话题") != null);
		assertFalse("no delete on another's topic", row(feed, "别人的话题").findViewById(R.id.tv_delete).isShown());

		tapInRow(feed, "这条发错了", R.id.tv_delete);
		Host.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认");
		assertEquals(null, row(feed, "这条发错了"));
		host.until("deleted on the server and in the database", 20000, () -> {
			try {
				return onServer(b, id) == null && count("select count(*) from EduCircle_Topics where topicID=?", id) == 0;
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
	}

	/** The texts of the detail screen's list, header included. */
	private static String detailText(Activity detail) {
		return Host.visibleText(detail.findViewById(R.id.lv_like)).toString();
	}

	/** F8: a tap on B's text opens the detail: the topic, its like by C and its replies. */
	@Test
	public void F8_detailWithLikesAndReplies() throws Exception {
		String id = post(b, "家长会改到周五", 1);
		String c = StandIn.register(server, String.format("137%08d", System.nanoTime() % 100000000), "王五", "abc123");
		call(c, "edu/addedulike", "topicID=" + id);
		call(c, "edu/addedureply", "topicID=" + id + "&replyContent=收到，谢谢");
		call(b, "edu/addedureply", "topicID=" + id + "&replyContent=不客气");
		TabForDynamic feed = startOnFeed();
		host.until("B's topic in the feed", 20000, () -> row(feed, "家长会改到周五") != null);

		Host.click(row(feed, "家长会改到周五").findViewById(R.id.tv_context));
		Activity detail = host.next(5000);
		assertEquals("EduTopicChildrenInfo", detail.getClass().getSimpleName());
		assertEquals(id, detail.getIntent().getStringExtra("topicid"));
		host.until("the topic and its like", 20000, () -> {
			String s = detailText(detail);
			return s.contains("家长会改到周五") && s.contains("李四") && s.contains("王五");
		});
		assertEquals("1", ((TextView) detail.findViewById(R.id.tv_liknum)).getText().toString());
		assertEquals("2", ((TextView) detail.findViewById(R.id.tv_repnum)).getText().toString());

		pause();
		Host.click(detail.findViewById(R.id.ll_resp));
		ListView dl = (ListView) detail.findViewById(R.id.lv_like);
		dl.setSelection(dl.getCount() - 1); // scrolled down to them
		host.until("its replies", 10000, () -> detailText(detail).contains("收到，谢谢") && detailText(detail).contains("不客气"));
	}

	/** F9: B likes and replies to A's topic; A's feed shows 2 new notices, which list both and open the topic. */
	@Test
	public void F9_unreadNotices() throws Exception {
		String id = post(a, "我的第一条话题", 1);
		TabForDynamic feed = startOnFeed();
		host.until("A's topic in the feed", 20000, () -> row(feed, "我的第一条话题") != null);
		TextView noread = (TextView) feed.findViewById(R.id.tv_noread);
		assertFalse(noread.isShown());

		call(b, "edu/addedulike", "topicID=" + id);
		call(b, "edu/addedureply", "topicID=" + id + "&replyContent=写得真好");
		host.until("2 new notices on the feed", 20000,
				() -> noread.isShown() && "2条新消息".equals(noread.getText().toString()));

		Host.click(noread);
		Activity list = host.next(5000);
		assertEquals("EduUnReadListActivity", list.getClass().getSimpleName());
		String shown = Host.visibleText(list.getWindow().getDecorView()).toString();
		assertTrue(shown, shown.contains("李四") && shown.contains("赞了你的话题") && shown.contains("写得真好"));
		assertEquals(0, count("select count(*) from EduCircle_Warn where isViewed=0 and warnType in (1,2)"));

		ListView lv = (ListView) list.findViewById(R.id.mListView);
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		Activity detail = host.next(5000);
		assertEquals("EduTopicChildrenInfo", detail.getClass().getSimpleName());
		assertEquals(id, detail.getIntent().getStringExtra("topicid"));
	}

	/** F2: the feed fetches the ad, stores it, shows its picture above the topics; a tap opens its link. */
	@Test
	public void F2_adBanner() throws Exception {
		TabForDynamic feed = startOnFeed();
		ImageView banner = (ImageView) feed.findViewById(R.id.guid_img);
		host.until("the ad's picture shown", 20000, () -> banner.getDrawable() != null);
		String url, pic;
		try (Cursor c = SystemDBService.getInstance(Host.app()).rawQuery("select url, pic from XS_ADs", null)) {
			assertTrue("the ad stored", c.moveToFirst());
			url = c.getString(0);
			pic = c.getString(1);
		}
		HttpURLConnection img = (HttpURLConnection) new URL(pic).openConnection();
		assertNotNull("the file server holds the ad's picture", ImageIO.read(img.getInputStream()));

		Host.click(banner);
		Intent web = shadowOf(Host.app()).getNextStartedActivity();
		assertEquals(PublicWebView.class.getName(), web.getComponent().getClassName());
		assertEquals(url, web.getStringExtra("webUrl"));
	}

	/** The share menu that the row's share button opens. */
	private View shareMenu(TabForDynamic feed, String s) {
		tapInRow(feed, s, R.id.ll_shareonclick);
		return shadowOf(Host.app()).getLatestPopupWindow().getContentView();
	}

	/** F7: A shares B's topic to QQ zone (its link handed to QQ), then into the circle (a share counted, a link topic of A's posted). */
	@Test
	public void F7_shareInTheAppAndToAPlatform() throws Exception {
		String id = post(b, "一篇好文章", 1);
		TabForDynamic feed = startOnFeed();
		host.until("B's topic in the feed", 20000, () -> row(feed, "一篇好文章") != null);

		PackageInfo qq = new PackageInfo();
		qq.packageName = "com.tencent.mobileqq";
		shadowOf(Host.app().getPackageManager()).installPackage(qq);
		Host.click(shareMenu(feed, "一篇好文章").findViewById(R.id.ly_qq_zone));
		host.run(500);
		assertNotNull("QQ is asked to share", Tencent.lastQzoneParams);
		assertTrue(Tencent.lastQzoneParams.getString("targetUrl").endsWith("topicID=" + id));
		assertEquals(0, onServer(b, id).getInt("countShare")); // QQ answered with an error: no share counted
		pause();
		Host.click(shareMenu(feed, "一篇好文章").findViewById(R.id.ly_edu_circle));
		Dialog inside = ShadowDialog.getLatestDialog();
		((EditText) inside.findViewById(R.id.insideshare_edit)).setText("推荐大家看看");
		Host.click(inside.findViewById(R.id.insideshare_ok));
		assertEquals(1, count("select countShare from EduCircle_Topics where topicID=?", id));
		assertNotNull("A's link topic on top", row(feed, "推荐大家看看"));
		host.until("the share and A's link topic on the server", 40000, () -> {
			try {
				return onServer(b, id).getInt("countShare") == 1
						&& count("select count(*) from EduCircle_Topics where topicType='3' and uploaded=1") == 1;
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		JSONObject share = onServer(b, id).getJSONArray("eduShareList").getJSONObject(0);
		assertEquals(a, share.getString("creator"));
		assertEquals("3", share.getString("sharePlatform"));
		String link;
		try (Cursor c = BaseDBService.getInstance(Host.app())
				.rawQuery("select topicID from EduCircle_Topics where topicType='3'", null)) {
			c.moveToFirst();
			link = c.getString(0);
		}
		JSONObject mine = onServer(b, link);
		assertEquals(a, mine.getString("creator"));
		assertEquals("推荐大家看看", mine.getString("topicContent"));
		assertTrue(mine.getString("topicURL").endsWith("topicID=" + id));

	}

	/** F10: with the server out of reach A likes and replies; both are kept and sent after the next login. */
	@Test
	public void F10_offlineActionsSentAfterReconnecting() throws Exception {
		String id = post(b, "离线也能互动", 1);
		TabForDynamic feed = startOnFeed();
		host.until("B's topic in the feed", 20000, () -> row(feed, "离线也能互动") != null);

		server.httpDown(true);
		tapInRow(feed, "离线也能互动", R.id.ll_staronclick);
		pause();
		tapInRow(feed, "离线也能互动", R.id.ll_reponclick);
		((EditText) feed.findViewById(R.id.publicmsg_Edit)).setText("断网时写的回复");
		Host.click(feed.findViewById(R.id.publicmsg_SendButton));
		host.until("both tries made", 40000,
				() -> EduOfflineManager.topicLikeSet.isEmpty() && EduOfflineManager.topicRespSet.isEmpty());
		host.run(3000); // and failed
		assertEquals(1, count("select count(*) from EduCircle_Like where topicID=? and uploaded=0", id));
		assertEquals(1, count("select count(*) from EduCircle_Reply where topicID=? and uploaded=0", id));

		server.httpDown(false);
		assertEquals(0, onServerUnchecked(id).getInt("countLike"));
		restart();
		host.until("the like and the reply on the server", 40000, () -> {
			JSONObject t = onServerUnchecked(id);
			return t.optInt("countLike") == 1 && t.optInt("countReply") == 1;
		});
		assertEquals("断网时写的回复", onServerUnchecked(id).getJSONArray("eduReplyList").getJSONObject(0).getString("replyContent"));
		host.until("both marked sent", 20000, () -> count("select count(*) from EduCircle_Like where uploaded=0") == 0
				&& count("select count(*) from EduCircle_Reply where uploaded=0") == 0);
	}

	private JSONObject onServerUnchecked(String id) {
		try {
			return onServer(b, id);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	// ---- rules and error paths the jobs rest on ----

	/** F3: a submit with neither text nor picture is refused on the send screen, which stays. */
	@Test
	public void F3_emptyPost_isRefused() throws Exception {
		TabForDynamic feed = startOnFeed();
		Host.click(feed.findViewById(R.id.tv_publicNumber_Right));
		Host.click(feed.findViewById(R.id.tv_menuTopic));
		TopicSendActivity send = (TopicSendActivity) host.next(5000);
		pause(); // the login button's guard is the same one
		Host.click(send.findViewById(R.id.tv_publicNumber_Right));
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(Host.visibleText(d.getWindow().getDecorView()).contains("请选择要发送的图片或填入文字内容"));
		assertFalse(send.isFinishing());
	}

	/** F5: an empty reply is refused with a toast; nothing is stored or sent. */
	@Test
	public void F5_emptyReply_isRefused() throws Exception {
		String id = post(b, "有人回复吗", 1);
		TabForDynamic feed = startOnFeed();
		host.until("B's topic in the feed", 20000, () -> row(feed, "有人回复吗") != null);
		tapInRow(feed, "有人回复吗", R.id.ll_reponclick);
		Host.click(feed.findViewById(R.id.publicmsg_SendButton));
		TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text);
		assertEquals("输入内容不能为空", toast.getText().toString());
		assertEquals(0, count("select count(*) from EduCircle_Reply where topicID=?", id));
	}

	/** F4: a like on a topic its author deleted meanwhile is answered XXEDU-0004, and the topic leaves the database. */
	@Test
	public void F4_likeOnATopicDeletedMeanwhile_removesItLocally() throws Exception {
		String id = post(b, "马上删掉的话题", 1);
		TabForDynamic feed = startOnFeed();
		host.until("B's topic in the feed", 20000, () -> row(feed, "马上删掉的话题") != null);
		call(b, "edu/deleducircletopic", "topicID=" + id);
		tapInRow(feed, "马上删掉的话题", R.id.ll_staronclick);
		host.until("the topic gone from the database", 40000,
				() -> count("select count(*) from EduCircle_Topics where topicID=?", id) == 0);
	}

	/** F8: the detail of a topic deleted on the server shows the deleted mark. */
	@Test
	public void F8_detailOfADeletedTopic_showsTheDeletedMark() throws Exception {
		String id = post(b, "看不到的话题", 1);
		TabForDynamic feed = startOnFeed();
		host.until("B's topic in the feed", 20000, () -> row(feed, "看不到的话题") != null);
		call(b, "edu/deleducircletopic", "topicID=" + id);
		Host.click(row(feed, "看不到的话题").findViewById(R.id.tv_context));
		Activity detail = host.next(5000);
		host.until("the deleted mark", 20000, () -> detail.findViewById(R.id.del_img).isShown());
	}

	/** F9: likes count once a topic, replies each: two likes and a reply make 2 new notices. */
	@Test
	public void F9_likesNoticedOncePerTopic_repliesEach() throws Exception {
		String id = post(a, "大家觉得怎么样", 1);
		String c = StandIn.register(server, String.format("138%08d", System.nanoTime() % 100000000), "王五", "abc123");
		TabForDynamic feed = startOnFeed();
		host.until("A's topic in the feed", 20000, () -> row(feed, "大家觉得怎么样") != null);
		call(b, "edu/addedulike", "topicID=" + id);
		call(c, "edu/addedulike", "topicID=" + id);
		call(c, "edu/addedureply", "topicID=" + id + "&replyContent=挺好");
		TextView noread = (TextView) feed.findViewById(R.id.tv_noread);
		host.until("2 new notices", 20000, () -> "2条新消息".equals(noread.getText().toString()));
		host.run(2000);
		assertEquals("2条新消息", noread.getText().toString());
		assertEquals(1, count("select count(*) from EduCircle_Warn where warnType=2"));
	}
}
