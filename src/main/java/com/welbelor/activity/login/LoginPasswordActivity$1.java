package com.welbelor.activity.login;

import android.text.Editable;
import android.text.TextWatcher;

import com.ali.fixHelper;

/**
 * Input-change listener held in mPassword. It keeps the activity passed to its constructor in
 * this$0.
 */
class LoginPasswordActivity$1 implements TextWatcher
{
  LoginPasswordActivity this$0;

  static
  {
    fixHelper.fixfunc(new int[]{6140, 6141, 6142, 6143});
  }

  LoginPasswordActivity$1(LoginPasswordActivity activity)
  {
    this.this$0 = activity;
  }

  @Override
  public native void afterTextChanged(Editable s);

  @Override
  public native void beforeTextChanged(CharSequence s, int start, int count, int after);

  @Override
  public native void onTextChanged(CharSequence s, int start, int before, int count);
}
