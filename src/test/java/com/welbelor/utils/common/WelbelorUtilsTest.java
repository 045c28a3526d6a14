package com.welbelor.utils.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.welbelor.db.sql.SystemDBService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WelbelorUtilsTest {

	/** A1/A2: after a restart (the kept uid gone) the uid and password come back from the login table. */
	@Test
	public void uidIsReadBackFromTheLoginTableAfterARestart() {
		Context context = RuntimeEnvironment.getApplication();
		SystemDBService.deleteLogin(context);
		SystemDBService.saveLoginInfo(context, "1234567", "e10adc3949ba59abbe56e057f20f883e", "");
		SystemDBService.close();
		WelbelorUtils.setUid("");

		assertEquals("1234567", WelbelorUtils.getUid(context));
		assertEquals("e10adc3949ba59abbe56e057f20f883e", WelbelorUtils.getPassword(context));
	}

	/** A3: the guest flow clears the uid, saves the visitor row and then reads "-100000" back. */
	@Test
	public void clearedUidFollowsTheNewLoginRow() {
		Context context = RuntimeEnvironment.getApplication();
		WelbelorUtils.setUid("1234567");
		WelbelorUtils.setUid("");
		SystemDBService.deleteLogin(context);
		SystemDBService.saveLoginInfo(context, "-100000", "", "");

		assertEquals("-100000", WelbelorUtils.getUid(context));
	}

	/** A6, A9, C5: the text checks of the register, password and name forms. */
	@Test
	public void textChecks() {
		assertEquals("13812345678", WelbelorUtils.get11Number("+86 138-1234-5678"));
		assertEquals("4821", WelbelorUtils.patternCode4("您的验证码是4821，10分钟内有效"));
		assertEquals("", WelbelorUtils.patternCode4("验证码 482133"));
		assertEquals("482133", WelbelorUtils.patternCode6("验证码 482133"));
		assertTrue(WelbelorUtils.isEnglishOrNumber("abc_123"));
		assertFalse(WelbelorUtils.isEnglishOrNumber("abc-123"));
		assertEquals(6, WelbelorUtils.chineseLength("张三ab"));
		assertFalse(StringUtils.isNotNull("null"));
		assertFalse(StringUtils.isNotNull("  "));
		assertTrue(StringUtils.isNotNull("a"));
	}
}
