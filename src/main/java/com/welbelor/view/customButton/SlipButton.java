/*
 * Defines a View that implements OnTouchListener and keeps bitmaps, rectangles, flags and touch
 * coordinates as state. Both constructors call init. Init, drawing, touch handling and both
 * listener setters are declared native, so their logic runs outside Java and no Java code here
 * reads the fields.
 */
package com.welbelor.view.customButton;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ali.fixHelper;

public class SlipButton extends View implements View.OnTouchListener {
    private OnChangedListener mChgLsn;
    private Bitmap bg_off, bg_on, slip_btn;
    private Rect Btn_On, Btn_Off;

    private boolean mmChgLsnOn = false;
    private boolean mNowChoose = false;
    private boolean mOnSlip = false;
    private float mDownX, mNowX;

    static {
        // Runs fixHelper.fixfunc with this fixed list of ints once at class load, before any
        // constructor.
        fixHelper.fixfunc(new int[]{16318, 16319, 16320, 16321, 16322, 16323, 16324});
    }

    public SlipButton(Context context) {
        super(context);
        init();
    }

    public SlipButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private native void init();

    public native void SetOnChangedListener(OnChangedListener l);

    //determine whether to support listeners
    public native void SetOnViewChange(boolean LsnOn);

    @Override
    protected native void onDraw(Canvas canvas);

    @Override
    public native boolean onTouch(View v, MotionEvent event);
}
