/*
 * Full-screen pager that previews the images chosen for a post and lets the user delete them
 * before returning. The intent supplies the image list and a start position. init builds a
 * UrlPagerAdapter over that list, a row of indicator dots and an "n / total" counter.
 * PageChangerdListener keeps mPosition in step with the pager, and the delete dialog's confirm
 * button removes the item of mList at mPosition, so both share that index. Each removed index is
 * appended to mImagesNumber, which finish() always returns as the "imagesnumber" result extra,
 * whether the screen closes by the back button, the back key or deleting the last image.
 */
package com.welbelor.activity.other;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.welbelor.R;
import com.welbelor.activity.BaseActivity;
import com.welbelor.activity.dynamic.TopicSendActivity;
import com.welbelor.commonConfig.IConfig;
import com.welbelor.utils.widget.BaseDialog;
import com.welbelor.utils.widget.UrlPagerAdapter;

import java.util.List;

public class ShowSendImagesActivity extends BaseActivity
{
	ViewPager viewPager;
    Intent data;
    List<String> mList;
    private PagerAdapter mPagerAdapter;
    RelativeLayout tab_title;
    private TextView btn_back,btn_delete;
    private TextView pic_munber;
    LinearLayout llPage_indicatorContainer;
    LayoutInflater mInflater;
    /**
     * Index of the page in view. The page listener writes it and the delete confirmation reads it,
     * so it has to stay a valid index into mList.
     */
    int mPosition;
    /**
     * True until the first onPageSelected call, which keeps the title bar shown; every later
     * selection hides it.
     */
    boolean isfirst;
    SharedPreferences sp;
    SharedPreferences.Editor editor;
    /**
     * Comma-terminated record of removed indexes, each taken against the list as it stood at that
     * moment; deleting page 2 and then page 0 gives "2,0,".
     */
    String mImagesNumber="";
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_send_image_viewpager);
        sp=getSharedPreferences("member", Context.MODE_PRIVATE);
        editor=sp.edit();
        data = getIntent();
        isfirst=true;
        init();
    }
    
    private void init()
    {
        try {
            mInflater=LayoutInflater.from(this);
            btn_back = (TextView) findViewById(R.id.btn_back);
            pic_munber = (TextView) findViewById(R.id.pic_munber);
            btn_delete=(TextView)findViewById(R.id.btn_right_delete);
            tab_title = (RelativeLayout) findViewById(R.id.rl_tab_title);
            tab_title.setVisibility(View.VISIBLE);
            llPage_indicatorContainer = (LinearLayout) findViewById(R.id.llPage_indicatorContainer);
            btn_delete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					warning("删除此图片");
					
				}
			});
            btn_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    finish();
                }
            });
            data.getStringArrayListExtra("thuImagesList");
            mList = data.getStringArrayListExtra("imagesList");
            int size=mList.size();
            preparePage_indicator(size);
            mPosition =data.getIntExtra("position", 0);
            viewPager = (ViewPager) findViewById(R.id.viewPager);
            if (mList != null && !mList.isEmpty())
            {
                mPagerAdapter = new UrlPagerAdapter(this, mList);
                // Keeps one page loaded on each side of the current one.
                viewPager.setOffscreenPageLimit(1);
                viewPager.setAdapter(mPagerAdapter);
                viewPager.setOnPageChangeListener(new PageChangerdListener());
                viewPager.setCurrentItem(mPosition);
            }
            // Counter example: start position 1 with four images shows "2 / 4".
            if(size>0){
               String lengsize=String.valueOf(size);
               pic_munber.setText(String.valueOf(mPosition+1) + " / " +lengsize);
             }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 确认后删除当前图片
     * @param str 提示内容
     */
    private void warning(String str) {
    	BaseDialog mSynchronousDialog = BaseDialog.getDialog(ShowSendImagesActivity.this,
				"提示", str, "取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}, "确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) { 

						
						// Removes the shown image and records its index, then tells the adapter
						// and rebuilds the dots for the new count. With three images and page 0
						// deleted, the counter reads "1 / 2". With none left, the screen finishes
						// and returns the recorded indexes.
						mList.remove(mPosition);
						dialog.dismiss();
						tab_title.setVisibility(View.GONE);
						pic_munber.setVisibility(View.GONE);
						mImagesNumber+=mPosition+",";
						mPagerAdapter.notifyDataSetChanged();
						 int size=mList.size();
						 preparePage_indicator(size);
						 if(size==0){
							 finish();
						 }else{
							 tab_title.setVisibility(View.VISIBLE);
							 pic_munber.setVisibility(View.VISIBLE);
							 if(size>0){
							       String lengsize=String.valueOf(size);
							       pic_munber.setText(String.valueOf(mPosition+1) + " / " +lengsize);
							     }
						 } 
					}
				});
		mSynchronousDialog.show();
	}

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) 
  {
  	// Routes the back key through finish() so the deletion result is set; held-key repeats (repeat
  	// count above 0) do not trigger it.
  	if (event.getKeyCode() == KeyEvent.KEYCODE_BACK	&& event.getRepeatCount() == 0)
     {
         this.finish();
     }
  	return super.dispatchKeyEvent(event); 
  } 

  @Override
    public void finish() {
	  // The result is set on every exit and carries mImagesNumber, which stays empty when nothing
	  // was deleted.
	  Intent i=new Intent(getApplicationContext(),TopicSendActivity.class);
	  i.putExtra("imagesnumber", mImagesNumber);
	  setResult(RESULT_OK, i);
        super.finish();
    }
    
    @Override
	protected void onResume() {
		super.onResume();
		// The receiver is registered only while the screen is resumed, and onPause unregisters it.
		registerReceiver(ShowImageReceiver,new IntentFilter(IConfig.BROADCAST_WELBELOR_SHOWIMAGE));
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(ShowImageReceiver);
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	 }
    
    @Override
	protected void onDestroy() {
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered, as it is after onPause; the catch absorbs that.
		try {
			if (ShowImageReceiver != null) {
				unregisterReceiver(ShowImageReceiver);
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}
    
    final class PageChangerdListener implements ViewPager.OnPageChangeListener
    {
        @Override
        public void onPageScrolled(int page, float arg1, int arg2)
        {
            // During a drag this is the index of the leftmost visible page, so mPosition can point
            // at a neighbour until onPageSelected sets it.
            mPosition =page;
        }

        @Override
        public void onPageSelected(int page)
        {
        	if(isfirst){
        		isfirst=false;
        		tab_title.setVisibility(View.VISIBLE);
        	}else{
        		tab_title.setVisibility(View.GONE);
        	}
        	
            mPosition =page;
                if (mList != null && mList.size() > 0 ) {
                	String size=String.valueOf(mList.size());
                    pic_munber.setText(String.valueOf(mPosition+1) + " / " + size);
                    mPagerAdapter.notifyDataSetChanged();
                            // Highlights the dot whose index equals the selected page. When one
                            // image or none is left the container is empty and the loop does
                            // nothing.
                            for (int i = 0; i < llPage_indicatorContainer.getChildCount(); i++) {
                                ImageView iv = (ImageView) llPage_indicatorContainer.getChildAt(i);
                                if (i == page) {
                                    iv.setImageResource(R.drawable.tab_public_onclicked);
                                } else {
                                    iv.setImageResource(R.drawable.tab_public_onclick);
                                }
                            }
            }
        }

        @Override
        public void onPageScrollStateChanged(int arg0)
        {

        }
    }
	/**
	 * Each BROADCAST_WELBELOR_SHOWIMAGE broadcast flips the title bar between shown and hidden.
	 */
	BroadcastReceiver ShowImageReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (tab_title.getVisibility() == View.VISIBLE) {
				tab_title.setVisibility(View.GONE);
			} else {
				tab_title.setVisibility(View.VISIBLE);
			}
		}
	};
	
	/**
	 * Rebuilds one dot per image and shows no dots for zero or one image. The highlighted dot
	 * comes from the intent's start position, not mPosition, so after a rebuild it marks that
	 * index until the next page selection.
	 */
	private void preparePage_indicator(int length) 
    {
		llPage_indicatorContainer.removeAllViews();//清空原有指示器
	    if(length==0||length==1)
	    {
	    	return;
	    }
	    else //数目大于1
	    {
	    	llPage_indicatorContainer.setWeightSum(length);
	    	for(int i = 0; i < length; i++) 
			{
				final ImageView iv = new ImageView(this);
				LinearLayout.LayoutParams layoutParams = new 
		        		LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(8, 8, 8, 8);
				iv.setLayoutParams(layoutParams);
				iv.setScaleType(ImageView.ScaleType.FIT_XY);
				if(i==data.getIntExtra("position", 0))
					iv.setImageResource(R.drawable.tab_public_onclicked);
				else {
					iv.setImageResource(R.drawable.tab_public_onclick);
				}
				llPage_indicatorContainer.addView(iv,i);
			}
	     }
    }

}
