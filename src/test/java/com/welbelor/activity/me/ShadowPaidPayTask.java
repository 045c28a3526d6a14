package com.welbelor.activity.me;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import com.alipay.sdk.app.PayTask;

import server.StandIn;
import server.StandInServer;

/**
 * For the one test of a paid recharge only: Alipay as if the user paid. pay answers 9000 (paid)
 * and, as Alipay's server does, tells the order's notify_url that it was paid.
 */
@Implements(PayTask.class)
public class ShadowPaidPayTask {

	@Implementation
	protected String pay(String orderInfo) throws Exception {
		StandInServer s = StandIn.shared();
		String notify = field(orderInfo, "notify_url");
		String path = notify.substring(s.httpBase().length());
		StandIn.postRaw(s, path, "out_trade_no=" + field(orderInfo, "out_trade_no") + "&total_fee="
				+ field(orderInfo, "total_fee") + "&body=" + field(orderInfo, "body") + "&trade_status=TRADE_SUCCESS");
		return "resultStatus={9000};memo={};result={" + orderInfo + "}";
	}

	/** The value of key="…" in the order string. */
	private static String field(String orderInfo, String key) {
		Matcher m = Pattern.compile("(?:^|&)" + key + "=\"([^\"]*)\"").matcher(orderInfo);
		return m.find() ? m.group(1) : "";
	}
}
