package com.welbelor.activity.main;

import android.support.v4.view.ViewPager;

import com.ali.fixHelper;

/**
 * Page-change callbacks for the ad pager, delivered on the main thread.
 */
class TabForApplication$2 implements ViewPager.OnPageChangeListener {
    TabForApplication this$0;

    static {
        fixHelper.fixfunc(new int[]{20785, 20786, 20787, 20788});
    }

    TabForApplication$2(TabForApplication activity){
        this.this$0=activity;
    }
    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    /** The dot and the title follow the page. */
    @Override
    public void onPageSelected(int arg0) {
        TabForApplication.access$9(this$0, arg0);
        TabForApplication.access$6(this$0, this$0.listAd.get(arg0).getTitle());
    }
}
