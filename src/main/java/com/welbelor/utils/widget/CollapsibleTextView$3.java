package com.welbelor.utils.widget;

import android.content.Context;
import android.view.View;

import com.welbelor.model.dynamic.DynamicTopic;

class CollapsibleTextView$3
  implements View.OnClickListener
{
  CollapsibleTextView collapsibleTextView;
  private Context context;
  private int position;
  private DynamicTopic topic;

  CollapsibleTextView$3(CollapsibleTextView collapsibleTextView, DynamicTopic topic, Context context, int position)
  {
    this.collapsibleTextView = collapsibleTextView;
    this.topic = topic;
    this.context = context;
    this.position = position;
  }

  @Override
  public void onClick(View view)
  {
      // Flag is flipped before setDesc, so the re-render sees the new value. The text passed is
      // what desc currently shows.
      this.collapsibleTextView.setFlag(!this.collapsibleTextView.getFlag());
      this.collapsibleTextView.setDesc(context, topic, CollapsibleTextView.getDescView(this.collapsibleTextView).getText().toString(), position);
  }
}
