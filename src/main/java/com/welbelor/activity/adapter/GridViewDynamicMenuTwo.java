package com.welbelor.activity.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.welbelor.activity.BaseActivity;
import com.welbelor.activity.me.myApp.schoolCard.SchoolCardMain;
import com.welbelor.db.sql.DBServiceUser;
import com.welbelor.model.info.MyFamily;
import com.welbelor.model.info.UserInfo;
import com.welbelor.model.skin.Apps;
import com.welbelor.utils.common.WelbelorUtils;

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
  static ArrayList getChildrenInfo(GridViewDynamicMenuTwo two) {
    return two.getChildrenInfo();
  }
  
  public GridViewDynamicMenuTwo(List<Apps> mList, Context ctx) {
    this.mListApp = mList;
    this.ctx = ctx;
    this.mInflater = LayoutInflater.from(ctx);
  }
  
  public int getCount() {
    return mListApp == null ? 0 : mListApp.size();
  }
  
  /**
   * The card holders: each child of the family with a card id, then the user when the user has
   * one. xuexincardid ends as the last holder's uid.
   */
  private ArrayList<UserInfo> getChildrenInfo() {
    ArrayList<UserInfo> holders = new ArrayList<UserInfo>();
    xuexincardid = "";
    String uid = WelbelorUtils.getUid(ctx);
    try {
      for (MyFamily child : DBServiceUser.findAllFamilyID(ctx)) {
        String cardId = child.getCardID();
        if (!TextUtils.isEmpty(child.getJID()) && !child.getJID().equals(uid) && !TextUtils.isEmpty(cardId)
            && !cardId.equals("null")) {
          UserInfo info = DBServiceUser.getUserProfileByUid(ctx, child.getJID());
          if (info == null) {
            info = new UserInfo();
            info.setUid(child.getJID());
          }
          info.setCardID(cardId);
          holders.add(info);
          xuexincardid = child.getJID();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    UserInfo me = DBServiceUser.getUserProfileByUid(ctx, uid);
    if (me != null && !TextUtils.isEmpty(me.getCardID())) {
      holders.add(me);
      xuexincardid = uid;
    }
    return holders;
  }

  public Object getItem(int position) {
    return mListApp.get(position);
  }
  
  public long getItemId(int position) {
    return position;
  }
  
  /** The app's icon (the skin's file, else the built-in one), name and description, and a red dot for isSns "2". */
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    if (convertView == null) {
      convertView = mInflater.inflate(R.layout.gridview_dynamic_menu_two_item, parent, false);
      holder = new ViewHolder();
      holder.IvMenu = (ImageView) convertView.findViewById(R.id.iv_menu);
      holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
      holder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
      holder.tvImgremind = (ImageView) convertView.findViewById(R.id.iv_remind);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    Apps item = mListApp.get(position);
    convertView.setOnClickListener(new AppClickListener(this, item));
    holder.tv_name.setText(item.getAppName());
    holder.tv_desc.setText(item.getAppDescription());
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
    TextView tv_name, tv_desc;
    ImageView tvImgremind;
    ImageView tvNotice;

    static {
      fixHelper.fixfunc(new int[]{19066, 19067});
    }
  }
  
  /**
   * Click listener tied to the single Apps entry it was created for.
   */
  static class AppClickListener
    implements View.OnClickListener
  {
    GridViewDynamicMenuTwo this$0;
    private Apps val$item;

    static {
      fixHelper.fixfunc(new int[]{12909, 12910});
    }

    AppClickListener(GridViewDynamicMenuTwo outer, Apps item)
    {
      this.this$0 = outer;
      this.val$item = item;
    }

    /**
     * The school card opens with the family's card holders, or says it is not allowed; the screen
     * that shows the grid opens any other app, which the view carries.
     */
    public void onClick(View v)
    {
      if ("SYCard".equals(val$item.getAppCode())) {
        ArrayList<UserInfo> holders = GridViewDynamicMenuTwo.getChildrenInfo(this$0);
        if (holders != null && holders.size() > 0 && !TextUtils.isEmpty(this$0.xuexincardid)) {
          Intent intent = new Intent(this$0.ctx, SchoolCardMain.class);
          intent.putExtra("my", holders);
          intent.putExtra("xxid", this$0.xuexincardid);
          this$0.ctx.startActivity(intent);
        } else {
          BaseActivity.toastContext("您还没有使用该功能的权限 ,可联系学校申请", this$0.ctx);
        }
        return;
      }
      v.setTag(R.id.iv_menu, val$item);
      ((View.OnClickListener) this$0.ctx).onClick(v);
    }
  }
}
