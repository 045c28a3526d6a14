package start;

import android.app.WallpaperManager;
import android.content.res.Resources;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host: the wallpaper's height, as a device reports it (its screen's). Robolectric's own wallpaper
 * shadow names a class that SDK 35 lacks, so the wallpaper service can't be had at all; the
 * topic screens ask it for its height (Context.getWallpaperDesiredMinimumHeight).
 */
@Implements(WallpaperManager.class)
public class ShadowWallpaperSize {

	@Implementation
	protected int getDesiredMinimumHeight() {
		return Resources.getSystem().getDisplayMetrics().heightPixels;
	}
}
