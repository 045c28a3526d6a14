/*
 * Stand-in for the QQ SDK (com.tencent.tauth): how a QQ share answers.
 */
package com.tencent.tauth;

public interface IUiListener {

	void onComplete(Object response);

	void onError(UiError error);

	void onCancel();
}
