package com.welbelor.activity.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.welbelor.R;
import com.welbelor.activity.me.myApp.schoolCard.SchoolCardMainVoucher;
import com.welbelor.activity.web.PublicWebView;
import com.welbelor.utils.des.ZipUtils;

import server.StandIn;
import start.Host;

/** Messaging job B10, public-account chat: the app logged in as A, who follows the accounts. */
@RunWith(RobolectricTestRunner.class)
public class PublicChatJobsTest extends ChatFixture {

	private void follow(String publicID) throws Exception {
		String f = "xuexinid=" + a + "&publicID=" + publicID + "&" + StandIn.PV;
		StandIn.post(server, "gz/followPU", f, f);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** What the web page the app opened shows to A (the app POSTs xuexinid to it). */
	private String page(String url) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setDoOutput(true);
		try (OutputStream o = c.getOutputStream()) {
			o.write(("xuexinid=" + a).getBytes(StandardCharsets.UTF_8));
		}
		assertEquals(200, c.getResponseCode());
		try (Scanner s = new Scanner(c.getInputStream(), "UTF-8")) {
			return s.useDelimiter("\\A").next();
		}
	}

	/** The page a PublicWebView works out from its intent. */
	private String webUrl(Intent i) throws Exception {
		Activity web = host.start(i);
		java.lang.reflect.Field f = PublicWebView.class.getDeclaredField("mWebUrl");
		f.setAccessible(true);
		return (String) f.get(web);
	}

	/**
	 * B10: a single article (st) and several (mt) come from the account and show in its chat, each
	 * opening its page (gz/viewMsg); the menu's web item opens its page, its click item (gz/mc)
	 * brings the articles published under its key again.
	 */
	@Test
	public void B10_articlesSingleAndMulti_menuWebAndClickItems() throws Exception {
		String site = "xl://127.0.0.1:" + server.httpPort() + "/bizserver/school/site";
		server.setPublicMenu("100002", "{\"button\":[{\"name\":\"官网\",\"type\":\"view\",\"url\":\"" + site
				+ "\"},{\"name\":\"通知\",\"type\":\"click\",\"key\":\"notice\"}]}");
		follow("100002");
		logIn();
		host.until("the account in the app's list", 20000, () -> exists("select 1 from XS_PubAccountList where accountid=?", "100002"));
		String id = server.publish("100002", "notice", "期末考试安排", "一月十日起考试");
		server.publish("100002", "week", "本周食谱", "米饭", "家长会", "周五下午");
		host.until("both stored", 10000, () -> "2".equals(one("select count(*) from XS_MsgHistory where chatID='100002'")));
		assertEquals("6", one("select msgType from XS_MsgHistory where msgID=?", id));

		ChatActivity chat = chat("100002", "海珠区教育局", "headline");
		ListView lv = (ListView) chat.findViewById(R.id.mlistview);
		host.until("both rows shown", 5000, () -> shownRow(lv, "一月十日起考试") != null && shownRow(lv, "家长会") != null);
		shownRow(lv, "一月十日起考试").performClick();
		Intent single = shadowOf(chat).getNextStartedActivity();
		assertEquals("publicMsg", single.getStringExtra("url_type"));
		assertTrue(page(webUrl(single)).contains("一月十日起考试"));
		ViewGroup multi = (ViewGroup) shownRow(lv, "家长会").findViewById(R.id.layoutFather);
		assertEquals(2, multi.getChildCount());
		multi.getChildAt(1).performClick();
		assertTrue(page(webUrl(shadowOf(chat).getNextStartedActivity())).contains("周五下午"));

		assertEquals("官网", ((TextView) chat.findViewById(R.id.index1_name)).getText().toString());
		Host.click(chat.findViewById(R.id.index1));
		Intent web = shadowOf(chat).getNextStartedActivity();
		assertEquals(PublicWebView.class.getName(), web.getComponent().getClassName());
		assertEquals(site.replace("xl:", "http:"), web.getStringExtra("webUrl"));
		assertEquals("通知", ((TextView) chat.findViewById(R.id.index2_name)).getText().toString());
		Host.click(chat.findViewById(R.id.index2));
		host.until("the click brings the article again", 10000,
				() -> "2".equals(one("select count(*) from XS_MsgHistory where chatID='100002' and msgType=6")));
	}

	/** B10: a school card payment comes from the team's account as a payment notice, which opens the card's records. */
	@Test
	public void B10_paymentNotice() throws Exception {
		follow("100001");
		StandIn.post(server, "school/card/issue", "xuexinid=" + a + "&balance=50&quotaDaily=0&status=0&type=1&parents=", "");
		logIn();
		host.until("the account in the app's list", 20000, () -> exists("select 1 from XS_PubAccountList where accountid=?", "100001"));
		StandIn.post(server, "school/card/pay", "xuexinid=" + a + "&shop=一食堂&goods=面包:3.5:2;牛奶:2.5:1", "");
		host.until("the notice stored", 10000, () -> exists("select 1 from XS_MsgHistory where chatID='100001'"));

		ChatActivity chat = chat("100001", "学信团队", "headline");
		View screen = chat.getWindow().getDecorView();
		host.until("the notice in the chat", 5000, () -> Host.visibleText(screen).contains("一食堂"));
		View row = shownRow((ListView) chat.findViewById(R.id.mlistview), "一食堂");
		assertTrue(holds(row, "面包") && holds(row, "牛奶"));
		assertEquals("共3件商品  合计 ：", text(row, R.id.tv_goodnum));
		assertEquals("￥9.50", text(row, R.id.tv_allinfo));
		assertEquals("￥40.50", text(row, R.id.balance));
		assertEquals("9", one("select msgType from XS_MsgHistory where chatID='100001'"));

		Host.click(row.findViewById(R.id.recharge_ok));
		Intent records = shadowOf(chat).getNextStartedActivity();
		assertEquals(SchoolCardMainVoucher.class.getName(), records.getComponent().getClassName());
		assertEquals(a, records.getStringExtra("xxid"));
	}

	/** B10: a user below level 7 who opens 学习宝's chat follows it (gz/followPU) and gets its profile and menu (gz/puInfo). */
	@Test
	public void B10_learningAccountBelowLevel7_followedOnOpening() throws Exception {
		logIn();
		host.until("my level stored", 20000, () -> "0".equals(Host.app().getSharedPreferences("member", 0).getString("sl", "")));
		chat("xuexibao", "学习宝", "headline");
		host.until("its menu stored", 10000, () -> exists("select 1 from XS_PubAccountList where accountid='xuexibao' and menu like '%练习%'"));
		String f = "xuexinid=" + a + "&" + StandIn.PV;
		assertTrue(ZipUtils.uncompress(StandIn.post(server, "gz/sublist", f, f).getString("result")).contains("\"xuexibao\""));
		ChatActivity again = chat("xuexibao", "学习宝", "headline");
		assertEquals("练习", ((TextView) again.findViewById(R.id.index1_name)).getText().toString());
	}
}
