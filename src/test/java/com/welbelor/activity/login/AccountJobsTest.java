package com.welbelor.activity.login;

import static com.welbelor.activity.login.Screens.app;
import static com.welbelor.activity.login.Screens.click;
import static com.welbelor.activity.login.Screens.clickRow;
import static com.welbelor.activity.login.Screens.dialog;
import static com.welbelor.activity.login.Screens.follow;
import static com.welbelor.activity.login.Screens.giveBack;
import static com.welbelor.activity.login.Screens.launch;
import static com.welbelor.activity.login.Screens.menu;
import static com.welbelor.activity.login.Screens.pause;
import static com.welbelor.activity.login.Screens.started;
import static com.welbelor.activity.login.Screens.text;
import static com.welbelor.activity.login.Screens.toast;
import static com.welbelor.activity.login.Screens.type;
import static com.welbelor.activity.login.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import com.welbelor.R;
import com.welbelor.activity.info.userInfo.InviteUsersInfoActivity;
import com.welbelor.activity.login.country.CitySelectActivity;
import com.welbelor.activity.login.country.ProvinceSelectActivity;
import com.welbelor.activity.login.country.AreaSelectActivity;
import com.welbelor.activity.login.findPsw.FindPasswordFromEmailActivity;
import com.welbelor.activity.login.findPsw.FindPwByPhoneActivity;
import com.welbelor.activity.login.register.BoundEmailActivity;
import com.welbelor.activity.login.register.ComplateOverInfo;
import com.welbelor.activity.login.register.ComplateUserInfo;
import com.welbelor.activity.login.register.FindPasswordLidentifyCodeActivity;
import com.welbelor.activity.login.register.ProvingPhoneActivity;
import com.welbelor.activity.login.register.RegistActivity;
import com.welbelor.activity.login.register.SetPwdByVCodeActivity;
import com.welbelor.activity.main.MainActivity;
import com.welbelor.activity.other.InviteFriendByContactsActivity;
import com.welbelor.db.sql.BaseDBService;
import com.welbelor.db.sql.SystemDBService;
import com.welbelor.model.login.LoginModel;
import com.welbelor.utils.common.WelbelorUtils;
import com.welbelor.utils.des.Md5;

import server.StandIn;
import server.StandInServer;

