package com.welbelor.activity.info.snsgroup;

import android.text.Editable;
import android.text.TextWatcher;

import com.ali.fixHelper;

/**
 * The fields selectionStart, selectionEnd and temp carry state between callbacks, so one instance
 * must watch only one EditText.
 */
class ModifyGroupIntroductionActivity$3
  implements TextWatcher
{
  private int selectionEnd;
  private int selectionStart;
  private CharSequence temp;
  ModifyGroupIntroductionActivity this$0;

  static
  {
    fixHelper.fixfunc(new int[]{6194, 6195, 6196, 6197});
  }

  ModifyGroupIntroductionActivity$3(ModifyGroupIntroductionActivity activity)
  {
    this.this$0 = activity;
  }

  public native void afterTextChanged(Editable s);

  public native void beforeTextChanged(CharSequence s, int start, int count, int after);

  public native void onTextChanged(CharSequence s, int start, int before, int count);
}
