package com.welbelor.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.welbelor.R;
import com.tencent.connect.share.QQShare;
import com.welbelor.activity.chat.ChatActivity;
import com.welbelor.activity.chat.ImageFactoryActivity;
import com.welbelor.activity.dynamic.TopicSendActivity;
import com.welbelor.activity.chat.ImageScanActivity;
import com.welbelor.activity.info.friend.ContactActivity;
import com.welbelor.activity.info.pubAccount.PublicNumber_detailInfo;
import com.welbelor.activity.me.myApp.post.PostMain;
import com.welbelor.activity.me.myApp.scan.AnswerMainActivityNew;
import com.welbelor.activity.me.myApp.post.PostMainChilder;
import com.welbelor.activity.other.BroadCastListActivity;
import com.welbelor.activity.other.ImageGridActivity;
import com.welbelor.activity.other.ZoomImageActivity;
import com.welbelor.activity.search.SearchWelbelorAddActivity;
import com.welbelor.activity.web.PublicCompusWeb;
import com.welbelor.activity.web.PublicWebView;
import com.welbelor.commonConfig.CommonData;
import com.welbelor.db.sql.BaseDBService;
import com.welbelor.db.sql.DBServiceChat;
import com.welbelor.db.sql.DBServiceFriends;
import com.welbelor.db.sql.SystemDBService;
import com.welbelor.model.common.AdImage;
import com.welbelor.model.message.DialogMessage;
import com.welbelor.utils.common.Public_insideShare;
import com.welbelor.utils.des.BASE64Encoder;
import com.welbelor.utils.file.FileUtils;
import com.welbelor.utils.des.Md5;

import server.StandIn;
import server.StandInServer;
import start.Host;

