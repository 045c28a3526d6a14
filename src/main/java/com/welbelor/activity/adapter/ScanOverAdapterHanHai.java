package com.welbelor.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ali.fixHelper;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 *  扫一扫的适配器
 *
 */
public class ScanOverAdapterHanHai extends BaseAdapter {
  
  private LayoutInflater inflater;
  
  private ArrayList<String> mList;
  Context mContext;

  static {
    fixHelper.fixfunc(new int[]{18331, 18332, 18333, 18334, 18335});
  }
  
  public ScanOverAdapterHanHai(Context context, ArrayList<String> list, boolean isUser) {
    
  }
  
  public native int getCount() ;
  
  public native Object getItem(int position);
  
  public native long getItemId(int position);
  
  
  /**
   * position is final so listeners created inside getView may capture it.
   */
  public native View getView(final int position, View convertView, ViewGroup parent) ;
  
  /**
   * Holds the five text views of a row so a recycled row does not look them up again.
   */
  private final class ViewHolder {
    
    private TextView tvone,tvtwo,tvthree,tvthreegong,tvfour;

    static {
      fixHelper.fixfunc(new int[]{12804, 12805});
    }
    
  }
  
  
  /**
   * Click listener tied to the one JSONObject it was created with.
   */
  static class RowClickListener
    implements View.OnClickListener
  {
    ScanOverAdapterHanHai this$0;
    
    private JSONObject val$json;

    static {
      fixHelper.fixfunc(new int[]{10093, 10094});
    }
    
    RowClickListener(ScanOverAdapterHanHai outer, JSONObject json)
    {
   
    }

    public native void onClick(View v) ;
    
  }
}
