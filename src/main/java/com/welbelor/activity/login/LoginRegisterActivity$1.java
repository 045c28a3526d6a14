package com.welbelor.activity.login;

import android.text.Editable;
import android.text.TextWatcher;

import com.ali.fixHelper;

/**
 * Input-change listener held in mUserName. It keeps the activity passed to its constructor in
 * this$0.
 */
class LoginRegisterActivity$1 implements TextWatcher
{
  LoginRegisterActivity this$0;

  static
  {
    fixHelper.fixfunc(new int[]{35, 36, 37, 38});
  }

  LoginRegisterActivity$1(LoginRegisterActivity activity)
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
