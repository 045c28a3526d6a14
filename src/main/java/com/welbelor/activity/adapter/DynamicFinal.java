/*
 * Click handler built from a string and a Context, declared with native methods for taps and long
 * presses, for creating an ImageView and loading a URL into one, for spreading images over left,
 * centre and right LinearLayouts at a given width, and for a text-contains check.
 */
package com.welbelor.activity.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ali.fixHelper;

public class DynamicFinal implements View.OnClickListener {

    static {
        fixHelper.fixfunc(new int[]{6655, 6656, 6657, 6658, 6659, 6660, 6661});
    }

    protected Context context;

    /**
     * Public and not final, so any holder of the object can replace the string after construction.
     */
    public String mStr;

    public DynamicFinal(String mStr, Context context){
this.mStr = mStr;
        this.context = context;
    }

    @Override
    public native void onClick(View v);
 
    public native void onLongClick(View v);

 
    private native ImageView createImage();
 
    private native void showImage(String url, ImageView iv);
 
 
    public native void setImages(LinearLayout linearLayout_left,
            LinearLayout linearLayout_centre, LinearLayout linearLayout_right,
            int WIDTH);
 
    native boolean containsAny(String text, String keyword);
}
