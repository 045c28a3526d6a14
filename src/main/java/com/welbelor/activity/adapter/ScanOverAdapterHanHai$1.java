package com.welbelor.activity.adapter;

import android.view.View;

import com.ali.fixHelper;

import org.json.JSONObject;

/**
 * Click listener tied to the one JSONObject it was created with.
 */
class ScanOverAdapterHanHai$1
  implements View.OnClickListener
{
  ScanOverAdapterHanHai this$0;
  
  private JSONObject val$json;

  static {
    fixHelper.fixfunc(new int[]{10093, 10094});
  }
  
  ScanOverAdapterHanHai$1(ScanOverAdapterHanHai outer, JSONObject json)
  {
 
  }

  public native void onClick(View v) ;
  
}
