package com.welbelor.activity.login;

import static com.welbelor.activity.login.Screens.app;
import static com.welbelor.activity.login.Screens.click;
import static com.welbelor.activity.login.Screens.dialog;
import static com.welbelor.activity.login.Screens.follow;
import static com.welbelor.activity.login.Screens.launch;
import static com.welbelor.activity.login.Screens.pause;
import static com.welbelor.activity.login.Screens.started;
import static com.welbelor.activity.login.Screens.text;
import static com.welbelor.activity.login.Screens.toast;
import static com.welbelor.activity.login.Screens.type;
import static com.welbelor.activity.login.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.welbelor.R;
import com.welbelor.activity.login.findPsw.FindPasswordFromEmailActivity;
import com.welbelor.activity.login.findPsw.FindPwByPhoneActivity;
import com.welbelor.activity.login.register.ComplateOverInfo;
import com.welbelor.activity.login.register.ComplateUserInfo;
import com.welbelor.activity.login.register.FindPasswordLidentifyCodeActivity;
import com.welbelor.activity.login.register.ProvingPhoneActivity;
import com.welbelor.activity.login.register.RegistActivity;
import com.welbelor.activity.login.register.SetPwdByVCodeActivity;
import com.welbelor.activity.main.MainActivity;
import com.welbelor.db.helper.SystemDBHelper;
import com.welbelor.db.sql.SystemDBService;
import com.welbelor.utils.des.Md5;

import server.StandIn;
import server.StandInServer;