/** Jobs A2, A6–A12, each driven through the app's own screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = Screens.server();
		Screens.reset();
	}

	@After
	public void tearDown() {
		Screens.reset();
	}

	private static SharedPreferences member() {
		return app().getSharedPreferences("member", Context.MODE_PRIVATE);
	}

	/** Logs in on the login screen and waits for the main screen; returns the login screen. */
	private static LoginActivity login(String account, String password) {
		LoginActivity login = launch(LoginActivity.class);
		pause();
		type(login, R.id.etUsername, account);
		type(login, R.id.et_login_psw, password);
		click(login, R.id.btLogin);
		waitFor("the main screen", () -> started(MainActivity.class));
		shadowOf(app()).getNextStartedActivity();
		return login;
	}

	/** An account made on the server as another client would, with a bound mobile. */
	private String account(String mobile, String name, String password) throws Exception {
		return StandIn.register(server, mobile, name, password);
	}

	@Test
	public void A2_logInByIdAndByPhone_aWrongPasswordShowsItsError() throws Exception {
		String mobile = StandIn.freshMobile("139");
		String uid = account(mobile, "张三", "abc123");

		LoginActivity login = launch(LoginActivity.class);
		pause();
		type(login, R.id.etUsername, uid);
		type(login, R.id.et_login_psw, "wrong1");
		click(login, R.id.btLogin);
		waitFor("the password error", () -> "用户名或密码错误".equals(toast()));
		assertFalse(started(MainActivity.class));
		assertFalse(server.isOnline(uid));

		pause();
		type(login, R.id.et_login_psw, "abc123");
		click(login, R.id.btLogin);
		waitFor("the main screen", () -> started(MainActivity.class));
		assertTrue(login.isFinishing());
		LoginModel saved = SystemDBService.getLoginInfo(app());
		assertEquals(uid, saved.getUserName());
		assertEquals(Md5.getMD5Str("abc123"), saved.getPassWord());
		waitFor("the XMPP session", () -> server.isOnline(uid));
		waitFor("the profile (usercenter/userdetail)", () -> "张三".equals(member().getString("myname", "")));
		shadowOf(app()).getNextStartedActivity();

		// By phone: the number is looked up (usercenter/search) and the session is the account's.
		Screens.reset();
		login(mobile, "abc123");
		saved = SystemDBService.getLoginInfo(app());
		assertEquals(uid, saved.getUserName());
		assertEquals(mobile, saved.getMobile());
	}

	/** A2 by a bound, verified email: looked up as a phone is, then the session is the account's. */
	@Test
	public void A2_logInByBoundEmail_aWrongPasswordShowsItsError() throws Exception {
		String friend = account(StandIn.freshMobile("139"), "李四", "abc123");
		String uid = account(StandIn.freshMobile("139"), "王五", "abc123");
		StandIn.befriend(server, uid, friend).disconnect();
		String email = "ww" + uid + "@school.example.org";
		StandIn.post(server, "usercenter/security/sendEmailVCode", "xuexinid=" + uid + "&email=" + email + "&"
				+ StandIn.PV, "xuexinid=" + uid + "&email=" + email + "&" + StandIn.PV);
		openLinkIn(lastMail(email));

		LoginActivity login = launch(LoginActivity.class);
		pause();
		type(login, R.id.etUsername, email);
		type(login, R.id.et_login_psw, "wrong1");
		click(login, R.id.btLogin);
		waitFor("the password error", () -> "用户名或密码错误".equals(toast()));
		assertFalse(started(MainActivity.class));

		pause();
		type(login, R.id.et_login_psw, "abc123");
		click(login, R.id.btLogin);
		waitFor("the main screen", () -> started(MainActivity.class));
		assertEquals(uid, SystemDBService.getLoginInfo(app()).getUserName());
		assertEquals(uid, WelbelorUtils.getUid(app()));
		waitFor("the XMPP session", () -> server.isOnline(uid));
		waitFor("the profile", () -> "王五".equals(member().getString("myname", "")));
		waitFor("the roster", () -> {
			try (Cursor c = BaseDBService.getInstance(app())
					.rawQuery("select 1 from XS_FriendList where uid=?", new String[] { friend })) {
				return c.moveToFirst();
			}
		});
	}

	@Test
	public void A6_registerByPhone_codeNamePasswordRegionRole_thenLoggedIn() throws Exception {
		String mobile = StandIn.freshMobile("139");
		LoginActivity login = launch(LoginActivity.class);
		click(login, R.id.tv_register);
		RegistActivity regist = follow(RegistActivity.class);

		type(regist, R.id.edit_phone, mobile);
		click(regist, R.id.getvcode);
		waitFor("the SMS code", () -> server.lastCode(mobile) != null);
		type(regist, R.id.edit_vcode, server.lastCode(mobile));
		click(regist, R.id.btnRegister);
		waitFor("the profile screen", () -> started(ComplateUserInfo.class));
		assertEquals(mobile, member().getString("mobile", ""));
		ComplateUserInfo info = follow(ComplateUserInfo.class);

		type(info, R.id.etUserName, "李雷");
		type(info, R.id.etPassWordSecond, "abc_123");
		click(info, R.id.btnRegisterNext);
		ComplateOverInfo over = follow(ComplateOverInfo.class);

		pickRegion(over, "广东省", "广州市");
		assertEquals("广东省-广州市", text(over, R.id.tv_where));
		click(over, R.id.tv_parent);
		click(over, R.id.rl_select);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		click(over, R.id.btnRegisterOver);

		waitFor("the main screen", () -> started(MainActivity.class));
		assertTrue(regist.isFinishing());
		assertTrue(login.isFinishing());
		JSONObject found = StandIn.post(server, "usercenter/search", "key=" + mobile + "&" + StandIn.PV,
				"key=" + mobile + "&" + StandIn.PV).getJSONObject("result");
		assertEquals("李雷", found.getString("name"));
		assertEquals("440100", found.getString("city"));
		String uid = found.getString("xuexinid");
		assertEquals(uid, SystemDBService.getLoginInfo(app()).getUserName());
		assertEquals(Md5.getMD5Str("abc_123"), SystemDBService.getLoginInfo(app()).getPassWord());
		waitFor("the XMPP session", () -> server.isOnline(uid));
	}

	/** Province, then city (or area for a municipality), handed back screen by screen. */
	private static void pickRegion(ComplateOverInfo over, String province, String second) {
		click(over, R.id.tv_which);
		IntentForResult toProvince = shadowOf(app()).peekNextStartedActivityForResult();
		ProvinceSelectActivity p = follow(ProvinceSelectActivity.class);
		clickRow((ListView) p.findViewById(R.id.listview), province);
		IntentForResult toNext = shadowOf(app()).peekNextStartedActivityForResult();
		Activity next = started(AreaSelectActivity.class) ? follow(AreaSelectActivity.class)
				: follow(CitySelectActivity.class);
		clickRow((ListView) next.findViewById(R.id.listview), second);
		giveBack(p, next, toNext.intent);
		giveBack(over, p, toProvince.intent);
	}

	@Test
	public void A7_pickProvinceCityOrArea_fromTheBundledRegions() throws Exception {
		ComplateOverInfo over = launch(ComplateOverInfo.class);
		pickRegion(over, "广东省", "深圳市");
		assertEquals("广东省-深圳市", text(over, R.id.tv_where));
		pickRegion(over, "北京市", "海淀区");
		assertEquals("北京市-海淀区", text(over, R.id.tv_where));
	}

	@Test
	public void A8_resetPasswordByEmail_thenLogIn() throws Exception {
		String uid = account(StandIn.freshMobile("139"), "韩梅梅", "abc123");
		String email = "hmm" + uid + "@school.example.org";
		StandIn.post(server, "usercenter/security/sendEmailVCode", "xuexinid=" + uid + "&email=" + email + "&"
				+ StandIn.PV, "xuexinid=" + uid + "&email=" + email + "&" + StandIn.PV);
		openLinkIn(lastMail(email));

		LoginActivity login = launch(LoginActivity.class);
		click(login, R.id.tvLostPassword);
		menu(1);
		FindPasswordFromEmailActivity byEmail = follow(FindPasswordFromEmailActivity.class);
		type(byEmail, R.id.mResetContent, email);
		click(byEmail, R.id.mResetPassword);
		waitFor("the code screen", () -> started(FindPasswordLidentifyCodeActivity.class));
		FindPasswordLidentifyCodeActivity code = follow(FindPasswordLidentifyCodeActivity.class);
		assertEquals("您的邮箱是：" + email, text(code, R.id.emai_text));

		setNewPassword(code, server.lastCode(email), "new_456");
		login(uid, "new_456");
		assertEquals(uid, SystemDBService.getLoginInfo(app()).getUserName());
	}

	/** Types the code, then the new password twice; the login screen comes back. */
	private static void setNewPassword(FindPasswordLidentifyCodeActivity code, String vcode, String pwd) {
		pause();
		type(code, R.id.mEmailcode, vcode);
		click(code, R.id.code_confirm_button);
		waitFor("the new password screen", () -> started(SetPwdByVCodeActivity.class));
		SetPwdByVCodeActivity set = follow(SetPwdByVCodeActivity.class);
		type(set, R.id.et_new_psw, pwd);
		type(set, R.id.et_new_psw_again, pwd);
		click(set, R.id.mComplete);
		waitFor("the login screen", () -> started(LoginActivity.class));
		assertEquals("成功重置密码！", toast());
		shadowOf(app()).getNextStartedActivity();
	}

	@Test
	public void A9_resetPasswordByPhone_thenLogIn() throws Exception {
		String mobile = StandIn.freshMobile("139");
		String uid = account(mobile, "王五", "abc123");

		LoginActivity login = launch(LoginActivity.class);
		click(login, R.id.tvLostPassword);
		menu(0);
		FindPwByPhoneActivity byPhone = follow(FindPwByPhoneActivity.class);
		type(byPhone, R.id.mResetContent, mobile);
		click(byPhone, R.id.mResetPassword);
		waitFor("the code screen", () -> started(FindPasswordLidentifyCodeActivity.class));
		FindPasswordLidentifyCodeActivity code = follow(FindPasswordLidentifyCodeActivity.class);
		assertEquals("您的手机号是：" + mobile, text(code, R.id.emai_text));

		setNewPassword(code, server.lastCode(mobile), "new_789");
		login(mobile, "new_789");
		assertEquals(uid, SystemDBService.getLoginInfo(app()).getUserName());
	}

	@Test
	public void A10_bindAnotherPhone_codeSentAndChecked() throws Exception {
		String mobile = StandIn.freshMobile("139");
		String other = StandIn.freshMobile("139");
		String uid = account(mobile, "赵六", "abc123");
		login(uid, "abc123");
		waitFor("the profile", () -> mobile.equals(member().getString("mobile", "")));

		ProvingMyMobileActivity mine = launch(ProvingMyMobileActivity.class);
		assertEquals("你的手机号是：" + mobile, text(mine, R.id.mobliestr));
		click(mine, R.id.modify_mobile);
		ProvingPhoneActivity proving = follow(ProvingPhoneActivity.class);
		type(proving, R.id.edit_phone, other);
		pause();
		click(proving, R.id.getvcode);
		waitFor("the SMS code", () -> server.lastCode(other) != null);
		type(proving, R.id.edit_vcode, server.lastCode(other));
		pause();
		click(proving, R.id.btnNext);
		waitFor("the phone screen to close", proving::isFinishing);

		assertEquals(other, member().getString("mobile", ""));
		assertEquals("1", member().getString("bindingMobile", ""));
		JSONObject found = StandIn.post(server, "usercenter/search", "key=" + other + "&" + StandIn.PV,
				"key=" + other + "&" + StandIn.PV).getJSONObject("result");
		assertEquals(uid, found.getString("xuexinid"));
	}

	@Test
	public void A11_bindEmail_mailSent_theLinkBindsIt() throws Exception {
		String uid = account(StandIn.freshMobile("139"), "孙七", "abc123");
		String email = "sq" + uid + "@school.example.org";
		login(uid, "abc123");
		waitFor("the XMPP session", () -> server.isOnline(uid));
		waitFor("the profile", () -> "孙七".equals(member().getString("myname", "")));

		BoundEmailActivity bound = launch(BoundEmailActivity.class);
		type(bound, R.id.email, email);
		click(bound, R.id.bound);
		waitFor("the mail notice", () -> dialog() != null && dialog().contains(email));
		assertEquals("-1", member().getString("bindingEmail", ""));

		openLinkIn(lastMail(email));
		waitFor("the emailBound notice", () -> "1".equals(member().getString("bindingEmail", ""))
				&& email.equals(member().getString("email", "")));
	}

	@Test
	public void A12_matchPhoneContacts_thenInviteTheOthers() throws Exception {
		String theirs = StandIn.freshMobile("139");
		String mobile = StandIn.freshMobile("139");
		String invited = StandIn.freshMobile("139");
		String friend = account(theirs, "周八", "abc123");
		String uid = account(mobile, "吴九", "abc123");
		// as a phone book writes them: spaced, and with the country code
		TestContacts.install("周八", theirs.substring(0, 3) + " " + theirs.substring(3, 7) + " " + theirs.substring(7),
				"郑十", "+86" + invited);
		login(uid, "abc123");
		waitFor("the profile", () -> mobile.equals(member().getString("mobile", "")));

		ProvingMyMobileActivity mine = launch(ProvingMyMobileActivity.class);
		click(mine, R.id.uploadcontact);
		Screens.dialogButton(2);
		waitFor("the match", () -> mine.findViewById(R.id.seecontact).isShown());
		click(mine, R.id.seecontact);
		InviteFriendByContactsActivity list = follow(InviteFriendByContactsActivity.class);
		ListView lv = (ListView) list.findViewById(R.id.listview);
		waitFor("the contact list", () -> lv.getAdapter().getCount() == 2);
		assertTrue(Screens.holds(lv.getAdapter().getView(0, null, lv), "周八"));
		assertTrue(Screens.holds(lv.getAdapter().getView(0, null, lv), "添加"));
		assertTrue(Screens.holds(lv.getAdapter().getView(1, null, lv), "邀请"));
		assertEquals(friend, ((com.welbelor.model.friends.InviteContactFriend) lv.getAdapter().getItem(0)).getUid());

		clickRow(lv, "郑十");
		InviteUsersInfoActivity invite = follow(InviteUsersInfoActivity.class);
		click(invite, R.id.xuesms_invite_btn);
		Intent sms = shadowOf(app()).getNextStartedActivity();
		assertNotNull(sms);
		assertEquals("smsto:" + invited, sms.getDataString());
	}

	// ---- mail ----

	private String lastMail(String to) {
		for (int i = server.outbox().size() - 1; i >= 0; i--) {
			Map<String, String> m = server.outbox().get(i);
			if (m.get("to").equals(to)) {
				return m.get("text");
			}
		}
		throw new AssertionError("no mail to " + to);
	}

	/** Opens the binding link of a mail, as its reader would. */
	private static void openLinkIn(String mail) throws Exception {
		Matcher m = Pattern.compile("https?://\\S+").matcher(mail);
		assertTrue(m.find());
		HttpURLConnection c = (HttpURLConnection) new URL(m.group()).openConnection();
		assertEquals(200, c.getResponseCode());
		c.getInputStream().close();
	}
}
