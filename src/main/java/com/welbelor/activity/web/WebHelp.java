package com.welbelor.activity.web;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

/**
 * Links in message and topic texts open in the app's own web view.
 */
public class WebHelp {

	/**
	 * Set by a long-click handler on a text; the link click that ends the same press only clears
	 * it and opens nothing. Shared by every screen.
	 */
	public static boolean isLongClick = false;

	/**
	 * Only text that already carries spans is rebuilt: every URLSpan is swapped for a span that
	 * opens PublicWebView at the same range, and all other spans are dropped.
	 */
	public static void initTextView(TextView tv, Context context) {
		tv.setMovementMethod(LinkMovementMethod.getInstance());
		CharSequence text = tv.getText();
		if (text instanceof Spannable) {
			int end = text.length();
			Spannable sp = (Spannable) tv.getText();
			URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
			SpannableStringBuilder style = new SpannableStringBuilder(text);
			style.clearSpans();
			for (URLSpan url : urls) {
				MyURLSpan myURLSpan = new MyURLSpan(url.getURL(), context);
				style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			tv.setText(style);
		}
	}

	private static class MyURLSpan extends ClickableSpan {

		private String mUrl;
		private Context mContext;

		MyURLSpan(String url, Context context) {
			mUrl = url;
			mContext = context;
		}

		@Override
		public void onClick(View widget) {
			// 长按后的点击不打开链接
			if (!isLongClick) {
				PublicWebView.IntentWeb(mContext, mUrl);
			} else {
				isLongClick = false;
			}
		}
	}
}
