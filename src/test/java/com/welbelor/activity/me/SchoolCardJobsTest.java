package com.welbelor.activity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ListView;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.alipay.sdk.app.PayTask;
import com.welbelor.activity.me.myApp.schoolCard.SchoolCard_attendance;
import com.welbelor.db.sql.DBServiceUser;

import com.welbelor.R;

import server.StandIn;
import server.StandInServer;
import start.Host;

/** School card jobs G6–G12, from the me tab against the stand-in; the school's systems make the card's records. */
@RunWith(RobolectricTestRunner.class)
public class SchoolCardJobsTest {
	private static int next;

	private final Host host = new Host();
	private StandInServer server;
	private String a;

	@Before
	public void setUp() throws Exception {
		server = StandIn.shared();
		Host.resetApp();
		long n = System.nanoTime() % 100000 + 1000000 * (++next);
		a = StandIn.register(server, String.format("136%08d", n), "张三", "abc123");
	}

	@After
	public void tearDown() {
		host.finish();
		host.run(2000); // the app's own threads finish their work before its statics are reset
		Host.resetApp();
	}

	/** A screen opened from the one below by a tap on the view with this id. */
	private Activity from(Activity below, int id, String expected) {
		Host.click(below.findViewById(id));
		Activity s = host.next(5000);
		assertEquals(expected, s.getClass().getSimpleName());
		return s;
	}

	/** The school card screen, from the me tab's 校园卡, once its figures are in. */
	private Activity cardScreen() {
		Activity me = MeTab.open(MeTab.startLoggedIn(host, server, a));
		Activity card = from(me, R.id.bt_schoolcard, "SchoolCardMain");
		host.until("the balance", 10000, () -> !MeTab.text(card, R.id.money).isEmpty());
		return card;
	}

	/** G6: 校园卡 shows the balance, this week's and month's spending, the daily limit and what is left today. */
	@Test
	public void G6_schoolCard_balanceSpendingLimits() throws Exception {
		MeTab.school(server, "card/issue", "xuexinid=" + a + "&balance=100&quotaDaily=30");
		MeTab.school(server, "card/pay", "xuexinid=" + a + "&shop=一食堂&goods=午餐:12.5:1");
		Activity card = cardScreen();
		assertEquals("张三", MeTab.text(card, R.id.welbelor_name));
		assertEquals("学信号 " + a, MeTab.text(card, R.id.xuexinid));
		assertEquals("87.50", MeTab.text(card, R.id.money));
		assertEquals("12.50", MeTab.text(card, R.id.weekspends));
		assertEquals("12.50", MeTab.text(card, R.id.mouthspends));
		assertEquals("30.00", MeTab.text(card, R.id.day_money));
		assertEquals("17.50", MeTab.text(card, R.id.day_onlymoney));
		assertEquals("", MeTab.text(card, R.id.cardstatus));
		assertTrue(card.findViewById(R.id.topup).isEnabled());
	}

	/**
	 * G7: a parent with a card of their own and a child's card: the family button lists both with
	 * their balances; picking the child shows the child's card.
	 */
	@Test
	public void G7_familyCards_pickAChild() throws Exception {
		String child = StandIn.register(server, "139" + a.substring(a.length() - 8), "小明", "abc123");
		StandIn.befriend(server, a, child).disconnect();
		MeTab.school(server, "card/issue", "xuexinid=" + a + "&balance=100");
		MeTab.school(server, "card/issue", "xuexinid=" + child + "&balance=50&parents=" + a);
		Activity card = cardScreen();
		assertEquals("100.00", MeTab.text(card, R.id.money));

		Activity family = from(card, R.id.tv_publicNumber_Right, "SchoolCardMyFamily");
		ListView lv = (ListView) family.findViewById(R.id.expenserecordlist);
		host.until("the balances", 10000, () -> MeTab.shownRow(lv, "￥50.00") != null);
		assertTrue(MeTab.holds(MeTab.shownRow(lv, "￥50.00"), "小明"));
		assertTrue(MeTab.holds(MeTab.shownRow(lv, "￥100.00"), "张三"));
		Host.click(MeTab.shownRow(lv, "小明"));
		assertTrue(family.isFinishing());
		shadowOf(card).receiveResult(family.getIntent(), shadowOf(family).getResultCode(), shadowOf(family).getResultIntent());
		host.until("the child's card", 10000, () -> "50.00".equals(MeTab.text(card, R.id.money)));
		assertEquals("小明", MeTab.text(card, R.id.welbelor_name));
	}

