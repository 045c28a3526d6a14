package com.welbelor.activity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Base64;

import javax.imageio.ImageIO;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.welbelor.R;
import com.welbelor.db.sql.DBServiceChat;
import com.welbelor.db.sql.DBServiceSet;
import com.welbelor.utils.file.FileUtils;

import server.StandIn;
import server.StandInServer;
import start.Host;

/** Me and settings jobs G1–G5, each from the program's start against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MeJobsTest {
	private static int next;

	private final Host host = new Host();
	private StandInServer server;
	private String a;
	private String mobile;

	@Before
	public void setUp() throws Exception {
		server = StandIn.shared();
		Host.resetApp();
		long n = System.nanoTime() % 100000 + 1000000 * (++next);
		mobile = String.format("135%08d", n);
		a = StandIn.register(server, mobile, "张三", "abc123");
	}

	@After
	public void tearDown() {
		host.finish();
		host.run(2000); // the app's own threads finish their work before its statics are reset
		Host.resetApp();
	}

	/** The user's labels as the server keeps them, chosen through its own path. */
	private void chooseLabels(String change) throws Exception {
		String f = "xuexinid=" + a + "&" + StandIn.PV;
		StandIn.post(server, "edulabel/updUserLabels", f + "&eduTopicLabelsStr=" + change, f);
	}

	/** The message of the last dialog shown (BaseDialog), or null. */
	private static String dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		TextView v = d == null || !d.isShowing() ? null : (TextView) d.findViewById(R.id.dialog_generic_htv_message);
		return v == null ? null : v.getText().toString();
	}

	/** Picks item i of the bottom menu (HHAlert) shown last. */
	private static void menu(int i) {
		ViewGroup list = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.content_list);
		Host.click(list.getChildAt(i));
	}

	/** The settings screen, from the me tab's 设置. */
	private Activity settings(Activity me) {
		Host.click(me.findViewById(R.id.tv_setting));
		Activity set = host.next(5000);
		assertEquals("SettingActivity", set.getClass().getSimpleName());
		return set;
	}

	/** A screen opened from the one below by a tap on the view with this id. */
	private Activity from(Activity below, int id, String expected) {
		Host.click(below.findViewById(id));
		Activity a = host.next(5000);
		assertEquals(expected, a.getClass().getSimpleName());
		return a;
	}

	/** Back to the screen below, handing it the finished screen's result as the device does. */
	private void back(Activity below, Activity child) {
		Host.click(child.findViewById(R.id.tv_publicNumber_back));
		assertTrue(child.isFinishing());
		shadowOf(below).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	/** G1: the me tab shows my name, 学信号, influence and labels; the avatar opens the zoom. */
	@Test
	public void G1_meTab_nameInfluenceLabels_andTheAvatar() throws Exception {
		chooseLabels("{\"1\":1,\"3\":1}");
		Activity me = MeTab.open(MeTab.startLoggedIn(host, server, a));
		host.until("my name", 10000, () -> "张三".equals(MeTab.text(me, R.id.tv_name)));
		assertEquals("学信号: " + a, MeTab.text(me, R.id.tv_xuexinid));
		assertEquals("影响力: 0", MeTab.text(me, R.id.tv_effect));
		host.until("my labels", 10000, () -> "语文,英语".equals(MeTab.text(me, R.id.tv_tabs)));

		Host.click(me.findViewById(R.id.img_me));
		Activity zoom = host.next(5000);
		assertEquals("ZoomImageActivity", zoom.getClass().getSimpleName());
		assertEquals("infoFace", zoom.getIntent().getStringExtra("typeUrl"));
		assertTrue(Host.visibleText(me.getWindow().getDecorView()).contains("我的标签"));
	}

	/**
	 * G2: settings: 账号与安全 shows the account; 隐私 and 新消息通知 store their switches where the
	 * app reads them; 通用 sets the character size and clears the history; 关于 checks for a new
	 * version (none: this is the latest).
	 */
	@Test
	public void G2_settings_accountPrivacyNoticesGeneralAbout() throws Exception {
		Activity set = settings(MeTab.open(MeTab.startLoggedIn(host, server, a)));

		Activity account = from(set, R.id.pre_account_style, "MyAccountActivity");
		assertEquals(a, MeTab.text(account, R.id.tv_account));
		assertEquals(mobile, MeTab.text(account, R.id.tv_mobile));
		assertEquals("未绑定", MeTab.text(account, R.id.tv_email));
		back(set, account);

		Activity privacy = from(set, R.id.pre_private_style, "SettingsPrivate");
		CheckBox discover = (CheckBox) privacy.findViewById(R.id.cb_discover);
		boolean shown = discover.isChecked();
		Host.click(discover);
		assertEquals(String.valueOf(!shown), DBServiceSet.findSettingValueBykey(Host.app(), "isDiscoverPrivate"));
		back(set, privacy);

		Activity notices = from(set, R.id.tv_notice, "SettingsCommonMessage");
		CheckBox voice = (CheckBox) notices.findViewById(R.id.cb_message_voice);
		assertTrue("sound is on after the first login", voice.isChecked());
		Host.click(voice);
		assertEquals("close", Host.app().getSharedPreferences("welbelor", 0).getString("noticevoice@" + a, ""));
		back(set, notices);

		Activity general = from(set, R.id.pre_common_style, "SettingsCommon");
		Activity size = from(general, R.id.pre_character_style, "SettingsCharacterStyle");
		Host.click(size.findViewById(R.id.bigcharacter));
		assertEquals("18", MeTab.member().getString("characterSize", ""));
		back(general, size);
		DBServiceChat.insertIntoXS_Draft(Host.app(), "singleChat", "10000000", "没发完的话", "1");
		Host.click(general.findViewById(R.id.pre_msg_history_delete_style));
		menu(0);
		assertEquals("", DBServiceChat.getIntoXS_Draft(Host.app(), "10000000"));
		back(set, general);

		Activity about = from(set, R.id.pre_about_style, "SettingAboutWelbeLor");
		Thread.sleep(1100); // the app drops a tap within a real second of the last (UtilTimeContral)
		Host.click(about.findViewById(R.id.about_checkversion));
		host.until("the answer", 10000, () -> "当前版本已是最新版,无需更新!".equals(dialog()));
		assertEquals("no_newversion", MeTab.member().getString("newVersion", ""));
		assertEquals(View.GONE, about.findViewById(R.id.updateview).getVisibility());

		// checked again, and the screen left before the answer: the answer shows no dialog
		ShadowDialog.getLatestDialog().dismiss();
		back(set, about);
		Activity left = from(set, R.id.pre_about_style, "SettingAboutWelbeLor");
		com.welbelor.manager.http.HttpDownNewVersion.DOWN_UPDATE_URL = null;
		Thread.sleep(1100);
		Host.click(left.findViewById(R.id.about_checkversion));
		Host.click(left.findViewById(R.id.tv_publicNumber_back));
		host.until("the answer", 10000, () -> com.welbelor.manager.http.HttpDownNewVersion.DOWN_UPDATE_URL != null);
		host.run(500);
		assertEquals(null, dialog());
	}

	/** G3: 账号与安全 → the bound email → 解除绑定 → 确认: the server and the app forget the email. */
	@Test
	public void G3_unbindMyEmail() throws Exception {
		String email = "zs" + a + "@school.example.org";
		String f = "xuexinid=" + a + "&email=" + email + "&" + StandIn.PV;
		StandIn.post(server, "usercenter/security/sendEmailVCode", f, f);
		StandIn.postRaw(server, "usercenter/security/verifyEmail", "xuexinid=" + a + "&vCode=" + server.lastCode(email));
		Activity set = settings(MeTab.open(MeTab.startLoggedIn(host, server, a)));
		Activity account = from(set, R.id.pre_account_style, "MyAccountActivity");
		assertEquals(email, MeTab.text(account, R.id.tv_email));

		Activity unbind = from(account, R.id.account_email_style, "ModifyEmailActivity");
		assertEquals(email, ((TextView) unbind.findViewById(R.id.emailtext)).getHint().toString());
		Host.click(unbind.findViewById(R.id.unbound));
		assertEquals("确定要解除绑定？", dialog());
		Host.click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_generic_btn_button1));
		host.until("the answer", 10000, () -> "解除邮箱成功！".equals(dialog()));
		assertEquals("0", MeTab.member().getString("bindingEmail", ""));
		assertEquals("", MeTab.member().getString("email", ""));
		String g = "xuexinid=" + a + "&" + StandIn.PV;
		assertEquals("0", StandIn.post(server, "usercenter/userdetail", g, g).getJSONObject("result").getString("bindingEmail"));
		Host.click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_generic_btn_button1));
		assertTrue(unbind.isFinishing());
		back(account, unbind);
		back(set, account);
		assertEquals("未绑定", MeTab.text(from(set, R.id.pre_account_style, "MyAccountActivity"), R.id.tv_email));
	}

	/** G4: 我的标签 → add 数学, drop 语文 → 完成: the server keeps the new choice; the me tab shows it. */
	@Test
	public void G4_chooseMyTopicLabels() throws Exception {
		chooseLabels("{\"1\":1}");
		Activity me = MeTab.open(MeTab.startLoggedIn(host, server, a));
		host.until("my label", 10000, () -> "语文".equals(MeTab.text(me, R.id.tv_tabs)));
		Activity labels = from(me, R.id.tv_topic, "TopicLableAcitivy");
		View grid = labels.findViewById(R.id.gridview_label);
		host.until("the labels", 10000, () -> Host.visibleText(grid).contains("科学"));
		Host.clickText(grid, "数学");
		Host.clickText(grid, "语文");
		Host.click(labels.findViewById(R.id.tv_publicNumber_Right));
		host.until("saved", 10000, labels::isFinishing);
		assertEquals(2, shadowOf(labels).getResultCode());
		String f = "xuexinid=" + a + "&" + StandIn.PV;
		JSONArray all = StandIn.post(server, "edulabel/getAllLabels", f, f).getJSONArray("result");
		assertEquals(0, all.getJSONObject(0).getInt("status"));
		assertEquals(1, all.getJSONObject(1).getInt("status"));
		shadowOf(me).receiveResult(labels.getIntent(), 2, shadowOf(labels).getResultIntent());
		assertEquals("数学", MeTab.text(me, R.id.tv_tabs));
	}

	/** 解除绑定 of an email that was unbound meanwhile: the server refuses, and the wait ends with 邮箱解绑失败. */
	@Test
	public void G3_unbindMyEmail_alreadyUnbound_theFailureIsTold() throws Exception {
		String email = "zs" + a + "@school.example.org";
		String f = "xuexinid=" + a + "&email=" + email + "&" + StandIn.PV;
		StandIn.post(server, "usercenter/security/sendEmailVCode", f, f);
		StandIn.postRaw(server, "usercenter/security/verifyEmail", "xuexinid=" + a + "&vCode=" + server.lastCode(email));
		Activity set = settings(MeTab.open(MeTab.startLoggedIn(host, server, a)));
		Activity unbind = from(from(set, R.id.pre_account_style, "MyAccountActivity"), R.id.account_email_style, "ModifyEmailActivity");
		String g = "xuexinid=" + a + "&type=email&" + StandIn.PV;
		StandIn.post(server, "usercenter/security/unBinding", g, g);
		Host.click(unbind.findViewById(R.id.unbound));
		Host.click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_generic_btn_button1));
		host.until("the answer", 10000, () -> "邮箱解绑失败".equals(dialog()));
	}

	/** 我的标签 → 完成 while the server can't be reached: the wait ends with 保存失败, and the screen stays. */
	@Test
	public void G4_chooseMyTopicLabels_notSaved_theFailureIsTold() throws Exception {
		Activity labels = from(MeTab.open(MeTab.startLoggedIn(host, server, a)), R.id.tv_topic, "TopicLableAcitivy");
		View grid = labels.findViewById(R.id.gridview_label);
		host.until("the labels", 10000, () -> Host.visibleText(grid).contains("科学"));
		Host.clickText(grid, "数学");
		server.httpDown(true);
		try {
			Host.click(labels.findViewById(R.id.tv_publicNumber_Right));
			host.until("the failure told", 10000, () -> "保存失败，请检查网络后重试".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			server.httpDown(false);
		}
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(labels.isFinishing());
	}

	/**
	 * G5: 我 → my profile → 我的二维码: the card with my name and 学信号; the right button saves the
	 * QR code as a picture, which reads back as my card's address.
	 */
	@Test
	public void G5_myQrCard_savedAsAPicture() throws Exception {
		Activity me = MeTab.open(MeTab.startLoggedIn(host, server, a));
		Activity info = from(me, R.id.rl_myinfo, "UserInfoMeActivity");
		Activity card = from(info, R.id.pre_layoutTwodimensional, "ScantMyselfwodimensionnalcode");
		assertEquals("张三", MeTab.text(card, R.id.con_info_user_name));
		assertEquals("学信号:" + a, MeTab.text(card, R.id.con_info_xuesms_id));

		Host.click(card.findViewById(R.id.tv_publicNumber_Right));
		File saved = new File(FileUtils.image_sava, "xuexinid_" + a + ".jpg");
		assertTrue("saved", saved.isFile());
		BufferedImage img = ImageIO.read(saved);
		int[] argb = img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth());
		String read = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(img.getWidth(), img.getHeight(), argb)))).getText();
		assertEquals("http://www.app.example/qr?" + Base64.getEncoder().encodeToString(("u," + a + ",3.2").getBytes()), read);

		// a circle's card, as its 基本资料 opens it, is saved under the circle's number
		Activity circle = host.start(new android.content.Intent(Host.app(), com.welbelor.activity.me.myApp.scan.ScantMyselfwodimensionnalcode.class)
				.putExtra("type", 4).putExtra("id", "2001").putExtra("name", "读书会"));
		Host.click(circle.findViewById(R.id.tv_publicNumber_Right));
		assertTrue("saved", new File(FileUtils.image_sava, "snsid_2001.jpg").isFile());
	}

	private void release(String version) throws Exception {
		StandIn.postRaw(server, "release/publish", "name=welbelor_androidclient&version=" + version
				+ "&url=" + server.httpBase() + "fileserver/f/welbelor.apk&description=修复若干问题");
	}

	/**
	 * A newer release than the app's: 关于 marks it and offers it on 检查更新; settings then marks
	 * it too.
	 */
	@Test
	public void G2_aNewerRelease_isOfferedAndMarked() throws Exception {
		release("3.3");
		try {
			Activity me = MeTab.open(MeTab.startLoggedIn(host, server, a));
			assertEquals(View.GONE, me.findViewById(R.id.tv_setting_new).getVisibility());
			Activity about = from(settings(me), R.id.pre_about_style, "SettingAboutWelbeLor");
			View mark = about.findViewById(R.id.updateview);
			host.until("the mark", 10000, () -> mark.getVisibility() == View.VISIBLE);
			Thread.sleep(1100); // the app drops a tap within a real second of the last (UtilTimeContral)
			Host.click(about.findViewById(R.id.about_checkversion));
			host.until("the offer", 10000, () -> dialog() != null && dialog().startsWith("发现新版本3.3"));
			assertTrue(dialog().endsWith("修复若干问题"));
			assertEquals("newversion", MeTab.member().getString("newVersion", ""));

			assertEquals(View.VISIBLE, settings(me).findViewById(R.id.tv_setting_newvision).getVisibility());
		} finally {
			release("3.2");
		}
	}
}
