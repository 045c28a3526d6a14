/*
 * An activity for editing a block of text, whose lifecycle and back handling are native. Its
 * shared state is SharedPreferences, an editor, an EditText, a counter and an Intent. Two click
 * listeners and a TextWatcher are static nested classes that hold the activity in this$0. They
 * reach the private mun_content view through getMunContent and can call finishBack directly
 * because it is public.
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

public class ModifyClassIntroductionActivity extends BaseActivity {
	private TextView newnick_info_title, mun_content;
	private TextView back_new_nick_btn;
	private TextView save_btn;
	SharedPreferences sp;
	SharedPreferences.Editor editor;
	EditText sign_input_box;
	String mSignture;
	int num;
	Intent data;

	static {
		// Runs when the class is initialized, before any instance exists and therefore before any
		// native method here can run.
		fixHelper.fixfunc(new int[]{9464, 9465, 9466, 9467, 9468, 9469, 9470, 9471});
	}

	/**
	 * This gives the nested listener classes access to the private mun_content view.
	 */
	static TextView getMunContent(ModifyClassIntroductionActivity activity) {
		return activity.mun_content;
	}

	@Override
	protected native void onCreate(Bundle savedInstanceState);

	private native void initView();

	/**
	 * 返回键的监听事件
	 */
	public native void finishBack();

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
		ModifyClassIntroductionActivity this$0;

		static
		{
			fixHelper.fixfunc(new int[]{20813, 20814});
		}

		BackClickListener(ModifyClassIntroductionActivity activity)
		{
			this.this$0 = activity;
		}

		public native void onClick(View view);
	}

	static class SaveClickListener
		implements View.OnClickListener
	{
		ModifyClassIntroductionActivity this$0;

		static
		{
			fixHelper.fixfunc(new int[]{20739, 20740});
		}

		SaveClickListener(ModifyClassIntroductionActivity activity)
		{
			this.this$0 = activity;
		}

		public native void onClick(View view);
	}

	static class IntroductionWatcher
		implements TextWatcher
	{
		/**
		 * These are instance fields, so the selection bounds and text captured in one callback are
		 * still there in the next callback and across edits, for the single watcher instance
		 * attached to a view.
		 */
		private int selectionEnd;
		private int selectionStart;
		private CharSequence temp;
		ModifyClassIntroductionActivity this$0;

		static
		{
			fixHelper.fixfunc(new int[]{20701, 20702, 20703, 20704});
		}

		IntroductionWatcher(ModifyClassIntroductionActivity activity)
		{
			this.this$0 = activity;
		}

		public native void afterTextChanged(Editable s);

		public native void beforeTextChanged(CharSequence s, int start, int count, int after);

		public native void onTextChanged(CharSequence s, int start, int before, int count);
	}

}
