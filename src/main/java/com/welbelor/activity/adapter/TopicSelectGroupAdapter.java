package com.welbelor.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ali.fixHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.welbelor.model.snsclass.Classes;

import java.util.List;

public class TopicSelectGroupAdapter extends BaseAdapter {
  private LayoutInflater inflater;
  
  /**
   * Number of selected groups. Code outside this class reads it through getSelectNum and writes it
   * through setSelectNum.
   */
  private int mSelectNum;
  
  private String mGroupID;
  DisplayImageOptions options;
  
  private Context ctx;
  List<Classes> mList;
  TextView tvSelectNum;
  
  TextView tv_group_nor;

  static {
    fixHelper.fixfunc(new int[]{1769, 1770, 1771, 1772, 1773, 1774, 1775});
  }

  /**
   * Package accessor pair for mSelectNum; a write through setSelectNum is seen by every later read
   * through getSelectNum or getmSelectNum.
   */
  static int getSelectNum(TopicSelectGroupAdapter adapter) {
    return adapter.mSelectNum;
  }

  static void setSelectNum(TopicSelectGroupAdapter adapter, int mSelectNum) {
    adapter.mSelectNum = mSelectNum;
  }
  
  /**
   * The selection-count view and tv_group_nor are kept as fields, so the adapter holds views that
   * sit outside its own rows.
   */
  public TopicSelectGroupAdapter(Context ctx, List<Classes> tempList, ListView mlsclasses, TextView tvSelectNum, TextView tv_group_nor) {
   
  }
  
  public native int getCount() ;

  public native Object getItem(int position);
  
  public native long getItemId(int position);
  
  public native View getView(int position, View convertView, ViewGroup parent) ;
  
  /**
   * Static nested holder, so it keeps no reference to the adapter. Its private views are reached
   * only through the accessors below.
   */
  static final class ViewHolder {
    // 图像
    private ImageView add_image, ivUserFace_, add_imageline;
    // 名称
    private TextView classname_sign;
    // 人数
    private TextView max_munber;
    // 骨干
    private TextView tvGraduation;
    
    // 头像
    private ImageView iv_userface;
    // 姓名
    private TextView tv_username;
    // 昵称
    private TextView tv_userNick;
    ImageView iv_selectbox;

    static {
      fixHelper.fixfunc(new int[]{11626, 1});
    }

    /**
     * Static getters and setters for the private views, named after their fields.
     */
    static TextView getClassname_sign(ViewHolder holder) {
      return holder.classname_sign;
    }

    static TextView getTv_userNick(ViewHolder holder) {
      return holder.tv_userNick;
    }

    static TextView getTv_username(ViewHolder holder) {
      return holder.tv_username;
    }

    static void setTv_username(ViewHolder holder, TextView tv_username) {
      holder.tv_username = tv_username;
    }

    static void setTv_userNick(ViewHolder holder, TextView tv_userNick) {
      holder.tv_userNick = tv_userNick;
    }

    static void setClassname_sign(ViewHolder holder, TextView classname_sign) {
      holder.classname_sign = classname_sign;
    }

    static void setMax_munber(ViewHolder holder, TextView max_munber) {
      holder.max_munber = max_munber;
    }

    static TextView getMax_munber(ViewHolder holder) {
      return holder.max_munber;
    }

    static TextView getTvGraduation(ViewHolder holder) {
      return holder.tvGraduation;
    }

    static void setTvGraduation(ViewHolder holder, TextView tvGraduation) {
      holder.tvGraduation = tvGraduation;
    }

    static void setIv_userface(ViewHolder holder, ImageView iv_userface) {
      holder.iv_userface = iv_userface;
    }

    static void setIvUserFace_(ViewHolder holder, ImageView ivUserFace_) {
      holder.ivUserFace_ = ivUserFace_;
    }

    static ImageView getAdd_image(ViewHolder holder) {
      return holder.add_image;
    }

    static ImageView getAdd_imageline(ViewHolder holder) {
      return holder.add_imageline;
    }

    static ImageView getIv_userface(ViewHolder holder) {
      return holder.iv_userface;
    }

    static ImageView getIvUserFace_(ViewHolder holder) {
      return holder.ivUserFace_;
    }

    static void setAdd_imageline(ViewHolder holder, ImageView add_imageline) {
      holder.add_imageline = add_imageline;
    }

    static void setAdd_image(ViewHolder holder, ImageView add_image) {
      holder.add_image = add_image;
    }
  }
  
  public native int getmSelectNum() ;
  
  public native String getmGroupID() ;
  
  
  /**
   * Click listener for one group row, keeping its Classes item and position. The adapter offers
   * getSelectNum and setSelectNum for reading and writing the selection count from here.
   */
  static class GroupClickListener
    implements View.OnClickListener
  {
    TopicSelectGroupAdapter this$0;

    private Classes val$tempClass;

    private int val$position;

    static {
      fixHelper.fixfunc(new int[]{10972, 10973});
    }

    GroupClickListener(final TopicSelectGroupAdapter outer, Classes tempClass, int position)
    {

    }

    public native void onClick(View v);

  }
}
