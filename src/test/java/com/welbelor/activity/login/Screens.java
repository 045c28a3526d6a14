package com.welbelor.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.util.function.BooleanSupplier;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.welbelor.R;
import com.welbelor.activity.login.register.RegisterHelp;
import com.welbelor.manager.xmpp.XmppManager;

import server.StandIn;
import server.StandInServer;
import start.Host;

/**
 * For the account tests: the user's hands on the screens (type, click, follow to the screen
 * started, hand a result back, read a toast or a dialog), waiting while the looper and the
 * stand-in server run.
 */
final class Screens {
	private static StandInServer server;

	private Screens() {
	}

	/** The run's server (StandIn.shared). */
	static StandInServer server() throws Exception {
		return StandIn.shared();
	}

	/** Drops what the last test's session left in the app's statics. */
	static void reset() {
		Host.resetApp();
		XmppManager.setmMobile("");
		RegisterHelp.arrActivty.clear();
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static <T extends Activity> T launch(Class<T> c) {
		return launch(c, new Intent(app(), c));
	}

	static <T extends Activity> T launch(Class<T> c, Intent i) {
		return Robolectric.buildActivity(c, i).setup().get();
	}

	/** The screen the app started last, built and shown; it must be of class c. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T follow(Class<T> c) {
		Intent i = shadowOf(app()).getNextStartedActivity();
		assertNotNull("no screen was started", i);
		assertEquals(c.getName(), i.getComponent().getClassName());
		return launch(c, i);
	}

	/** Whether the next started screen is of class c (left in the queue). */
	static boolean started(Class<?> c) {
		Intent i = shadowOf(app()).peekNextStartedActivity();
		return i != null && i.getComponent() != null && c.getName().equals(i.getComponent().getClassName());
	}

	/** Hands the finished child's result to the parent that started it for a result. */
	static void giveBack(Activity parent, Activity child, Intent request) {
		assertEquals(true, child.isFinishing());
		shadowOf(parent).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static void click(Activity a, int id) {
		Host.click(a.findViewById(id));
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Clicks the row of a list whose text holds s. */
	static void clickRow(ListView lv, String s) {
		Adapter ad = lv.getAdapter();
		assertNotNull("the list is empty", ad);
		for (int i = 0; i < ad.getCount(); i++) {
			View row = ad.getView(i, null, lv);
			if (holds(row, s)) {
				row.performClick();
				idle();
				return;
			}
		}
		fail("no row " + s);
	}

	static boolean holds(View v, String s) {
		if (v instanceof TextView && ((TextView) v).getText().toString().contains(s)) {
			return true;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				if (holds(g.getChildAt(i), s)) {
					return true;
				}
			}
		}
		return false;
	}

	/** The text of the last toast (the app's own toast layout), or null. */
	static String toast() {
		Toast t = ShadowToast.getLatestToast();
		if (t == null || t.getView() == null) {
			return null;
		}
		TextView v = (TextView) t.getView().findViewById(R.id.toast_text);
		return v == null ? null : v.getText().toString();
	}

	/** The message of the last dialog shown (BaseDialog), or null. */
	static String dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		if (d == null || !d.isShowing()) {
			return null;
		}
		TextView v = (TextView) d.findViewById(R.id.dialog_generic_htv_message);
		return v == null ? null : v.getText().toString();
	}

	/** Clicks button 1 or 2 of the dialog (BaseDialog) shown last. */
	static void dialogButton(int n) {
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(n == 1 ? R.id.dialog_generic_btn_button1 : R.id.dialog_generic_btn_button2).performClick();
		idle();
	}

	/** Picks item i of the bottom menu (HHAlert) shown last. */
	static void menu(int i) {
		Dialog d = ShadowDialog.getLatestDialog();
		ViewGroup list = (ViewGroup) d.findViewById(R.id.content_list);
		list.getChildAt(i).performClick();
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the looper and the server's threads run until the condition holds (60 s at most). */
	static void waitFor(String what, BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 60000;
		while (true) {
			idle();
			if (cond.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("waited in vain for " + what);
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** Waits out the app's guard against double taps (UtilTimeContral, 1 s). */
	static void pause() {
		try {
			Thread.sleep(1100);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
		idle();
	}
}
