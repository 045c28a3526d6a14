/*
 * Declares static native methods for image recognition and result queries. A static block
 * initialises OpenCV through OpenCVLoader, then loads opencv_java and detection_based_tracker on
 * first use of the class.
 */
package com.welbelor.activity.me.myApp.scan;

import org.opencv.android.OpenCVLoader;

/**
 * 阅卷识别调用的本地库
 */
public class JavaCppDll {
	
	 static{
		 // Loading happens in class initialisation, so the first native call triggers it. A failed
		 // load throws there.
		 OpenCVLoader.initDebug();
		 System.loadLibrary("opencv_java");
		 System.loadLibrary("detection_based_tracker");
		}
		//图像处理
		public native static boolean ImageProcessingRecognition(long BGRcardaddress,
		int BGRcardwidth,String BGRcardpath,String ImageCode,
				boolean blnscanfinaltype,String stringCardCode);
	
	//错误信息
	public native static int GetErrorCode();
	//服务器标识
	public native static String	GetServicerStr();
	public native static String GetConnectionString();
	public native static String GetFalseString();
	//页码
	public native static String GetPageNumber();
	//题信息
	public native static String[] GetImageExercisesNumber();
	public native static int GetNumberOfImages();
	public native static void GetBGRaddr(long[] BGRaddrArray);
}
