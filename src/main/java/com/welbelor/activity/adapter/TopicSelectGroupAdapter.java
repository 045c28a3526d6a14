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
   * Number of selected groups. Code outside this class reads it through access$0 and writes it
   * through access$1.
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
   * Package accessor pair for mSelectNum; a write through access$1 is seen by every later read
   * through access$0 or getmSelectNum.
   */
  static int access$0(TopicSelectGroupAdapter adapter) {
    return adapter.mSelectNum;
  }

  static void access$1(TopicSelectGroupAdapter adapter, int mSelectNum) {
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
   * only through the numbered accessors below.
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
     * Getters and setters pair by field, not by number. For example, access$5 sets classname_sign
     * and access$10 reads it, and access$2 sets tv_username while access$13 reads it.
     */
    static TextView access$10(ViewHolder holder) {
      return holder.classname_sign;
    }

    static TextView access$12(ViewHolder holder) {
      return holder.tv_userNick;
    }

    static TextView access$13(ViewHolder holder) {
      return holder.tv_username;
    }

    static void access$2(ViewHolder holder, TextView tv_username) {
      holder.tv_username = tv_username;
    }

    static void access$4(ViewHolder holder, TextView tv_userNick) {
      holder.tv_userNick = tv_userNick;
    }

    static void access$5(ViewHolder holder, TextView classname_sign) {
      holder.classname_sign = classname_sign;
    }

    static void access$6(ViewHolder holder, TextView max_munber) {
      holder.max_munber = max_munber;
    }

    static TextView access$9(ViewHolder holder) {
      return holder.max_munber;
    }

    static TextView access$11(ViewHolder holder) {
      return holder.tvGraduation;
    }

    static void access$8(ViewHolder holder, TextView tvGraduation) {
      holder.tvGraduation = tvGraduation;
    }

    static void access$0(ViewHolder holder, ImageView iv_userface) {
      holder.iv_userface = iv_userface;
    }

    static void access$1(ViewHolder holder, ImageView ivUserFace_) {
      holder.ivUserFace_ = ivUserFace_;
    }

    static ImageView access$14(ViewHolder holder) {
      return holder.add_image;
    }

    static ImageView access$15(ViewHolder holder) {
      return holder.add_imageline;
    }

    static ImageView access$16(ViewHolder holder) {
      return holder.iv_userface;
    }

    static ImageView access$17(ViewHolder holder) {
      return holder.ivUserFace_;
    }

    static void access$3(ViewHolder holder, ImageView add_imageline) {
      holder.add_imageline = add_imageline;
    }

    static void access$7(ViewHolder holder, ImageView add_image) {
      holder.add_image = add_image;
    }
  }
  
  public native int getmSelectNum() ;
  
  public native String getmGroupID() ;
  
  
}
