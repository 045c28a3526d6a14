package com.welbelor.activity.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welbelor.R;
import com.welbelor.model.edu.EduTopicList;
import com.welbelor.utils.common.ImageLoading;
import com.welbelor.utils.common.WelbelorUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Acts as the View.OnClickListener of every ImageView that setImages builds, so each tap reaches
 * onClick along with the tags set on that view.
 */
public class EduDynamicFinalAdapter extends BaseAdapter implements
		View.OnClickListener {
	protected Context context;
	/**
	 * Maps an item key to its EduTopicList; setImages reads getEduimgs from the entry whose key is
	 * mList.get(position).
	 */
	public LinkedHashMap<String, EduTopicList> mMap;

	/**
	 * Gives the item order: a position indexes this list, and the string found there is the key
	 * into mMap, so every key here must be present in mMap before setImages runs for that
	 * position.
	 */
	public List<String> mList;

	/**
	 * Keeps the caller's map, list and context by reference, so later changes the caller makes to
	 * the map or list are seen here.
	 */
	public EduDynamicFinalAdapter(
			LinkedHashMap<String, EduTopicList> map, List<String> list,
			Context context, Handler handler) {
		this.mMap = map;
		this.mList = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		// Reports zero rows, so a ListView bound to this adapter asks it for no views.
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}

	/**
	 * 显示图片，本地路径加上 file:// 前缀
	 * 
	 * @param thumbPath
	 * @param holder_img
	 */
	private void showImage(String thumbPath, ImageView holder_img) {
		if (null != thumbPath && !thumbPath.startsWith("http")) {
			try {
				ImageLoading.display("file://" + thumbPath, holder_img);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			ImageLoading.display(thumbPath, holder_img);
		}

	}

	/**
	 * Receives taps from every grid ImageView; the two tags set in setImages identify which
	 * picture of which item was tapped.
	 */
	@Override
	public void onClick(View v) {

	}

	public void onLongClick(View v) {

	}

	/**
	 * Looks for the whole items string as one substring, not for any of its characters; input must
	 * be non-null.
	 */
	boolean containsAny(String input, String items) {
		return input.contains(items);
	}

	/**
	 * 加载图片容器
	 * 
	 * @param ll_img_container_lineone
	 * @param ll_img_container_linetwo
	 * @param ll_img_container_linethree
	 * @param position
	 */
	protected void setImages(LinearLayout ll_img_container_lineone,
			LinearLayout ll_img_container_linetwo,
			LinearLayout ll_img_container_linethree, int position) {
		String img;
		List<String> image = new ArrayList<String>();
		// Requires mList.get(position) to be a key in mMap and getEduimgs to return non-null;
		// otherwise this line throws.
		img = mMap.get(mList.get(position)).getEduimgs();
		// Trailing empty parts are dropped by split, so "a,b" gives two entries, "a," gives one
		// and "," gives none, and only that last case reaches the early return below.
		String[] imgs = img.split(",");
		for (String item : imgs) {
			image.add(item);
		}

		// Returning here leaves all three rows exactly as an earlier call left them.
		if (image == null || image.isEmpty()) {
			return;
		} else {
			// The image count picks the layout: 1 gets a sized single view, 2 or 3 share row one,
			// 4 splits 2 + 2, 5 to 9 fill rows of three in order, and more than 9 hides
			// everything.
			switch (image.size()) {
			case 1:
				ll_img_container_lineone.setVisibility(View.VISIBLE);
				ll_img_container_lineone.removeAllViews();

				ImageView iv;
				// Runs once with i = 0, so the index tag matches the one the other cases give
				// their first image.
				for (int i = 0; i < 1; i++) {
					iv = new ImageView(context);
					// The zero width and height are overwritten once the size is worked out below;
					// the 0.67 weight and the 3dp right margin stay.
					LinearLayout.LayoutParams layoutParams_n = new LinearLayout.LayoutParams(
							WelbelorUtils.dip2px(context, 0),
							WelbelorUtils.dip2px(context, 0), 0.67f);
					layoutParams_n.setMargins(0, 0,
							WelbelorUtils.dip2px(context, 3f), 0);
					// 根据图片尺寸计算单张图片的显示大小（最大 320）
					String url = image.get(i);
					
					
					Double height = 320.0;
					Double width = 320.0;
					// Empty, "null" or server-kept keys (the text before "@" is welbelor-persist or
					// welbelor-temp) cannot be decoded locally. Their size comes from the file name,
					// or stays at the 320 x 320 default. Any other value is treated as a local
					// file path.
					if(TextUtils.isEmpty(url) || url.equals("null") || "welbelor-persist".equals(url.split("@")[0]) || "welbelor-temp".equals(url.split("@")[0])){
						
						// Only names that contain an underscore are parsed; any other server key
						// or empty value keeps 320 x 320.
						if(!TextUtils.isEmpty(url) && containsAny(url, "_")){
							try {
							// 从文件名中解析宽高，形如 xxx_宽X高.xxx
							String scale = url.split("_")[1];
							width = Double.valueOf(Integer.valueOf(scale.split("X")[0]));
							String h = scale.split("X")[1];
							// Cutting four characters fits a dot plus a three-letter extension;
							// with .jpeg the leftover 480. makes Integer.valueOf throw, which
							// lands in the catch and keeps 320 x 320.
							h = h.substring(0,h.length()-4);
							height = Double.valueOf(Integer.valueOf(h));
							} catch (RuntimeException e) {
								// A name outside the size pattern keeps the 320 x 320 default.
								width = 320.0;
								height = 320.0;
							}
						}
						
					}else{
						// decodeFile returns null for a path it cannot decode, and the 320 x 320
						// default is then kept.
						Bitmap bmp = BitmapFactory.decodeFile(url);
						if(bmp != null){
							height = Double.valueOf(bmp.getHeight());
							width = Double.valueOf(bmp.getWidth());
							double maxThuHeight = 320;
							double maxthuWidth = 320;
							// The smaller of the two ratios decides which side is capped, keeping
							// the aspect ratio: an 800 x 400 bitmap gives 0.4 and 0.8, so width
							// becomes 320 and height 400 x 0.4 = 160.
							double widthSize = maxthuWidth / width;
							double hightSize = maxThuHeight / height;
							// Bitmaps within 320 on both sides keep their own size, so a 200 x 100
							// image stays 200 x 100.
							if (bmp.getHeight() > 320
									|| bmp.getWidth() > 320) {
								if (widthSize < hightSize) {
									width = maxthuWidth;
									height = height * widthSize;
								} else {
									width = width * hightSize;
									height = maxThuHeight;
								}
							}
						}
						// The bitmap is only needed for its dimensions, so it is recycled right
						// away to release its pixel memory.
						if (bmp != null && !bmp.isRecycled()) {
							bmp.recycle();
						}
					}
					

					// Both sides are scaled by 0.67 before being passed to WelbelorUtils.dip2px:
					// the 320 x 160 example becomes 214.4 x 107.2, and the parsed 640 x 480
					// becomes 428.8 x 321.6.
					layoutParams_n.height = WelbelorUtils.dip2px(context, height.intValue() * 0.67f);
					layoutParams_n.width = WelbelorUtils.dip2px(context, width.intValue() * 0.67f);

					iv.setLayoutParams(layoutParams_n);
					// The first tag holds the image index as a String and the second holds the
					// item position as an Integer, the same pair every case sets.
					iv.setTag(R.id.iv_tag_first, String.valueOf(i));
					iv.setTag(R.id.iv_tag_second, position);
					iv.setBackgroundColor(context.getResources().getColor(
							R.color.jxbg));
					ll_img_container_lineone.addView(iv);
					// The view is already in the row when loading starts; the URL goes through
					// ImageLoading.getSmallUserFaceUrl first and then through showImage.
					showImage(ImageLoading.getSmallUserFaceUrl(url), iv);
					iv.setOnClickListener(this);
				}
				// Rows two and three are emptied and hidden so that views from an earlier call
				// with more images do not stay on screen.
				ll_img_container_linetwo.removeAllViews();
				ll_img_container_linethree.removeAllViews();
				ll_img_container_linetwo.setVisibility(View.GONE);
				ll_img_container_linethree.setVisibility(View.GONE);
				break;
			// Two or three images go side by side in row one as equal cells from createImage.
			case 2:
				ll_img_container_lineone.setVisibility(View.VISIBLE);
				ll_img_container_lineone.removeAllViews();
				for (int i = 0; i < 2; i++) {
					iv = createImage();
					iv.setTag(R.id.iv_tag_first, String.valueOf(i));
					iv.setTag(R.id.iv_tag_second, position);
					ll_img_container_lineone.addView(iv);
					showImage(ImageLoading.getSmallUserFaceUrl(image.get(i)), iv);
					iv.setOnClickListener(this);
				}

				ll_img_container_linetwo.removeAllViews();
				ll_img_container_linethree.removeAllViews();
				ll_img_container_linetwo.setVisibility(View.GONE);
				ll_img_container_linethree.setVisibility(View.GONE);
				break;

			case 3:
				ll_img_container_lineone.setVisibility(View.VISIBLE);
				ll_img_container_lineone.removeAllViews();

				for (int i = 0; i < 3; i++) {
					iv = createImage();
					iv.setTag(R.id.iv_tag_first, String.valueOf(i));
					iv.setTag(R.id.iv_tag_second, position);
					ll_img_container_lineone.addView(iv);
					showImage(ImageLoading.getSmallUserFaceUrl(image.get(i)), iv);
					iv.setOnClickListener(this);
				}

				ll_img_container_linetwo.removeAllViews();
				ll_img_container_linethree.removeAllViews();
				ll_img_container_linetwo.setVisibility(View.GONE);
				ll_img_container_linethree.setVisibility(View.GONE);
				break;

			// Four images are split into two pairs rather than three plus one, and row three is
			// cleared and hidden.
			case 4:
				ll_img_container_lineone.setVisibility(View.VISIBLE);
				ll_img_container_linetwo.setVisibility(View.VISIBLE);
				ll_img_container_lineone.removeAllViews();
				ll_img_container_linetwo.removeAllViews();

				for (int i = 0; i < 2; i++) {
					iv = createImage();
					iv.setTag(R.id.iv_tag_first, String.valueOf(i));
					iv.setTag(R.id.iv_tag_second, position);
					ll_img_container_lineone.addView(iv);
					showImage(ImageLoading.getSmallUserFaceUrl(image.get(i)), iv);
					iv.setOnClickListener(this);
				}
				for (int i = 2; i < 4; i++) {
					iv = createImage();
					iv.setTag(R.id.iv_tag_first, String.valueOf(i));
					iv.setTag(R.id.iv_tag_second, position);
					ll_img_container_linetwo.addView(iv);
					showImage(ImageLoading.getSmallUserFaceUrl(image.get(i)), iv);
					iv.setOnClickListener(this);
				}
				ll_img_container_linethree.removeAllViews();
				ll_img_container_linethree.setVisibility(View.GONE);
				break;

			// Five images are split 3 + 2, with indexes 3 and 4 in row two.
			case 5:
				ll_img_container_lineone.setVisibility(View.VISIBLE);
				ll_img_container_linetwo.setVisibility(View.VISIBLE);
				ll_img_container_lineone.removeAllViews();
				ll_img_container_linetwo.removeAllViews();
				for (int i = 0; i < 3; i++) {
					iv = createImage();
					iv.setTag(R.id.iv_tag_first, String.valueOf(i));
					iv.setTag(R.id.iv_tag_second, position);
					ll_img_container_lineone.addView(iv);
					showImage(ImageLoading.getSmallUserFaceUrl(image.get(i)), iv);
					iv.setOnClickListener(this);
				}
				for (int i = 3; i < 5; i++) {
					iv = createImage();
					iv.setTag(R.id.iv_tag_first, String.valueOf(i));
					iv.setTag(R.id.iv_tag_second, position);
					ll_img_container_linetwo.addView(iv);
					showImage(ImageLoading.getSmallUserFaceUrl(image.get(i)), iv);
					iv.setOnClickListener(this);
				}
				ll_img_container_linethree.removeAllViews();
				ll_img_container_linethree.setVisibility(View.GONE);
				break;
			// Six images fill rows one and two with three each.
			case 6:
				ll_img_container_lineone.setVisibility(View.VISIBLE);
				ll_img_container_linetwo.setVisibility(View.VISIBLE);
				ll_img_container_lineone.removeAllViews();
				ll_img_container_linetwo.removeAllViews();

				for (int i = 0; i < 3; i++) {
					iv = createImage();
					iv.setTag(R.id.iv_tag_first, String.valueOf(i));
					iv.setTag(R.id.iv_tag_second, position);
					ll_img_container_lineone.addView(iv);
					showImage(ImageLoading.getSmallUserFaceUrl(image.get(i)), iv);
					iv.setOnClickListener(this);
				}
				for (int i = 3; i < 6; i++) {
					iv = createImage();
					iv.setTag(R.id.iv_tag_first, String.valueOf(i));
					iv.setTag(R.id.iv_tag_second, position);
					ll_img_container_linetwo.addView(iv);
					showImage(ImageLoading.getSmallUserFaceUrl(image.get(i)), iv);
					iv.setOnClickListener(this);
				}
				ll_img_container_linethree.removeAllViews();
				ll_img_container_linethree.setVisibility(View.GONE);
				break;
			// From seven images on, all three rows are shown; row three holds the rest after six,
			// here only index 6.
			case 7:
				ll_img_container_lineone.setVisibility(View.VISIBLE);
				ll_img_container_linetwo.setVisibility(View.VISIBLE);
				ll_img_container_linethree.setVisibility(View.VISIBLE);
				ll_img_container_lineone.removeAllViews();
				ll_img_container_linetwo.removeAllViews();
				ll_img_container_linethree.removeAllViews();

				for (int i = 0; i < 3; i++) {
					iv = createImage();
					iv.setTag(R.id.iv_tag_first, String.valueOf(i));
					iv.setTag(R.id.iv_tag_second, position);
					ll_img_container_lineone.addView(iv);
					showImage(ImageLoading.getSmallUserFaceUrl(image.get(i)), iv);
					iv.setOnClickListener(this);
				}
				for (int i = 3; i < 6; i++) {
					iv = createImage();
					iv.setTag(R.id.iv_tag_first, String.valueOf(i));
					iv.setTag(R.id.iv_tag_second, position);
					ll_img_container_linetwo.addView(iv);
					showImage(ImageLoading.getSmallUserFaceUrl(image.get(i)), iv);
					iv.setOnClickListener(this);
				}
				for (int i = 6; i < 7; i++) {
					iv = createImage();
					iv.setTag(R.id.iv_tag_first, String.valueOf(i));
					iv.setTag(R.id.iv_tag_second, position);
					ll_img_container_linethree.addView(iv);
					showImage(ImageLoading.getSmallUserFaceUrl(image.get(i)), iv);
					iv.setOnClickListener(this);
				}
				break;
			// Eight images leave two, indexes 6 and 7, for row three.
			case 8:
				ll_img_container_lineone.setVisibility(View.VISIBLE);
				ll_img_container_linetwo.setVisibility(View.VISIBLE);
				ll_img_container_linethree.setVisibility(View.VISIBLE);
				ll_img_container_lineone.removeAllViews();
				ll_img_container_linetwo.removeAllViews();
				ll_img_container_linethree.removeAllViews();

				for (int i = 0; i < 3; i++) {
					iv = createImage();
					iv.setTag(R.id.iv_tag_first, String.valueOf(i));
					iv.setTag(R.id.iv_tag_second, position);
					ll_img_container_lineone.addView(iv);
					showImage(ImageLoading.getSmallUserFaceUrl(image.get(i)), iv);
					iv.setOnClickListener(this);
				}
				for (int i = 3; i < 6; i++) {
					iv = createImage();
					iv.setTag(R.id.iv_tag_first, String.valueOf(i));
					iv.setTag(R.id.iv_tag_second, position);
					ll_img_container_linetwo.addView(iv);
					showImage(ImageLoading.getSmallUserFaceUrl(image.get(i)), iv);
					iv.setOnClickListener(this);
				}
				for (int i = 6; i < 8; i++) {
					iv = createImage();
					iv.setTag(R.id.iv_tag_first, String.valueOf(i));
					iv.setTag(R.id.iv_tag_second, position);
					ll_img_container_linethree.addView(iv);
					showImage(ImageLoading.getSmallUserFaceUrl(image.get(i)), iv);
					iv.setOnClickListener(this);
				}
				break;
			// Nine images fill all three rows with three each.
			case 9:
				ll_img_container_lineone.setVisibility(View.VISIBLE);
				ll_img_container_linetwo.setVisibility(View.VISIBLE);
				ll_img_container_linethree.setVisibility(View.VISIBLE);
				ll_img_container_lineone.removeAllViews();
				ll_img_container_linetwo.removeAllViews();
				ll_img_container_linethree.removeAllViews();

				for (int i = 0; i < 3; i++) {
					iv = createImage();
					iv.setTag(R.id.iv_tag_first, String.valueOf(i));
					iv.setTag(R.id.iv_tag_second, position);
					ll_img_container_lineone.addView(iv);
					showImage(ImageLoading.getSmallUserFaceUrl(image.get(i)), iv);
					iv.setOnClickListener(this);
				}
				for (int i = 3; i < 6; i++) {
					iv = createImage();
					iv.setTag(R.id.iv_tag_first, String.valueOf(i));
					iv.setTag(R.id.iv_tag_second, position);
					ll_img_container_linetwo.addView(iv);
					showImage(ImageLoading.getSmallUserFaceUrl(image.get(i)), iv);
					iv.setOnClickListener(this);
				}
				for (int i = 6; i < 9; i++) {
					iv = createImage();
					iv.setTag(R.id.iv_tag_first, String.valueOf(i));
					iv.setTag(R.id.iv_tag_second, position);
					ll_img_container_linethree.addView(iv);
					showImage(ImageLoading.getSmallUserFaceUrl(image.get(i)), iv);
					iv.setOnClickListener(this);
				}
				break;

			// More than nine images clears and hides every row, so such an item shows no pictures.
			default:
				ll_img_container_lineone.removeAllViews();
				ll_img_container_linetwo.removeAllViews();
				ll_img_container_linethree.removeAllViews();
				ll_img_container_lineone.setVisibility(View.GONE);
				ll_img_container_linetwo.setVisibility(View.GONE);
				ll_img_container_linethree.setVisibility(View.GONE);
				break;
			}
		}

	}

	/**
	 * Builds one grid cell: it requests 80dp square, and its weight of 1.0 makes the cells in a
	 * row share the width equally. CENTER_CROP fills the cell, and the jxbg colour serves as
	 * background.
	 */
	private ImageView createImage() {
		LinearLayout.LayoutParams layoutParams_n = new LinearLayout.LayoutParams(
				WelbelorUtils.dip2px(context, 80),
				WelbelorUtils.dip2px(context, 80), 1.0f);
		// The 3dp right margin matches the single-image view, so the gaps are the same in every
		// layout.
		layoutParams_n.setMargins(0, 0, WelbelorUtils.dip2px(context, 3f), 0);
		ImageView iv = new ImageView(context);
		iv.setLayoutParams(layoutParams_n);
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		iv.setBackgroundColor(context.getResources().getColor(R.color.jxbg));

		return iv;
	}
}
