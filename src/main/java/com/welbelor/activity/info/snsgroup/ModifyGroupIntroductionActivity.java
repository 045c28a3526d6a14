/*
 * An activity with the same shape as the class-introduction screen: native lifecycle and back
 * handling, holding SharedPreferences, an editor, an EditText, a counter and an Intent. Here
 * finishBack is private. The nested back and save listeners and the TextWatcher, each keeping the
 * activity in this$0, reach it through the static finishBack bridge and reach mun_content through
 * getMunContent.
 */
package com.welbelor.activity.info.snsgroup;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ali.fixHelper;
import com.welbelor.activity.BaseActivity;

public class ModifyGroupIntroductionActivity extends BaseActivity {
	private TextView newnick_info_title, mun_content;
	private TextView back_new_nick_btn;
	private TextView save_btn;
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	EditText sign_input_box;
	String signture;
	int num;
	Intent data;

	static {
		// Runs when the class is initialized, before any instance is built and therefore before
		// any native method here can run.
		fixHelper.fixfunc(new int[]{14822, 14823, 14824, 14825, 14826, 14827, 14828, 14829});
	}

	/**
	 * This gives the nested listener classes access to the private mun_content view.
	 */
	static TextView getMunContent(ModifyGroupIntroductionActivity activity) {
		return activity.mun_content;
	}

	/**
	 * Forwards to the private finishBack, giving the nested classes a package-visible path to it.
	 */
	static void finishBack(ModifyGroupIntroductionActivity activity) {
		activity.finishBack();
	}
	
	@Override
	protected native void onCreate(Bundle savedInstanceState);

	private native void initView();

	/**
	 * 返回键的监听事件
	 */
	private native void finishBack();

	@Override
	protected native void onPause();

	@Override
	protected native void onStop();

	@Override
	protected native void onRestart();

	@Override
	protected native void onResume();

	
	static class BackClickListener
		implements View.OnClickListener
	{
		ModifyGroupIntroductionActivity this$0;

		static
		{
			fixHelper.fixfunc(new int[]{6301, 6302});
		}

		BackClickListener(ModifyGroupIntroductionActivity activity)
		{
			this.this$0 = activity;
		}

		public native void onClick(View view);
	}

	static class SaveClickListener
		implements View.OnClickListener
	{
		ModifyGroupIntroductionActivity this$0;

		static
		{
			fixHelper.fixfunc(new int[]{6251, 6252});
		}

		SaveClickListener(ModifyGroupIntroductionActivity activity)
		{
			this.this$0 = activity;
		}

		public native void onClick(View view);
	}

	static class IntroductionWatcher
		implements TextWatcher
	{
		/**
		 * These persist across calls on this watcher instance, so state recorded in
		 * beforeTextChanged or onTextChanged is still available in afterTextChanged.
		 */
		private int selectionEnd;
		private int selectionStart;
		private CharSequence temp;
		ModifyGroupIntroductionActivity this$0;

		static
		{
			fixHelper.fixfunc(new int[]{6194, 6195, 6196, 6197});
		}

		IntroductionWatcher(ModifyGroupIntroductionActivity activity)
		{
			this.this$0 = activity;
		}

		public native void afterTextChanged(Editable s);

		public native void beforeTextChanged(CharSequence s, int start, int count, int after);

		public native void onTextChanged(CharSequence s, int start, int before, int count);
	}

}
