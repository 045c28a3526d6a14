package com.welbelor.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ali.fixHelper;
import com.welbelor.model.info.UserInfo;
import com.welbelor.model.skin.Apps;

import java.util.ArrayList;
import java.util.List;

/**
 * Second grid adapter over Apps. Its holder keeps separate name and description views where
 * GridViewDynamicMenu has one label.
 */
public class GridViewDynamicMenuTwo extends BaseAdapter {
  private LayoutInflater mInflater;
  private List<Apps> mListApp;
  Context ctx;
  String xuexincardid;

  static {
    fixHelper.fixfunc(new int[]{12142, 12143, 12144, 12145, 12146, 12147});
  }

  /**
   * Lets listener classes call the private getChildrenInfo. Each call runs that method again; no
   * result is kept here.
   */
  static ArrayList access$0(GridViewDynamicMenuTwo two) {
    return two.getChildrenInfo();
  }
  
  public GridViewDynamicMenuTwo(List<Apps> mList, Context ctx) {
  }
  
  public native int getCount() ;
  
  private native ArrayList<UserInfo> getChildrenInfo() ;

  public native Object getItem(int position);
  
  public native long getItemId(int position);
  
  public native View getView(int position, View convertView, ViewGroup parent) ;


  
  private final class ViewHolder {
    ImageView IvMenu;
    TextView tv_name, tv_desc;
    ImageView tvImgremind;
    ImageView tvNotice;

    static {
      fixHelper.fixfunc(new int[]{19066, 19067});
    }
  }
  
}
