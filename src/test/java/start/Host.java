package start;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

/**
 * The host's part: what a device does for the program under Robolectric. It starts the
 * activities and services the program asks for (by the names in their intents), lets the main
 * looper and the program's own threads run, and tells what a screen shows.
 */
public final class Host {

	private final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
	private final List<ServiceController<? extends Service>> services = new ArrayList<ServiceController<? extends Service>>();

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Starts the activity the manifest names as the launcher, as the home screen does. */
	public Activity launch() {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app().getPackageName());
		ResolveInfo info = app().getPackageManager().resolveActivity(main, 0);
		if (info == null) {
			fail("the manifest names no launcher activity");
		}
		main.setClassName(app(), info.activityInfo.name);
		return start(main);
	}

	/** The activity on top, or null. */
	public Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	/**
	 * Creates, starts and resumes the activity the intent names; the one below is paused and
	 * stopped, and destroyed if it finished.
	 */
	public Activity start(Intent intent) {
		Class<? extends Activity> type = load(intent.getComponent().getClassName()).asSubclass(Activity.class);
		ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
		if (below != null && !below.get().isFinishing()) {
			below.pause();
		}
		ActivityController<? extends Activity> c = Robolectric.buildActivity(type, intent).setup();
		stack.add(c);
		if (below != null) {
			if (!below.get().isFinishing()) {
				below.stop();
			}
			if (below.get().isFinishing()) {
				below.destroy();
				stack.remove(below);
			}
		}
		return c.get();
	}

	/** Runs the main looper for this long of the program's time, letting its threads work too. */
	public void run(long millis) {
		for (long t = 0; t < millis; t += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Runs until the program starts another activity (then starts it and returns it), or returns
	 * null after this many milliseconds.
	 */
	public Activity next(long timeoutMillis) {
		ShadowApplication shadow = shadowOf(app());
		long end = System.currentTimeMillis() + timeoutMillis;
		do {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			startServices();
			Intent intent = shadow.getNextStartedActivity();
			if (intent != null) {
				return start(intent);
			}
			sleep(10);
		} while (System.currentTimeMillis() < end);
		return null;
	}

	/** Runs until the condition holds; fails with the message after the timeout. */
	public void until(String message, long timeoutMillis, java.util.function.BooleanSupplier condition) {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail(message);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			startServices();
			sleep(20);
		}
	}

	/** Creates and starts each service the program asked for since the last call. */
	public void startServices() {
		Intent intent;
		while ((intent = shadowOf(app()).getNextStartedService()) != null) {
			String name = intent.getComponent().getClassName();
			ServiceController<? extends Service> running = service(name);
			if (running == null) {
				running = Robolectric.buildService(load(name).asSubclass(Service.class), intent).create();
				services.add(running);
			}
			running.withIntent(intent).startCommand(0, services.size());
		}
	}

	/** The running service of this class, or null. */
	public ServiceController<? extends Service> service(String className) {
		for (ServiceController<? extends Service> s : services) {
			if (s.get().getClass().getName().equals(className)) {
				return s;
			}
		}
		return null;
	}

	/** Destroys what runs: activities from the top, then services. */
	public void finish() {
		for (int i = stack.size() - 1; i >= 0; i--) {
			try {
				stack.get(i).pause().stop().destroy();
			} catch (RuntimeException e) {
				// already gone
			}
		}
		stack.clear();
		for (ServiceController<? extends Service> s : services) {
			try {
				s.destroy();
			} catch (RuntimeException e) {
				// already gone
			}
		}
		services.clear();
	}

	/** Clicks a view as a finger does: it must be shown and clickable. */
	public static void click(View v) {
		if (v == null || !v.isShown()) {
			fail("not on screen: " + v);
		}
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks the shown view whose text is this (a button, a menu row). */
	public static void clickText(View root, String text) {
		View v = withText(root, text);
		if (v == null) {
			fail("no \"" + text + "\" on screen: " + visibleText(root));
		}
		click(v);
	}

	private static View withText(View v, String text) {
		if (!v.isShown()) {
			return null;
		}
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View found = withText(g.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * The texts a user sees on this view tree, in drawing order (an empty field shows its hint;
	 * a view scrolled off the window is not seen).
	 */
	public static List<String> visibleText(View root) {
		List<String> out = new ArrayList<String>();
		collect(root, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView && v.getGlobalVisibleRect(new Rect())) {
			CharSequence t = ((TextView) v).getText();
			if ((t == null || t.length() == 0) && v instanceof EditText) {
				t = ((EditText) v).getHint();
			}
			if (t != null && t.toString().trim().length() > 0) {
				out.add(t.toString().trim());
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), out);
			}
		}
	}

	/** The screen: activity class and the texts of its window. */
	public static String describe(Activity a) {
		return a.getClass().getName() + " " + visibleText(a.getWindow().getDecorView());
	}

	/** Draws the activity's window into a PNG (needs @GraphicsMode(NATIVE)). */
	public static File snapshot(Activity a, File file) throws IOException {
		return snapshot(a.getWindow().getDecorView(), file);
	}

	public static File snapshot(View decor, File file) throws IOException {
		if (decor.getWidth() == 0 || decor.getHeight() == 0) {
			int w = app().getResources().getDisplayMetrics().widthPixels;
			int h = app().getResources().getDisplayMetrics().heightPixels;
			decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
			decor.layout(0, 0, w, h);
		}
		Bitmap b = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(b));
		file.getParentFile().mkdirs();
		try (OutputStream o = new FileOutputStream(file)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		return file;
	}

	/**
	 * Forgets the last test's session, which the program keeps in statics for the life of the
	 * process: its XMPP connection, ping manager and flags, its open databases, the kept uid, the
	 * level listener's preferences and the cache.
	 */
	public static void resetApp() {
		callStatic("com.welbelor.manager.xmpp.XmppManager", "closeConnection");
		for (String flag : new String[] { "isOtherLogin", "otherLogin", "doLogin", "mIsComeLogin", "isSpash" }) {
			setStatic("com.welbelor.manager.xmpp.XmppManager", flag, false);
		}
		setStatic("com.welbelor.manager.xmpp.XmppManager", "pManager", null);
		setStatic("com.welbelor.activity.BaseActivity", "mLogoutTime", null);
		setStatic("com.welbelor.listens.SystemChangeSLListener", "mEditor", null);
		setStatic("com.welbelor.listens.SystemEmailBoundListener", "mEditor", null);
		setStatic("com.welbelor.listens.SystemEmailBoundListener", "spWelbelor", null);
		setStatic("com.welbelor.manager.message.NotificationNoticeManager", "mSp", null);
		setStatic("com.welbelor.manager.message.NotificationNoticeManager", "mVibrator", null);
		// the tap guards' last taps (UtilTimeContral, real time): a new process has had none
		setStatic("com.welbelor.utils.common.UtilTimeContral", "lastFastDoubleClick", 0L);
		setStatic("com.welbelor.utils.common.UtilTimeContral", "lastFastDoubleClickTime", 0L);
		callStatic("com.welbelor.db.sql.SystemDBService", "close");
		callStatic("com.welbelor.db.sql.BaseDBService", "close");
		callStatic("com.welbelor.db.sql.DictDBService", "close");
		callStatic("com.welbelor.utils.cache.WelbelorCache", "cleanCache");
		try {
			Class.forName("com.welbelor.utils.common.WelbelorUtils").getMethod("setUid", String.class).invoke(null, "");
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static void callStatic(String className, String method) {
		try {
			Class.forName(className).getMethod(method).invoke(null);
		} catch (ClassNotFoundException e) {
			// not built: nothing of it to forget
		} catch (java.lang.reflect.InvocationTargetException e) {
			// nothing open to close (SystemDBService.close() throws when it never opened)
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(className + "." + method, e);
		}
	}

	private static void setStatic(String className, String field, Object value) {
		try {
			java.lang.reflect.Field f = Class.forName(className).getDeclaredField(field);
			f.setAccessible(true);
			f.set(null, value);
		} catch (ClassNotFoundException e) {
			// not built: nothing of it to forget
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(className + "." + field, e);
		}
	}

	private static Class<?> load(String name) {
		try {
			return Class.forName(name, true, Host.class.getClassLoader());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(name + " is not built (not written yet, or on the pom's compile list)", e);
		}
	}

	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
