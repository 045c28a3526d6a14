/*
 * Drives the filter step of an image editor. init decodes a file into a bitmap, shows it in a
 * RotateImageView, builds a list of filter objects and a matching list of labelled items, and
 * fills a strip of preview blocks with a thumbnail run through each filter. Block 0 shows the
 * unfiltered image, and block i for i of 1 or more uses filterArray entry i - 1, so the two lists
 * must stay in step. Tapping a non-default block shows a loading dialog and runs that filter on
 * the full bitmap on a new thread. The handler then closes the dialog and displays the result,
 * which getBitmap hands out and Rotate can replace.
 */
package com.welbelor.utils.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbelor.R;
import com.welbelor.activity.chat.ImageFactoryActivity;
import com.welbelor.utils.common.ImageUtil;

import framework.imageFilter.BlackWhiteFilter;
import framework.imageFilter.BlindFilter;
import framework.imageFilter.ColorToneFilter;
import framework.imageFilter.ComicFilter;
import framework.imageFilter.Distort.BulgeFilter;
import framework.imageFilter.Distort.RippleFilter;
import framework.imageFilter.Distort.TwistFilter;
import framework.imageFilter.Distort.WaveFilter;
import framework.imageFilter.EdgeFilter;
import framework.imageFilter.FillPatternFilter;
import framework.imageFilter.FocusFilter;
import framework.imageFilter.GammaFilter;
import framework.imageFilter.Gradient;
import framework.imageFilter.HslModifyFilter;
import framework.imageFilter.IImageFilter;
import framework.imageFilter.IllusionFilter;
import framework.imageFilter.Image;
import framework.imageFilter.InvertFilter;
import framework.imageFilter.LensFlareFilter;
import framework.imageFilter.LightFilter;
import framework.imageFilter.MirrorFilter;
import framework.imageFilter.NeonFilter;
import framework.imageFilter.PaintBorderFilter;
import framework.imageFilter.RadialDistortionFilter;
import framework.imageFilter.RainBowFilter;
import framework.imageFilter.ReflectionFilter;
import framework.imageFilter.ReliefFilter;
import framework.imageFilter.SceneFilter;
import framework.imageFilter.SharpFilter;
import framework.imageFilter.ShiftFilter;
import framework.imageFilter.SoftGlowFilter;
import framework.imageFilter.Textures.CloudsTexture;
import framework.imageFilter.Textures.TexturerFilter;
import framework.imageFilter.ThreeDGridFilter;
import framework.imageFilter.TileReflectionFilter;
import framework.imageFilter.VideoFilter;
import framework.imageFilter.VintageFilter;
import framework.imageFilter.WaterWaveFilter;
import framework.imageFilter.YCBCrLinearFilter;
import framework.imageFilter.ZoomBlurFilter;

import java.util.ArrayList;
import java.util.List;

public class ImageFactoryFliter extends ImageFactory {

	/**
	 * Large preview that shows the original or the latest filter result; Rotate also rotates
	 * through it, and init and Rotate both assume initViews has already found it.
	 */
	private RotateImageView mRivImage;
	/**
	 * Preview block views in layout order; 60 slots are looked up, but only the first
	 * mFilterItems.size() (57) get a label, a listener and a thumbnail.
	 */
	private View[] mFliterBlocks;
	/**
	 * Block index, matching the tag stored on each cover view; 0 means no filter.
	 */
	private int mSelectBlock = 0;// 默认选中这个选项
	/**
	 * Decoded source bitmap. Every full-size filter run starts from it, so effects never stack,
	 * and block 0 shows it directly.
	 */
	private Bitmap mBitmap;
	/**
	 * Result handed out by getBitmap. It is set to mBitmap on load and when block 0 is chosen, to
	 * the filter output by the worker thread, and to the rotated bitmap by Rotate. It stays null
	 * until init decodes a file.
	 */
	private Bitmap mSelectBitmap;
	private List<FilterItem> mFilterItems;
	/**
	 * Kept in a field so the handler can cancel the dialog that changeImage opened.
	 */
	private Dialog mDialog;
	/**
	 * Message code for a finished filter run; failures are sent with the literal code 2 instead.
	 */
	private static final int SEARCH_SUCCESS = 100;
	/**
	 * Filters in display order, rebuilt by FilterInfo; entry k drives block k + 1.
	 */
	private List<IImageFilter> filterArray = new ArrayList<IImageFilter>();// 保存过滤器

