/*
 * An Android activity whose lifecycle, click handling and dialog helpers are native methods, so
 * the Java side holds only state fields, wiring and the paths between its parts. At construction
 * it attaches a Volley string listener, a Volley error listener and a Handler to the instance.
 * Every static nested class keeps the activity in a this$0 field and reaches its private fields
 * and methods through the static accessors at the top. The classes nested under
 * SubmitClickListener go one hop further and reach the activity through that listener. The
 * fixHelper call in each static initializer runs when its class is first initialized, before any
 * native method of that class can be called on an instance.
 */
package com.welbelor.activity.info.snsgroup;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ali.fixHelper;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welbelor.activity.BaseActivity;
import com.welbelor.utils.widget.HHAlert;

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
		// Runs once when the class is initialized, before the constructor below, so whatever
		// fixHelper sets up for this class is in place before success, failed and mHandler are
		// built.
		fixHelper.fixfunc(new int[]{1170, 1171, 1172, 1173, 1174, 1175, 1176, 1177, 1178, 1179, 1180, 1181, 1182, 1183});
	}

	/**
	 * These static bridges let the nested listener classes reach private members.
	 */
	static void toast(FastAddClassesByTeacherActivity activity, String s) {
		activity.toast(s);
	}

	/**
	 * Returns the field as it stands, so a caller gets null if nothing has assigned the editor
	 * yet.
	 */
	static SharedPreferences.Editor getEditor(FastAddClassesByTeacherActivity activity) {
		return activity.editor;
	}

	static TextView getTvSubject(FastAddClassesByTeacherActivity activity) {
		return activity.tvSubject;
	}

	static Dialog getDialog(FastAddClassesByTeacherActivity activity) {
		return activity.mDialog;
	}

	/**
	 * This is the only Java write to mDialog; getDialog then hands the same reference to any other
	 * nested class.
	 */
	static void setDialog(FastAddClassesByTeacherActivity activity, Dialog mDialog) {
		activity.mDialog = mDialog;
	}

	static void add_class_btn(FastAddClassesByTeacherActivity activity) {
		activity.add_class_btn();
	}

	/**
	 * The two overloads forward to the two private dialog methods, and Java picks between them by
	 * argument count: passing a String reaches dialog(String), and passing only the activity
	 * reaches dialog().
	 */
	static void dialog(FastAddClassesByTeacherActivity activity, String s) {
		activity.dialog(s);
	}

	static void dialog(FastAddClassesByTeacherActivity activity) {
		activity.dialog();
	}

	/**
	 * Returns the JoinResultHandler made in the constructor. Messages sent to it are handled on
	 * the looper of the thread that ran the constructor, which is the main thread when the
	 * framework creates the activity.
	 */
	static Handler getHandler(FastAddClassesByTeacherActivity activity) {
		return activity.mHandler;
	}

	static void proving_mobile_mail(FastAddClassesByTeacherActivity activity) {
		activity.proving_mobile_mail();
	}

	static void dialog_mail(FastAddClassesByTeacherActivity activity) {
		activity.dialog_mail();
	}

	/**
	 * Builds all three callbacks once per instance, before onCreate, so they are ready whenever a
	 * request or message needs them. Each keeps a strong reference to this activity, so a pending
	 * Volley request or a queued message keeps the activity reachable until it is delivered or
	 * dropped.
	 */
	public FastAddClassesByTeacherActivity() {
		success = new JoinClassResponseListener(this);
		failed = new JoinClassErrorListener(this);
		mHandler = new JoinResultHandler(this);
	}

	/**
	 * This method and the others below it, through onClick, are native: their bodies run outside
	 * Java and are bound at runtime, so only their signatures and the accessors above show how the
	 * nested classes reach them.
	 */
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

	/**
	 * This is the Volley success callback. With Volley's default delivery, onResponse runs on the
	 * main thread and gets the body as a String, and for a given request Volley calls at most one
	 * of this and the error listener.
	 */
	static class JoinClassResponseListener
		implements Response.Listener<String>
	{
		FastAddClassesByTeacherActivity this$0;

		static
		{
			fixHelper.fixfunc(new int[]{19501, 19502, 19503});
		}

		JoinClassResponseListener(FastAddClassesByTeacherActivity activity)
		{
			this.this$0 = activity;
		}

		public native void onResponse(String response);
	}

	/**
	 * This class is reached through the failed field, and onErrorResponse receives the VolleyError
	 * in place of a response body.
	 */
	static class JoinClassErrorListener
		implements Response.ErrorListener
	{
		FastAddClassesByTeacherActivity this$0;

		static
		{
			fixHelper.fixfunc(new int[]{19463, 19464});
		}

		JoinClassErrorListener(FastAddClassesByTeacherActivity activity)
		{
			this.this$0 = activity;
		}

		public native void onErrorResponse(VolleyError error);
	}

	/**
	 * Uses Handler's no-argument constructor, so it binds to the looper of the constructing thread
	 * and would throw if built on a thread without a looper.
	 */
	static class JoinResultHandler extends Handler
	{
		FastAddClassesByTeacherActivity this$0;

		static
		{
			fixHelper.fixfunc(new int[]{19580, 19581});
		}

		JoinResultHandler(FastAddClassesByTeacherActivity activity)
		{
			this.this$0 = activity;
		}

		public native void handleMessage(Message msg);
	}

	static class BackClickListener
		implements View.OnClickListener
	{
		FastAddClassesByTeacherActivity this$0;

		static
		{
			fixHelper.fixfunc(new int[]{19528, 19529});
		}

		BackClickListener(FastAddClassesByTeacherActivity activity)
		{
			this.this$0 = activity;
		}

		public native void onClick(View view);
	}

	/**
	 * Holds the activity in this$0 and is itself what the two classes nested inside it keep, so a
	 * dialog listener or task created here keeps both this listener and the activity alive.
	 */
	static class SubmitClickListener
		implements View.OnClickListener
	{
		FastAddClassesByTeacherActivity this$0;

		static
		{
			fixHelper.fixfunc(new int[]{19361, 19362});
		}

		/**
		 * This lets the nested listener and the Runnable reach the outer activity. Keep it while
		 * they use it.
		 */
		static FastAddClassesByTeacherActivity getActivity(SubmitClickListener listener)
		{
			return listener.this$0;
		}

		SubmitClickListener(FastAddClassesByTeacherActivity activity)
		{
			this.this$0 = activity;
		}

		public native void onClick(View view);

		/**
		 * This dialog listener is created from a SubmitClickListener click and reaches the activity
		 * through this$1 with SubmitClickListener.getActivity.
		 */
		static class NoSubjectDialogListener
			implements DialogInterface.OnClickListener
		{
			SubmitClickListener this$1;

			static
			{
				fixHelper.fixfunc(new int[]{14234, 14235});
			}

			NoSubjectDialogListener(SubmitClickListener listener)
			{
				this.this$1 = listener;
			}

			public native void onClick(DialogInterface dialog, int which);
		}

		/**
		 * This Runnable is created from a SubmitClickListener click and reaches the activity through
		 * SubmitClickListener.getActivity(this$1).
		 */
		static class JoinClassTask
			implements Runnable
		{
			SubmitClickListener this$1;

			static
			{
				fixHelper.fixfunc(new int[]{14337, 14338});
			}

			JoinClassTask(SubmitClickListener listener)
			{
				this.this$1 = listener;
			}

			/**
			 * run executes on whatever thread the Runnable is posted to or started on; nothing in
			 * this class ties it to a particular thread.
			 */
			public native void run();
		}
	}

	/**
	 * Android calls beforeTextChanged, then onTextChanged, then afterTextChanged for each edit of
	 * the view this is attached to. Changing the Editable inside afterTextChanged triggers this
	 * watcher again.
	 */
	static class MessageInputWatcher
		implements TextWatcher
	{
		FastAddClassesByTeacherActivity this$0;

		static
		{
			fixHelper.fixfunc(new int[]{19279, 19280, 19281, 19282});
		}

		MessageInputWatcher(FastAddClassesByTeacherActivity activity)
		{
			this.this$0 = activity;
		}

		public native void afterTextChanged(Editable s);

		public native void beforeTextChanged(CharSequence s, int start, int count, int after);

		public native void onTextChanged(CharSequence s, int start, int before, int count);
	}

	static class SubjectChoiceListener
		implements DialogInterface.OnClickListener
	{
		FastAddClassesByTeacherActivity this$0;
		/**
		 * The array is stored by reference, not copied, so any later change the creator makes to
		 * it is seen in onClick. When the dialog shows a list, which is the position of the tapped
		 * item.
		 */
		private String[] val$subjectArray;

		static
		{
			fixHelper.fixfunc(new int[]{19393, 19394});
		}

		SubjectChoiceListener(FastAddClassesByTeacherActivity activity, String[] subjectArray)
		{
			this.this$0 = activity;
			this.val$subjectArray = subjectArray;
		}

		public native void onClick(DialogInterface dialog, int which);
	}

	static class NoticeDialogListener
		implements DialogInterface.OnClickListener
	{
		FastAddClassesByTeacherActivity this$0;

		static
		{
			fixHelper.fixfunc(new int[]{19371, 19372});
		}

		NoticeDialogListener(FastAddClassesByTeacherActivity activity)
		{
			this.this$0 = activity;
		}

		public native void onClick(DialogInterface dialog, int which);
	}

	/**
	 * The bind-phone confirm and cancel actions are separate classes, so each dialog button can
	 * carry its own onClick.
	 */
	static class BindPhoneConfirmListener
		implements DialogInterface.OnClickListener
	{
		FastAddClassesByTeacherActivity this$0;

		static
		{
			fixHelper.fixfunc(new int[]{19137, 19138});
		}

		BindPhoneConfirmListener(FastAddClassesByTeacherActivity activity)
		{
			this.this$0 = activity;
		}

		public native void onClick(DialogInterface dialog, int which);
	}

	static class BindPhoneCancelListener
		implements DialogInterface.OnClickListener
	{
		FastAddClassesByTeacherActivity this$0;

		static
		{
			fixHelper.fixfunc(new int[]{7700, 7701});
		}

		BindPhoneCancelListener(FastAddClassesByTeacherActivity activity)
		{
			this.this$0 = activity;
		}

		public native void onClick(DialogInterface dialog, int which);
	}

	/**
	 * Implements HHAlert.OnAlertSelectId rather than a DialogInterface listener, so it receives
	 * only an int and no dialog reference.
	 */
	static class BindAccountChoiceListener
		implements HHAlert.OnAlertSelectId
	{
		FastAddClassesByTeacherActivity this$0;

		static
		{
			fixHelper.fixfunc(new int[]{7650, 7651});
		}

		BindAccountChoiceListener(FastAddClassesByTeacherActivity activity)
		{
			this.this$0 = activity;
		}

		public native void onClick(int whichButton);
	}

	static class BindEmailConfirmListener
		implements DialogInterface.OnClickListener
	{
		FastAddClassesByTeacherActivity this$0;

		static
		{
			fixHelper.fixfunc(new int[]{7570, 7571});
		}

		BindEmailConfirmListener(FastAddClassesByTeacherActivity activity)
		{
			this.this$0 = activity;
		}

		public native void onClick(DialogInterface dialog, int which);
	}

	static class BindEmailCancelListener
		implements DialogInterface.OnClickListener
	{
		FastAddClassesByTeacherActivity this$0;

		static
		{
			fixHelper.fixfunc(new int[]{7538, 7539});
		}

		/**
		 * Like the other nested classes, this keeps the activity strongly reachable for as long as
		 * the dialog holds this listener.
		 */
		BindEmailCancelListener(FastAddClassesByTeacherActivity activity)
		{
			this.this$0 = activity;
		}

		public native void onClick(DialogInterface dialog, int which);
	}

}