/** Applications jobs H1–H6, each from the program's start against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AppsJobsTest {
	private static int next;

	private final Host host = new Host();
	private StandInServer server;
	private String a;

	@Before
	public void setUp() throws Exception {
		server = StandIn.shared();
		Host.resetApp();
		long n = System.nanoTime() % 100000 + 1000000 * (++next);
		a = StandIn.register(server, String.format("136%08d", n), "王五", "abc123");
	}

	@After
	public void tearDown() {
		host.finish();
		host.run(2000);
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

	/** The applications tab, shown by a tap on its tab. */
	private TabForApplication appsTab(Activity main) {
		Host.click(main.findViewById(R.id.tab_application));
		host.run(300);
		return (TabForApplication) ((ActivityGroup) main).getLocalActivityManager().getCurrentActivity();
	}

	/** The grid's cell that shows this app name. */
	private static View app(GridView grid, String name) {
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View v = grid.getAdapter().getView(i, null, grid);
			if (name.equals(((TextView) v.findViewById(grid.getId() == R.id.gridview ? R.id.tv_menustr : R.id.tv_name))
					.getText().toString())) {
				return v;
			}
		}
		return null;
	}

	/** The text of the last toast the app showed (its own toast layout), or null. */
	private static String toast() {
		Toast t = ShadowToast.getLatestToast();
		TextView v = t == null || t.getView() == null ? null : (TextView) t.getView().findViewById(R.id.toast_text);
		return v == null ? null : v.getText().toString();
	}

	/** The applications tab once the server's skin shows in both grids. */
	private TabForApplication appsTabWithSkin(Activity main) {
		TabForApplication tab = appsTab(main);
		GridView grid = (GridView) tab.findViewById(R.id.gridview);
		GridView gridTwo = (GridView) tab.findViewById(R.id.gridview_two);
		host.until("the skin is shown", 10000, () -> app(grid, "校园广播") != null && app(gridTwo, "家长社区") != null);
		return tab;
	}

	private static Intent started() {
		return shadowOf(Host.app()).getNextStartedActivity();
	}

	/**
	 * H1: the tab loads the server's ad (stored in XS_ADs, shown in the pager with its title) and
	 * its skin (the top app and both grids); a notice gives its app a red dot; the "+" menu and the
	 * apps open their screens, a web app its page on the server.
	 */
	@Test
	public void H1_applicationsTab() {
		Activity main = startLoggedIn();
		TabForApplication tab = appsTabWithSkin(main);
		GridView grid = (GridView) tab.findViewById(R.id.gridview);
		host.until("the ad is shown", 10000, () -> ((ViewPager) tab.findViewById(R.id.viewpager)).getAdapter().getCount() == 1);
		assertEquals("新学期家校共育讲座", ((TextView) tab.findViewById(R.id.tv_ad_title)).getText().toString());
		AdImage ad = SystemDBService.getLaunchImgUriList(Host.app()).get(0);
		assertEquals(server.httpBase() + "fileserver/f/ad.png", ad.getPic());
		assertEquals(2, SystemDBService.findAdVersion(Host.app()));
		assertEquals(View.VISIBLE, tab.findViewById(R.id.iv_common_marking).getVisibility());

		// a broadcast's notice, while another tab is shown, gives its app a red dot
		Host.click(main.findViewById(R.id.tab_me));
		DialogMessage notice = new DialogMessage();
		notice.setUid("bc1");
		notice.setMsgNum(1);
		notice.setSubtype("Broadcast");
		DBServiceChat.saveNotificationMessage(Host.app(), notice);
		assertTrue(tab == appsTab(main));
		assertEquals(View.VISIBLE, app(grid, "校园广播").findViewById(R.id.iv_remind).getVisibility());
		assertEquals(View.GONE, app(grid, "成绩查询").findViewById(R.id.iv_remind).getVisibility());

		started(); // what the start left
		Host.click(tab.findViewById(R.id.tv_welbelor_add));
		Host.click(tab.findViewById(R.id.tv_add_friend));
		assertEquals(SearchWelbelorAddActivity.class.getName(), started().getComponent().getClassName());
		assertEquals(View.GONE, tab.findViewById(R.id.fl_app_menu).getVisibility());

		app(grid, "校园广播").performClick();
		assertEquals(BroadCastListActivity.class.getName(), started().getComponent().getClassName());
		Host.click(tab.findViewById(R.id.iv_common_marking));
		assertEquals(AnswerMainActivityNew.class.getName(), started().getComponent().getClassName());
		app(grid, "成绩查询").performClick();
		Intent web = started();
		assertEquals(PublicWebView.class.getName(), web.getComponent().getClassName());
		assertEquals(CommonData.bizServerUrl + "archives/findarrecordsnew?type=6", web.getStringExtra("webUrl"));
	}

	/**
	 * The ads stored (XS_ADs) stay while the server's ad is the same version, and the pager turns
	 * to the next every 8 s, round again after the last.
	 */
	@Test
	public void adsTurnEveryEightSecondsAndStayWhileUnchanged() {
		Activity main = startLoggedIn();
		for (String title : new String[] { "运动会", "家长会" }) {
			SystemDBService.getInstance(Host.app()).execSQL("insert into XS_ADs(version, url, title, pic, stime) values (?, ?, ?, ?, ?)",
					new Object[] { "2", "", title, "", "0" });
		}
		TabForApplication tab = appsTabWithSkin(main);
		ViewPager pager = (ViewPager) tab.findViewById(R.id.viewpager);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(0, pager.getCurrentItem());
		host.run(8100);
		assertEquals(1, pager.getCurrentItem());
		assertEquals("家长会", ((TextView) tab.findViewById(R.id.tv_ad_title)).getText().toString());
		host.run(8000);
		assertEquals(0, pager.getCurrentItem());
	}

	/** The school card opens only for a family with a card; without one the app says so. */
	@Test
	public void schoolCardNeedsACard() {
		TabForApplication tab = appsTabWithSkin(startLoggedIn());
		started();
		app((GridView) tab.findViewById(R.id.gridview_two), "校园卡").performClick();
		assertEquals("您还没有使用该功能的权限 ,可联系学校申请", toast());
		assertEquals(null, started());
	}

	/** WeChat and QQ shares say so when the app is not on the phone, and send nothing. */
	@Test
	public void shareNeedsTheApp() throws Exception {
		PublicWebView page = broadcastPage();
		QQShare.lastParams = null;
		Host.click(shareMenu(page).findViewById(R.id.ly_weixin));
		assertEquals("微信未安装!", toast());
		Host.click(shareMenu(page).findViewById(R.id.ly_qq_contact));
		assertEquals("未安装QQ客户端", toast());
		host.run(200);
		assertEquals(null, QQShare.lastParams);
	}

	/**
	 * H2: the broadcast app lists the school's broadcasts, newest first, grouped by month, ten a
	 * page and the next at the list's end; a broadcast opens its page.
	 */
	@Test
	public void H2_broadcastList() throws Exception {
		ListView lv = (ListView) broadcasts().findViewById(R.id.lv_broadcast);
		View first = row(lv, 0);
		assertEquals("寒假安全须知", text(first, R.id.tv_broadcastdescp));
		assertEquals("2026-11", text(first, R.id.alpha));
		assertEquals(View.VISIBLE, first.findViewById(R.id.havaed).getVisibility());
		assertEquals(View.GONE, row(lv, 1).findViewById(R.id.alpha).getVisibility());
		assertEquals(View.INVISIBLE, row(lv, 2).findViewById(R.id.havaed).getVisibility());

		lv.setSelection(rows(lv) - 1);
		host.until("the second page", 10000, () -> rows(lv) == 12);
		assertEquals("开学典礼通知", text(row(lv, 11), R.id.tv_broadcastdescp));

		row(lv, 11).performClick();
		Intent web = started();
		assertEquals(PublicWebView.class.getName(), web.getComponent().getClassName());
		assertEquals(CommonData.bizServerUrl + "bc/bcInfo?bcID=1", web.getStringExtra("webUrl"));
		String html = page(web.getStringExtra("webUrl"));
		assertTrue(html, html.contains("开学典礼通知") && html.contains("2026-09-01 08:00") && html.contains("九月一日上午八点在学校操场举行开学典礼"));
	}

	/** The web page at url, POSTed to as the web screen does for a broadcast. */
	private String page(String url) throws Exception {
		java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(("xuexinid=" + a).getBytes("UTF-8"));
		assertEquals(200, c.getResponseCode());
		try (java.io.InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}

	/** What the web screen's script reads of the page's element of this class: its src or value, else its text. */
	private static String field(String html, String cls) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("<[^>]*class=\"" + cls + "\"[^>]*>([^<]*)").matcher(html);
		assertTrue(cls, m.find());
		java.util.regex.Matcher attr = java.util.regex.Pattern.compile("(?:src|value)=\"([^\"]*)\"").matcher(m.group());
		return attr.find() ? attr.group(1) : m.group(1);
	}

	/** The broadcasts, less the list's header rows. */
	private static int rows(ListView lv) {
		return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	private static View row(ListView lv, int i) {
		return lv.getAdapter().getView(i + lv.getHeaderViewsCount(), null, lv);
	}

	/** The list's row that shows this name. */
	private static View named(ListView lv, String name) {
		for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
			View v = lv.getAdapter().getView(i, null, lv);
			if (holds(v, name)) {
				return v;
			}
		}
		return null;
	}

	private static boolean holds(View v, String s) {
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(s)) {
			return true;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			if (holds(((ViewGroup) v).getChildAt(i), s)) {
				return true;
			}
		}
		return false;
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The broadcast list, from the applications tab. */
	private BroadCastListActivity broadcasts() {
		TabForApplication tab = appsTabWithSkin(startLoggedIn());
		started();
		app((GridView) tab.findViewById(R.id.gridview), "校园广播").performClick();
		BroadCastListActivity list = (BroadCastListActivity) host.next(2000);
		ListView lv = (ListView) list.findViewById(R.id.lv_broadcast);
		host.until("the first page", 10000, () -> rows(lv) == 10);
		return list;
	}

	/** Calls a JavaScript bridge's method by name, as the page's script does. */
	private static void js(WebView web, String object, String method, String... args) throws Exception {
		Object bridge = shadowOf(web).getJavascriptInterface(object);
		assertNotNull("no bridge " + object, bridge);
		for (Method m : bridge.getClass().getDeclaredMethods()) {
			if (m.getName().equals(method) && m.getParameterCount() == args.length) {
				assertNotNull(method + " is not reachable from a page", m.getAnnotation(JavascriptInterface.class));
				m.setAccessible(true);
				m.invoke(bridge, (Object[]) args);
				return;
			}
		}
		throw new AssertionError("no " + object + "." + method);
	}

	/** A broadcast's page, with the share fields its script hands over on loading. */
	private PublicWebView broadcastPage() throws Exception {
		ListView lv = (ListView) broadcasts().findViewById(R.id.lv_broadcast);
		row(lv, 9).performClick();
		PublicWebView page = (PublicWebView) host.next(2000);
		WebView web = (WebView) page.findViewById(R.id.privacy_view);
		shadowOf(web).getWebViewClient().onPageFinished(web, CommonData.bizServerUrl + "bc/bcInfo?bcID=3");
		js(web, "local_obj", "showSource", "<b>秋季运动会</b>&nbsp;");
		js(web, "local_obj", "showText", "本周五上午八点在学校操场举行秋季运动会，请家长为孩子准备运动服装。");
		js(web, "local_obj", "showType", "xx_share_bc");
		return page;
	}

	/** The share menu that the page's share bridge opens. */
	private View shareMenu(PublicWebView page) throws Exception {
		js((WebView) page.findViewById(R.id.privacy_view), "viewShare", "clickOnAndroid");
		PopupWindow menu = shadowOf(Host.app()).getLatestPopupWindow();
		assertTrue(menu.isShowing());
		return menu.getContentView();
	}

	/**
	 * H5: a broadcast's page is shared to QQ (its title, text and link with the sharer's id),
	 * and inside the app to a friend: the link goes to the friend and stays in their chat.
	 */
	@Test
	public void H5_share() throws Exception {
		String b = StandIn.register(server, String.format("135%08d", System.nanoTime() % 100000000), "赵六", "abc123");
		XMPPTCPConnection other = StandIn.befriend(server, a, b);
		LinkedBlockingQueue<Message> toB = new LinkedBlockingQueue<Message>();
		other.addPacketListener(p -> {
			if (((Message) p).getAm() != null) {
				toB.add((Message) p);
			}
		}, new PacketTypeFilter(Message.class));
		try {
			PublicWebView page = broadcastPage();
			String link = CommonData.bizServerUrl + "bc/bcInfo?bcID=3&linkUser="
					+ new BASE64Encoder().encode(a.getBytes("UTF8"));

			PackageInfo qq = new PackageInfo();
			qq.packageName = "com.tencent.mobileqq";
			shadowOf(Host.app().getPackageManager()).installPackage(qq);
			QQShare.lastParams = null;
			Host.click(shareMenu(page).findViewById(R.id.ly_qq_contact));
			host.until("QQ gets the share", 5000, () -> QQShare.lastParams != null);
			assertEquals("秋季运动会", QQShare.lastParams.getString(QQShare.SHARE_TO_QQ_TITLE));
			assertEquals("本周五上午八点在学校操场举行秋季运动会，", QQShare.lastParams.getString(QQShare.SHARE_TO_QQ_SUMMARY));
			assertEquals(link, QQShare.lastParams.getString(QQShare.SHARE_TO_QQ_TARGET_URL));

			started();
			Host.click(shareMenu(page).findViewById(R.id.ly_weixinfriend));
			Activity contacts = host.next(2000);
			assertEquals(ContactActivity.class, contacts.getClass());
			ListView lv = (ListView) contacts.findViewById(R.id.acbuwa_list);
			host.until("the friend is listed", 10000, () -> named(lv, "赵六") != null);
			named(lv, "赵六").performClick();
			Dialog confirm = ShadowDialog.getLatestDialog();
			assertTrue(confirm instanceof Public_insideShare);
			Host.click(confirm.findViewById(R.id.insideshare_ok));
			host.until("the friend gets the link", 10000, () -> !toB.isEmpty());
			JSONObject am = new JSONObject(toB.poll().getAm());
			assertEquals("秋季运动会", am.getString("title"));
			assertEquals(link, am.getString("url"));
			assertTrue(contacts.isFinishing());
			try (Cursor c = BaseDBService.getInstance(Host.app())
					.rawQuery("select content from XS_MsgHistory where chatID=?", new String[] { b })) {
				assertTrue("the chat with the friend holds the link", c.moveToFirst());
				assertEquals(link, new JSONObject(c.getString(0)).getString("url"));
			}
		} finally {
			other.disconnect();
		}
	}

	/** The device's media store: the pictures a test puts there (id, folder id, folder, file). */
	public static class MediaStoreImages extends ContentProvider {
		static final List<Object[]> rows = new ArrayList<Object[]>();

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(projection);
			if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
				for (Object[] row : rows) {
					c.addRow(row);
				}
			}
			return c;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** The bar's topics on the server, as the app asks for them (all, or the essence ones). */
	private JSONObject barTopics(String bar, boolean essence) throws Exception {
		return StandIn.post(server, "bar/findTopicList", "xuexinid=" + a + "&stickBarID=" + bar + "&page=1&isEssence="
				+ essence + "&isNewTopic=false&isNewReply=false&" + StandIn.PV, StandIn.PV).getJSONObject("result");
	}

	/** Taps a gated button (UtilTimeContral drops a second tap within a second of the last). */
	private void tapGated(View v) throws InterruptedException {
		Thread.sleep(1100);
		v.performClick();
		host.run(50);
	}

	/** Types into a screen's field. */
	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/**
	 * H3: the post bar from the applications tab: the bar's owner follows it, posts a topic,
	 * lists 最新发帖 from the title's menu, opens the topic, marks it essence from the page's menu
	 * and replies to it.
	 */
	@Test
	public void H3_postBar() throws Exception {
		String owner = StandIn.freshMobile("139");
		a = StandIn.register(server, owner, "吧主", "abc123");
		server.setBarOwner("1", owner);
		TabForApplication tab = appsTabWithSkin(startLoggedIn());
		started();
		app((GridView) tab.findViewById(R.id.gridview_two), "家长社区").performClick();
		PostMain bars = (PostMain) host.next(2000);
		ListView lv = (ListView) bars.findViewById(R.id.postlistView);
		host.until("the bars", 10000, () -> named(lv, "家长交流吧") != null && named(lv, "学习方法吧") != null);
		assertTrue(holds(named(lv, "家长交流吧"), "推荐的校园吧"));

		tapGated(named(lv, "家长交流吧").findViewById(R.id.imgattention));
		host.until("the bar is followed", 10000, () -> holds(named(lv, "家长交流吧"), "我关注的校园吧(1)"));

		named(lv, "家长交流吧").findViewById(R.id.postll_one).performClick();
		PostMainChilder bar = (PostMainChilder) host.next(2000);
		host.run(1000);
		tapGated(bar.findViewById(R.id.tv_publicNumber_Right));
		TopicSendActivity post = (TopicSendActivity) host.next(2000);
		type(post, R.id.et_publish_title, "周末亲子活动推荐");
		type(post, R.id.et_publish_context, "大家周末都带孩子去哪里？");
		tapGated(post.findViewById(R.id.tv_publicNumber_Right));
		host.until("the topic is posted", 10000, post::isFinishing);
		shadowOf(bar).receiveResult(post.getIntent(), shadowOf(post).getResultCode(), shadowOf(post).getResultIntent());
		ListView topics = (ListView) bar.findViewById(R.id.lv_listview);
		host.until("the topic is listed", 10000, () -> named(topics, "周末亲子活动推荐") != null);
		String topicID = barTopics("1", false).getJSONArray("topicList").getJSONObject(0).getString("topicID");

		// the title's menu → 最新发帖; the menu again: 精华帖 and 最新回复 each with its own icon
		for (int id : new int[] { R.id.tv_publicNumber_back_title, R.id.menutwo, R.id.tv_publicNumber_back_title }) {
			Host.click(bar.findViewById(id));
			host.run(500);
		}
		assertEquals(R.drawable.login_icon_cream, topIcon(bar, R.id.menuone));
		assertEquals(R.drawable.login_icon_toreply, topIcon(bar, R.id.menuthree));
		host.until("the topic is listed under 最新发帖", 10000, () -> named(topics, "周末亲子活动推荐") != null);

		named(topics, "周末亲子活动推荐").performClick();
		PublicCompusWeb page = (PublicCompusWeb) host.next(2000);
		WebView web = (WebView) page.findViewById(R.id.webview_publicnumber);
		js(web, "local_obj", "showSource", "周末亲子活动推荐");
		js(web, "local_obj", "respIsMaster", "1");
		host.run(100);
		Host.click(page.findViewById(R.id.tv_publicNumber_Right));
		View menu = shadowOf(Host.app()).getLatestPopupWindow().getContentView();
		clickNamed(menu, "加精");
		host.until("the topic is essence", 10000, () -> {
			try {
				JSONArray essence = barTopics("1", true).getJSONArray("topicList");
				return essence.length() > 0 && topicID.equals(essence.getJSONObject(0).getString("topicID"));
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});

		started();
		js(web, "viewBarInfo", "clickOnAndroid", "1");
		Intent barInfo = started();
		assertEquals(PostMainChilder.class.getName(), barInfo.getComponent().getClassName());
		assertEquals("1", barInfo.getStringExtra("stickBarID"));

		js(web, "postbarres", "clickonresponse_topic");
		TopicSendActivity reply = (TopicSendActivity) host.next(2000);
		type(reply, R.id.et_publish_context, "推荐去科技馆");
		tapGated(reply.findViewById(R.id.tv_publicNumber_Right));
		host.until("the reply is sent", 10000, reply::isFinishing);
		JSONObject listed = barTopics("1", false).getJSONArray("topicList").getJSONObject(0);
		assertEquals(topicID, listed.getString("topicID"));
		assertEquals(1, listed.getInt("countReply"));
		assertEquals(1, listed.getInt("isEssence"));
	}

	/** The resource of the icon above a shown menu button's text. */
	private static int topIcon(Activity screen, int id) {
		TextView v = (TextView) screen.findViewById(id);
		assertTrue(v.isShown());
		return shadowOf(v.getCompoundDrawables()[1]).getCreatedFromResId();
	}

	/** Clicks the clickable view around the text. */
	private static void clickNamed(View root, String text) {
		View v = find(root, text);
		assertNotNull("no " + text, v);
		while (!v.hasOnClickListeners()) {
			v = (View) v.getParent();
		}
		v.performClick();
	}

	private static View find(View v, String s) {
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(s)) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View f = find(((ViewGroup) v).getChildAt(i), s);
			if (f != null) {
				return f;
			}
		}
		return null;
	}

	/** A picture file of this size and colour, as a camera leaves it. */
	private static File picture(File dir, String name, int w, int h, int color) throws Exception {
		dir.mkdirs();
		File f = new File(dir, name);
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bmp.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(f)) {
			bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return f;
	}

	/**
	 * H6: in a chat, 发送图片 → 本地相册 lists the media store's folders; two pictures of the
	 * camera folder are picked, handed back saved, and reach the friend as pictures.
	 */
	@Test
	public void H6_pickImages() throws Exception {
		String b = StandIn.register(server, String.format("134%08d", System.nanoTime() % 100000000), "孙七", "abc123");
		XMPPTCPConnection other = StandIn.befriend(server, a, b);
		LinkedBlockingQueue<Message> toB = new LinkedBlockingQueue<Message>();
		other.addPacketListener(p -> {
			if (((Message) p).getMessageImage() != null) {
				toB.add((Message) p);
			}
		}, new PacketTypeFilter(Message.class));
		try {
			File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
			MediaStoreImages.rows.clear();
			MediaStoreImages.rows.add(new Object[] { "1", "c", "Camera", picture(camera, "a.jpg", 800, 600, Color.RED).getPath() });
			MediaStoreImages.rows.add(new Object[] { "2", "c", "Camera", picture(camera, "b.jpg", 600, 800, Color.BLUE).getPath() });
			Robolectric.setupContentProvider(MediaStoreImages.class, MediaStore.AUTHORITY);
			startLoggedIn();
			host.until("the friend is loaded", 10000, () -> DBServiceFriends.hasContact(Host.app(), b));
			Intent open = new Intent(Host.app(), ChatActivity.class);
			open.putExtra("mChatID", b);
			open.putExtra("name", "孙七");
			open.putExtra("mChatType", "singleChat");
			ChatActivity chat = (ChatActivity) host.start(open);

			Host.click(chat.findViewById(R.id.btn_addsoming));
			Host.click(chat.findViewById(R.id.tv_send_pic));
			((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.content_list)).getChildAt(1).performClick();
			IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
			ImageScanActivity scan = (ImageScanActivity) host.start(pick.intent);
			GridView folders = (GridView) scan.findViewById(R.id.main_grid);
			assertEquals(1, folders.getAdapter().getCount());
			folders.performItemClick(folders.getAdapter().getView(0, null, folders), 0, 0);
			IntentForResult open2 = shadowOf(scan).getNextStartedActivityForResult();
			ImageGridActivity grid = (ImageGridActivity) host.start(open2.intent);
			GridView photos = (GridView) grid.findViewById(R.id.gridview);
			assertEquals(2, photos.getAdapter().getCount());
			for (int i = 0; i < 2; i++) {
				photos.getAdapter().getView(i, null, photos).findViewById(R.id.isselected).performClick();
			}
			assertEquals("完成(2张)", ((TextView) grid.findViewById(R.id.tv_publicNumber_Right)).getText().toString());
			Host.click(grid.findViewById(R.id.tv_publicNumber_Right));
			host.until("the pictures are saved", 10000, grid::isFinishing);
			ArrayList<String> saved = shadowOf(grid).getResultIntent().getStringArrayListExtra("imagesListaddress");
			assertEquals(2, saved.size());
			assertTrue(new File(saved.get(0)).isFile());

			shadowOf(scan).receiveResult(open2.intent, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());
			assertTrue(scan.isFinishing());
			shadowOf(chat).receiveResult(pick.intent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
			host.until("the friend gets both pictures", 30000, () -> toB.size() == 2);
		} finally {
			other.disconnect();
		}
	}

	/** H6: two pictures ticked in a folder, then back to the folders and 完成 there: both are saved and handed back. */
	@Test
	public void H6_pickImages_doneOnTheFolderList() throws Exception {
		File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
		MediaStoreImages.rows.clear();
		MediaStoreImages.rows.add(new Object[] { "1", "c", "Camera", picture(camera, "a.jpg", 800, 600, Color.RED).getPath() });
		MediaStoreImages.rows.add(new Object[] { "2", "c", "Camera", picture(camera, "b.jpg", 600, 800, Color.BLUE).getPath() });
		Robolectric.setupContentProvider(MediaStoreImages.class, MediaStore.AUTHORITY);
		ActivityController<ImageScanActivity> folderList = Robolectric.buildActivity(ImageScanActivity.class,
				new Intent(Host.app(), ImageScanActivity.class)).setup();
		ImageScanActivity scan = folderList.get();
		GridView folders = (GridView) scan.findViewById(R.id.main_grid);
		folders.performItemClick(folders.getAdapter().getView(0, null, folders), 0, 0);
		folderList.pause().stop();
		ImageGridActivity grid = (ImageGridActivity) host.start(shadowOf(scan).getNextStartedActivityForResult().intent);
		GridView photos = (GridView) grid.findViewById(R.id.gridview);
		for (int i = 0; i < 2; i++) {
			photos.getAdapter().getView(i, null, photos).findViewById(R.id.isselected).performClick();
		}
		Host.click(grid.findViewById(R.id.tv_publicNumber_back));
		folderList.restart().resume();
		TextView done = (TextView) scan.findViewById(R.id.tv_publicNumber_Right);
		assertEquals("完成(2张)", done.getText().toString());
		Host.click(done);
		host.until("the pictures are saved", 10000, scan::isFinishing);
		ArrayList<String> saved = shadowOf(scan).getResultIntent().getStringArrayListExtra("imagesListaddress");
		assertEquals(2, saved.size());
		assertTrue(new File(saved.get(1)).isFile());
	}

	/**
	 * H6: the filter screen, given a photo as the chat gives it, shows the filters; a filter and
	 * a turn, then 完成, hand back the path of the edited picture.
	 */
	@Test
	public void H6_photoFilter() throws Exception {
		File photo = picture(Host.app().getCacheDir(), "photo.jpg", 800, 600, Color.GREEN);
		Intent open = new Intent(Host.app(), ImageFactoryActivity.class);
		open.putExtra("path", photo.getAbsolutePath());
		open.putExtra("type", "fliter");
		ImageFactoryActivity filter = (ImageFactoryActivity) host.start(open);
		View block = filter.findViewById(R.id.imagefactory_fliter_item_25);
		assertEquals("黑白配", text(block, R.id.filter_item_text));
		Host.click(block.findViewById(R.id.filter_item_cover));
		host.run(500);
		Host.click(filter.findViewById(R.id.imagefactory_btn_rotate));
		Host.click(filter.findViewById(R.id.imagefactory_btn_right));
		assertTrue(filter.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
		String path = shadowOf(filter).getResultIntent().getStringExtra("path");
		Bitmap edited = BitmapFactory.decodeFile(path);
		assertTrue("turned upright", edited.getHeight() > edited.getWidth());
	}

	private static List<String> names(File dir) {
		String[] names = dir.list();
		return names == null ? new ArrayList<String>() : new ArrayList<String>(java.util.Arrays.asList(names));
	}

	/** H6: a picture opened large (as a screen opens its chosen picture) is saved to the phone's picture folder. */
	@Test
	public void H6_zoomAndSave() throws Exception {
		File photo = picture(Host.app().getCacheDir(), "class.jpg", 300, 200, Color.YELLOW);
		Intent open = new Intent(Host.app(), ZoomImageActivity.class);
		open.putExtra("picurl", photo.getAbsolutePath());
		open.putExtra("smallUrl", "");
		open.putExtra("typeUrl", "schoolFace");
		ZoomImageActivity zoom = (ZoomImageActivity) host.start(open);
		List<String> before = names(new File(FileUtils.image_sava));
		Host.click(zoom.findViewById(R.id.tv_publicNumber_Right));
		List<String> after = names(new File(FileUtils.image_sava));
		after.removeAll(before);
		assertEquals(1, after.size());
		Bitmap saved = BitmapFactory.decodeFile(new File(FileUtils.image_sava, after.get(0)).getPath());
		assertEquals(300, saved.getWidth());
		assertEquals(200, saved.getHeight());
	}

	/**
	 * H4: a broadcast's page loads in the web screen; its script's bridges reach the app: the
	 * share fields the page hands over on loading, blocking its images, a public account's details,
	 * and closing the screen.
	 */
	@Test
	public void H4_webPageBridge() throws Exception {
		BroadCastListActivity list = broadcasts();
		ListView lv = (ListView) list.findViewById(R.id.lv_broadcast);
		row(lv, 9).performClick();
		PublicWebView page = (PublicWebView) host.next(2000);
		WebView web = (WebView) page.findViewById(R.id.privacy_view);
		String url = CommonData.bizServerUrl + "bc/bcInfo?bcID=3";
		assertEquals(View.VISIBLE, page.findViewById(R.id.tv_publicNumber_Right).getVisibility());

		shadowOf(web).getWebViewClient().onPageFinished(web, url);
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:window.local_obj."));
		String html = page(url); // what the script reads on loading, from the page the screen POSTed to
		js(web, "local_obj", "showSource", field(html, "xx_share_title"));
		js(web, "local_obj", "showText", field(html, "xx_share_text"));
		js(web, "local_obj", "showType", field(html, "xx_share_type"));
		js(web, "local_obj", "showImgSrc", field(html, "xx_share_img"));
		js(web, "local_obj", "showPublic", field(html, "xx_share_publicId"));
		js(web, "local_obj", "showBelong", field(html, "xx_share_gzMsgId"));
		js(web, "welbelor", "clickOnAndroid");
		host.run(100);
		assertEquals("javascript:blockImage()", shadowOf(web).getLastLoadedUrl());

		started();
		js(web, "viewPubAccountInfo", "clickOnAndroid", "p100");
		Intent info = started();
		assertEquals(PublicNumber_detailInfo.class.getName(), info.getComponent().getClassName());
		assertEquals("p100", info.getStringExtra("pnID"));

		js(web, "loginConfirm", "clickOnAndroid");
		host.run(100);
		assertTrue(page.isFinishing());
	}
}
