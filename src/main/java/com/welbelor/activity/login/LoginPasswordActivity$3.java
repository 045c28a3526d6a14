package com.welbelor.activity.login;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.ali.fixHelper;

/**
 * Clickable text span. This updateDrawState replaces the default link colour and underline, so
 * they apply only if it keeps them.
 */
class LoginPasswordActivity$3 extends ClickableSpan
{
  LoginPasswordActivity this$0;

  static
  {
    fixHelper.fixfunc(new int[]{6093, 6094, 6095});
  }

  LoginPasswordActivity$3(LoginPasswordActivity activity)
  {
    this.this$0 = activity;
  }

  @Override
  public native void onClick(View widget);

  @Override
  public native void updateDrawState(TextPaint ds);
}
