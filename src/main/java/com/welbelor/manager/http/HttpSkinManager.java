/*
 * getSkinZip builds an AsyncTask whose background step returns null and starts it, using the
 * parallel thread-pool executor on API 11 and later and plain execute on older devices.
 */
package com.welbelor.manager.http;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

@SuppressLint("NewApi")
public class HttpSkinManager {

	public HttpSkinManager() {

	}

	private void complete(String p) {

	}

	@SuppressLint("NewApi")
	public void getSkinZip(final Context context, final String urlpath, final String filepath) {
		AsyncTask<Void, Void, String> mLoadPagerAsyncTask = new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				return null;
			}

		};
		// executeOnExecutor exists only from API 11, which is why the class and method carry the
		// NewApi suppression.
		if (Build.VERSION.SDK_INT >= 11) {
			mLoadPagerAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
		} else {
			mLoadPagerAsyncTask.execute((Void) null);
		}

	}
}