	/**
	 * All view setup is left to initViews and init.
	 */
	public ImageFactoryFliter(ImageFactoryActivity activity, View contentRootView) {
		super(activity, contentRootView);
	}

	@Override
	public void initViews() {
		mRivImage = (RotateImageView) findViewById(R.id.imagefactory_fliter_riv_image);
	}

	/**
	 * No listeners are attached here; block click listeners are attached in initFilterBlocks, and
	 * only once a bitmap has loaded.
	 */
	@Override
	public void initEvents() {
	}

	
	
	
	
	
	/**
	 * 旋转
	 */
	public void Rotate(){
		// Keeps the bitmap returned by rotating the preview right by 90 degrees as the current
		// result. A later block tap filters mBitmap again, which this method does not reassign.
		mSelectBitmap = mRivImage.rotate(RotateImageView.RotateType.RIGHT, 90f);
	}
	
	
	/**
	 * 获取选择后的图片Bitmap
	 * 
	 * @return Bitmap
	 */
	public Bitmap getBitmap() {
		// Returns the bitmap stored last. While a filter runs on its worker thread, this is still
		// the previous result until that thread assigns the new one.
		return mSelectBitmap;
	}

	/**
	 * 最初始时填充部分数据
	 * 
	 * @param context
	 * @param path
	 */
	public void init(Context context, String path) {
		// A null or empty path skips decoding. BitmapFactory.decodeFile returns null for a file it
		// cannot decode, and the null check below covers both cases.
		if (!TextUtils.isEmpty(path)) {
			try {
				mBitmap = BitmapFactory.decodeFile(path);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// With no decoded bitmap nothing is set up: no filters, no labels, no blocks.
		if (mBitmap != null) {
			mSelectBitmap = mBitmap;
			mRivImage.setImageBitmap(mBitmap);
			// Order matters: FilterInfo and initFilterList fill the two lists that
			// initFilterBlocks reads by index, and refreshBlockBg needs the block views that
			// initFilterBlocks finds.
			FilterInfo(context);
			initFilterList();
			initFilterBlocks(context);
			refreshBlockBg();
		}
	}

	/**
	 * 初始化选项列表
	 */
	private void initFilterList() {
		// Item k labels block k, and for k of 1 or more it is processed by filterArray entry k -
		// 1. For example, item index 4 (艺术镜) is processed by entry 3, the FocusFilter. A new item
		// needs a matching filter and a layout block.
		mFilterItems = new ArrayList<FilterItem>();
		FilterItem filterItem_1 = new FilterItem(FilterType.默认, "默认");
		FilterItem filterItem_2 = new FilterItem(FilterType.彩虹, "彩虹");
		FilterItem filterItem_3 = new FilterItem(FilterType.绿茶, "绿茶");
		FilterItem filterItem_4 = new FilterItem(FilterType.紫烟, "紫烟");
		FilterItem filterItem_5 = new FilterItem(FilterType.艺术镜, "艺术镜");
		FilterItem filterItem_6 = new FilterItem(FilterType.怀旧, "怀旧");
		FilterItem filterItem_7 = new FilterItem(FilterType.孔雀绿, "孔雀绿");
		FilterItem filterItem_8 = new FilterItem(FilterType.紫罗兰, "紫罗兰");
		FilterItem filterItem_9 = new FilterItem(FilterType.粉笔蓝, "粉笔蓝");
		FilterItem filterItem_10 = new FilterItem(FilterType.天蓝, "天蓝");
		FilterItem filterItem_11 = new FilterItem(FilterType.海蓝, "海蓝");
		FilterItem filterItem_12 = new FilterItem(FilterType.玫瑰红, "玫瑰红");
		FilterItem filterItem_13 = new FilterItem(FilterType.lomo, "lomo");
		FilterItem filterItem_14 = new FilterItem(FilterType.水波, "水波");
		FilterItem filterItem_15 = new FilterItem(FilterType.黄金色, "黄金色");
		FilterItem filterItem_16 = new FilterItem(FilterType.浅绿, "浅绿");
		FilterItem filterItem_17 = new FilterItem(FilterType.鲜绿, "鲜绿");
		FilterItem filterItem_18 = new FilterItem(FilterType.浅黄, "浅黄");
		FilterItem filterItem_19 = new FilterItem(FilterType.亮灯, "亮灯");
		FilterItem filterItem_20 = new FilterItem(FilterType.维也纳, "维也纳");
		FilterItem filterItem_21 = new FilterItem(FilterType.粉笔红, "粉笔红");
		FilterItem filterItem_22 = new FilterItem(FilterType.紫粉, "紫粉");
		FilterItem filterItem_23 = new FilterItem(FilterType.大头贴, "大头贴");
		FilterItem filterItem_24 = new FilterItem(FilterType.幻想, "幻想");
		FilterItem filterItem_25 = new FilterItem(FilterType.黑白配, "黑白配");
		FilterItem filterItem_26 = new FilterItem(FilterType.漫画, "漫画");
		FilterItem filterItem_27 = new FilterItem(FilterType.手绘, "手绘");
		FilterItem filterItem_28 = new FilterItem(FilterType.霓虹灯, "霓虹灯");
		FilterItem filterItem_29 = new FilterItem(FilterType.质朴, "质朴");
		FilterItem filterItem_30 = new FilterItem(FilterType.柔光, "柔光");
		FilterItem filterItem_31 = new FilterItem(FilterType.金属格, "金属格");
		FilterItem filterItem_32 = new FilterItem(FilterType.畸变, "畸变");
		FilterItem filterItem_33 = new FilterItem(FilterType.印象, "印象");
		FilterItem filterItem_34 = new FilterItem(FilterType.映像, "映像");
		FilterItem filterItem_35 = new FilterItem(FilterType.艺术窗, "艺术窗");
		FilterItem filterItem_36 = new FilterItem(FilterType.相框, "相框");
		FilterItem filterItem_37 = new FilterItem(FilterType.水晶伞, "水晶伞");
		FilterItem filterItem_38 = new FilterItem(FilterType.镜立, "镜立");
		FilterItem filterItem_39 = new FilterItem(FilterType.水纹, "水纹");
		FilterItem filterItem_40 = new FilterItem(FilterType.镜反立, "镜反立");
		FilterItem filterItem_41 = new FilterItem(FilterType.聚焦感, "聚焦感");
		FilterItem filterItem_42 = new FilterItem(FilterType.网格, "网格");
		FilterItem filterItem_43 = new FilterItem(FilterType.玻璃窗, "玻璃窗");
		FilterItem filterItem_44 = new FilterItem(FilterType.百叶窗, "百叶窗");
		FilterItem filterItem_45 = new FilterItem(FilterType.彩排, "彩排");
		FilterItem filterItem_46 = new FilterItem(FilterType.位移, "位移");
		FilterItem filterItem_47 = new FilterItem(FilterType.水涡, "水涡");
		FilterItem filterItem_48 = new FilterItem(FilterType.涟漪, "涟漪");
		FilterItem filterItem_49 = new FilterItem(FilterType.光晃, "光晃");
		FilterItem filterItem_50 = new FilterItem(FilterType.Gamma, "Gamma");
		FilterItem filterItem_51 = new FilterItem(FilterType.彩光黄, "彩光黄");
		FilterItem filterItem_52 = new FilterItem(FilterType.彩光灰, "彩光灰");
		FilterItem filterItem_53 = new FilterItem(FilterType.彩光蓝, "彩光蓝");
		FilterItem filterItem_54 = new FilterItem(FilterType.漫山黄, "漫山黄");
		FilterItem filterItem_55 = new FilterItem(FilterType.骨白, "骨白");
		FilterItem filterItem_56 = new FilterItem(FilterType.雕刻, "雕刻");
		FilterItem filterItem_57= new FilterItem(FilterType.云雾, "云雾");

		// 57 items against 56 filters; the extra first item is the unfiltered default.
		mFilterItems.add(filterItem_1);
		mFilterItems.add(filterItem_2);
		mFilterItems.add(filterItem_3);
		mFilterItems.add(filterItem_4);
		mFilterItems.add(filterItem_5);
		mFilterItems.add(filterItem_6);
		mFilterItems.add(filterItem_7);
		mFilterItems.add(filterItem_8);
		mFilterItems.add(filterItem_9);
		mFilterItems.add(filterItem_10);
		mFilterItems.add(filterItem_11);
		mFilterItems.add(filterItem_12);
		mFilterItems.add(filterItem_13);
		mFilterItems.add(filterItem_14);
		mFilterItems.add(filterItem_15);
		mFilterItems.add(filterItem_16);
		mFilterItems.add(filterItem_17);
		mFilterItems.add(filterItem_18);
		mFilterItems.add(filterItem_19);
		mFilterItems.add(filterItem_20);
		mFilterItems.add(filterItem_21);
		mFilterItems.add(filterItem_22);
		mFilterItems.add(filterItem_23);
		mFilterItems.add(filterItem_24);
		mFilterItems.add(filterItem_25);
		mFilterItems.add(filterItem_26);
		mFilterItems.add(filterItem_27);
		mFilterItems.add(filterItem_28);
		mFilterItems.add(filterItem_29);
		mFilterItems.add(filterItem_30);
		mFilterItems.add(filterItem_31);
		mFilterItems.add(filterItem_32);
		mFilterItems.add(filterItem_33);
		mFilterItems.add(filterItem_34);
		mFilterItems.add(filterItem_35);
		mFilterItems.add(filterItem_36);
		mFilterItems.add(filterItem_37);
		mFilterItems.add(filterItem_38);
		mFilterItems.add(filterItem_39);
		mFilterItems.add(filterItem_40);
		mFilterItems.add(filterItem_41);
		mFilterItems.add(filterItem_42);
		mFilterItems.add(filterItem_43);
		mFilterItems.add(filterItem_44);
		mFilterItems.add(filterItem_45);
		mFilterItems.add(filterItem_46);
		mFilterItems.add(filterItem_47);
		mFilterItems.add(filterItem_48);
		mFilterItems.add(filterItem_49);
		mFilterItems.add(filterItem_50);
		mFilterItems.add(filterItem_51);
		mFilterItems.add(filterItem_52);
		mFilterItems.add(filterItem_53);
		mFilterItems.add(filterItem_54);
		mFilterItems.add(filterItem_55);
		mFilterItems.add(filterItem_56);
		mFilterItems.add(filterItem_57);
	}

	/**
	 * 构造选项列表
	 * 
	 * @param context
	 */
	private void initFilterBlocks(Context context) {
		// Thumbnail source, returned by ImageUtil.saveBitmapForWidAndHei(64, 64, mBitmap); blocks
		// 1 and up are filtered from it, not from the full bitmap.
		Bitmap bm = null;
		try {
			bm = ImageUtil.saveBitmapForWidAndHei(64, 64, mBitmap);	
			// A missing id leaves a null slot. The NullPointerException this causes in the loop is
			// caught by the outer catch, and that stops setup of every later block.
			mFliterBlocks = new View[60];
			mFliterBlocks[0] = findViewById(R.id.imagefactory_fliter_item_1);
			mFliterBlocks[1] = findViewById(R.id.imagefactory_fliter_item_2);
			mFliterBlocks[2] = findViewById(R.id.imagefactory_fliter_item_3);
			mFliterBlocks[3] = findViewById(R.id.imagefactory_fliter_item_4);
			mFliterBlocks[4] = findViewById(R.id.imagefactory_fliter_item_5);
			mFliterBlocks[5] = findViewById(R.id.imagefactory_fliter_item_6);
			mFliterBlocks[6] = findViewById(R.id.imagefactory_fliter_item_7);
			mFliterBlocks[7] = findViewById(R.id.imagefactory_fliter_item_8);
			mFliterBlocks[8] = findViewById(R.id.imagefactory_fliter_item_9);
			mFliterBlocks[9] = findViewById(R.id.imagefactory_fliter_item_10);
			mFliterBlocks[10] = findViewById(R.id.imagefactory_fliter_item_11);
			mFliterBlocks[11] = findViewById(R.id.imagefactory_fliter_item_12);
			mFliterBlocks[12] = findViewById(R.id.imagefactory_fliter_item_13);
			mFliterBlocks[13] = findViewById(R.id.imagefactory_fliter_item_14);
			mFliterBlocks[14] = findViewById(R.id.imagefactory_fliter_item_15);
			mFliterBlocks[15] = findViewById(R.id.imagefactory_fliter_item_16);
			mFliterBlocks[16] = findViewById(R.id.imagefactory_fliter_item_17);
			mFliterBlocks[17] = findViewById(R.id.imagefactory_fliter_item_18);
			mFliterBlocks[18] = findViewById(R.id.imagefactory_fliter_item_19);
			mFliterBlocks[19] = findViewById(R.id.imagefactory_fliter_item_20);
			mFliterBlocks[20] = findViewById(R.id.imagefactory_fliter_item_21);
			mFliterBlocks[21] = findViewById(R.id.imagefactory_fliter_item_22);
			mFliterBlocks[22] = findViewById(R.id.imagefactory_fliter_item_23);
			mFliterBlocks[23] = findViewById(R.id.imagefactory_fliter_item_24);
			mFliterBlocks[24] = findViewById(R.id.imagefactory_fliter_item_25);
			mFliterBlocks[25] = findViewById(R.id.imagefactory_fliter_item_26);
			mFliterBlocks[26] = findViewById(R.id.imagefactory_fliter_item_27);
			mFliterBlocks[27] = findViewById(R.id.imagefactory_fliter_item_28);
			mFliterBlocks[28] = findViewById(R.id.imagefactory_fliter_item_29);
			mFliterBlocks[29] = findViewById(R.id.imagefactory_fliter_item_30);
			mFliterBlocks[30] = findViewById(R.id.imagefactory_fliter_item_31);
			mFliterBlocks[31] = findViewById(R.id.imagefactory_fliter_item_32);
			mFliterBlocks[32] = findViewById(R.id.imagefactory_fliter_item_33);
			mFliterBlocks[33] = findViewById(R.id.imagefactory_fliter_item_34);
			mFliterBlocks[34] = findViewById(R.id.imagefactory_fliter_item_35);
			mFliterBlocks[35] = findViewById(R.id.imagefactory_fliter_item_36);
			mFliterBlocks[36] = findViewById(R.id.imagefactory_fliter_item_37);
			mFliterBlocks[37] = findViewById(R.id.imagefactory_fliter_item_38);
			mFliterBlocks[38] = findViewById(R.id.imagefactory_fliter_item_39);
			mFliterBlocks[39] = findViewById(R.id.imagefactory_fliter_item_40);
			mFliterBlocks[40] = findViewById(R.id.imagefactory_fliter_item_41);
			mFliterBlocks[41] = findViewById(R.id.imagefactory_fliter_item_42);
			mFliterBlocks[42] = findViewById(R.id.imagefactory_fliter_item_43);
			mFliterBlocks[43] = findViewById(R.id.imagefactory_fliter_item_44);
			mFliterBlocks[44] = findViewById(R.id.imagefactory_fliter_item_45);
			mFliterBlocks[45] = findViewById(R.id.imagefactory_fliter_item_46);
			mFliterBlocks[46] = findViewById(R.id.imagefactory_fliter_item_47);
			mFliterBlocks[47] = findViewById(R.id.imagefactory_fliter_item_48);
			mFliterBlocks[48] = findViewById(R.id.imagefactory_fliter_item_49);
			mFliterBlocks[49] = findViewById(R.id.imagefactory_fliter_item_50);
			mFliterBlocks[50] = findViewById(R.id.imagefactory_fliter_item_51);
			mFliterBlocks[51] = findViewById(R.id.imagefactory_fliter_item_52);
			mFliterBlocks[52] = findViewById(R.id.imagefactory_fliter_item_53);
			mFliterBlocks[53] = findViewById(R.id.imagefactory_fliter_item_54);
			mFliterBlocks[54] = findViewById(R.id.imagefactory_fliter_item_55);
			mFliterBlocks[55] = findViewById(R.id.imagefactory_fliter_item_56);
			mFliterBlocks[56] = findViewById(R.id.imagefactory_fliter_item_57);
			mFliterBlocks[57] = findViewById(R.id.imagefactory_fliter_item_58);
			mFliterBlocks[58] = findViewById(R.id.imagefactory_fliter_item_59);
			mFliterBlocks[59] = findViewById(R.id.imagefactory_fliter_item_60);

			Image img;
			// The bound is the item count, not the array length, so slots past 57 stay unwired.
			for (int i = 0; i < mFilterItems.size(); i++) {
				final View cover = mFliterBlocks[i]
						.findViewById(R.id.filter_item_cover);
				// The tag carries the block index to the click logic, which reads it back instead
				// of capturing i.
				cover.setTag(i);
				cover.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The index is stored first because both refreshBlockBg and changeImage
						// read mSelectBlock.
						mSelectBlock = (Integer) v.getTag();
						refreshBlockBg();
						changeImage(context);
					}
				});
				ImageView image = (ImageView) mFliterBlocks[i]
						.findViewById(R.id.filter_item_image);
				TextView text = (TextView) mFliterBlocks[i]
						.findViewById(R.id.filter_item_text);
				text.setText(mFilterItems.get(i).mFilterName);

				img = null;
				try {
					// Each pass wraps bm in a new Image before filtering. If filterArray is empty,
					// no thumbnail is set, not even for block 0.
					img = new Image(bm);
					// 使用指定的过滤器处理图像
					if (filterArray != null && filterArray.size() > 0) {
						// Block 0 shows the full-size original. Block i shows bm processed by
						// entry i - 1; for example, block 1 uses the RainBowFilter at entry 0.
						if (i == 0) {
							image.setImageBitmap(mBitmap);
						} else {
							img = filterArray.get(i - 1).process(img);
							// The same process, copyPixelsFromBuffer, getImage sequence is used in
							// changeImage, with the image read only after the copy.
							img.copyPixelsFromBuffer();
							image.setImageBitmap(img.getImage());
						}
					}
				} catch (Exception e) {
					if (img != null && img.destImage.isRecycled()) {
						img.destImage.recycle();
						img.destImage = null;
					}
				} finally {
					if (img != null && img.image.isRecycled()) {
						img.image.recycle();
						img.image = null;
					}
				}
			}
		} catch (Exception e) {
			// Any exception while setting up a block ends the loop, so that block and all later
			// ones keep no listener, label or thumbnail.
			e.printStackTrace();
		} finally {
			if (bm != null && !bm.isRecycled()) {

			}
		}
	}

	/**
	 * 刷新UI 各控件背后的层
	 */
	private void refreshBlockBg() {
		// Visits the same blocks wired in initFilterBlocks and leaves exactly one cover selected:
		// the one whose index equals mSelectBlock. Initially that is block 0.
		for (int i = 0; i < mFilterItems.size(); i++) {
			View cover = mFliterBlocks[i].findViewById(R.id.filter_item_cover);
			if (mSelectBlock == i) {
				cover.setSelected(true);
			} else {
				cover.setSelected(false);
			}
		}
	}

	/**
	 * 选择框被点击时 处理更换图片效果
	 * 
	 * @param context
	 */
	private void changeImage(final Context context) {
		if (filterArray != null && filterArray.size() >= 0) {
			// Block 0 restores the original at once, with no dialog or thread.
			if (mSelectBlock == 0) {
				mSelectBitmap = mBitmap;
				mRivImage.setImageBitmap(mBitmap);
			} else {
				// The dialog opens before the thread starts, and the handler closes it for either
				// outcome: SEARCH_SUCCESS or code 2.
				mDialog = DialogTools.createLoadingDialog(context, "效果处理中...");
				mDialog.show();
				// The full-size filter runs off the calling thread, and each tap starts its own
				// thread.
				new Thread(new Runnable() {
					@Override
					public void run() {
						// Gives the worker thread its own Looper; Looper.loop is never called, so
						// nothing is dispatched on it.
						Looper.prepare();
						Image img = null;
						try {
							// Starts from the untouched mBitmap, so choosing another block
							// replaces the earlier effect instead of stacking on it. For example,
							// a tap on block 4 sets mSelectBlock to 4 and runs filterArray entry
							// 3, the FocusFilter.
							img = new Image(mBitmap);
							// 使用指定的过滤器处理图像
							img = filterArray.get(mSelectBlock - 1).process(img);
							img.copyPixelsFromBuffer();
							// Written on the worker thread before the message is sent, so the
							// handler reads the new bitmap when it handles SEARCH_SUCCESS.
							mSelectBitmap = img.getImage();
							Message msg = Message.obtain();
							msg.what = SEARCH_SUCCESS;
							handler.sendMessage(msg);
						} catch (Exception e) {
							Message msg = Message.obtain();
							// Failure code 2 only closes the dialog; the preview and mSelectBitmap
							// keep their previous images.
							msg.what = 2;
							handler.sendMessage(msg);
							if (img != null && !img.destImage.isRecycled()) {
								img.destImage.recycle();
								img.destImage = null;
							}
						} finally {
							if (img != null && img.image.isRecycled()) {
								img.image.recycle();
								img.image = null;
							}
						}
					}
				}).start();

			}
		}
	}
	
	/**
	 * Built with the no-argument constructor, this Handler binds to the Looper of the thread that
	 * constructs the ImageFactoryFliter. Messages sent from worker threads are handled there.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Failure: close the dialog only.
			case 2:
				try {
					if (mDialog != null) {
						mDialog.cancel();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// Success: close the dialog, then show the bitmap that the worker stored in
			// mSelectBitmap.
			case SEARCH_SUCCESS:
				try {
					if (mDialog != null) {
						mDialog.cancel();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					mRivImage.setImageBitmap(mSelectBitmap);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};

	/**
	 * 过滤器集合
	 */
	private void FilterInfo(Context context) {
		// Clearing first lets init run again without appending a second copy of every filter.
		if(filterArray!=null)
			filterArray.clear();
		// Order is the contract with initFilterList: entry k here serves item k + 1, and the
		// trailing numbers count entries from 0. Inserting or removing one filter shifts every
		// later label onto the wrong filter.
		filterArray.add(new RainBowFilter());// 0 //虹彩
		filterArray.add(new PaintBorderFilter(65280));// 1 绿茶
		filterArray.add(new PaintBorderFilter(16711680));// 2 紫烟
		filterArray.add(new FocusFilter());// 3 艺术镜
		filterArray.add(new ColorToneFilter(Color.rgb(33, 168, 254), 192));// 4
		filterArray.add(new ColorToneFilter(65280, 192));// 5
		filterArray.add(new ColorToneFilter(16711680, 192));// 6
		filterArray.add(new HslModifyFilter(20));// 7
		filterArray.add(new HslModifyFilter(40));// 8
		filterArray.add(new HslModifyFilter(60));// 9
		filterArray.add(new VintageFilter());// 10
		filterArray.add(new YCBCrLinearFilter(new YCBCrLinearFilter.Range(-0.276f, 0.163f), new YCBCrLinearFilter.Range(-0.202f, 0.5f)));// 11
		filterArray.add(new WaterWaveFilter());// 12
		filterArray.add(new ColorToneFilter(65535, 192));// 13
		filterArray.add(new HslModifyFilter(80));// 14
		filterArray.add(new HslModifyFilter(100));// 15
		filterArray.add(new HslModifyFilter(150));// 16
		filterArray.add(new LightFilter());// 17
		filterArray.add(new HslModifyFilter(200));// 18
		filterArray.add(new HslModifyFilter(250));// 19
		filterArray.add(new HslModifyFilter(300));// 20
		filterArray.add(new BulgeFilter(-97));// 21
		filterArray.add(new IllusionFilter(3));// 22
		filterArray.add(new BlackWhiteFilter());// 23
		filterArray.add(new ComicFilter());// 24
		filterArray.add(new EdgeFilter());// 25
		filterArray.add(new NeonFilter());// 26
		filterArray.add(new SharpFilter());// 27
		filterArray.add(new SoftGlowFilter(10, 0.1f, 0.1f));// 28
		filterArray.add(new VideoFilter(VideoFilter.VIDEO_TYPE.VIDEO_DOTS));// 29
		filterArray.add(new RadialDistortionFilter());// 30
		filterArray.add(new ReflectionFilter(true));// 31
		filterArray.add(new ReflectionFilter(false));// 32
		filterArray.add(new TileReflectionFilter(20, 8, 45, (byte) 1));// 33
		filterArray.add(new TileReflectionFilter(20, 8, 45, (byte) 2));// 34
		// The context is cast to Activity, so init must receive an Activity; any other Context
		// throws ClassCastException, which init does not catch.
		filterArray.add(new FillPatternFilter((Activity) context, R.drawable.texture2));// 35
		filterArray.add(new MirrorFilter(true));// 36
		filterArray.add(new WaveFilter(25, 10));// 37
		filterArray.add(new MirrorFilter(false));// 38
		filterArray.add(new ZoomBlurFilter(30));// 39
		filterArray.add(new ThreeDGridFilter(16, 100));// 40
		filterArray.add(new TileReflectionFilter(20, 8));// 41
		filterArray.add(new BlindFilter(true, 96, 100, 0xffffff));// 42
		filterArray.add(new BlindFilter(false, 96, 100, 0));// 43
		filterArray.add(new ShiftFilter(10));// 44
		filterArray.add(new TwistFilter(0x1b, 0x6a));// 45
		filterArray.add(new RippleFilter(0x26, 15, true));// 46
		filterArray.add(new LensFlareFilter());// 47
		filterArray.add(new GammaFilter(50));// 48
		filterArray.add(new SceneFilter(5, Gradient.Scene()));// 49
		filterArray.add(new SceneFilter(5, Gradient.Scene1()));// 50
		filterArray.add(new SceneFilter(5, Gradient.Scene2()));// 51
		filterArray.add(new PaintBorderFilter(65535));// 52
		filterArray.add(new InvertFilter());// 53
		filterArray.add(new ReliefFilter());// 54 雕刻
		// Entry 55, the last, serves item 57 (云雾), the last label, so the list holds 56 filters
		// for 57 items.
		filterArray.add(new TexturerFilter(new CloudsTexture(), .8f, .8f));
	}

	/**
	 * 选项类
	 * 
	 */
	public class FilterItem {
		/**
		 * Constant this item was built with, paired with its label in initFilterList.
		 */
		public FilterType mFilterType;
		/**
		 * Shown as the text of the block's TextView in initFilterBlocks.
		 */
		public String mFilterName;

		/**
		 * Stores both values unchanged; items are only built in initFilterList.
		 */
		public FilterItem(FilterType filterType, String filterName) {
			mFilterType = filterType;
			mFilterName = filterName;
		}
	}

	/**
	 * filter选项枚举类型
	 * 
	 */
	public enum FilterType {
		/**
		 * Constants are declared in the same order as the items in initFilterList, but each item
		 * names its constant directly, so this order does not decide which filter a block gets.
		 */
		默认,
		彩虹,
		绿茶,
		紫烟,
		艺术镜,
		怀旧,
		孔雀绿,
		紫罗兰,
		粉笔蓝,
		天蓝,
		海蓝,
		玫瑰红,
		lomo, 
		水波,
		黄金色,
		浅绿,
		鲜绿,   
		浅黄,    
		亮灯,
		维也纳,  
		粉笔红,  
		紫粉,  
		大头贴,
		幻想,
		黑白配,  
		漫画,
		手绘,
		霓虹灯,
		质朴,
		柔光,
		金属格,
		畸变,
		印象,
		映像,
		艺术窗,
		相框,
		水晶伞,
		镜立,
		水纹,
		镜反立,
		聚焦感,
		网格,
		玻璃窗,
		百叶窗,
		彩排,
		位移,
		水涡,
		涟漪,
		光晃,
		Gamma,
		彩光黄,
		彩光灰,
		彩光蓝,
		漫山黄,
		骨白,
		雕刻,
		云雾
	}
}
