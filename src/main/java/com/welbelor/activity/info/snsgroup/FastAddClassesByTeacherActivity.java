package com.welbelor.activity.info.snsgroup;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ali.fixHelper;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.welbelor.activity.BaseActivity;

/**
 * Handles clicks on its own views and receives network results through the listeners built in the
 * constructor.
 */
public class FastAddClassesByTeacherActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView back_new_nick_btn;
	private TextView save_btn;
	EditText sign_input_box;
	LinearLayout pre_selectkemu_style;		// 弹出选择科目的风格
	RequestQueue mAddTeacherQueue;
	String mClassID;			// 班级ID
	String mPhaseID;			// 学段
	int mSubject;
	String type_input;
	private TextView tvSubject; // 学科
	private Response.Listener<String> success;
	private Response.ErrorListener failed;
	private Dialog mDialog;
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	String mRole;			//班级角色
	Intent intent;
	@SuppressLint("HandlerLeak")
	private Handler mHandler;

	static {
		// Runs once when the class is initialised, so it always comes before any method of this
		// class is called.
		fixHelper.fixfunc(new int[]{1170, 1171, 1172, 1173, 1174, 1175, 1176, 1177, 1178, 1179, 1180, 1181, 1182, 1183});
	}

	/**
	 * These static bridges let the numbered listener classes in other files reach private members,
	 * so renaming a target breaks them.
	 */
	static void access$3(FastAddClassesByTeacherActivity activity, String s) {
		activity.toast(s);
	}

	static SharedPreferences.Editor access$10(FastAddClassesByTeacherActivity activity) {
		return activity.editor;
	}

	static TextView access$9(FastAddClassesByTeacherActivity activity) {
		return activity.tvSubject;
	}

	static Dialog access$1(FastAddClassesByTeacherActivity activity) {
		return activity.mDialog;
	}

	static void access$7(FastAddClassesByTeacherActivity activity, Dialog mDialog) {
		activity.mDialog = mDialog;
	}

	static void access$8(FastAddClassesByTeacherActivity activity) {
		activity.add_class_btn();
	}

	static void access$2(FastAddClassesByTeacherActivity activity, String s) {
		activity.dialog(s);
	}

	static void access$6(FastAddClassesByTeacherActivity activity) {
		activity.dialog();
	}

	static Handler access$0(FastAddClassesByTeacherActivity activity) {
		return activity.mHandler;
	}

	static void access$4(FastAddClassesByTeacherActivity activity) {
		activity.proving_mobile_mail();
	}

	static void access$5(FastAddClassesByTeacherActivity activity) {
		activity.dialog_mail();
	}

	/**
	 * The listeners are built here, before onCreate, so they already exist when a request or
	 * message goes out. Each keeps a reference to this activity.
	 */
	public FastAddClassesByTeacherActivity() {
		success = new FastAddClassesByTeacherActivity$1(this);
		failed = new FastAddClassesByTeacherActivity$2(this);
		// A Handler built without a Looper binds to the constructing thread, which is the main
		// thread for an activity, so handleMessage runs there.
		mHandler = new FastAddClassesByTeacherActivity$3(this);
	}

	@Override
	protected native void onCreate(Bundle savedInstanceState);

	private native void initView();

	@Override
	protected native void onDestroy();

	@Override
	protected native void onResume();

	@Override
	protected native void onPause();

	@Override
	protected native void onStop();

	@Override
	protected native void onRestart();

	private native void add_class_btn();

	private native void dialog(String content);

	private native void dialog();

	private native void dialog_mail();

	private native void proving_mobile_mail();

	@Override
	public native void onClick(View v);

}
