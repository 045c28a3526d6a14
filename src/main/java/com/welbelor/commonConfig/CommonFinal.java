package com.welbelor.commonConfig;

/**
 * 公共常量
 */
public class CommonFinal {

	/**
	 * DES key of the app (DesUtils): the login password, the stored login and the QR payloads are
	 * sealed with it. Only its first 8 bytes count.
	 */
	public static final String DESKEY = "Wb#k2015";

	/** Set by SplashActivity when it was started from a public account's shortcut (extra pnID). */
	public static boolean isRunPun = false;

	/**
	 * 二维码类型, the "type" extra of ScantMyselfwodimensionnalcode: my card, a class, a public
	 * account, a circle.
	 */
	public static final int twoDimensionalCode_one = 1;
	public static final int twoDimensionalCode_two = 2;
	public static final int twoDimensionalCode_three = 3;
	public static final int twoDimensionalCode_four = 4;

	/** The screen that opened a complaint: "GroupCardActivity", "SingleCardActivity" or "WelbelorTeam". */
	public static String groupChatUrl = "";
}
