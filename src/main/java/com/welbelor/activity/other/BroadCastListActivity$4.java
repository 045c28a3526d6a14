package com.welbelor.activity.other;

import android.widget.AbsListView;

import com.ali.fixHelper;

class BroadCastListActivity$4 implements AbsListView.OnScrollListener {
    BroadCastListActivity this$0;

    static {
        fixHelper.fixfunc(new int[]{12896, 12897, 12898});
    }

    BroadCastListActivity$4(BroadCastListActivity broadCastListActivity) {
        this.this$0 = broadCastListActivity;
    }

    /**
     * Called repeatedly while the list scrolls, not only on state changes; all three counts are in
     * list rows.
     */
    /** At the last row of a full page, the next page. */
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (this$0.mLoadFlag && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            BroadCastListActivity.access$6(this$0, ++this$0.mPage);
        }
    }

    /**
     * scrollState is one of SCROLL_STATE_IDLE, SCROLL_STATE_TOUCH_SCROLL or SCROLL_STATE_FLING.
     */
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
    }
}
