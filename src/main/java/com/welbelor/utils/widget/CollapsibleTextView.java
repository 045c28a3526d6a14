/*
 * LinearLayout holding the text views desc and descOp, the strings spread and shrinkup, a state
 * code mState and a boolean flag. CopyLongClickListener answers a long press with a one-item
 * dialog that copies a text to the clipboard. ToggleClickListener answers a tap by re-rendering
 * through setDesc. getDescView lets these nested static classes reach the private desc.
 */
package com.welbelor.utils.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.ClipboardManager;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welbelor.model.dynamic.DynamicTopic;

/**
 * ToggleClickListener flips flag and then calls setDesc again with the text currently shown in
 * desc.
 */
public class CollapsibleTextView extends LinearLayout implements View.OnClickListener
{

	class InnerRunnable implements Runnable
	{
		@Override
		public void run()
		{

		}
	};

	private static class MyURLSpan extends ClickableSpan
	{
		private String mUrl;
		private Context mContext;

		MyURLSpan(String url, Context co)
		{
			mUrl = url;
			mContext = co;
		}

		@Override
		public void onClick(View widget)
		{

		}
	}

	/**
	 * Flipped by ToggleClickListener before each setDesc call, and exposed through getFlag and
	 * setFlag.
	 */
	private boolean flag;

	public boolean getFlag()
	{
		return flag;
	}

	public void setFlag(boolean flag)
	{
		this.flag = flag;
	}

	// 私有常量
	private static final int STATE_NONE = 0;
	private static final int STATE_SHRINKUP = 1;
	private static final int STATE_SPREAD = 2;

	private static final int DEFAULT_MAX_LINE_COUNT = 6;// 设置的行
	/**
	 * Starts at STATE_NONE; STATE_SHRINKUP and STATE_SPREAD are the other values defined here.
	 */
	private int mState = STATE_NONE;

	private TextView desc;
	private TextView descOp;
	private String spread;
	private String shrinkup;

	/**
	 * Static accessor so ToggleClickListener can read the private desc view.
	 */
	static TextView getDescView(CollapsibleTextView view)
	{
		return view.desc;
	}

	public CollapsibleTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public CollapsibleTextView(Context context)
	{
		super(context);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
	}

	public final void setDesc(Context context, DynamicTopic topic,
			String charSequence, int position)
	{

	}

	private void initTextView(TextView textView, Context context)
	{
	}

	private boolean flagClick;

	@Override
	public void onClick(View v)
	{

	}

	/**
	 * On a long press, the dialog's single item copies charSequence. That is the text captured
	 * when the listener was created, not what desc shows at that moment. Returning false reports
	 * the long press as not consumed.
	 */
	static class CopyLongClickListener
		implements View.OnLongClickListener
	{
		CollapsibleTextView collapsibleTextView;
		private String charSequence;
		private Context context;

		CopyLongClickListener(CollapsibleTextView collapsibleTextView, Context context, String charSequence)
		{
			this.collapsibleTextView = collapsibleTextView;
			this.context = context;
			this.charSequence = charSequence;
		}

		@Override
		public boolean onLongClick(View view)
		{
			// Every selection in this dialog goes to CopyDialogListener, which ignores the which
			// index, so picking the only item always copies.
			new AlertDialog.Builder(context)
				.setItems(new String[]{"复制"}, new CopyDialogListener(this, context, charSequence))
				.show();
			return false;
		}

		static class CopyDialogListener
			implements DialogInterface.OnClickListener
		{
			CopyLongClickListener longClickListener;
			private String charSequence;
			private Context context;

			CopyDialogListener(CopyLongClickListener longClickListener, Context context, String charSequence)
			{
				this.longClickListener = longClickListener;
				this.context = context;
				this.charSequence = charSequence;
			}

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// Uses the android.text ClipboardManager, which replaces the clipboard contents
				// with charSequence as plain text, then confirms with a toast.
				ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
				clipboard.setText(charSequence);
				Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
			}
		}
	}

	static class ToggleClickListener
		implements View.OnClickListener
	{
		CollapsibleTextView collapsibleTextView;
		private Context context;
		private int position;
		private DynamicTopic topic;

		ToggleClickListener(CollapsibleTextView collapsibleTextView, DynamicTopic topic, Context context, int position)
		{
			this.collapsibleTextView = collapsibleTextView;
			this.topic = topic;
			this.context = context;
			this.position = position;
		}

		@Override
		public void onClick(View view)
		{
			// The flag is flipped before setDesc is called, so the re-render sees the new value.
			this.collapsibleTextView.setFlag(!this.collapsibleTextView.getFlag());
			this.collapsibleTextView.setDesc(context, topic, CollapsibleTextView.getDescView(this.collapsibleTextView).getText().toString(), position);
		}
	}
}
