package com.welbelor.view.customButton;

/**
 * Title: OnChangedListener
 * Description: 自定义 选择 按钮
 */
public interface OnChangedListener {
    //public abstract check changed results
    public abstract void OnChanged(boolean CheckState);
}
