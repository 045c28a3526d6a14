package com.welbelor.activity.campus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import com.welbelor.R;
import com.welbelor.db.sql.DBServiceClass;
import com.welbelor.db.sql.DBServiceSns;
import com.welbelor.db.sql.SystemDBService;

import server.StandIn;
import server.StandInServer;
import start.Host;

/** Classes and circles D1–D13, each from the program's start against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ClassesJobsTest {
	private static int next;

	private final Host host = new Host();
	private StandInServer server;
	private String a;
	private String b;
	private long n;

	@Before
	public void setUp() throws Exception {
		server = StandIn.shared();
		Host.resetApp();
		n = System.nanoTime() % 100000 + 1000000 * (++next);
		a = StandIn.register(server, String.format("135%08d", n), "张三", "abc123");
		b = StandIn.register(server, String.format("134%08d", n), "李四", "abc123");
	}

	@After
	public void tearDown() {
		host.finish();
		host.run(2000); // the app's own threads finish their work before its statics are reset
		Host.resetApp();
	}

	/** The app started, through the guide, A logged in on its login screen: the main screen, once A's profile is loaded. */
	private Activity startLoggedIn() {
		Host.resetApp();
		SystemDBService.deleteLogin(Host.app());
		Host.app().getSharedPreferences("welbelor", 0).edit().putInt("firstStart", 1).commit();
		host.launch();
		Activity guide = host.next(5000);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
		pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
		host.run(200);
		Host.click(guide.findViewById(R.id.guid_start));
		Activity login = host.next(5000);
		assertEquals("LoginActivity", login.getClass().getSimpleName());
		((EditText) login.findViewById(R.id.etUsername)).setText(a);
		((EditText) login.findViewById(R.id.et_login_psw)).setText("abc123");
		Host.click(login.findViewById(R.id.btLogin));
		Activity main = host.next(20000);
		assertEquals("MainActivity", main.getClass().getSimpleName());
		host.until("A's profile loaded", 20000,
				() -> !Host.app().getSharedPreferences("member", 0).getString("mobile", "").isEmpty());
		return main;
	}

	/** The campus tab (校园), then 班级圈: the campus home. */
	private Activity campusHome(Activity main) {
		Host.click(main.findViewById(R.id.tab_classes));
		host.run(300);
		Activity tab = ((ActivityGroup) main).getLocalActivityManager().getCurrentActivity();
		assertEquals("TabForClasses", tab.getClass().getSimpleName());
		Host.click(tab.findViewById(R.id.bt_group));
		Activity home = host.next(5000);
		assertEquals("SchoolMainActivity", home.getClass().getSimpleName());
		return home;
	}

	// ---- the server's own API, as another member's app would call it ----

	private static final String PV = StandIn.PV;

	/** A class of uid's, at school 30003: its number. */
	private String newClass(String uid, String name) throws Exception {
		String f = "xuexinid=" + uid + "&teacher=老师&subject=1&unitID=30003&classNum=3&phase=2&schoolSystem=6&grade=2024"
				+ "&className=" + name + "&avatar=&artwork=&introduction=班级简介&" + PV;
		return StandIn.post(server, "classes/createclass", f, "xuexinid=" + uid + "&" + PV).getJSONObject("result")
				.getString("classid");
	}

	/** A circle of uid's at school 30003 (recommend 0: it may be recommended, 2: not): its number. */
	private String newCircle(String uid, String name, int recommend) throws Exception {
		String f = "xuexinid=" + uid + "&snsName=" + name + "&type=3&unitID=30003&subject=-1&avatar=&artwork="
				+ "&introduction=圈子简介&recommend=" + recommend + "&" + PV;
		return StandIn.post(server, "sns/createsns", f, "xuexinid=" + uid + "&" + PV).getJSONObject("result")
				.getString("snsID");
	}

	// ---- screens ----

	private static View row(ListView lv, String text) {
		Adapter ad = lv.getAdapter();
		for (int i = 0; ad != null && i < ad.getCount(); i++) {
			View v = ad.getView(i, null, lv);
			if (holds(v, text)) {
				return v;
			}
		}
		return null;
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

	/**
	 * From the empty campus home: 查找学校 → search 天河 → 天河区第三小学 → 创建群组: the kinds of
	 * group to create.
	 */
	private Activity groupKinds(Activity home) {
		Activity tabs = school(home);
		Host.click(tabs.findViewById(R.id.tv_publicNumber_Right));
		Activity kinds = host.next(5000);
		assertEquals("TopicSelectGroupTypeActivity", kinds.getClass().getSimpleName());
		return kinds;
	}

	/** From the empty campus home: 查找学校 → search 天河 → 天河区第三小学: the school's classes and circles. */
	private Activity school(Activity home) {
		Host.click(home.findViewById(R.id.search_class_add));
		Activity search = host.next(5000);
		assertEquals("SearchSchoolActivity", search.getClass().getSimpleName());
		((EditText) search.findViewById(R.id.search_input_box)).setText("天河");
		Host.click(search.findViewById(R.id.tv_publicNumber_Right));
		ListView schools = (ListView) search.findViewById(R.id.listview);
		host.until("the school found", 10000, () -> row(schools, "天河区第三小学") != null);
		row(schools, "天河区第三小学").performClick();
		Activity tabs = host.next(5000);
		assertEquals("MainGroupTabAcitivty", tabs.getClass().getSimpleName());
		return tabs;
	}

	/** The group's picture: 本地相册, a picture picked, then cropped (as the gallery and crop screens answer). */
	private void pickPicture(Activity screen, int view) {
		Host.click(screen.findViewById(view));
		Dialog menu = ShadowDialog.getLatestDialog();
		((ViewGroup) menu.findViewById(R.id.content_list)).getChildAt(1).performClick();
		idle();
		Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Bitmap picture = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
		picture.eraseColor(0xff3366cc);
		shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", picture));
	}

	/** Picks item i of the list the row opens (AlertDialog items). */
	private static void choose(Activity screen, int row, int i) {
		Host.click(screen.findViewById(row));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(d).clickOnItem(i);
		idle();
	}

	/** Opens the row's editor (for a result), types the text, saves it and hands it back. */
	private void edit(Activity screen, int row, int box, String text) {
		Host.click(screen.findViewById(row));
		Activity editor = host.next(5000);
		((EditText) editor.findViewById(box)).setText(text);
		Host.click(editor.findViewById(R.id.tv_publicNumber_Right));
		assertTrue(editor.isFinishing());
		shadowOf(screen).receiveResult(editor.getIntent(), shadowOf(editor).getResultCode(),
				shadowOf(editor).getResultIntent());
		host.run(100);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The message of the last dialog shown (BaseDialog), or "". */
	private static String dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		TextView v = d == null || !d.isShowing() ? null : (TextView) d.findViewById(R.id.dialog_generic_htv_message);
		return v == null ? "" : v.getText().toString();
	}

	/** The text of the last toast (the app's own toast layout), or "". */
	private static String toast() {
		android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
		TextView v = t == null || t.getView() == null ? null : (TextView) t.getView().findViewById(R.id.toast_text);
		return v == null ? "" : v.getText().toString();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** D1: the campus home lists A's class and circle, and recommends another circle. */
	@Test
	public void D1_campusHome_myClassesAndCircles_andRecommendedCircles() throws Exception {
		String cls = newClass(b, "向日葵班");
		String circle = newCircle(b, "读书会", 2);
		newCircle(b, "篮球社", 0);
		StandIn.joined(server, a, b, cls, false);
		StandIn.joined(server, a, b, circle, true);

		Activity home = campusHome(startLoggedIn());
		ListView lv = (ListView) home.findViewById(R.id.smlist);
		host.until("both listed", 20000, () -> row(lv, "读书会") != null && row(lv, "向日葵班") != null);
		assertEquals("你已经加入了2个群组", text(home, R.id.apply_classname));
		host.until("a circle recommended", 10000, () -> "篮球社".equals(text(home, R.id.ly_discover_one_name)));
		assertNotNull(row(lv, "2024级3班"));
		assertTrue(Host.visibleText(home.getWindow().getDecorView()).contains("篮球社"));
		assertTrue(!home.findViewById(R.id.apply_search_fast_add).isShown()); // 快速加入班级 only without a group
	}

	/** D7: school picked, 创建群组 → 学校班级: the class is created on the server, stored, and A owns it. */
	@Test
	public void D7_createAClass_atAPickedSchool() throws Exception {
		Activity kinds = groupKinds(campusHome(startLoggedIn()));
		Host.click(kinds.findViewById(R.id.school_classes));
		Activity create = host.next(5000);
		assertEquals("CreateClassesActivity", create.getClass().getSimpleName());
		assertEquals("天河区第三小学", text(create, R.id.schoolname));
		pickPicture(create, R.id.my_banhui);
		choose(create, R.id.pre_xueke_style, 0);
		choose(create, R.id.pre_xueduan_style, 0);
		choose(create, R.id.pre_xuenianji_style, 5);
		choose(create, R.id.pre_nianji_style, 9);
		choose(create, R.id.pre_class_style, 2);
		edit(create, R.id.pre_classsign_style, R.id.editText1, "向日葵班");
		edit(create, R.id.pre_jieshao_style, R.id.sign_input_box, "我们的班级");
		Thread.sleep(1100); // the app's guard against double taps
		Host.click(create.findViewById(R.id.tv_publicNumber_Right));
		host.until("created", 20000, () -> dialog().startsWith("恭喜你创建成功"));
		String id = dialog().replaceAll("\\D+", " ").trim().split(" ")[0];

		JSONObject c = StandIn.post(server, "classes/getclassesbyid", "classid=" + id + "&" + PV, "classid=" + id + "&" + PV)
				.getJSONObject("result");
		assertEquals("向日葵班", c.getString("className"));
		assertEquals(a, c.getString("teacherID"));
		assertEquals("30003", c.getString("unitID"));
		assertEquals(3, c.getInt("classNum"));
		assertTrue(c.getString("avatar").contains("fileserver/f/"));
		assertEquals(9, DBServiceClass.findClassesRole(create, id));
		Host.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		assertTrue(create.isFinishing());
	}

	/** D8: school picked, 创建群组 → 兴趣爱好: the circle is created on the server, stored, and A owns it. */
	@Test
	public void D8_createACircle_atAPickedSchool() throws Exception {
		Activity kinds = groupKinds(campusHome(startLoggedIn()));
		Host.click(kinds.findViewById(R.id.school_club));
		Activity create = host.next(5000);
		assertEquals("CreateTopicGroupActivity", create.getClass().getSimpleName());
		pickPicture(create, R.id.my_banhui);
		edit(create, R.id.pre_name_style, R.id.editText1, "读书会");
		edit(create, R.id.pre_jieshao_style, R.id.sign_input_box, "一起读书");
		Thread.sleep(1100); // the app's guard against double taps
		Host.click(create.findViewById(R.id.tv_publicNumber_Right));
		host.until("created", 20000, () -> dialog().startsWith("恭喜您创建成功"));
		String id = dialog().replaceAll("\\D+", " ").trim().split(" ")[0];

		JSONObject c = StandIn.post(server, "sns/getsns", "snsID=" + id + "&" + PV, "snsID=" + id + "&" + PV)
				.getJSONObject("result");
		assertEquals("读书会", c.getString("snsName"));
		assertEquals("一起读书", c.getString("introduction"));
		assertEquals(a, c.getString("ownerID"));
		assertEquals(3, c.getInt("type"));
		assertEquals(9, DBServiceSns.getSNSGroupRoles(create, id));
		Host.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		assertTrue(create.isFinishing());
	}

	/** From the empty campus home: 快速加群 with the number: the card the number belongs to. */
	private Activity findByNumber(Activity home, String id) {
		Host.click(home.findViewById(R.id.apply_search_fast_add));
		Activity fast = host.next(5000);
		assertEquals("FastAddClassActivity", fast.getClass().getSimpleName());
		((EditText) fast.findViewById(R.id.search_input_box)).setText(id);
		Host.click(fast.findViewById(R.id.tv_publicNumber_Right));
		Activity card = host.next(10000);
		assertEquals("ClassSnsDetailActivity", card.getClass().getSimpleName());
		assertEquals(id, card.getIntent().getStringExtra("classID"));
		return card;
	}

	/** The join requests waiting at the owner's. */
	private org.json.JSONArray waiting(String owner, String id, boolean sns) throws Exception {
		String key = sns ? "snsID" : "classID";
		String f = "xuexinid=" + owner + "&" + key + "=" + id + "&" + PV;
		JSONObject r = StandIn.post(server, (sns ? "sns" : "classes") + "/findjoinapply", f, f);
		return sns ? r.getJSONArray("result") : r.getJSONObject("result").getJSONArray("classes");
	}

	/** D3: 快速加群 with a class's number opens its card, with its name and school. */
	@Test
	public void D3_findAClassByItsNumber() throws Exception {
		String id = newClass(b, "向日葵班");
		Activity card = findByNumber(campusHome(startLoggedIn()), id);
		View v = card.getWindow().getDecorView();
		host.until("the class shown", 10000, () -> Host.visibleText(v).contains("向日葵班"));
		assertEquals(id, text(card, R.id.classuid));
		assertEquals("天河区第三小学", text(card, R.id.schoolname));
	}

	/** D4: on a class's card, 申请加入 → 家长: the request with the child reaches the owner. */
	@Test
	public void D4_aClassCard_parentAsksToJoinWithAChild() throws Exception {
		String id = newClass(b, "向日葵班");
		Activity card = findByNumber(campusHome(startLoggedIn()), id);
		host.until("the class shown", 10000, () -> Host.visibleText(card.getWindow().getDecorView()).contains("向日葵班"));
		Host.click(card.findViewById(R.id.addclass_btn));
		((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.content_list)).getChildAt(0).performClick();
		Activity parent = host.next(5000);
		assertEquals("FastAddClassesByParentActivity", parent.getClass().getSimpleName());
		choose(parent, R.id.pre_selectparent_style,
				java.util.Arrays.asList(parent.getResources().getStringArray(R.array.jiazhang_dialog_item)).indexOf("妈妈"));
		((EditText) parent.findViewById(R.id.name_input_box)).setText("小明");
		((EditText) parent.findViewById(R.id.sign_input_box)).setText("我是小明的家长");
		Thread.sleep(1100); // the app drops a tap within a second of the last (UtilTimeContral)
		Host.click(parent.findViewById(R.id.tv_publicNumber_Right));
		host.until("submitted", 10000, () -> "申请已提交，正在审核中".equals(dialog()));

		org.json.JSONArray l = waiting(b, id, false);
		assertEquals(1, l.length());
		JSONObject p = l.getJSONObject(0);
		assertEquals(a, p.getString("proposerID"));
		assertEquals("2", p.getString("role"));
		assertEquals("小明", p.getString("studentName"));
		assertEquals("2", p.getString("relation")); // the owner's app shows 2 as 妈妈
		assertEquals("我是小明的家长", p.getString("ps"));
	}

	/** D4: on a circle's card, 申请加入 with a note: the request reaches the owner; asking twice is refused. */
	@Test
	public void D4_aCircleCard_askToJoin_andNotTwice() throws Exception {
		String id = newCircle(b, "读书会", 2);
		Activity card = findByNumber(campusHome(startLoggedIn()), id);
		View v = card.getWindow().getDecorView();
		host.until("the circle shown", 10000, () -> Host.visibleText(v).contains("读书会"));
		for (int i = 0; i < 2; i++) {
			Host.click(card.findViewById(R.id.addclass_btn));
			Dialog d = ShadowDialog.getLatestDialog();
			((EditText) ((ViewGroup) d.findViewById(R.id.dialog_generic_layout_content)).getChildAt(0)).setText("想加入");
			Host.clickText(d.getWindow().getDecorView(), "确认");
			String want = i == 0 ? "申请已提交，正在审核中" : "不允许重复申请入群";
			host.until(want, 10000, () -> want.equals(toast()));
		}
		org.json.JSONArray l = waiting(b, id, true);
		assertEquals(1, l.length());
		assertEquals(a, l.getJSONObject(0).getString("proposerID"));
		assertEquals("想加入", l.getJSONObject(0).getString("ps"));
	}

	/** uid asks to join the class as a parent of the child. */
	private void asks(String uid, String id, String child) throws Exception {
		JSONObject r = StandIn.post(server, "classes/joinclass", "xuexinid=" + uid + "&classID=" + id
				+ "&role=2&relation=0&studentName=" + child + "&studentID=&ps=&" + PV, "xuexinid=" + uid + "&" + PV);
		assertEquals(r.toString(), "true", r.getString("success"));
	}

	/** D10: the owner's 班级管理 → 成员审核: one request approved (the applicant is told), one refused. */
	@Test
	public void D10_ownerApprovesOneRequest_andRefusesAnother() throws Exception {
		String id = newClass(a, "向日葵班");
		asks(b, id, "小明");
		String c = StandIn.register(server, String.format("133%08d", n), "王五", "abc123");
		asks(c, id, "小红");
		XMPPTCPConnection bApp = StandIn.device(server, b);
		java.util.concurrent.LinkedBlockingQueue<Message> toB = new java.util.concurrent.LinkedBlockingQueue<Message>();
		bApp.addPacketListener(p -> toB.add((Message) p), new PacketTypeFilter(Message.class));
		try {
			Activity home = campusHome(startLoggedIn());
			host.until("the class shown", 10000, () -> home.findViewById(R.id.ll_management).isShown());
			Host.click(home.findViewById(R.id.ll_management));
			Activity manage = host.next(5000);
			assertEquals("ClassManagerDetailActivity", manage.getClass().getSimpleName());
			Host.click(manage.findViewById(R.id.org_manager));
			Activity examine = host.next(5000);
			assertEquals("ClasseManagerExamineActivity", examine.getClass().getSimpleName());
			ListView lv = (ListView) examine.findViewById(R.id.mlistview);
			host.until("both requests listed", 10000, () -> row(lv, "小明家长：李四") != null && row(lv, "小红家长：王五") != null);

			row(lv, "小明家长：李四").findViewById(R.id.tv_ok).performClick();
			host.until("approved", 10000, () -> "已通过审核".equals(toast()));
			row(lv, "小红家长：王五").findViewById(R.id.tv_no).performClick();
			host.until("refused", 10000, () -> "已拒绝".equals(toast()));

			assertEquals(0, waiting(a, id, false).length());
			assertTrue(server.classMembers(id).contains(b));
			assertTrue(!server.classMembers(id).contains(c));
			Message notice = null;
			for (Message m = toB.poll(10, java.util.concurrent.TimeUnit.SECONDS); m != null && notice == null;
					m = toB.poll(10, java.util.concurrent.TimeUnit.SECONDS)) {
				notice = "joinClass".equals(m.getSystems().getType()) ? m : null;
			}
			assertNotNull("B is told", notice);
			assertEquals(id, new JSONObject(notice.getSystems().getValue()).getString("classID"));
		} finally {
			bApp.disconnect();
		}
	}

	/** D10: an approval reaches the applicant's app, whose campus home then shows the new class. */
	@Test
	public void D10_theApplicantsAppShowsTheClassOnceApproved() throws Exception {
		String id = newClass(b, "向日葵班");
		asks(a, id, "小明");
		Activity home = campusHome(startLoggedIn());
		assertTrue(home.findViewById(R.id.apply_search_fast_add).isShown());
		String apply = waiting(b, id, false).getJSONObject(0).getString("applyID");
		StandIn.post(server, "classes/approvejoin", "xuexinid=" + b + "&classID=" + id + "&applyID=" + apply + "&status=1&" + PV,
				"xuexinid=" + b + "&" + PV);
		host.until("the class on the campus home", 20000, () -> home.findViewById(R.id.ll_management).isShown());
		assertEquals(2, DBServiceClass.findClassesRole(home, id));
		assertTrue(text(home, R.id.apply_classname).endsWith("2024级3班"));
	}

	/** The campus home's one group → 管理 → 基本资料: its card, loaded. */
	private Activity ownCard(Activity home, String name) {
		host.until("the group shown", 10000, () -> home.findViewById(R.id.ll_management).isShown());
		Host.click(home.findViewById(R.id.ll_management));
		Activity manage = host.next(5000);
		assertEquals("ClassManagerDetailActivity", manage.getClass().getSimpleName());
		Host.click(manage.findViewById(R.id.shcool_manager));
		Activity card = host.next(5000);
		assertEquals("ClassSnsDetailActivity", card.getClass().getSimpleName());
		host.until("the card loaded", 10000, () -> Host.visibleText(card.getWindow().getDecorView()).contains(name));
		return card;
	}

	/** D6: a member leaves a class from its card: gone on the server and from the app's tables. */
	@Test
	public void D6_leaveAClass() throws Exception {
		String id = newClass(b, "向日葵班");
		StandIn.joined(server, a, b, id, false);
		Activity home = campusHome(startLoggedIn());
		host.until("the class's tiles", 10000, () -> Host.visibleText(home.findViewById(R.id.ll_management)).contains("班级管理"));
		assertEquals("a parent's class has one 文件柜", 1,
				java.util.Collections.frequency(Host.visibleText(home.findViewById(R.id.ll_button)), "文件柜"));
		Activity card = ownCard(home, "向日葵班");
		Host.click(card.findViewById(R.id.pre_exit_class));
		assertEquals("确认退出该群组？", dialog());
		Host.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认");
		host.until("left", 10000, () -> "成功退出".equals(toast()));
		assertTrue(card.isFinishing());
		assertTrue(!server.classMembers(id).contains(a));
		assertEquals(0, DBServiceClass.getJoinedClass(home).size());
	}

	/** D5: the owner renames a circle, changes its introduction and stops it being recommended. */
	@Test
	public void D5_editACircle_nameIntroductionRecommend() throws Exception {
		String id = newCircle(a, "读书会", 0);
		Activity card = ownCard(campusHome(startLoggedIn()), "读书会");
		edit(card, R.id.pre_classsname_style_base, R.id.editText1, "读书社");
		host.until("renamed", 10000, () -> "读书社".equals(circle(id).optString("snsName")));
		edit(card, R.id.pre_jieshao_style_base, R.id.sign_input_box, "每周读一本书");
		host.until("introduced", 10000, () -> "每周读一本书".equals(circle(id).optString("introduction")));
		Host.click(card.findViewById(R.id.allowedRecommend));
		host.until("no longer recommended", 10000, () -> circle(id).optInt("recommend") == 2);
		host.until("shown", 10000, () -> "每周读一本书".equals(text(card, R.id.classjieshao)));
		assertEquals("读书社", text(card, R.id.detail_groupname));
		assertEquals("读书社", DBServiceSns.find_XS_Topic_Group(card, id).getClassName());
	}

	/** D5: an introduction longer than the editor's 32 characters, saved unchanged, is handed back whole. */
	@Test
	public void D5_aLongIntroductionSavedUnchanged_isKeptWhole() throws Exception {
		String id = newCircle(a, "读书会", 0);
		String intro = "One book a week, talked over on Friday evenings.";
		StandIn.post(server, "sns/updatesns", "xuexinid=" + a + "&snsID=" + id + "&introduction=" + intro + "&" + PV,
				"xuexinid=" + a + "&" + PV);
		Activity card = ownCard(campusHome(startLoggedIn()), "读书会");
		Host.click(card.findViewById(R.id.pre_jieshao_style_base));
		Activity editor = host.next(5000);
		Host.click(editor.findViewById(R.id.tv_publicNumber_Right));
		assertTrue(editor.isFinishing());
		assertEquals(intro, shadowOf(editor).getResultIntent().getStringExtra("jieshao_input_box"));
	}

	private JSONObject circle(String id) {
		try {
			String f = "snsID=" + id + "&" + PV;
			return StandIn.post(server, "sns/getsns", f, f).getJSONObject("result");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** D2: a school found by name lists its classes and its circles; a circle's row opens its card. */
	@Test
	public void D2_searchASchool_browseItsClassesAndCircles() throws Exception {
		newClass(b, "向日葵班" + n);
		String circle = newCircle(b, "读书会" + n, 0);
		Activity tabs = school(campusHome(startLoggedIn()));
		android.app.LocalActivityManager tabsOf = ((ActivityGroup) tabs).getLocalActivityManager();
		ListView classes = (ListView) tabsOf.getActivity("one").findViewById(R.id.p_listview);
		ListView circles = (ListView) tabsOf.getActivity("two").findViewById(R.id.p_listview);
		host.until("the school's class and circle listed", 10000,
				() -> row(classes, "向日葵班" + n) != null && row(circles, "读书会" + n) != null);
		assertTrue(row(classes, "读书会" + n) == null);
		row(circles, "读书会" + n).performClick();
		Activity card = host.next(5000);
		assertEquals("ClassSnsDetailActivity", card.getClass().getSimpleName());
		assertEquals(circle, card.getIntent().getStringExtra("classID"));
		host.until("the circle shown", 10000, () -> ("读书会" + n).equals(text(card, R.id.detail_groupname)));
	}

	/** D2: searching again, by a number this time, takes the schools the last search listed off the list. */
	@Test
	public void D2_searchingAgain_clearsTheSchoolsListed() throws Exception {
		Host.click(campusHome(startLoggedIn()).findViewById(R.id.search_class_add));
		Activity search = host.next(5000);
		((EditText) search.findViewById(R.id.search_input_box)).setText("天河");
		Host.click(search.findViewById(R.id.tv_publicNumber_Right));
		View list = search.findViewById(R.id.listview);
		host.until("the school listed", 10000, () -> Host.visibleText(list).contains("天河区第三小学"));
		((EditText) search.findViewById(R.id.search_input_box)).setText("9999999");
		Host.click(search.findViewById(R.id.tv_publicNumber_Right));
		host.until("not found", 10000, () -> "无法找到该群，请检查你填写的群号是否正确".equals(toast()));
		list.requestLayout();
		host.run(200);
		assertTrue(!Host.visibleText(list).contains("天河区第三小学"));
	}

	/** D9: 发现群组 lists the circles; its search finds one by name, whose row opens its card. */
	@Test
	public void D9_discoverCircles_andSearchThem() throws Exception {
		newCircle(b, "读书会" + n, 0);
		String ball = newCircle(b, "篮球社" + n, 2);
		Activity home = campusHome(startLoggedIn());
		Host.click(home.findViewById(R.id.apply_qun_faxian));
		Activity discover = host.next(5000);
		assertEquals("DiscoverActivity", discover.getClass().getSimpleName());
		ListView all = (ListView) discover.findViewById(R.id.acbuwa_list);
		host.until("the circles listed", 10000, () -> row(all, "读书会" + n) != null && row(all, "篮球社" + n) != null);

		Host.click(discover.findViewById(R.id.etSearch));
		Activity search = host.next(5000);
		assertEquals("SearchGroup", search.getClass().getSimpleName());
		((EditText) search.findViewById(R.id.etSearch)).setText("读书");
		((EditText) search.findViewById(R.id.etSearch)).setText("篮球"); // within the input guard's 500 ms: searched once they are over
		ListView found = (ListView) search.findViewById(R.id.p_listview);
		host.until("篮球社 found", 10000, () -> row(found, "篮球社" + n) != null);
		assertTrue(row(found, "读书会" + n) == null);
		row(found, "篮球社" + n).performClick();
		Activity card = host.next(5000);
		assertEquals("ClassSnsDetailActivity", card.getClass().getSimpleName());
		assertEquals(ball, card.getIntent().getStringExtra("classID"));
	}

	/** The campus home's one group → 管理 → 成员管理 (for a class, the kind of member picked). */
	private Activity members(Activity home, int kind) {
		host.until("the group shown", 10000, () -> home.findViewById(R.id.ll_management).isShown());
		Host.click(home.findViewById(R.id.ll_management));
		Activity manage = host.next(5000);
		Host.click(manage.findViewById(R.id.public_manager));
		if (kind >= 0) {
			((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.content_list)).getChildAt(kind).performClick();
		}
		return host.next(5000);
	}

	/** Picks item i of a member's menu, then confirms. */
	private void onMember(ListView lv, String name, int i) {
		row(lv, name).performClick();
		((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.content_list)).getChildAt(i).performClick();
		idle();
		Host.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认");
	}

	/** D11: the class owner removes a parent: gone on the server, who is told. */
	@Test
	public void D11_classOwnerRemovesAParent() throws Exception {
		String id = newClass(a, "向日葵班");
		StandIn.joined(server, b, a, id, false);
		Activity parents = members(campusHome(startLoggedIn()), 0);
		assertEquals("MemberParentManagerActivity", parents.getClass().getSimpleName());
		ListView lv = (ListView) parents.findViewById(R.id.munbermanager);
		host.until("B listed", 10000, () -> row(lv, "李四") != null);
		onMember(lv, "李四", 0);
		host.until("removed", 10000, () -> "移除成功！".equals(toast()));
		assertTrue(!server.classMembers(id).contains(b));
		assertTrue(!server.groupMembers("cp" + id).contains(b));
	}

	/** D11's error path: the removal fails (the servers can't be reached): said so, and the parent stays listed. */
	@Test
	public void D11_aFailedRemovalKeepsTheParentListed() throws Exception {
		String id = newClass(a, "向日葵班");
		StandIn.joined(server, b, a, id, false);
		Activity parents = members(campusHome(startLoggedIn()), 0);
		ListView lv = (ListView) parents.findViewById(R.id.munbermanager);
		host.until("B listed", 10000, () -> row(lv, "李四") != null);
		server.httpDown(true);
		try {
			onMember(lv, "李四", 0);
			host.until("the failure said", 10000, () -> "移除失败！".equals(toast()));
		} finally {
			server.httpDown(false);
		}
		assertNotNull(row(lv, "李四"));
		assertTrue(server.classMembers(id).contains(b));
	}

	/** D11: the circle owner makes a member an admin, then hands the circle over to them. */
	@Test
	public void D11_circleOwnerSetsAnAdmin_thenHandsTheCircleOver() throws Exception {
		String id = newCircle(a, "读书会", 0);
		StandIn.joined(server, b, a, id, true);
		Activity members = members(campusHome(startLoggedIn()), -1);
		assertEquals("MemberTeacherManagerActivity", members.getClass().getSimpleName());
		ListView lv = (ListView) members.findViewById(R.id.munbermanager);
		host.until("B listed", 10000, () -> row(lv, "李四") != null);
		onMember(lv, "李四", 2);
		host.until("an admin", 10000, () -> "设置管理员成功".equals(toast()));
		assertEquals(3, role(id, b));
		onMember(lv, "李四", 1);
		host.until("handed over", 10000, () -> "设置群主成功".equals(toast()));
		assertEquals(9, role(id, b));
		assertEquals(2, role(id, a));
	}

	/** D11: a removal the servers can't be reached for leaves the member listed. */
	@Test
	public void D11_aRemovalThatFails_leavesTheMemberListed() throws Exception {
		String id = newCircle(a, "读书会", 0);
		StandIn.joined(server, b, a, id, true);
		Activity members = members(campusHome(startLoggedIn()), -1);
		ListView lv = (ListView) members.findViewById(R.id.munbermanager);
		host.until("B listed", 10000, () -> row(lv, "李四") != null);
		server.httpDown(true);
		try {
			onMember(lv, "李四", 0);
			host.run(2000);
		} finally {
			server.httpDown(false);
		}
		assertNotNull("B still listed", row(lv, "李四"));
		assertTrue(server.snsMembers(id).contains(b));
	}

	/** D11: the class owner mutes a parent in the parents' chat: marked, kept, and the parent is told. */
	@Test
	public void D11_classOwnerMutesAParent() throws Exception {
		String id = newClass(a, "向日葵班");
		StandIn.joined(server, b, a, id, false);
		XMPPTCPConnection bApp = StandIn.device(server, b);
		java.util.concurrent.LinkedBlockingQueue<Message> toB = new java.util.concurrent.LinkedBlockingQueue<Message>();
		bApp.addPacketListener(p -> toB.add((Message) p), new PacketTypeFilter(Message.class));
		try {
			Activity parents = members(campusHome(startLoggedIn()), 0);
			ListView lv = (ListView) parents.findViewById(R.id.munbermanager);
			host.until("B listed", 10000, () -> row(lv, "李四") != null);
			row(lv, "李四").performClick();
			((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.content_list)).getChildAt(1).performClick();
			host.until("muted", 10000, () -> row(lv, "李四").findViewById(R.id.tvaga).getVisibility() == View.VISIBLE);
			String f = "csId=" + id + "&" + PV;
			assertEquals(b, StandIn.post(server, "muc/findgag", f, f).getJSONArray("result").getString(0));
			Message m = toB.poll(10, java.util.concurrent.TimeUnit.SECONDS);
			while (m != null && !"groupGag".equals(m.getSystems().getType())) {
				m = toB.poll(10, java.util.concurrent.TimeUnit.SECONDS);
			}
			assertNotNull("B is told", m);
			assertEquals("1", m.getSystems().getValue());
		} finally {
			bApp.disconnect();
		}
	}

	/** uid's role in the circle as sns/mysns answers it, or 0. */
	private int role(String id, String uid) throws Exception {
		String f = "xuexinid=" + uid + "&" + PV;
		org.json.JSONArray l = StandIn.post(server, "sns/mysns", f, f).getJSONArray("result");
		for (int i = 0; i < l.length(); i++) {
			if (l.getJSONObject(i).getString("snsID").equals(id)) {
				return l.getJSONObject(i).getInt("role");
			}
		}
		return 0;
	}

	/** D13: the class's files listed; one opened in the web view; the owner deletes it. */
	@Test
	public void D13_classFiles_listOpenDelete() throws Exception {
		String id = newClass(a, "向日葵班");
		server.addClassFile(id, a, "课程表.txt", "周一 语文".getBytes("UTF-8"));
		Activity home = campusHome(startLoggedIn());
		host.until("the class shown", 10000, () -> home.findViewById(R.id.ll_file).isShown());
		Host.click(home.findViewById(R.id.ll_file));
		Activity files = host.next(5000);
		assertEquals("ClassesJiaxiaoFileManager", files.getClass().getSimpleName());
		ListView lv = (ListView) files.findViewById(R.id.file_listview);
		host.until("the file listed", 10000, () -> row(lv, "课程表.txt") != null);

		row(lv, "课程表.txt").findViewById(R.id.fileonline).performClick();
		Activity web = host.next(5000);
		assertEquals("PublicWebView", web.getClass().getSimpleName());
		String url = web.getIntent().getStringExtra("webUrl");
		assertTrue(url, url.startsWith(server.httpBase() + "fileserver/f/") && url.endsWith(".txt"));
		assertEquals(url, shadowOf((android.webkit.WebView) web.findViewById(R.id.privacy_view)).getLastLoadedUrl());
		web.finish();
		host.run(100);

		View shown = null;
		for (int i = 0; i < lv.getChildCount(); i++) {
			shown = holds(lv.getChildAt(i), "课程表.txt") ? lv.getChildAt(i) : shown;
		}
		shown.performLongClick();
		Host.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认");
		host.until("the file gone", 10000, () -> row(lv, "课程表.txt") == null);
		String f = "classid=" + id + "&orderby=1&page=1&size=10&from=c&" + PV;
		assertEquals(0, StandIn.post(server, "fc/filelist", f, "classid=" + id + "&" + PV).getJSONObject("result")
				.getJSONArray("fcFiles").length());
	}

	/** D12: 管理 → 邀请成员 → 手机联系人: an invitation with the class's number goes by SMS. */
	@Test
	public void D12_inviteToAClassBySms() throws Exception {
		String id = newClass(a, "向日葵班");
		Activity home = campusHome(startLoggedIn());
		host.until("the class shown", 10000, () -> home.findViewById(R.id.ll_management).isShown());
		Host.click(home.findViewById(R.id.ll_management));
		Activity manage = host.next(5000);
		Host.click(manage.findViewById(R.id.class_manager));
		Activity invite = host.next(5000);
		assertEquals("ClassesInviteDetailActivity", invite.getClass().getSimpleName());
		Host.click(invite.findViewById(R.id.invite_contacts_phone));
		Activity sms = host.next(5000);
		assertEquals("ClasseManagerInviteActivity", sms.getClass().getSimpleName());
		String mobile = String.format("132%08d", n);
		((EditText) sms.findViewById(R.id.inviteedit)).setText(mobile);
		Host.click(sms.findViewById(R.id.invite_btn));
		host.until("sent", 10000, () -> "邀请短信已发送，告知对方去快速入群".equals(dialog()));
		java.util.Map<String, String> last = server.outbox().get(server.outbox().size() - 1);
		assertEquals(mobile, last.get("to"));
		assertTrue(last.get("text"), last.get("text").contains("向日葵班") && last.get("text").contains(id));
	}

	/** D5: the owner asks for the circle's certification (认证), with a reason the server keeps. */
	@Test
	public void D5_askForACirclesCertification() throws Exception {
		String id = newCircle(a, "读书会", 0);
		Activity card = ownCard(campusHome(startLoggedIn()), "读书会");
		assertEquals("未认证", text(card, R.id.attestation));
		Host.click(card.findViewById(R.id.public_manager_addv));
		Activity addv = host.next(5000);
		assertEquals("AddVActivity", addv.getClass().getSimpleName());
		((EditText) addv.findViewById(R.id.reason)).setText("学校的读书社团");
		Host.click(addv.findViewById(R.id.addv));
		host.until("asked", 10000, () -> "申请已提交，正在审核中".equals(dialog()));
		assertEquals("学校的读书社团", circle(id).optString("identificationApply"));
	}

	/** D12: 管理 → 邀请成员 → 学信好友: a friend gets the invitation, with the class's link, by chat. */
	@Test
	public void D12_inviteAFriendToAClass_byChat() throws Exception {
		String id = newClass(a, "向日葵班");
		XMPPTCPConnection bApp = StandIn.befriend(server, a, b);
		java.util.concurrent.LinkedBlockingQueue<Message> toB = new java.util.concurrent.LinkedBlockingQueue<Message>();
		bApp.addPacketListener(p -> toB.add((Message) p), new PacketTypeFilter(Message.class));
		try {
			Activity home = campusHome(startLoggedIn());
			host.until("the class shown", 10000, () -> home.findViewById(R.id.ll_management).isShown());
			Host.click(home.findViewById(R.id.ll_management));
			Activity manage = host.next(5000);
			Host.click(manage.findViewById(R.id.class_manager));
			Activity invite = host.next(5000);
			Host.click(invite.findViewById(R.id.invite_contacts_welbelor));
			Activity friends = host.next(5000);
			assertEquals("ContactActivity", friends.getClass().getSimpleName());
			ListView lv = (ListView) friends.findViewById(R.id.acbuwa_list);
			host.until("B listed", 20000, () -> row(lv, "李四") != null);
			row(lv, "李四").performClick();
			assertEquals("确认发送邀请信息？", dialog());
			Host.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认");
			Message m = toB.poll(10, java.util.concurrent.TimeUnit.SECONDS);
			while (m != null && m.getAm() == null) {
				m = toB.poll(10, java.util.concurrent.TimeUnit.SECONDS);
			}
			assertNotNull("B gets the invitation", m);
			JSONObject body = new JSONObject(m.getAm());
			assertTrue(body.getString("url").endsWith("classes/classinfo?classid=" + id));
			assertTrue(body.getString("des"), body.getString("des").contains("向日葵班"));
		} finally {
			bApp.disconnect();
		}
	}

	/** D4: on a class's card, 申请加入 → 老师 with a subject: the request reaches the owner. */
	@Test
	public void D4_aClassCard_teacherAsksToJoinWithASubject() throws Exception {
		String id = newClass(b, "向日葵班");
		Activity card = findByNumber(campusHome(startLoggedIn()), id);
		host.until("the class shown", 10000, () -> "向日葵班".equals(text(card, R.id.group_nick)));
		Host.click(card.findViewById(R.id.addclass_btn));
		((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.content_list)).getChildAt(1).performClick();
		Activity teacher = host.next(5000);
		assertEquals("FastAddClassesByTeacherActivity", teacher.getClass().getSimpleName());
		choose(teacher, R.id.pre_selectkemu_style, 1);
		((EditText) teacher.findViewById(R.id.sign_input_box)).setText("我教数学");
		Thread.sleep(1100); // the app's guard against double taps
		Host.click(teacher.findViewById(R.id.tv_publicNumber_Right));
		Host.click(teacher.findViewById(R.id.tv_publicNumber_Right)); // a second tap, dropped
		host.until("submitted", 10000, () -> "申请已提交，正在审核中".equals(dialog()));
		for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
			assertFalse("a loading dialog left", d.isShowing() && Host.visibleText(d.getWindow().getDecorView()).contains("正在提交数据..."));
		}
		JSONObject p = waiting(b, id, false).getJSONObject(0);
		assertEquals(a, p.getString("proposerID"));
		assertEquals("3", p.getString("role"));
		assertEquals("2", p.getString("subject"));
		assertEquals("我教数学", p.getString("ps"));
	}

	/** D12: 手机联系人 → 选择联系人: the phone contact picked is invited by SMS. */
	@Test
	public void D12_inviteAPhoneContactBySms() throws Exception {
		String mobile = String.format("131%08d", n);
		com.welbelor.activity.login.TestContacts.install("赵六", mobile);
		String id = newClass(a, "向日葵班");
		Activity home = campusHome(startLoggedIn());
		host.until("the class shown", 10000, () -> home.findViewById(R.id.ll_management).isShown());
		Host.click(home.findViewById(R.id.ll_management));
		Host.click(host.next(5000).findViewById(R.id.class_manager));
		Host.click(host.next(5000).findViewById(R.id.invite_contacts_phone));
		Activity sms = host.next(5000);
		Host.click(sms.findViewById(R.id.contact_invite));
		Activity pick = host.next(5000);
		assertEquals("SelectContactsToSendActivity", pick.getClass().getSimpleName());
		ListView lv = (ListView) pick.findViewById(R.id.select_contacts);
		host.until("the contact listed", 5000, () -> row(lv, "赵六") != null);
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		Host.click(pick.findViewById(R.id.tv_publicNumber_Right));
		Activity withList = host.next(5000);
		assertEquals("ClasseManagerInviteActivity", withList.getClass().getSimpleName());
		Host.click(withList.findViewById(R.id.invite_btn));
		host.until("sent", 10000, () -> "邀请短信已发送，告知对方去快速入群".equals(dialog()));
		java.util.Map<String, String> last = server.outbox().get(server.outbox().size() - 1);
		assertEquals(mobile, last.get("to"));
		assertTrue(last.get("text").contains(id));
	}

	/** D5: the owner changes a class's name (个性班名): kept on the server and in the app. */
	@Test
	public void D5_renameAClass() throws Exception {
		String id = newClass(a, "向日葵班");
		Activity card = ownCard(campusHome(startLoggedIn()), "向日葵班");
		edit(card, R.id.pre_classnick_style_base, R.id.sign_input_box, "小太阳班");
		String f = "classid=" + id + "&" + PV;
		host.until("renamed", 10000, () -> {
			try {
				return "小太阳班".equals(StandIn.post(server, "classes/getclassesbyid", f, f).getJSONObject("result")
						.getString("className"));
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		host.until("shown", 10000, () -> "小太阳班".equals(text(card, R.id.group_nick)));
		assertEquals("小太阳班", DBServiceClass.find_XS_Classes(card, id).getClassName());
	}

	/** D6: a member leaves a circle from its card: gone on the server, from its chat and the app. */
	@Test
	public void D6_leaveACircle() throws Exception {
		String id = newCircle(b, "读书会", 2);
		StandIn.joined(server, a, b, id, true);
		Activity home = campusHome(startLoggedIn());
		Activity card = ownCard(home, "读书会");
		Host.click(card.findViewById(R.id.pre_exit_class));
		Host.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认");
		host.until("left", 10000, () -> "成功退出".equals(toast()));
		assertTrue(!server.snsMembers(id).contains(a));
		assertTrue(!server.groupMembers("s" + id).contains(a));
		assertTrue(!DBServiceSns.hasSNSGroupRelation(home, id));
	}

	// ---- rules and error paths ----

	/** D3: a number that is no class or circle's: the app says so and stays. */
	@Test
	public void D3_anUnknownNumber_isNotFound() throws Exception {
		Activity home = campusHome(startLoggedIn());
		Host.click(home.findViewById(R.id.apply_search_fast_add));
		Activity fast = host.next(5000);
		((EditText) fast.findViewById(R.id.search_input_box)).setText("9999999");
		Host.click(fast.findViewById(R.id.tv_publicNumber_Right));
		host.until("not found", 10000, () -> "无法找到该群，验证填写的群号是否正确".equals(toast()));
		assertEquals(null, host.next(500));
	}

	/** D4: asking again while the first request waits is refused, and only one request waits. */
	@Test
	public void D4_aWaitingParentCannotAskAgain() throws Exception {
		String id = newClass(b, "向日葵班");
		asks(a, id, "小明");
		Activity card = findByNumber(campusHome(startLoggedIn()), id);
		host.until("the class shown", 10000, () -> "向日葵班".equals(text(card, R.id.group_nick)));
		Host.click(card.findViewById(R.id.addclass_btn));
		((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.content_list)).getChildAt(0).performClick();
		Activity parent = host.next(5000);
		choose(parent, R.id.pre_selectparent_style, 1);
		((EditText) parent.findViewById(R.id.name_input_box)).setText("小明");
		Thread.sleep(1100); // the app drops a tap within a second of the last (UtilTimeContral)
		Host.click(parent.findViewById(R.id.tv_publicNumber_Right));
		host.until("refused", 10000, () -> "不允许以同一学生家长的身份重复加入班级".equals(dialog()));
		assertEquals(1, waiting(b, id, false).length());
	}

	/** D7: a class is not created without its picture; nothing reaches the server. */
	@Test
	public void D7_aClassNeedsAPicture() throws Exception {
		Activity kinds = groupKinds(campusHome(startLoggedIn()));
		Host.click(kinds.findViewById(R.id.school_classes));
		Activity create = host.next(5000);
		Host.click(create.findViewById(R.id.tv_publicNumber_Right));
		assertEquals("请上传头像", toast());
		assertEquals("提交", text(create, R.id.tv_publicNumber_Right));
	}

	/** D10: a circle's owner approves a request on the 成员审核 screen; the member is told (joinSns). */
	@Test
	public void D10_aCirclesOwnerApproves_theMemberIsTold() throws Exception {
		String id = newCircle(a, "读书会", 0);
		StandIn.post(server, "sns/joinsns", "xuexinid=" + b + "&snsID=" + id + "&ps=想加入&" + PV, "xuexinid=" + b + "&" + PV);
		XMPPTCPConnection bApp = StandIn.device(server, b);
		java.util.concurrent.LinkedBlockingQueue<Message> toB = new java.util.concurrent.LinkedBlockingQueue<Message>();
		bApp.addPacketListener(p -> toB.add((Message) p), new PacketTypeFilter(Message.class));
		try {
			Activity home = campusHome(startLoggedIn());
			host.until("the circle shown", 10000, () -> home.findViewById(R.id.ll_management).isShown());
			Host.click(home.findViewById(R.id.ll_management));
			Activity manage = host.next(5000);
			Host.click(manage.findViewById(R.id.org_manager));
			Activity examine = host.next(5000);
			ListView lv = (ListView) examine.findViewById(R.id.mlistview);
			host.until("the request listed", 10000, () -> row(lv, "李四") != null);
			row(lv, "李四").findViewById(R.id.tv_ok).performClick();
			host.until("approved", 10000, () -> "已通过审核".equals(toast()));
			assertTrue(server.snsMembers(id).contains(b));
			assertTrue(server.groupMembers("s" + id).contains(b));
			Message m = toB.poll(10, java.util.concurrent.TimeUnit.SECONDS);
			while (m != null && !"joinSns".equals(m.getSystems().getType())) {
				m = toB.poll(10, java.util.concurrent.TimeUnit.SECONDS);
			}
			assertNotNull("B is told", m);
			assertEquals(id, new JSONObject(m.getSystems().getValue()).getString("snsID"));
		} finally {
			bApp.disconnect();
		}
	}

	/** D10: a request made while the owner's app runs marks 成员审核 on the class's management screen. */
	@Test
	public void D10_aNewRequestIsMarkedForTheOwner() throws Exception {
		String id = newClass(a, "向日葵班");
		Activity home = campusHome(startLoggedIn());
		host.until("the class shown", 10000, () -> home.findViewById(R.id.ll_management).isShown());
		Host.click(home.findViewById(R.id.ll_management));
		Activity manage = host.next(5000);
		assertTrue(!manage.findViewById(R.id.new_number_add_class).isShown());
		asks(b, id, "小明");
		host.until("marked", 10000, () -> manage.findViewById(R.id.new_number_add_class).isShown());
	}
}
