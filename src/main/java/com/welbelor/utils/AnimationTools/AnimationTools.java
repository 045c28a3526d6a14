/*
 * Drives image views in three ways: it swaps in and runs a frame animation, slides a view across
 * the window width, and picks a loading image from a number using bands 25 or 50 wide. Start and
 * stop act on whatever drawable the ImageView holds, so stopping relies on an earlier start having
 * set the animation resource. The two band methods share the same thresholds and differ only in
 * which drawable set they choose.
 */
package com.welbelor.utils.AnimationTools;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.welbelor.R;
import com.welbelor.activity.BaseActivity;

/**
 *  实现Anroid 帧动画
 * 
 *
 */
public class AnimationTools
{
	/**
	 * Created when the class is first initialized and bound to that thread's Looper, so the first
	 * use has to come from a thread that has a Looper, such as the main thread.
	 */
	private static Handler handler = new Handler();
    
    /***
     * 动画开始
     * @param animationDrawable
     * @param img
     */
	public static void StartAnimatio(AnimationDrawable animationDrawable, ImageView img)
	{
		// Setting the resource first makes the drawable read back R.drawable.animation; the cast
		// fails with ClassCastException if that resource is not an animation-list.
		img.setImageResource(R.drawable.animation);
		AnimationDrawable animation = (AnimationDrawable)img.getDrawable();
	    animation.start();
	}
	
	/** 动画停止 */
	public static void StopAnimation(AnimationDrawable animationDrawable,ImageView img)
	{
		// Reads the drawable currently on the view, so img must already hold an AnimationDrawable,
		// as StartAnimatio leaves it; any other drawable throws ClassCastException, and a view
		// with none gives a NullPointerException.
		AnimationDrawable animation = (AnimationDrawable)img.getDrawable();
        animation.stop();
	}
	
