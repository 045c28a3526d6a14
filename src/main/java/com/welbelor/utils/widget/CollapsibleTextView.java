package com.welbelor.utils.widget;

import android.content.Context;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbelor.model.dynamic.DynamicTopic;

/**
 * CollapsibleTextView$3 flips flag and then calls setDesc again with the text currently shown in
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
	 * Holds one of the three STATE_ values, starting at STATE_NONE.
	 */
	private int mState = STATE_NONE;

	private TextView desc;
	private TextView descOp;
	private String spread;
	private String shrinkup;

	/**
	 * Static accessor so CollapsibleTextView$3 can read the private desc view.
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
}