/** The rules and error paths the account jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {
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

	@Test
	public void A2_aPhoneNumberOfNoAccount_isNoSuchUser() {
		LoginActivity login = launch(LoginActivity.class);
		pause();
		type(login, R.id.etUsername, "13900102001");
		type(login, R.id.et_login_psw, "abc123");
		click(login, R.id.btLogin);
		waitFor("the error", () -> "此用户不存在".equals(toast()));
		assertFalse(started(MainActivity.class));
	}

	@Test
	public void A2_theSavedLoginLogsInAgainAsPrefilled() throws Exception {
		String uid = StandIn.register(server, StandIn.freshMobile("139"), "钱一", "abc123");
		SystemDBService.saveLoginInfo(app(), uid, Md5.getMD5Str("abc123"), "");
		LoginActivity login = launch(LoginActivity.class);
		pause();
		assertEquals(uid, text(login, R.id.etUsername));
		click(login, R.id.btLogin);
		waitFor("the main screen", () -> started(MainActivity.class));
	}

	@Test
	public void A2_anOlderDatabase_keepsEachSavedLoginsOwnPassword() {
		File file = new File(app().getApplicationInfo().dataDir, "system/database/system.db");
		file.getParentFile().mkdirs();
		file.delete();
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
		old.execSQL("CREATE TABLE XS_LoginList(ID INTEGER primary key autoincrement, uid VARCHAR(30), password TEXT, lastDate varchar(15))");
		old.execSQL("insert into XS_LoginList (uid, password) values ('1', 'abc123'), ('2', 'xyz789')");
		old.setVersion(2);
		old.close();
		SystemDBHelper helper = new SystemDBHelper(app());
		Cursor c = helper.getReadableDatabase().rawQuery("select password from XS_LoginList order by uid", null);
		c.moveToNext();
		assertEquals(Md5.getMD5Str("abc123"), c.getString(0));
		c.moveToNext();
		assertEquals(Md5.getMD5Str("xyz789"), c.getString(0));
		c.close();
		helper.close();
	}

	@Test
	public void A6_aWrongSmsCode_staysOnTheCodeScreen() throws Exception {
		RegistActivity regist = launch(RegistActivity.class);
		type(regist, R.id.edit_phone, "13900106001");
		click(regist, R.id.getvcode);
		waitFor("the SMS code", () -> server.lastCode("13900106001") != null);
		String wrong = server.lastCode("13900106001").equals("000000") ? "111111" : "000000";
		type(regist, R.id.edit_vcode, wrong);
		click(regist, R.id.btnRegister);
		waitFor("the refusal", () -> "验证信息不通过".equals(toast()));
		assertFalse(started(ComplateUserInfo.class));
	}

	@Test
	public void A6_thePasswordRule_sixOrMoreLettersDigitsOrUnderscores() {
		ComplateUserInfo info = launch(ComplateUserInfo.class);
		type(info, R.id.etUserName, "李雷");
		type(info, R.id.etPassWordSecond, "ab12");
		click(info, R.id.btnRegisterNext);
		assertEquals("密码必须是6位(含6位)以上的数字、字符组合", dialog());
		type(info, R.id.etPassWordSecond, "ab-1234");
		click(info, R.id.btnRegisterNext);
		assertEquals("密码由数字、26个英文字母或下划线组成", dialog());
		assertFalse(started(ComplateOverInfo.class));
		type(info, R.id.etPassWordSecond, "ab_1234");
		click(info, R.id.btnRegisterNext);
		follow(ComplateOverInfo.class);
	}

	@Test
	public void A10_aNumberBoundToAnotherAccount_isRefused() throws Exception {
		String bound = StandIn.freshMobile("139");
		StandIn.register(server, bound, "李四", "abc123");
		String uid = StandIn.register(server, StandIn.freshMobile("139"), "张三", "abc123");
		SystemDBService.saveLoginInfo(app(), uid, Md5.getMD5Str("abc123"), "");
		ProvingPhoneActivity proving = launch(ProvingPhoneActivity.class);
		type(proving, R.id.edit_phone, bound);
		pause();
		int sent = server.outbox().size();
		click(proving, R.id.getvcode);
		waitFor("the refusal", () -> "手机号已经被绑定".equals(dialog()));
		assertEquals("no code goes out", sent, server.outbox().size());
	}

	@Test
	public void A8_anEmailWithAPlusOfNoAccount_isRefused() {
		FindPasswordFromEmailActivity byEmail = launch(FindPasswordFromEmailActivity.class);
		type(byEmail, R.id.mResetContent, "li.si+class3@school.example.org");
		click(byEmail, R.id.mResetPassword);
		waitFor("the refusal", () -> "邮箱无效，请检查后重新输入邮箱地址".equals(dialog()));
		assertFalse(started(FindPasswordLidentifyCodeActivity.class));
	}

	@Test
	public void A9_aNumberBoundToNoAccount_andAnEmptyOne() {
		FindPwByPhoneActivity byPhone = launch(FindPwByPhoneActivity.class);
		click(byPhone, R.id.mResetPassword);
		assertEquals("手机号填写不能为空", toast());
		type(byPhone, R.id.mResetContent, "13900109009");
		click(byPhone, R.id.mResetPassword);
		waitFor("the refusal", () -> "手机未绑定任何帐号".equals(dialog()));
		assertFalse(started(FindPasswordLidentifyCodeActivity.class));
	}

	@Test
	public void A9_aWrongCode_thenAUsedOne() throws Exception {
		String mobile = StandIn.freshMobile("139");
		String uid = StandIn.register(server, mobile, "孙二", "abc123");
		StandIn.post(server, "usercenter/security/sendPwdVCodeByMobile", "mobile=" + mobile + "&" + StandIn.PV,
				"mobile=" + mobile + "&" + StandIn.PV);
		String code = server.lastCode(mobile);
		Intent i = new Intent(app(), FindPasswordLidentifyCodeActivity.class).putExtra("status", "2")
				.putExtra("emailmobile", mobile).putExtra("xuexinid", uid);
		FindPasswordLidentifyCodeActivity screen = launch(FindPasswordLidentifyCodeActivity.class, i);

		pause();
		type(screen, R.id.mEmailcode, code.equals("000000") ? "111111" : "000000");
		click(screen, R.id.code_confirm_button);
		waitFor("the refusal", () -> "验证码不匹配".equals(dialog()));
		assertFalse(started(SetPwdByVCodeActivity.class));

		pause();
		type(screen, R.id.mEmailcode, code);
		click(screen, R.id.code_confirm_button);
		waitFor("the new password screen", () -> started(SetPwdByVCodeActivity.class));
		SetPwdByVCodeActivity set = follow(SetPwdByVCodeActivity.class);
		type(set, R.id.et_new_psw, "new_111");
		type(set, R.id.et_new_psw_again, "new_112");
		click(set, R.id.mComplete);
		assertEquals("两次密码输入不一致", toast());
		type(set, R.id.et_new_psw_again, "new_111");
		click(set, R.id.mComplete);
		waitFor("the login screen", () -> started(LoginActivity.class));
		shadowOf(app()).getNextStartedActivity();
		// The code is used up: the same screen sent again is refused.
		click(set, R.id.mComplete);
		waitFor("the refusal", () -> "验证码不存在或已过期".equals(toast()));
	}
}