	/** G8: 本周消费 lists this week's bills; a bill opens its detail with the goods bought. */
	@Test
	public void G8_expenseRecords_andABillsDetail() throws Exception {
		MeTab.school(server, "card/issue", "xuexinid=" + a + "&balance=100");
		MeTab.school(server, "card/pay", "xuexinid=" + a + "&shop=小卖部&goods=铅笔:1.5:2;本子:3:1");
		Activity history = from(cardScreen(), R.id.Weekspend, "SchoolCard_spenHistory");
		assertTrue(Host.visibleText(history.getWindow().getDecorView()).contains("本周消费记录"));
		ListView lv = (ListView) history.findViewById(R.id.expenserecordlist);
		host.until("this week's bill", 10000, () -> MeTab.shownRow(lv, "-6.00") != null);
		assertTrue(MeTab.holds(MeTab.shownRow(lv, "-6.00"), "铅笔"));
		ListView again = (ListView) restored(history).findViewById(R.id.expenserecordlist);
		host.until("this week's bill, after the screen is brought back", 10000, () -> MeTab.shownRow(again, "-6.00") != null);

		Host.click(MeTab.shownRow(lv, "-6.00"));
		Activity bill = host.next(5000);
		assertEquals("SchoolCardMain_BillInfo", bill.getClass().getSimpleName());
		assertEquals("小卖部", MeTab.text(bill, R.id.place_name));
		View goods = bill.findViewById(R.id.llgooditem);
		host.until("the goods", 10000, () -> Host.visibleText(goods).contains("本子"));
		assertTrue(Host.visibleText(goods).containsAll(Arrays.asList("铅笔", "x2", "x1")));

		// back from the bill (the history resumes, and its pages), then 上周, a week with no bills
		bill.finish();
		android.app.Instrumentation back = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
		back.callActivityOnRestart(history);
		back.callActivityOnStart(history);
		back.callActivityOnResume(history);
		host.run(100);
		Host.click(((android.widget.GridView) history.findViewById(R.id.gridview)).getChildAt(1));
		ListView lastWeek = (ListView) ((android.support.v4.app.FragmentActivity) history).getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.viewpager + ":1").getView().findViewById(R.id.expenserecordlist);
		host.until("上周 shows no bills", 10000, () -> MeTab.shownRow(lastWeek, "-6.00") == null);
	}

	/** G10: 充值记录 lists the recharges, newest first, with who paid in and how much. */
	@Test
	public void G10_rechargeLog() throws Exception {
		MeTab.school(server, "card/issue", "xuexinid=" + a + "&balance=0");
		MeTab.school(server, "card/recharge", "xuexinid=" + a + "&amount=50&operator=王老师");
		Thread.sleep(5);
		MeTab.school(server, "card/recharge", "xuexinid=" + a + "&amount=20&operator=李老师");
		Activity card = cardScreen();
		assertEquals("70.00", MeTab.text(card, R.id.money));
		Activity log = from(card, R.id.expense_ll, "SchoolCardSetingMoneyVoucherRecord");
		ListView lv = (ListView) log.findViewById(R.id.lv_listview);
		host.until("the recharges", 10000, () -> MeTab.shownRow(lv, "+50.00") != null);
		assertTrue(MeTab.holds(MeTab.shownRow(lv, "+50.00"), "王老师"));
		assertTrue(MeTab.holds(MeTab.shownRow(lv, "+20.00"), "李老师"));
		assertTrue(lv.indexOfChild(MeTab.shownRow(lv, "+20.00")) < lv.indexOfChild(MeTab.shownRow(lv, "+50.00")));
	}

	/** A child of A's with a card (A sees the child through their friendship), before the app starts. */
	private String childWithCard(String fields) throws Exception {
		String child = StandIn.register(server, "139" + a.substring(a.length() - 8), "小明", "abc123");
		StandIn.befriend(server, a, child).disconnect();
		MeTab.school(server, "card/issue", "xuexinid=" + child + "&parents=" + a + "&" + fields);
		return child;
	}

	/** The card's settings as the server keeps them for parent A. */
	private JSONObject settings(String child) {
		String f = "studentID=" + child + "&parentID=" + a + "&" + StandIn.PV;
		try {
			return StandIn.post(server, "card/getSettings", f, f).getJSONObject("result");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * G11: a parent's 校园卡设置 for a child's card: spending off, payment messages off, a new daily
	 * limit, which the card screen then shows.
	 */
	@Test
	public void G11_cardSettings_spendingMessagesDailyLimit() throws Exception {
		String child = childWithCard("balance=80&quotaDaily=30");
		Activity card = cardScreen();
		assertEquals("30.00", MeTab.text(card, R.id.day_money));
		Activity set = from(card, R.id.setting, "SchoolCardSeting");
		host.until("the limit", 10000, () -> "30".equals(MeTab.text(set, R.id.dayMoney)));

		Host.click(set.findViewById(R.id.topup_setting));
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("您确定关闭消费功能?", ((TextView) d.findViewById(R.id.dialog_generic_htv_message)).getText().toString());
		Host.click(d.findViewById(R.id.dialog_generic_btn_button1));
		host.until("spending off", 10000, () -> settings(child).optInt("parentControl") == 0);
		Host.click(set.findViewById(R.id.detailInfo_setting));
		host.until("payment messages off", 10000, () -> !settings(child).optBoolean("recPayMsg"));

		Activity limit = from(set, R.id.money_setting, "SchoolCardSetingMoney");
		((EditText) limit.findViewById(R.id.money)).setText("40");
		Host.click(limit.findViewById(R.id.tv_publicNumber_Right));
		host.until("saved", 10000, limit::isFinishing);
		assertEquals(40, settings(child).optDouble("quotaDaily"), 0);
		shadowOf(set).receiveResult(limit.getIntent(), shadowOf(limit).getResultCode(), shadowOf(limit).getResultIntent());
		host.until("the card screen's new limit", 10000, () -> "40.00".equals(MeTab.text(card, R.id.day_money)));
	}

	/** A daily limit the server cannot take: the wait ends with 设置失败, and the limit screen stays. */
	@Test
	public void dailyLimit_notSaved_theFailureIsTold() throws Exception {
		String child = childWithCard("balance=80&quotaDaily=30");
		Activity set = from(cardScreen(), R.id.setting, "SchoolCardSeting");
		host.until("the limit", 10000, () -> "30".equals(MeTab.text(set, R.id.dayMoney)));
		Activity limit = from(set, R.id.money_setting, "SchoolCardSetingMoney");
		((EditText) limit.findViewById(R.id.money)).setText("40");
		server.httpDown(true);
		try {
			Host.click(limit.findViewById(R.id.tv_publicNumber_Right));
			host.until("the failure told", 10000, () -> "设置失败".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			server.httpDown(false);
		}
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(limit.isFinishing());
		assertEquals(30, settings(child).optDouble("quotaDaily"), 0);
	}

	/** The recharge screen from the card screen, 50元 picked as the amount, then 支付宝支付. */
	private Activity payFifty(Activity card) {
		Activity pay = from(card, R.id.topup, "SchoolCardMainVoucher");
		Host.click(pay.findViewById(R.id.topup));
		AlertDialog amounts = (AlertDialog) ShadowDialog.getLatestDialog();
		shadowOf(amounts.getListView()).performItemClick(2);
		assertTrue(MeTab.holds(amounts.getListView().getChildAt(2), "50元"));
		assertEquals("50", MeTab.text(pay, R.id.money));
		Host.click(pay.findViewById(R.id.zhifubao_pay));
		return pay;
	}

	/** G9: 充值 50元 through Alipay, which answers unpaid here: 支付失败, and the balance stays. */
	@Test
	public void G9_rechargeThroughAlipay_unpaid() throws Exception {
		MeTab.school(server, "card/issue", "xuexinid=" + a + "&balance=10");
		Activity card = cardScreen();
		PayTask.lastOrderInfo = null;
		Activity pay = payFifty(card);
		host.until("Alipay's answer", 10000, () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		String order = PayTask.lastOrderInfo;
		assertTrue(order, order.contains("&total_fee=\"50\"") && order.contains("&sign=\""));
		assertTrue(order, order.contains("&notify_url=\"" + server.httpBase() + "alipay/notify\""));
		assertFalse(pay.isFinishing());
		assertEquals(null, shadowOf(Host.app()).getNextStartedActivity());
		String f = "xuexinid=" + a + "&" + StandIn.PV;
		assertEquals(10, StandIn.post(server, "card/cardinfo", f, f).getJSONObject("result").getDouble("balance"), 0);
	}

	/** G9, paid (Alipay made to answer paid by the tests alone): the done screen, and the card screen's new balance. */
	@Test
	@Config(shadows = ShadowPaidPayTask.class)
	public void G9_rechargeThroughAlipay_paid() throws Exception {
		MeTab.school(server, "card/issue", "xuexinid=" + a + "&balance=10");
		Activity card = cardScreen();
		Activity pay = payFifty(card);
		Activity done = host.next(10000);
		assertEquals("SchoolCardPayOver", done.getClass().getSimpleName());
		assertEquals("你本次为张三成功充值50元", MeTab.text(done, R.id.info));
		assertTrue(pay.isFinishing());
		host.until("the new balance", 10000, () -> "60.00".equals(MeTab.text(card, R.id.money)));
	}

	/**
	 * G12: 考勤记录, from the applications tab's served skin: today's page lists today's punches at
	 * the school's door, in and out; yesterday's stays off it.
	 */
	@Test
	public void G12_attendance_todaysDoorRecords() throws Exception {
		long now = System.currentTimeMillis();
		MeTab.school(server, "door/punch", "xuexinid=" + a + "&io=1&time=" + (now - 2000));
		MeTab.school(server, "door/punch", "xuexinid=" + a + "&io=2&time=" + (now - 1000));
		MeTab.school(server, "door/punch", "xuexinid=" + a + "&io=1&time=" + (now - 86400000L - 60000));
		Activity main = MeTab.startLoggedIn(host, server, a);
		Host.click(main.findViewById(R.id.tab_application));
		Activity tab = ((ActivityGroup) main).getLocalActivityManager().getCurrentActivity();
		GridView grid = (GridView) tab.findViewById(R.id.gridview), gridTwo = (GridView) tab.findViewById(R.id.gridview_two);
		host.until("the served skin, with 考勤记录", 10000, () -> cell(grid, "校园广播") != null && cell(gridTwo, "考勤记录") != null);
		cell(gridTwo, "考勤记录").performClick();
		Activity att = host.next(5000);
		assertEquals(SchoolCard_attendance.class, att.getClass());
		assertTrue(Host.visibleText(att.getWindow().getDecorView()).containsAll(Arrays.asList("考勤记录", "今天", "昨天")));
		ListView lv = (ListView) att.findViewById(R.id.expenserecordlist);
		host.until("today's punches", 10000, () -> lv.getChildCount() == 2);
		assertTrue(MeTab.holds(lv.getChildAt(0), "出门") && MeTab.holds(lv.getChildAt(0), "张三"));
		assertTrue(MeTab.holds(lv.getChildAt(1), "进门"));

		ListView again = (ListView) restored(att).findViewById(R.id.expenserecordlist);
		host.until("today's punches, after the screen is brought back", 10000, () -> again.getChildCount() == 2);
	}

	/** The screen as the system brings it back after its process was ended: a new one, from its saved state. */
	private static Activity restored(Activity screen) {
		android.os.Bundle state = new android.os.Bundle();
		androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(screen, state);
		return org.robolectric.Robolectric.buildActivity(screen.getClass(), screen.getIntent()).setup(state).get();
	}

	/** The grid's cell (made afresh) that shows this app name, or null. */
	private static View cell(GridView grid, String name) {
		for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
			View v = grid.getAdapter().getView(i, null, grid);
			if (MeTab.holds(v, name)) {
				return v;
			}
		}
		return null;
	}

	/** Without a card, 校园卡 opens nothing and says so. */
	@Test
	public void noCard_theMeTabRefusesTheCardScreen() throws Exception {
		Activity me = MeTab.open(MeTab.startLoggedIn(host, server, a));
		Host.click(me.findViewById(R.id.bt_schoolcard));
		Toast t = ShadowToast.getLatestToast();
		assertEquals("您还没有使用该功能的权限 ,可联系学校申请", ((TextView) t.getView().findViewById(R.id.toast_text)).getText().toString());
		assertEquals(null, shadowOf(Host.app()).getNextStartedActivity());
	}

	/** A frozen card: the screen says so and its buttons are off. */
	@Test
	public void frozenCard_markedAndItsButtonsOff() throws Exception {
		MeTab.school(server, "card/issue", "xuexinid=" + a + "&balance=5&status=1");
		Activity card = cardScreen();
		assertEquals("(已冻结)", MeTab.text(card, R.id.cardstatus));
		for (int id : new int[] { R.id.topup, R.id.expense_ll, R.id.setting, R.id.Weekspend, R.id.mouthspend }) {
			assertFalse(card.findViewById(id).isEnabled());
		}
	}

	/** A card frozen after its screen opened: Alipay is not asked, and the refusal is told. */
	@Test
	public void recharge_cardFrozenMeanwhile_refusedWithItsReason() throws Exception {
		MeTab.school(server, "card/issue", "xuexinid=" + a + "&balance=5");
		Activity card = cardScreen();
		MeTab.school(server, "card/issue", "xuexinid=" + a + "&balance=5&status=1");
		PayTask.lastOrderInfo = null;
		payFifty(card);
		host.until("the refusal", 10000, () -> "支付失败:校园卡不可用".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(null, PayTask.lastOrderInfo);
	}

	/** 充值记录 comes 20 at a time: scrolled to its end, the list asks for the ones before the last shown. */
	@Test
	public void rechargeLog_pagesOfTwenty() throws Exception {
		MeTab.school(server, "card/issue", "xuexinid=" + a + "&balance=0");
		for (int i = 1; i <= 21; i++) {
			MeTab.school(server, "card/recharge", "xuexinid=" + a + "&amount=" + i + "&operator=王老师");
			Thread.sleep(2);
		}
		Activity log = from(cardScreen(), R.id.expense_ll, "SchoolCardSetingMoneyVoucherRecord");
		ListView lv = (ListView) log.findViewById(R.id.lv_listview);
		host.until("the first page", 10000, () -> lv.getAdapter().getCount() == 21); // 20 and the footer
		assertEquals(null, MeTab.row(lv, "+1.00"));
		lv.setSelection(20);
		host.run(200);
		((AbsListView.OnScrollListener) log).onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		host.until("the next page", 10000, () -> lv.getAdapter().getCount() == 22);
		assertTrue(MeTab.holds(MeTab.row(lv, "+1.00"), "王老师"));
	}

	/** 充值记录's next page not to be had: the footer's spinner goes, and a later scroll to the end loads it. */
	@Test
	public void rechargeLog_nextPageFailed_loadedOnTheNextScroll() throws Exception {
		MeTab.school(server, "card/issue", "xuexinid=" + a + "&balance=0");
		for (int i = 1; i <= 21; i++) {
			MeTab.school(server, "card/recharge", "xuexinid=" + a + "&amount=" + i + "&operator=王老师");
			Thread.sleep(2);
		}
		Activity log = from(cardScreen(), R.id.expense_ll, "SchoolCardSetingMoneyVoucherRecord");
		ListView lv = (ListView) log.findViewById(R.id.lv_listview);
		host.until("the first page", 10000, () -> lv.getAdapter().getCount() == 21);
		lv.setSelection(20);
		host.run(200);
		server.httpDown(true);
		try {
			((AbsListView.OnScrollListener) log).onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
			host.until("the spinner gone", 10000, () -> log.findViewById(R.id.pbLoadMore).getVisibility() == View.GONE);
		} finally {
			server.httpDown(false);
		}
		lv.setSelection(20);
		host.run(200);
		((AbsListView.OnScrollListener) log).onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		host.until("the next page", 10000, () -> lv.getAdapter().getCount() == 22);
	}

	/** A card opened by the school while the app runs: the bindCard notice reloads the profile, and 校园卡 opens it. */
	@Test
	public void cardIssuedWhileOnline_theNoticeBringsItIn() throws Exception {
		Activity me = MeTab.open(MeTab.startLoggedIn(host, server, a));
		MeTab.school(server, "card/issue", "xuexinid=" + a + "&balance=9");
		host.until("the card in the profile", 10000,
				() -> ("C" + a).equals(DBServiceUser.getUserProfileByUid(Host.app(), a).getCardID()));
		Activity card = from(me, R.id.bt_schoolcard, "SchoolCardMain");
		host.until("the balance", 10000, () -> "9.00".equals(MeTab.text(card, R.id.money)));
	}
}