	//自定义动画
	public static void ProgressBarAnimation(ImageView img)
	{
		// Offsets are in pixels: X runs from 100 left of the view's position to
		// BaseActivity.mWindowWidth right of it, while Y stays at 1, so the view sweeps
		// horizontally across the window.
		Animation mAnimation = new TranslateAnimation(-100,BaseActivity.mWindowWidth,1,1);	
		// With fill-after off, the view jumps back to its layout position when the 2000 ms run
		// ends.
		mAnimation.setFillAfter(false);
	    mAnimation.setDuration(2000);
		img.startAnimation(mAnimation);
	}
	
	
	/**
	 * 设置图片图标
	 * @param mImgBookOne   控件ImageView
	 * @param tempHeight     系数
	 */
	public static void listviewSetImg(ImageView mImgBookOne,int tempHeight)
	{
		//根据系数设置状态图案
		if (tempHeight < 50)
		{
		   mImgBookOne.setBackgroundResource(R.drawable.loadaction_1);
		}
		else if (50 < tempHeight && tempHeight <75)
		{
			mImgBookOne.setBackgroundResource(R.drawable.loadaction_5);
		}
		else if(75 < tempHeight && tempHeight < 100)
		{
			mImgBookOne.setBackgroundResource(R.drawable.loadaction_9);
		}
		else if(100 < tempHeight && tempHeight < 125)
		{
			mImgBookOne.setBackgroundResource(R.drawable.loadaction_15);
		}
		else if(125 < tempHeight && tempHeight < 150)
		{
			// Neighbouring bands often reuse one image, so the picture changes only at some
			// thresholds; here both 100–125 and 125–150 show loadaction_15.
			mImgBookOne.setBackgroundResource(R.drawable.loadaction_15);	
		}
		else if(150 < tempHeight && tempHeight < 175)
		{
			mImgBookOne.setBackgroundResource(R.drawable.loadaction_17);
		}
		else if(175 < tempHeight && tempHeight < 200)
		{
			mImgBookOne.setBackgroundResource(R.drawable.loadaction_17);
		}
		else if(200 < tempHeight && tempHeight < 225)
		{
			 mImgBookOne.setBackgroundResource(R.drawable.loadaction_20);
		}
		else if(225 < tempHeight && tempHeight < 250)
		{
            mImgBookOne.setBackgroundResource(R.drawable.loadaction_20);
		}
		else if(250 < tempHeight && tempHeight < 275)
		{
            mImgBookOne.setBackgroundResource(R.drawable.loadaction_22);
		}
		else if(275 < tempHeight && tempHeight < 300)
		{
            mImgBookOne.setBackgroundResource(R.drawable.loadaction_22);
		}
		else if(300< tempHeight && tempHeight < 350)
		{
			mImgBookOne.setBackgroundResource(R.drawable.loadaction_23);
			
		}else if(350 < tempHeight && tempHeight < 375)
		{
			mImgBookOne.setBackgroundResource(R.drawable.loadaction_23);
			
		}else if(375 < tempHeight && tempHeight < 400)
		{
			mImgBookOne.setBackgroundResource(R.drawable.loadaction_23);
		}else if(400 < tempHeight && tempHeight <425)
		{
			mImgBookOne.setBackgroundResource(R.drawable.loadaction_23);
		}else if(425 < tempHeight && tempHeight < 450)
		{
			mImgBookOne.setBackgroundResource(R.drawable.loadaction_23);
			 
		}else if(450 < tempHeight && tempHeight < 475)
		{
			mImgBookOne.setBackgroundResource(R.drawable.loadaction_24);
			
		}else if(475 < tempHeight && tempHeight < 500)
		{
			mImgBookOne.setBackgroundResource(R.drawable.loadaction_24);
			
		}else if(500 < tempHeight && tempHeight < 550)
		{
			mImgBookOne.setBackgroundResource(R.drawable.loadaction_24);
			 
		}
		else if(550 < tempHeight)
		{
			mImgBookOne.setBackgroundResource(R.drawable.loadaction_24);
			
		}
		
	}
	/**
	 * Uses the same thresholds and strict gaps as listviewSetImg, but each band has its own image,
	 * loadingpng_1 through loadingpng_20. For example, 130 gives loadingpng_5, 560 gives
	 * loadingpng_20, and exactly 300 changes nothing.
	 */
	public static void listviewSetImgForClass(ImageView mImgBookOne, int tempHeight)
	{
		//根据系数设置状态图案
		if (tempHeight < 50)
		{
		   mImgBookOne.setBackgroundResource(R.drawable.loadingpng_1);
		}
		else if (50 < tempHeight && tempHeight <75)
		{
			mImgBookOne.setBackgroundResource(R.drawable.loadingpng_2);
		}
		else if(75 < tempHeight && tempHeight < 100)
		{
			mImgBookOne.setBackgroundResource(R.drawable.loadingpng_3);
		}
		else if(100 < tempHeight && tempHeight < 125)
		{
			mImgBookOne.setBackgroundResource(R.drawable.loadingpng_4);
		}
		else if(125 < tempHeight && tempHeight < 150)
		{
			mImgBookOne.setBackgroundResource(R.drawable.loadingpng_5);	
		}
		else if(150 < tempHeight && tempHeight < 175)
		{
			mImgBookOne.setBackgroundResource(R.drawable.loadingpng_6);
		}
		else if(175 < tempHeight && tempHeight < 200)
		{
			mImgBookOne.setBackgroundResource(R.drawable.loadingpng_7);
		}
		else if(200 < tempHeight && tempHeight < 225)
		{
			 mImgBookOne.setBackgroundResource(R.drawable.loadingpng_8);
		}
		else if(225 < tempHeight && tempHeight < 250)
		{
            mImgBookOne.setBackgroundResource(R.drawable.loadingpng_9);
		}
		else if(250 < tempHeight && tempHeight < 275)
		{
            mImgBookOne.setBackgroundResource(R.drawable.loadingpng_10);
		}
		else if(275 < tempHeight && tempHeight < 300)
		{
            mImgBookOne.setBackgroundResource(R.drawable.loadingpng_11);
		}
		else if(300< tempHeight && tempHeight < 350)
		{
			mImgBookOne.setBackgroundResource(R.drawable.loadingpng_12);
			
		}else if(350 < tempHeight && tempHeight < 375)
		{
			mImgBookOne.setBackgroundResource(R.drawable.loadingpng_13);
			
		}else if(375 < tempHeight && tempHeight < 400)
		{
			mImgBookOne.setBackgroundResource(R.drawable.loadingpng_14);
		}else if(400 < tempHeight && tempHeight <425)
		{
			mImgBookOne.setBackgroundResource(R.drawable.loadingpng_15);
		}else if(425 < tempHeight && tempHeight < 450)
		{
			mImgBookOne.setBackgroundResource(R.drawable.loadingpng_16);
			 
		}else if(450 < tempHeight && tempHeight < 475)
		{
			mImgBookOne.setBackgroundResource(R.drawable.loadingpng_17);
			
		}else if(475 < tempHeight && tempHeight < 500)
		{
			mImgBookOne.setBackgroundResource(R.drawable.loadingpng_18);
			
		}else if(500 < tempHeight && tempHeight < 550)
		{
			mImgBookOne.setBackgroundResource(R.drawable.loadingpng_19);
			 
		}
		else if(550 < tempHeight)
		{
			mImgBookOne.setBackgroundResource(R.drawable.loadingpng_20);
			
		}
	}

}
