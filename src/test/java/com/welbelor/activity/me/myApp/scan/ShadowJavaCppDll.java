package com.welbelor.activity.me.myApp.scan;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the vendor's answer-card recognition library behind JavaCppDll
 * (libdetection_based_tracker with OpenCV), which does not exist here: a Robolectric shadow, named
 * in robolectric.properties, so every test and the start use it. Loading the libraries is
 * skipped, and the library recognises nothing: no card, no page, no exercises, no images, and no
 * server or connection strings.
 */
@Implements(JavaCppDll.class)
public class ShadowJavaCppDll {

	@Implementation
	protected static void __staticInitializer__() {
	}

	@Implementation
	protected static boolean ImageProcessingRecognition(long BGRcardaddress, int BGRcardwidth,
			String BGRcardpath, String ImageCode, boolean blnscanfinaltype, String stringCardCode) {
		return false;
	}

	@Implementation
	protected static int GetErrorCode() {
		return -1;
	}

	@Implementation
	protected static String GetServicerStr() {
		return null;
	}

	@Implementation
	protected static String GetConnectionString() {
		return null;
	}

	@Implementation
	protected static String GetFalseString() {
		return null;
	}

	@Implementation
	protected static String GetPageNumber() {
		return null;
	}

	@Implementation
	protected static String[] GetImageExercisesNumber() {
		return new String[0];
	}

	@Implementation
	protected static int GetNumberOfImages() {
		return 0;
	}

	@Implementation
	protected static void GetBGRaddr(long[] BGRaddrArray) {
	}
}
