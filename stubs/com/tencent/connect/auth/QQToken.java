/*
 * Stand-in for the QQ SDK (com.tencent.connect.auth.QQToken): the app's QQ identity, which the
 * app only hands on to QQShare.
 */
package com.tencent.connect.auth;

public class QQToken {

	QQToken() {
	}
}
