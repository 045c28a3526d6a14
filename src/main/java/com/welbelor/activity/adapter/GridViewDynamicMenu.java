package com.welbelor.activity.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ali.fixHelper;
import com.welbelor.R;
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
    this.mListApp = mList;
    this.ctx = ctx;
    this.mInflater = LayoutInflater.from(ctx);
  }
  
  public int getCount() {
    return mListApp == null ? 0 : mListApp.size();
  }
  
  public Object getItem(int position) {
    return mListApp.get(position);
  }
  
  public long getItemId(int position) {
    return position;
  }
  
  /** The app's icon (the skin's file, else the built-in one), its name, and a red dot for isSns "2". */
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    if (convertView == null) {
      convertView = mInflater.inflate(R.layout.gridview_dynamic_menu_item, parent, false);
      holder = new ViewHolder();
      holder.IvMenu = (ImageView) convertView.findViewById(R.id.iv_menu);
      holder.tvMenustr = (TextView) convertView.findViewById(R.id.tv_menustr);
      holder.tvImgremind = (ImageView) convertView.findViewById(R.id.iv_remind);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    Apps item = mListApp.get(position);
    convertView.setOnClickListener(new AppClickListener(this, item));
    holder.tvMenustr.setText(item.getAppName());
    if (TextUtils.isEmpty(item.getAppIcon())) {
      holder.IvMenu.setImageResource(item.getResID());
    } else {
      holder.IvMenu.setImageBitmap(BitmapFactory.decodeFile(item.getAppIcon()));
    }
    holder.tvImgremind.setVisibility("2".equals(item.getIsSns()) ? View.VISIBLE : View.GONE);
    return convertView;
  }
  
  private final class ViewHolder {
    ImageView IvMenu;
    TextView tvMenustr;
    ImageView tvImgremind;
    ImageView tvNotice;

    static {
      fixHelper.fixfunc(new int[]{19369, 19370});
    }
  }

  /**
   * Click listener tied to the single Apps entry it was created for.
   */
  static class AppClickListener
    implements View.OnClickListener
  {
    GridViewDynamicMenu this$0;
    private Apps val$item;

    static {
      fixHelper.fixfunc(new int[]{3066, 3067});
    }

    AppClickListener(GridViewDynamicMenu outer, Apps item)
    {
      this.this$0 = outer;
      this.val$item = item;
    }

    /** The screen that shows the grid opens the app, which the view carries. */
    public void onClick(View v)
    {
      v.setTag(R.id.iv_menu, val$item);
      ((View.OnClickListener) this$0.ctx).onClick(v);
    }

  }
}
