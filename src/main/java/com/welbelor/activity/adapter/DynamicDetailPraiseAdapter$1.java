package com.welbelor.activity.adapter;

import android.view.View;

import com.ali.fixHelper;
import com.welbelor.model.dynamic.DynamicPraise;

/**
 * Click handler for one praise row. The DynamicPraise is captured when the listener is built, not
 * looked up on click.
 */
class DynamicDetailPraiseAdapter$1 implements View.OnClickListener {

    static {
        fixHelper.fixfunc(new int[]{5384, 5385});
    }

    private DynamicPraise praise;
    DynamicDetailPraiseAdapter outer;

    DynamicDetailPraiseAdapter$1(DynamicDetailPraiseAdapter outer, DynamicPraise praise) {
this.outer = outer;
        this.praise = praise;
    }

    @Override
    public native void onClick(View view);
}
