package com.welbelor.utils.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.text.ClipboardManager;
import android.widget.Toast;

class CollapsibleTextView$2$1
  implements DialogInterface.OnClickListener
{
  CollapsibleTextView$2 longClickListener;
  private String charSequence;
  private Context context;

  CollapsibleTextView$2$1(CollapsibleTextView$2 longClickListener, Context context, String charSequence)
  {
    this.longClickListener = longClickListener;
    this.context = context;
    this.charSequence = charSequence;
  }

  /**
   * The dialog has one item, so which is ignored. Copies charSequence to the legacy android.text
   * clipboard and confirms with a toast.
   */
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
      ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
      clipboard.setText(charSequence);
      Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
  }
}
