/*
 * Sets up process-wide services when the app starts: a crash handler, the global image loader, a
 * storage folder for answer-card recognition files, and one Volley request queue shared through a
 * static field. onCreate runs these steps in that order. An IllegalArgumentException from
 * image-loader setup is printed and skipped, so the later steps still run even if the loader was
 * not initialized.
 */
package com.welbelor.commonConfig.application;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.File;

public class WelbelorApplication extends Application {
	private static String filenameTemp = Environment
			.getExternalStorageDirectory() + "/welbelor/AnswerCardRecognition";
	public static RequestQueue welbelorQueue;
	@Override
	public void onCreate() {
		super.onCreate();
		//注册异常崩溃捕获类
		WelbelorCrashHandler welbelor = WelbelorCrashHandler.getInstance();
		welbelor.init(getApplicationContext());
		try {
			initImageLoader(getApplicationContext());
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		initFile();
		// The null check keeps one queue per process. The field is static, so it outlives this
		// object and other classes reach it directly.
		if (welbelorQueue == null) {
			welbelorQueue = Volley.newRequestQueue(this);
		}
	}

	private void initFile() {
		File file = new File(filenameTemp);
		// mkdirs also creates missing parent folders. Its result is not checked, so onCreate goes
		// on whether or not the folder was made.
		if (!file.exists()) {
			file.mkdirs();
		}
	}

	private void initImageLoader(Context context) {
		int memoryCacheSize=4*1024*1024;
		// On SDK level 5 and above, the 4 MB default is replaced by a quarter of the per-app
		// memory class in megabytes, using integer division. For example, a memoryClass of 66
		// gives 16 * 1024 * 1024 = 16777216 bytes. The disc cache below gets the same figure.
		if (Build.VERSION.SDK_INT >= 5) {
			ActivityManager am = ((ActivityManager) context
			                .getSystemService(Context.ACTIVITY_SERVICE));
			int memoryClass = am.getMemoryClass();
			memoryCacheSize = (memoryClass / 4) * 1024 * 1024;
		}
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.displayer(new SimpleBitmapDisplayer())// 图片显示的样式
				.bitmapConfig(Bitmap.Config.RGB_565)// 图片的模式，这边用的模式很节约内存
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.cacheInMemory(true)// 开启内存。开启硬盘缓存
				.cacheOnDisc(true).build();
		// Eight download threads take requests in LIFO order, so the most recently requested
		// images load first. Downloads have a 10 s connect timeout and a 30 s read timeout, disc
		// entries get MD5 file names, and only one size of each image is kept in memory.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).threadPriority(8)
				.memoryCacheSize(memoryCacheSize)
				.discCacheSize(memoryCacheSize).threadPoolSize(8)
				.denyCacheImageMultipleSizesInMemory()
				.imageDownloader(new BaseImageDownloader(context, 10000, 30000))
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.defaultDisplayImageOptions(defaultOptions).build();
		ImageLoader.getInstance().init(config);
		
	}
	
}
