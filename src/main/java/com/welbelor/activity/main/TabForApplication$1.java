package com.welbelor.activity.main;

import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;

import com.ali.fixHelper;

/**
 * The no-argument Handler constructor binds to the creating thread's Looper, so this must be built
 * on a thread that has one.
 */
class TabForApplication$1 extends Handler{
    /**
     * Pending messages keep this activity reachable until they are handled or removed.
     */
    TabForApplication this$0;

    static {
        fixHelper.fixfunc(new int[]{20727, 20728});
    }

    TabForApplication$1(TabForApplication activity){
        this.this$0=activity;
    }
    /** Message 11 turns the ads to the next page and comes again after 8 s. */
    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 11) {
            ViewPager pager = TabForApplication.access$0(this$0);
            int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
            if (count > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % count);
                sendEmptyMessageDelayed(11, 8000);
            }
        }
    }
}
