/*
 * An activity that serves as its own click listener for four option views and a back TextView,
 * with native lifecycle and click handling. SharedPreferences, an editor and a private isClear
 * flag make up its state, and no accessor exposes isClear outside this class's own methods.
 */
package com.welbelor.activity.info.snsgroup;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ali.fixHelper;
import com.welbelor.activity.BaseActivity;

public class TopicSelectGroupTypeActivity extends BaseActivity implements
		View.OnClickListener {
	View view_school_classes, view_school_tech_group, view_school_club,
			view_school_manager_group;//班级，教研组，社团，行政组
	TextView tv_back;
	SharedPreferences sp;
	private boolean isClear;
	SharedPreferences.Editor editor;

	static {
		// Runs when the class is initialized, before onCreate or onClick can be invoked on any
		// instance.
		fixHelper.fixfunc(new int[]{6010, 6011, 6012, 6013, 6014, 6015, 6016, 6017});
	}

	@Override
	protected native void onCreate(Bundle savedInstanceState);

	private native void initView();

	@Override
	public native void onClick(View v);

	@Override
	protected native void onResume();

	@Override
	protected native void onPause();

	@Override
	protected native void onStop();

	@Override
	protected native void onRestart();
}
