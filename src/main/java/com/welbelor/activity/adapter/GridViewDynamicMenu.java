package com.welbelor.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ali.fixHelper;
import com.welbelor.model.skin.Apps;

import java.util.List;

/**
 * Grid adapter over a list of Apps entries.
 */
public class GridViewDynamicMenu extends BaseAdapter {
  private LayoutInflater mInflater;
  private List<Apps> mListApp;
  /**
   * Static, so one value is shared by every instance and can be read or written from any class. It
   * stays 0 until something sets it.
   */
  public static int isSpace = 0;
  public static int isNotice = 0;
  Context ctx;

  static {
    fixHelper.fixfunc(new int[]{1663, 1664, 1665, 1666, 1667});
  }
  
  public GridViewDynamicMenu(List<Apps> mList, Context ctx) {
  }
  
  public native int getCount() ;
  
  public native Object getItem(int position);
  
  public native long getItemId(int position);
  
  public native View getView(int position, View convertView, ViewGroup parent) ;
  
  private final class ViewHolder {
    ImageView IvMenu;
    TextView tvMenustr;
    ImageView tvImgremind;
    ImageView tvNotice;

    static {
      fixHelper.fixfunc(new int[]{19369, 19370});
    }
  }
}
