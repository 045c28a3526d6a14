package start;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import server.StandIn;
import server.StandInServer;

/**
 * The program's start (README, "Start"): the stand-in server on loopback, the app pointed at it,
 * the manifest's launcher activity, then every screen the program goes to, printed (activity and
 * visible text) and saved as a PNG under the build folder's start/. On a guide's pages the user
 * swipes on and taps the last page's button.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		StandInServer server = StandInServer.start(0, 0);
		server.pointApp();
		StandIn.pointDict(server, RuntimeEnvironment.getApplication());
		File out = new File(System.getProperty("build.dir", "target"), "start");
		Host host = new Host();
		try {
			int n = 0;
			Activity a = host.launch();
			while (a != null) {
				host.run(300);
				n = show(a, out, n);
				ViewPager pager = find(a.getWindow().getDecorView(), ViewPager.class);
				if (pager != null && pager.getAdapter() != null) {
					int pages = pager.getAdapter().getCount();
					for (int i = 1; i < pages; i++) {
						pager.setCurrentItem(i, false);
						host.run(300);
						n = show(a, out, n);
					}
					View button = clickable(shownPage(pager));
					if (button != null) {
						Host.click(button);
					}
				}
				a = host.next(5000);
			}
		} finally {
			host.finish();
			server.stop();
		}
	}

	private static int show(Activity a, File out, int n) throws Exception {
		n++;
		File png = Host.snapshot(a, new File(out, String.format("%02d-%s.png", n, a.getClass().getSimpleName())));
		System.out.println("[start] screen " + n + ": " + Host.describe(a) + " -> " + png.getPath());
		return n;
	}

	private static <T extends View> T find(View v, Class<T> type) {
		if (type.isInstance(v) && v.isShown()) {
			return type.cast(v);
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				T t = find(g.getChildAt(i), type);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	/** The page the pager shows now. */
	private static View shownPage(ViewPager pager) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			View c = pager.getChildAt(i);
			if (c.getLeft() <= pager.getScrollX() && pager.getScrollX() < c.getRight()) {
				return c;
			}
		}
		return null;
	}

	/** The first shown, clickable view in this tree. */
	private static View clickable(View v) {
		if (v == null || !v.isShown()) {
			return null;
		}
		if (v.isClickable()) {
			return v;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View c = clickable(g.getChildAt(i));
				if (c != null) {
					return c;
				}
			}
		}
		return null;
	}
}
