package com.welbelor.activity.adapter;

import android.view.View;

import com.ali.fixHelper;
import com.welbelor.model.dynamic.DynamicWarn;
import com.welbelor.utils.widget.Public_dialogDel;

/**
 * Dialog callback that carries the item and position of one row and reaches the adapter only
 * through this$1.
 */
class DynamicUnReadAdapter$3$1
  implements Public_dialogDel.LeaveMeetingDialogListenerdel{
  
  DynamicUnReadAdapter$3 this$1;

private DynamicWarn val$itemData;
  
  private int val$position;

  static {
    fixHelper.fixfunc(new int[]{9064, 9065});
  }
  
  DynamicUnReadAdapter$3$1(DynamicUnReadAdapter$3 outer, DynamicWarn itemData, int position)
  {
  }

	@Override
	public native void onClick(View v);

}
