/*
 * Click handler that opens an SMS composer addressed to the topic's phone number through an
 * ACTION_SENDTO smsto intent, or shows a toast when that number is null or empty.
 */
package com.welbelor.utils.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.welbelor.model.dynamic.DynamicTopic;

class CollapsibleTextView$1
  implements View.OnClickListener
{
  CollapsibleTextView collapsibleTextView;
  private Context context;
  private DynamicTopic topic;

  CollapsibleTextView$1(CollapsibleTextView collapsibleTextView, DynamicTopic topic, Context context)
  {
    this.collapsibleTextView = collapsibleTextView;
    this.topic = topic;
    this.context = context;
  }

  @Override
  public void onClick(View view)
  {
	String phoneNo = topic.getPhoneNo();
	Intent intent = new Intent(Intent.ACTION_SENDTO);
	intent.setData(Uri.parse("smsto:"));
	intent.putExtra("address", phoneNo);
	// The intent is built before this check, but nothing is started for an empty number, so
	// startActivity never receives a blank address.
	if(TextUtils.isEmpty(phoneNo)) {
		Toast.makeText(context, "短信转发号码为空", Toast.LENGTH_SHORT).show();
		return;
	}
	context.startActivity(intent);
  }
}
