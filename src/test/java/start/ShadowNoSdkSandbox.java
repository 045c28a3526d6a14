package start;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host: this device has no SDK sandbox. Android 15 asks for the sandbox's package when an activity
 * is started in-process (LocalActivityManager, which MainActivity hosts its tabs with), and
 * Robolectric's package manager does not answer that.
 */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class ShadowNoSdkSandbox {

	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
		return false;
	}
}
