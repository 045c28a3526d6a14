/*
 * Sizes and skins title bars through static helpers. Both showTitleLayout overloads set the height
 * to 73 dp when the magintop dimension is positive, and to 48 dp otherwise, while
 * showTitleLayoutForChat leaves the height alone. Each helper then decodes the image at
 * SkinController.BannerHeaderUrl into the static mBitDrawable if that file exists, and sets the
 * drawable as the background. Because the drawable is shared, an image loaded by any earlier call
 * is reused when the path is later empty or missing.
 */
package com.welbelor.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ali.fixHelper;
import com.welbelor.R;
import com.welbelor.activity.BaseActivity;
import com.welbelor.controller.skin.SkinController;

import java.io.File;

public class PublicHeader extends LinearLayout {
    private View converView;

    LinearLayout lyout;

    static {
        // Runs once when the class is loaded, before either constructor, passing this fixed list
        // of ints to fixHelper.fixfunc.
        fixHelper.fixfunc(new int[]{6359, 6360, 6361, 6362});
    }

    LayoutInflater mInflater;
    private static BitmapDrawable       mBitDrawable;

    public PublicHeader(final Context context){
        super(context);
    }

    public PublicHeader(final Context context,final AttributeSet attributeSet){
        super(context,attributeSet);
    }

    public static void showTitleLayout(LinearLayout linearLayout,final Context context){
        if(linearLayout!=null) {
            // getLayoutParams returns null for a view that has no layout params, so the layout
            // must already be attached or given params before this call.
            ViewGroup.LayoutParams lp=linearLayout.getLayoutParams();
            String classname=context.getClass().getName();
            // taller header when a top margin is configured, except for the video web page
            if(context.getResources().getDimension(R.dimen.magintop)>0.0F && !classname.contains("WebForVideo")){
                // Converts dp to pixels and truncates: at density 1.5, 73 gives 109 and 48 gives
                // 72.
                lp.height=(int)(73.0F*BaseActivity.dm.density);
            }else{
                lp.height=(int)(48.0F*BaseActivity.dm.density);
            }
            if(SkinController.BannerHeaderUrl!=null && !TextUtils.isEmpty(SkinController.BannerHeaderUrl)){
                File file=new File(SkinController.BannerHeaderUrl);
                if(file.exists()){
                    // Decodes the file again on every call where it exists, replacing the cached
                    // drawable.
                    mBitDrawable=new BitmapDrawable(BitmapFactory.decodeFile(SkinController.BannerHeaderUrl));
                }
            }
            if(mBitDrawable!=null){
                linearLayout.setBackgroundDrawable(mBitDrawable);
            }
        }
    }

    //for chat
    public static void showTitleLayoutForChat(LinearLayout linearLayout,final Context context){
        if(linearLayout!=null) {
            if(SkinController.BannerHeaderUrl!=null && !TextUtils.isEmpty(SkinController.BannerHeaderUrl)){
                File file=new File(SkinController.BannerHeaderUrl);
                if(file.exists()){
                    mBitDrawable=new BitmapDrawable(BitmapFactory.decodeFile(SkinController.BannerHeaderUrl));
                }
            }
            if(mBitDrawable!=null){
                linearLayout.setBackgroundDrawable(mBitDrawable);
            }
        }
    }

    public static void showTitleLayout(RelativeLayout linearLayout,final Context context){
        if(linearLayout!=null) {
            // The cast requires the view's params to be RelativeLayout.LayoutParams, and this
            // overload applies the 73 dp height even to video pages.
            RelativeLayout.LayoutParams lp=(RelativeLayout.LayoutParams)linearLayout.getLayoutParams();
            if(context.getResources().getDimension(R.dimen.magintop)>0.0F){
                lp.height=(int)(73.0F*BaseActivity.dm.density);
            }else{
                lp.height=(int)(48.0F*BaseActivity.dm.density);
            }
            if(SkinController.BannerHeaderUrl!=null && !TextUtils.isEmpty(SkinController.BannerHeaderUrl)){
                File file=new File(SkinController.BannerHeaderUrl);
                if(file.exists()){
                    mBitDrawable=new BitmapDrawable(BitmapFactory.decodeFile(SkinController.BannerHeaderUrl));
                }
            }
            if(mBitDrawable!=null){
                linearLayout.setBackgroundDrawable(mBitDrawable);
            }
        }
    }

    /**
     * Declared native, so the title bar logic runs outside Java.
     */
    private native void showTitlebar();

    public native LinearLayout publicTitle();
}
