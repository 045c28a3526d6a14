/*
 * Test activity with a native onCreate and a native returnstr that takes a JSONObject and may
 * throw JSONException. TextHandler and TextClickListener are static nested classes with native
 * handleMessage and onClick. They reach the activity only through the reference given to their
 * constructors.
 */
package com.welbelor.activity.me.myApp.test;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.ali.fixHelper;
import com.welbelor.activity.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 测试Activity 用于显示用户操作的相关信息
 *
 */
public class ShowText extends BaseActivity{
	
	TextView mTv;
	StringBuffer strBuffer;
	@SuppressLint("HandlerLeak")
	private Handler handler;
	JSONObject json;

	// Registers the natively implemented methods of this class.
	static {
		fixHelper.fixfunc(new int[]{6354, 6355, 6356});
	}
	
	protected native void onCreate(Bundle savedInstanceState);
	@SuppressLint("NewApi")
	private native void returnstr (JSONObject list) throws JSONException;

	/**
	 * Being static, it keeps no implicit outer reference; this$0, set once in the constructor, is
	 * its only link to the activity.
	 */
	static class TextHandler extends Handler {
		ShowText this$0;

		static {
			fixHelper.fixfunc(new int[]{10046, 10047});
		}

		TextHandler(ShowText showText) {
			this.this$0 = showText;
		}

		public native void handleMessage(Message message);
	}

	static class TextClickListener implements View.OnClickListener {
		ShowText this$0;

		static {
			fixHelper.fixfunc(new int[]{9935, 9936});
		}

		TextClickListener(ShowText showText) {
			this.this$0 = showText;
		}

		public native void onClick(View view);
	}
}
