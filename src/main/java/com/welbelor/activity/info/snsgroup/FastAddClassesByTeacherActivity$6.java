package com.welbelor.activity.info.snsgroup;

import android.text.Editable;
import android.text.TextWatcher;

import com.ali.fixHelper;

/**
 * All three TextWatcher callbacks are declared here. Editing s inside afterTextChanged calls the
 * watcher again, so any change there must stop repeating.
 */
class FastAddClassesByTeacherActivity$6
  implements TextWatcher
{
  FastAddClassesByTeacherActivity this$0;

  static
  {
    fixHelper.fixfunc(new int[]{19279, 19280, 19281, 19282});
  }

  FastAddClassesByTeacherActivity$6(FastAddClassesByTeacherActivity activity)
  {
    this.this$0 = activity;
  }

  public native void afterTextChanged(Editable s);

  public native void beforeTextChanged(CharSequence s, int start, int count, int after);

  public native void onTextChanged(CharSequence s, int start, int before, int count);
}
