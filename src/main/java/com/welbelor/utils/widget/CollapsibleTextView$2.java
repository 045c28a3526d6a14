package com.welbelor.utils.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

class CollapsibleTextView$2
  implements View.OnLongClickListener
{
  CollapsibleTextView collapsibleTextView;
  private String charSequence;
  private Context context;

  CollapsibleTextView$2(CollapsibleTextView collapsibleTextView, Context context, String charSequence)
  {
    this.collapsibleTextView = collapsibleTextView;
    this.context = context;
    this.charSequence = charSequence;
  }

  @Override
  public boolean onLongClick(View view)
  {
      // Offers a single "复制" item that copies the full text passed at construction.
      new AlertDialog.Builder(context)
          .setItems(new String[]{"复制"}, new CollapsibleTextView$2$1(this, context, charSequence))
          .show();
    // Returning false leaves the long press unconsumed, so a click listener on the view may also
    // fire on release.
    return false;
  }
}
