/*
 * Callback interface with one height callback and two parameterless notifications.
 */
package com.welbelor.utils.widget;

public abstract interface CustomerInterface
{
  public abstract void getHeight(int height);

  public abstract void startFinish();

  public abstract void startFromEnd();
}
