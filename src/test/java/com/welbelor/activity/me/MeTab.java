package com.welbelor.activity.me;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welbelor.R;
import com.welbelor.activity.login.LoginActivity;
import com.welbelor.db.sql.SystemDBService;

import server.StandIn;
import server.StandInServer;
import start.Host;

/** For the me and school-card tests: the app started logged in, its me tab, rows of its lists. */
final class MeTab {
	private MeTab() {
	}

	/**
	 * The app started, uid logged in on the login screen (password abc123): the main screen, once
	 * online with the profile stored.
	 */
	static Activity startLoggedIn(Host host, StandInServer server, String uid) {
		Host.resetApp();
		SystemDBService.deleteLogin(Host.app());
		Host.app().getSharedPreferences("welbelor", 0).edit().putInt("firstStart", 1).commit();
		// the login screen, as the start reaches it after the guide when nobody is logged in
		Activity login = host.start(new Intent(Host.app(), LoginActivity.class));
		host.run(1100); // the login screen's guard against double taps
		((EditText) login.findViewById(R.id.etUsername)).setText(uid);
		((EditText) login.findViewById(R.id.et_login_psw)).setText("abc123");
		Host.click(login.findViewById(R.id.btLogin));
		Activity main = host.next(20000);
		assertEquals("MainActivity", main.getClass().getSimpleName());
		host.until("the app logs in", 20000, () -> server.isOnline(uid));
		host.until("the profile stored", 10000, () -> !"".equals(member().getString("myname", "")));
		return main;
	}

	static SharedPreferences member() {
		return Host.app().getSharedPreferences("member", 0);
	}

	/** The me tab (我), shown by a tap on its button. */
	static Activity open(Activity main) {
		Host.click(main.findViewById(R.id.tab_me));
		Activity tab = ((ActivityGroup) main).getLocalActivityManager().getCurrentActivity();
		assertEquals("TabForMe", tab.getClass().getSimpleName());
		return tab;
	}

	/** A school's call (school/…, no sign) with fields a=b&c=d. */
	static org.json.JSONObject school(StandInServer s, String path, String fields) throws Exception {
		return StandIn.postRaw(s, "school/" + path, fields);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The list's row on screen that holds the text, or null. */
	static View shownRow(ListView lv, String text) {
		for (int i = 0; i < lv.getChildCount(); i++) {
			View v = lv.getChildAt(i);
			if (v.isShown() && holds(v, text)) {
				return v;
			}
		}
		return null;
	}

	/** The adapter's row (made afresh) that holds the text, or null. */
	static View row(ListView lv, String text) {
		Adapter ad = lv.getAdapter();
		for (int i = 0; ad != null && i < ad.getCount(); i++) {
			View v = ad.getView(i, null, lv);
			if (holds(v, text)) {
				return v;
			}
		}
		return null;
	}

	static boolean holds(View v, String s) {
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
}
