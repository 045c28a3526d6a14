package com.welbelor.activity.adapter;

import android.view.View;

import com.ali.fixHelper;
import com.welbelor.model.snsclass.Classes;

/**
 * Click listener for one group row, keeping its Classes item and position. The adapter offers
 * access$0 and access$1 for reading and writing the selection count from here.
 */
class TopicSelectGroupAdapter$1
  implements View.OnClickListener
{
  TopicSelectGroupAdapter this$0;

  private Classes val$tempClass;
 
  private int val$position;

  static {
    fixHelper.fixfunc(new int[]{10972, 10973});
  }
  
  TopicSelectGroupAdapter$1(final TopicSelectGroupAdapter outer, Classes tempClass, int position)
  {
    
  }

  public native void onClick(View v);
  
}
