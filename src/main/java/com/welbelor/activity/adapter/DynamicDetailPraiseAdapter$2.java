package com.welbelor.activity.adapter;

import android.view.View;

import com.ali.fixHelper;
import com.welbelor.model.dynamic.DynamicPraise;

/**
 * Second click handler for a praise row. It also keeps the DynamicPraise given at construction.
 */
class DynamicDetailPraiseAdapter$2 implements View.OnClickListener {

    static {
        fixHelper.fixfunc(new int[]{5397, 5398});
    }

    private DynamicPraise praise;
    DynamicDetailPraiseAdapter outer;

    DynamicDetailPraiseAdapter$2(DynamicDetailPraiseAdapter outer, DynamicPraise praise) {
this.outer = outer;
        this.praise = praise;
    }

    @Override
    public native void onClick(View view);
}
