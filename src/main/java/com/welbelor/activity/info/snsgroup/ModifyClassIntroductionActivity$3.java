package com.welbelor.activity.info.snsgroup;

import android.text.Editable;
import android.text.TextWatcher;

import com.ali.fixHelper;

/**
 * The fields selectionStart, selectionEnd and temp carry state between callbacks, so one instance
 * must watch only one EditText.
 */
class ModifyClassIntroductionActivity$3
  implements TextWatcher
{
  private int selectionEnd;
  private int selectionStart;
  private CharSequence temp;
  ModifyClassIntroductionActivity this$0;

  static
  {
    fixHelper.fixfunc(new int[]{20701, 20702, 20703, 20704});
  }

  ModifyClassIntroductionActivity$3(ModifyClassIntroductionActivity activity)
  {
    this.this$0 = activity;
  }

  public native void afterTextChanged(Editable s);

  public native void beforeTextChanged(CharSequence s, int start, int count, int after);

  public native void onTextChanged(CharSequence s, int start, int before, int count);
}
