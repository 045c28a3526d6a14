/*
 * Stand-in for the QQ SDK (com.tencent.tauth.Tencent): sharing to Qzone. QQ is not installed here,
 * so a share is answered with onError and nothing leaves the device. The last share request is
 * kept in lastQzoneParams (tests read it).
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Tencent {

	/** The parameters of the last shareToQzone call, or null. */
	public static volatile Bundle lastQzoneParams;

	private Tencent() {
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		lastQzoneParams = params;
		listener.onError(new UiError(-6, "QQ is not installed", null));
	}
}
