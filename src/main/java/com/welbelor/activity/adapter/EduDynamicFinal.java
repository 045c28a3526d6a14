/*
 * Lays out the images named in a comma-separated string across three horizontal rows, and opens
 * ShowImagesActivity when one of them is tapped. setImages splits mStr and chooses an arrangement
 * by count: one sized image; two or three in the first row; four as 2+2; five as 3+2; six as 3+3;
 * seven to nine as 3+3 plus the rest; and more than nine hides every row. Each image is tagged
 * with its index and the list position, and uses this object as its click listener. onClick splits
 * mStr again, so the index it reads matches the list it sends only while mStr is unchanged.
 */
package com.welbelor.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welbelor.R;
import com.welbelor.activity.other.ShowImagesActivity;
import com.welbelor.utils.common.ImageLoading;
import com.welbelor.utils.common.WelbelorUtils;

import java.util.ArrayList;
import java.util.List;

public class EduDynamicFinal implements View.OnClickListener{

		/**
		 * Public, and read by both setImages and onClick at call time, so reassigning it changes
		 * what later taps send.
		 */
		public String mStr;
		protected Context context;
		/**
		 *  图片展示, map holds the image urls separated by commas
		 */
		public EduDynamicFinal(String map,Context context){
			this.mStr = map;
			this.context = context;	
		}
		private void showImage(String uri, ImageView imageView) {
			if (uri == null || uri.startsWith("http")) {
				ImageLoading.display(uri, imageView);
			} else {
				try {
					ImageLoading.display("file://" + uri, imageView);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		/**
		 * Checks for searchChars as one whole substring through String.contains, not for any
		 * single character of it.
		 */
		boolean containsAny(String str, String searchChars) {
			return str.contains(searchChars);
		}
		/**
		 * position is only stored on each ImageView as a tag; it does not affect the layout.
		 */
		public void setImages(
				LinearLayout ll_img_container_lineone,
				LinearLayout ll_img_container_linetwo,
				LinearLayout ll_img_container_linethree, int position) {
			LinearLayout.LayoutParams layoutParams_n;
			ImageView iv;

			List<String> image = new ArrayList<String>();			
			// String.split drops trailing empty parts. "" gives one empty entry and takes the
			// one-image path with the default size. "," gives no entries, so the method returns at
			// once and leaves the rows as they were.
			String[] imgs = mStr.split(",");
			for(String str : imgs){
				image.add(str);
			}
			if (image == null || image.isEmpty()) {
				return;
			}
			switch (image.size()) {
			case 1:
				ll_img_container_lineone.setVisibility(View.VISIBLE);
				ll_img_container_lineone.removeAllViews();
				for (int i = 0; i < 1; i++) {
					iv = new ImageView(context);
					// The zero size and the 0.67 weight are placeholders; width and height are
					// overwritten below once the image size is known.
					layoutParams_n = new LinearLayout.LayoutParams(
							WelbelorUtils.dip2px(context, 0), WelbelorUtils.dip2px(
									context, 0), 0.67f);
					layoutParams_n.setMargins(0, 0,
							WelbelorUtils.dip2px(context, 3), 0);
					Double height = 320.0;
					Double width = 320.0;
					String url = image.get(i);
					Double DefaultURLht = 320.0;
					Double DefaultURLwd = 320.0;
					// A URL that is empty or "null", or whose part before "@" is one of the two
					// listed names, takes its size from the file name. Any other URL is treated as
					// a local file, and the decoded pixels give the size.
					if(TextUtils.isEmpty(url)|| url.equals("null") || "welbelor-persist".equals(url.split("@")[0]) || "welbelor-temp".equals(url.split("@")[0])){
						// size encoded in the url as name_WIDTHXHEIGHT.ext
						if(!TextUtils.isEmpty(url) && containsAny(url, "_")){
							// Expects name_WIDTHXHEIGHT.ext with a four-character extension in the
							// second "_" segment. "p_640X480.jpg" gives width 640 and, after
							// dropping ".jpg", height 480. A name outside that pattern keeps the
							// 320 x 320 default.
							try {
							String scale = url.split("_")[1];
							width = (double) Integer.valueOf(scale.split("X")[0]).intValue();
							String strHight = scale.split("X")[1];
							String strSub = strHight.substring(0, strHight.length() - 4);
							height = (double) Integer.valueOf(strSub).intValue();
							} catch (RuntimeException e) {
								width = 320.0;
								height = 320.0;
							}
						}
					}else{
						Bitmap bmp = null;
						{
							// BitmapFactory.decodeFile returns null for a path it cannot read or
							// decode, which leaves the 320 x 320 default in place.
							bmp = BitmapFactory.decodeFile(url);

							if (bmp != null) {
								height = (double) bmp.getHeight();
								width = (double) bmp.getWidth();
							
								double thuWidth = DefaultURLwd;
								double thuHeight = DefaultURLht;
								double widthSize = thuWidth / width;
								double hightSize = thuHeight / height;
								// An image shrinks only when one of its sides is over 320. It is
								// scaled by the smaller of the two ratios, so it fits a 320 box
								// and keeps its shape. Example: 640 x 480 gives ratios of 0.5 and
								// about 0.67, so the width becomes 320 and the height 480 x 0.5 =
								// 240.
								if (bmp.getHeight() > 320
										|| bmp.getWidth() > 320) {
									if (widthSize < hightSize) {
										height = height * widthSize;
										width = thuWidth;
									} else {
										width = width * hightSize;
										height = thuHeight;
									}
								}

							}
							// The bitmap is needed only for its dimensions, so it is recycled as
							// soon as they are read.
							if (bmp != null && !bmp.isRecycled()) {
								bmp.recycle();
								bmp = null;
							}
						}
					}
					// The final size is 0.67 of the computed size in dp, truncated to whole
					// numbers first. For example, 320 x 240 passes 214.4 x 160.8 to dip2px.
					layoutParams_n.height = WelbelorUtils.dip2px(context,
							height.intValue() * 0.67f);
					layoutParams_n.width = WelbelorUtils.dip2px(context,
							width.intValue() * 0.67f);

					iv.setLayoutParams(layoutParams_n);
					// The index is stored as a String because onClick reads it back with a String
					// cast and Integer.valueOf.
					iv.setTag(R.id.iv_tag_first, String.valueOf(i));
					iv.setTag(R.id.iv_tag_second, position);
					iv.setBackgroundColor(context.getResources().getColor(
							R.color.jxbg));

					ll_img_container_lineone.addView(iv);
					// The image is shown through its small-face URL, while its size came from the
					// URL as listed.
					showImage(ImageLoading.getSmallUserFaceUrl(url), iv);
					iv.setOnClickListener(this);
				}
				// Unused rows are emptied as well as hidden, so views from an earlier, larger set
				// do not stay in them.
				ll_img_container_linetwo.removeAllViews();
				ll_img_container_linethree.removeAllViews();
				ll_img_container_linetwo.setVisibility(View.GONE);
				ll_img_container_linethree.setVisibility(View.GONE);
				break;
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
			// Four images split two per row over the first two rows, and the third row is hidden.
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
			// Five images fill the first row with three and put the remaining two in the second
			// row.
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
			// Seven to nine images use all three rows: three, three, and the count minus six in
			// the third.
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
			// With more than nine images, every row is emptied and hidden, so nothing is shown.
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
		/**
		 * Builds an 80 dp square cell with weight 1 and a 3 dp right margin. The image is
		 * center-cropped over the same background color that the single-image case uses.
		 */
		private ImageView createImage() {
			LinearLayout.LayoutParams layoutParams_n = new LinearLayout.LayoutParams(
					WelbelorUtils.dip2px(context, 80), WelbelorUtils.dip2px(context, 80), 1);
			layoutParams_n.setMargins(0, 0, WelbelorUtils.dip2px(context, 3), 0);
			ImageView iv = new ImageView(context);
			iv.setLayoutParams(layoutParams_n);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			iv.setBackgroundColor(context.getResources().getColor(R.color.jxbg));
			return iv;
		}	
		@Override
		public void onClick(View v) {
			// The tapped view's position in its window is read first and sent as the "location"
			// extra, next to the tapped index.
			int[] location = new int[2];
			v.getLocationInWindow(location);
			String tag = (String) v.getTag(R.id.iv_tag_first);
			// Views without the index tag are ignored, so nothing is launched for them.
			if (!TextUtils.isEmpty(tag)) {
				Intent i = new Intent(context, ShowImagesActivity.class);
				i.putExtra("position", Integer.valueOf(tag));
				List<String> image = new ArrayList<String>();			
				String[] imgs = mStr.split(",");
				for(String str : imgs){
					image.add(str);
				}
				if (image != null && !image.isEmpty()) {
					// The cast holds because the list was built as an ArrayList just above.
					i.putStringArrayListExtra("thuImagesList",
							(ArrayList<String>) image);
				}
				i.putExtra("location", location);
				context.startActivity(i);
			}
		}
		public void onLongClick(View v){
		}
	
}
