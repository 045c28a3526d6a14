/*
 * Lays out a topic's pictures as a grid of up to three rows of image views inside three containers
 * supplied by the caller. setImages picks the topic's local image list, or its thumbnail list if
 * the local one is null or empty, and places one to nine pictures by count. A single picture gets
 * a size read from its name or its decoded bitmap, while the others get fixed 80dp squares from
 * createImage. Each view is tagged with its picture index and row position, loaded through
 * showImage and given this adapter as its click listener.
 */
package com.welbelor.activity.dynamic;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welbelor.R;
import com.welbelor.model.snsclass.Topic;
import com.welbelor.utils.common.ImageLoading;
import com.welbelor.utils.common.WelbelorUtils;

import java.util.List;

public class TopicDynamicFinalAdapter extends BaseAdapter implements
View.OnClickListener {
	/**
	 * Topics that setImages indexes by position; it is held as given, not copied.
	 */
	public List<Topic> mList;
	/**
	 * Used as the Context for every new ImageView, for dip2px conversions and for reading the
	 * background colour.
	 */
	protected Activity mContext;

	public TopicDynamicFinalAdapter(List<Topic> list,
			Activity context, LayoutInflater inflater) {
		mList = list;
		mContext = context;
	}

	@Override
	public int getCount() {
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

	private void showImage(String url, ImageView imageView) {
		if (url != null && !url.startsWith("http")) {
			try {
				url = "file://" + url;
				ImageLoading.display(url, imageView);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			ImageLoading.display(url, imageView);
		}
	}

	@Override
	public void onClick(View v) {

	}

	public void onLongClick(View v) {
	}

	/**
	 * Checks whether searchChars occurs as one whole substring of str, not whether any single
	 * character of it does; a null str throws NullPointerException.
	 */
	boolean containsAny(String str, String searchChars) {
		return str.contains(searchChars);
	}

	/**
	 * Fills the three row containers for the topic at position. Row one takes pictures 0 to 2, row
	 * two takes 3 to 5 and row three takes 6 to 8, with unused rows cleared and set GONE.
	 */
	protected void setImages(LinearLayout ll_img_container_lineone,
			LinearLayout ll_img_container_linetwo,
			LinearLayout ll_img_container_linethree, int position) {
		List<String> image;
		// Local images take precedence over server thumbnails, so a topic with both shows the
		// local ones.
		if (mList != null && mList.get(position).getLocalImageList() != null
				&& !mList.get(position).getLocalImageList().isEmpty()) {
			image = mList.get(position).getLocalImageList();
		} else {
			image = mList.get(position).getThuImageList();
		}


		// A null or empty list skips the switch entirely, leaving the containers as they were.
		if (image != null && !image.isEmpty()) {
			// The case is chosen by picture count, for example five pictures go to case 5 as three
			// on row one and two on row two.
			switch (image.size()) {
			case 1:

				ll_img_container_lineone.setVisibility(View.VISIBLE);
				// Clearing before adding keeps repeated calls on the same containers from
				// appending to views left by an earlier call.
				ll_img_container_lineone.removeAllViews();

				ImageView iv = new ImageView(mContext);

				// The zero sizes are placeholders; both are replaced below once the picture's
				// dimensions are known.
				LinearLayout.LayoutParams layoutParams_n = new LinearLayout.LayoutParams(
						WelbelorUtils.dip2px(mContext, 0),
						WelbelorUtils.dip2px(mContext, 0), 0.67f);
				layoutParams_n.setMargins(0, 0,
						WelbelorUtils.dip2px(mContext, 3), 0);
				/***
				 * 确定显示图片的长宽 取thumld的宽度来显示
				 * 
				 */
				Double height = 320.0;
				Double width = 320.0;
				// The raw list entry is used for sizing, while the display call below passes it
				// through getSmallUserFaceUrl first.
				String url = image.get(0);

				// The size is read from the name: the part after the first "_" is split on "X".
				// For example "welbelor-a_640X480.jpg" gives width 640, and "480.jpg" minus its last
				// 4 characters gives height 480. A name outside that pattern keeps 320x320.
				if (!TextUtils.isEmpty(url) && url.startsWith("welbelor-")) {
					try {
					String scale = url.split("_")[1];
					// A missing "_" or "X" throws ArrayIndexOutOfBoundsException and a non-numeric
					// part throws NumberFormatException, both RuntimeExceptions caught below.
					width = (double) Integer.valueOf(scale.split("X")[0]).intValue();
					String strHight = scale.split("X")[1];
					// Dropping the last four characters assumes a three-letter extension with its
					// dot, such as ".jpg".
					String strSub = strHight.substring(0, strHight.length() - 4);
					height = (double) Integer.valueOf(strSub).intValue();
					} catch (RuntimeException e) {
						width = 320.0;
						height = 320.0;
					}
				}
				else {
					// Any name not starting with "welbelor-" is decoded as a local file path only
					// to learn its size. If decoding returns null, the 320x320 default stays.
					Bitmap bmp = BitmapFactory.decodeFile(url);

					if (bmp != null) {
						height = Double.valueOf(bmp.getHeight());
						width = Double.valueOf(bmp.getWidth());
						double maxThuHeight = 320;
						double maxthuWidth = 320;
						double widthSize;
						double hightSize;
						// Each ratio is how far that side must shrink to fit 320; the smaller
						// ratio limits the scaling and keeps the aspect. For a 640x480 bitmap,
						// widthSize is 0.5 and hightSize is about 0.667, so the height becomes 240
						// and the width becomes 320.
						widthSize = maxthuWidth / width;
						hightSize = maxThuHeight / height;
						// Bitmaps no larger than 320 on both sides keep their own size and are not
						// enlarged.
						if (bmp.getHeight() > 320 || bmp.getWidth() > 320) {
							if (widthSize < hightSize) {
								height = height * widthSize;
								width = maxthuWidth;
							} else {
								width = width * hightSize;
								height = maxThuHeight;
							}
						}
					}
					// The bitmap was only needed for its dimensions, so its pixel memory is
					// released right away.
					if (bmp != null && !bmp.isRecycled()) {
						bmp.recycle();
					}
				}
				// Sizes are truncated to int, scaled by 0.67 and converted from dp. For a name
				// parsed as 640X480, that is dip2px of 321.6 for the height and 428.8 for the
				// width.
				layoutParams_n.height = WelbelorUtils.dip2px(mContext, height.intValue()*0.67f);
				layoutParams_n.width = WelbelorUtils.dip2px(mContext, width.intValue()*0.67f);
				iv.setLayoutParams(layoutParams_n);
				// The picture index is stored as a String under iv_tag_first and the adapter
				// position as an Integer under iv_tag_second, so one listener can tell which
				// picture of which row was tapped.
				iv.setTag(R.id.iv_tag_first, String.valueOf(0));
				iv.setTag(R.id.iv_tag_second, position);
				iv.setBackgroundColor(mContext.getResources().getColor(R.color.jxbg));

				ll_img_container_lineone.addView(iv);
				// The view is added before loading starts, and the url is first passed through
				// getSmallUserFaceUrl.
				showImage(ImageLoading.getSmallUserFaceUrl(url), iv);
				iv.setOnClickListener(this);

				// Rows two and three are emptied as well as hidden, so views from a larger earlier
				// layout don't stay in them.
				ll_img_container_linetwo.removeAllViews();
				ll_img_container_linethree.removeAllViews();

				ll_img_container_linetwo.setVisibility(View.GONE);
				ll_img_container_linethree.setVisibility(View.GONE);

				break;

			case 2:

				ll_img_container_lineone.setVisibility(View.VISIBLE);
				ll_img_container_lineone.removeAllViews();

				for (int i = 0; i < 2; i++) {
					// Views from createImage share row width by equal weight, so two pictures each
					// take half of row one.
					ImageView iv2 = createImage();
					iv2.setTag(R.id.iv_tag_first, String.valueOf(i));
					iv2.setTag(R.id.iv_tag_second, position);
					ll_img_container_lineone.addView(iv2);
					showImage(ImageLoading.getSmallUserFaceUrl(image.get(i)), iv2);
					iv2.setOnClickListener(this);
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
					ImageView iv2 = createImage();
					iv2.setTag(R.id.iv_tag_first, String.valueOf(i));
					iv2.setTag(R.id.iv_tag_second, position);
					ll_img_container_lineone.addView(iv2);
					showImage(ImageLoading.getSmallUserFaceUrl(image.get(i)), iv2);
					iv2.setOnClickListener(this);
				}

				ll_img_container_linetwo.removeAllViews();
				ll_img_container_linethree.removeAllViews();

				ll_img_container_linetwo.setVisibility(View.GONE);
				ll_img_container_linethree.setVisibility(View.GONE);

				break;

			// Four pictures are split two and two rather than three and one.
			case 4:

				ll_img_container_lineone.setVisibility(View.VISIBLE);
				// Row three is not made visible here, so it stays GONE below.
				ll_img_container_linetwo.setVisibility(View.VISIBLE);

				ll_img_container_lineone.removeAllViews();
				ll_img_container_linetwo.removeAllViews();

				for (int i = 0; i < 2; i++) {
					ImageView iv2 = createImage();
					iv2.setTag(R.id.iv_tag_first, String.valueOf(i));
					iv2.setTag(R.id.iv_tag_second, position);
					ll_img_container_lineone.addView(iv2);
					showImage(ImageLoading.getSmallUserFaceUrl(image.get(i)), iv2);
					iv2.setOnClickListener(this);
				}

				for (int i = 2; i < 4; i++) {
					ImageView iv2 = createImage();
					iv2.setTag(R.id.iv_tag_first, String.valueOf(i));
					iv2.setTag(R.id.iv_tag_second, position);
					ll_img_container_linetwo.addView(iv2);
					showImage(ImageLoading.getSmallUserFaceUrl(image.get(i)), iv2);
					iv2.setOnClickListener(this);
				}

				ll_img_container_linethree.removeAllViews();

				ll_img_container_linethree.setVisibility(View.GONE);

				break;

			// Five pictures go three on row one and two on row two. The row-two views have equal
			// weight, so they widen to fill that row.
			case 5:

				ll_img_container_lineone.setVisibility(View.VISIBLE);
				ll_img_container_linetwo.setVisibility(View.VISIBLE);

				ll_img_container_lineone.removeAllViews();
				ll_img_container_linetwo.removeAllViews();

				for (int i = 0; i < 3; i++) {
					ImageView iv2 = createImage();
					iv2.setTag(R.id.iv_tag_first, String.valueOf(i));
					iv2.setTag(R.id.iv_tag_second, position);
					ll_img_container_lineone.addView(iv2);
					showImage(ImageLoading.getSmallUserFaceUrl(image.get(i)), iv2);
					iv2.setOnClickListener(this);
				}

				for (int i = 3; i < 5; i++) {
					ImageView iv2 = createImage();
					iv2.setTag(R.id.iv_tag_first, String.valueOf(i));
					iv2.setTag(R.id.iv_tag_second, position);
					ll_img_container_linetwo.addView(iv2);
					showImage(ImageLoading.getSmallUserFaceUrl(image.get(i)), iv2);
					iv2.setOnClickListener(this);
				}

				ll_img_container_linethree.removeAllViews();

				ll_img_container_linethree.setVisibility(View.GONE);

				break;

			case 6:

				ll_img_container_lineone.setVisibility(View.VISIBLE);
				ll_img_container_linetwo.setVisibility(View.VISIBLE);

				ll_img_container_lineone.removeAllViews();
				ll_img_container_linetwo.removeAllViews();

				for (int i = 0; i < 3; i++) {
					ImageView iv2 = createImage();
					iv2.setTag(R.id.iv_tag_first, String.valueOf(i));
					iv2.setTag(R.id.iv_tag_second, position);
					ll_img_container_lineone.addView(iv2);
					showImage(ImageLoading.getSmallUserFaceUrl(image.get(i)), iv2);
					iv2.setOnClickListener(this);
				}

				for (int i = 3; i < 6; i++) {
					ImageView iv2 = createImage();
					iv2.setTag(R.id.iv_tag_first, String.valueOf(i));
					iv2.setTag(R.id.iv_tag_second, position);
					ll_img_container_linetwo.addView(iv2);
					showImage(ImageLoading.getSmallUserFaceUrl(image.get(i)), iv2);
					iv2.setOnClickListener(this);
				}

				ll_img_container_linethree.removeAllViews();

				ll_img_container_linethree.setVisibility(View.GONE);

				break;

			// From seven pictures on, all three rows are shown, and the third row holds only what
			// remains after the first six.
			case 7:

				ll_img_container_lineone.setVisibility(View.VISIBLE);
				ll_img_container_linetwo.setVisibility(View.VISIBLE);
				ll_img_container_linethree.setVisibility(View.VISIBLE);

				ll_img_container_lineone.removeAllViews();
				ll_img_container_linetwo.removeAllViews();
				ll_img_container_linethree.removeAllViews();

				for (int i = 0; i < 3; i++) {
					ImageView iv2 = createImage();
					iv2.setTag(R.id.iv_tag_first, String.valueOf(i));
					iv2.setTag(R.id.iv_tag_second, position);
					ll_img_container_lineone.addView(iv2);
					showImage(ImageLoading.getSmallUserFaceUrl(image.get(i)), iv2);
					iv2.setOnClickListener(this);
				}

				for (int i = 3; i < 6; i++) {
					ImageView iv2 = createImage();
					iv2.setTag(R.id.iv_tag_first, String.valueOf(i));
					iv2.setTag(R.id.iv_tag_second, position);
					ll_img_container_linetwo.addView(iv2);
					showImage(ImageLoading.getSmallUserFaceUrl(image.get(i)), iv2);
					iv2.setOnClickListener(this);
				}

				// This loop runs once, for picture index 6.
				for (int i = 6; i < 7; i++) {
					ImageView iv2 = createImage();
					iv2.setTag(R.id.iv_tag_first, String.valueOf(i));
					iv2.setTag(R.id.iv_tag_second, position);
					ll_img_container_linethree.addView(iv2);
					showImage(ImageLoading.getSmallUserFaceUrl(image.get(i)), iv2);
					iv2.setOnClickListener(this);
				}

				break;

			case 8:

				ll_img_container_lineone.setVisibility(View.VISIBLE);
				ll_img_container_linetwo.setVisibility(View.VISIBLE);
				ll_img_container_linethree.setVisibility(View.VISIBLE);

				ll_img_container_lineone.removeAllViews();
				ll_img_container_linetwo.removeAllViews();
				ll_img_container_linethree.removeAllViews();

				for (int i = 0; i < 3; i++) {
					ImageView iv2 = createImage();
					iv2.setTag(R.id.iv_tag_first, String.valueOf(i));
					iv2.setTag(R.id.iv_tag_second, position);
					ll_img_container_lineone.addView(iv2);
					showImage(ImageLoading.getSmallUserFaceUrl(image.get(i)), iv2);
					iv2.setOnClickListener(this);
				}

				for (int i = 3; i < 6; i++) {
					ImageView iv2 = createImage();
					iv2.setTag(R.id.iv_tag_first, String.valueOf(i));
					iv2.setTag(R.id.iv_tag_second, position);
					ll_img_container_linetwo.addView(iv2);
					showImage(ImageLoading.getSmallUserFaceUrl(image.get(i)), iv2);
					iv2.setOnClickListener(this);
				}

				for (int i = 6; i < 8; i++) {
					ImageView iv2 = createImage();
					iv2.setTag(R.id.iv_tag_first, String.valueOf(i));
					iv2.setTag(R.id.iv_tag_second, position);
					ll_img_container_linethree.addView(iv2);
					showImage(ImageLoading.getSmallUserFaceUrl(image.get(i)), iv2);
					iv2.setOnClickListener(this);
				}

				break;


			// Nine is the largest count given a layout.
			case 9:

				ll_img_container_lineone.setVisibility(View.VISIBLE);
				ll_img_container_linetwo.setVisibility(View.VISIBLE);
				ll_img_container_linethree.setVisibility(View.VISIBLE);

				ll_img_container_lineone.removeAllViews();
				ll_img_container_linetwo.removeAllViews();
				ll_img_container_linethree.removeAllViews();

				for (int i = 0; i < 3; i++) {
					ImageView iv2 = createImage();
					iv2.setTag(R.id.iv_tag_first, String.valueOf(i));
					iv2.setTag(R.id.iv_tag_second, position);
					ll_img_container_lineone.addView(iv2);
					showImage(ImageLoading.getSmallUserFaceUrl(image.get(i)), iv2);
					iv2.setOnClickListener(this);
				}

				for (int i = 3; i < 6; i++) {
					ImageView iv2 = createImage();
					iv2.setTag(R.id.iv_tag_first, String.valueOf(i));
					iv2.setTag(R.id.iv_tag_second, position);
					ll_img_container_linetwo.addView(iv2);
					showImage(ImageLoading.getSmallUserFaceUrl(image.get(i)), iv2);
					iv2.setOnClickListener(this);
				}

				for (int i = 6; i < 9; i++) {
					ImageView iv2 = createImage();
					iv2.setTag(R.id.iv_tag_first, String.valueOf(i));
					iv2.setTag(R.id.iv_tag_second, position);
					ll_img_container_linethree.addView(iv2);
					showImage(ImageLoading.getSmallUserFaceUrl(image.get(i)), iv2);
					iv2.setOnClickListener(this);
				}

				break;

			// More than nine pictures reach here and every row is cleared and hidden, so none of
			// them are shown.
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
	 * Builds one grid cell: 80dp square with a weight of 1, so the cells in a row split its width
	 * equally. A 3dp right margin separates the cells, and CENTER_CROP fills the cell by cropping
	 * the picture instead of letterboxing it.
	 */
	private ImageView createImage() {
		ImageView iv= null;
		LinearLayout.LayoutParams layoutParams_n = new LinearLayout.LayoutParams(
				WelbelorUtils.dip2px(mContext, 80),
				WelbelorUtils.dip2px(mContext, 80), 1f);
		layoutParams_n.setMargins(0, 0,
				WelbelorUtils.dip2px(mContext, 3), 0);

		iv = new ImageView(mContext);
		iv.setLayoutParams(layoutParams_n);
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// The background colour shows through until the picture finishes loading.
		iv.setBackgroundColor(mContext.getResources().getColor(R.color.jxbg));
		return (iv);
	}
}
