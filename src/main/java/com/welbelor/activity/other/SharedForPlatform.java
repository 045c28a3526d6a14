/*
 * Builds a bottom popup menu and shows it. The menu shares a page to WeChat friends, WeChat
 * Moments, Sina Weibo, Qzone, QQ friends and three in-app destinations, and can also show a paged
 * grid of page actions such as refresh or copy link. showSocliaPopWindow is the entry point: it
 * resolves the link into the static topicMovingUrl, inflates the menu, builds the grid with
 * initSharedGrid and its page dots with initPoint, then attaches one click handler per
 * destination. The popup, the resolved link, the grid pages and the in-app dialog live in static
 * fields, so only the latest menu is reachable and handlers read them when clicked. After most
 * external shares, sendShareCount posts a signed statistics request on a background thread.
 */
package com.welbelor.activity.other;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboDownloadListener;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.exception.WeiboShareException;
import com.tencent.connect.auth.QQAuth;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.welbelor.R;
import com.welbelor.activity.BaseActivity;
import com.welbelor.activity.adapter.SharedGridAdapter;
import com.welbelor.activity.info.friend.ContactActivity;
import com.welbelor.activity.info.snsgroup.ClassSnsList;
import com.welbelor.activity.web.PublicCompusWeb;
import com.welbelor.commonConfig.BroadcastConfig;
import com.welbelor.commonConfig.CommonData;
import com.welbelor.commonConfig.HttpRequestUrl;
import com.welbelor.commonConfig.IConfig;
import com.welbelor.manager.message.EduManager;
import com.welbelor.manager.message.EduOfflineManager;
import com.welbelor.model.common.SharedGridItem;
import com.welbelor.utils.common.GridViewPagerAdapter;
import com.welbelor.utils.common.ImageLoading;
import com.welbelor.utils.common.ImageUtil;
import com.welbelor.utils.common.Public_insideShare;
import com.welbelor.utils.common.SoclialUtils;
import com.welbelor.utils.common.ToolsHelper;
import com.welbelor.utils.common.WelbelorUtils;
import com.welbelor.utils.des.Md5;
import com.welbelor.utils.help.AppHelp;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * All members are static and there is no per-instance state, so a second call to
 * showSocliaPopWindow overwrites fields that the handlers of the first menu still read.
 */
@SuppressLint("NewApi")
public class SharedForPlatform {
	/** 弹出窗口 **/
	static PopupWindow mPopupWindow;
	/** 内部分享 */
	static Public_insideShare insideShare;
	/** 话题分享链接 */
	static String topicMovingUrl;
	/** 网格视图列表 **/
	private static List<GridView> mPageViews;

	/** 取消弹出窗口 **/
	public static void cancelPopupWindow() {
		// Does nothing before the first menu has been shown, while the field is still null;
		// afterwards it dismisses only the last popup created.
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
		}
	}

	/**
	 * 初始化分页指示点
	 * 
	 * @param context
	 */
	private static void initPoint(Activity context, LinearLayout layout_point) {
		// Dots are drawn only when initSharedGrid produced two or more pages, which only menuType
		// 5 does. initPoint reads mPageViews, so it must run after initSharedGrid has rebuilt that
		// list for the current menu.
		if (mPageViews != null && mPageViews.size() > 1) {
			layout_point.removeAllViews();
			layout_point.setWeightSum(mPageViews.size());
			for (int i = 0; i < mPageViews.size(); i++) {
				ImageView iv = new ImageView(context);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(8, 8, 8, 8);
				iv.setLayoutParams(layoutParams);
				iv.setScaleType(ScaleType.FIT_XY);
				// The first dot starts highlighted because the pager opens on page 0; the
				// onPageSelected listener in initSharedGrid moves the highlight afterwards.
				if (i == 0) {
					iv.setImageResource(R.drawable.tab_public_onclicked);
				} else {
					iv.setImageResource(R.drawable.tab_public_onclick);
				}
				layout_point.addView(iv, i);
			}
		}
		else {
			// With zero or one page, dots left over from an earlier build are removed, so a
			// single-page menu shows no indicator.
			if(layout_point!=null) {
					layout_point.removeAllViews();
			}
		}
	}

	/**
	 * 初始化菜单网格
	 * 
	 * @param menuType
	 *            菜单类型
	 */
	@SuppressLint("NewApi")
	private static void initSharedGrid(final Activity context,
			View menuView, int menuType,final LinearLayout layout_point) {
		// Rebuilt on each call, replacing the pages of any earlier menu. menuType chooses the
		// items: 3 and 4 give three actions on one page, 1 gives only refresh, and 5 gives five
		// actions over two pages. Any other value leaves pageCount at 0, so the pager receives no
		// pages.
		mPageViews = new ArrayList<GridView>();
		List<SharedGridItem> listItem = new ArrayList<SharedGridItem>();
		int[] imageRes = null;
		String[] itemName = null;
		int pageCount = 0;
		if (menuType == 3 || menuType == 4) {
			imageRes = new int[] { R.drawable.browser_web_sx,
					R.drawable.browser_web_copy,
					R.drawable.browser_web_safari };
			itemName = new String[] { "刷新", "复制链接", "浏览器打开" };
			pageCount = 1;
			for (int i = 0, length = itemName.length; i < length; i++) {
				SharedGridItem item = new SharedGridItem();
				item.setText(itemName[i]);
				item.setImage(imageRes[i]);
				listItem.add(item);
			}
		}
		else if (menuType == 1) {
			imageRes = new int[] { R.drawable.browser_web_sx };
			itemName = new String[] { "刷新" };
			pageCount = 1;
			for (int i = 0, length = itemName.length; i < length; i++) {
				SharedGridItem item = new SharedGridItem();
				item.setText(itemName[i]);
				item.setImage(imageRes[i]);
				listItem.add(item);
			}
		}
		// 带加精、置顶的菜单
		else if(menuType == 5){
			
			imageRes = new int[] { R.drawable.browser_web_jj,R.drawable.browser_web_zd,R.drawable.browser_web_sx,
					R.drawable.browser_web_copy,
					R.drawable.browser_web_safari };
			 pageCount = 2;
			//未加精未置顶
			if(PublicCompusWeb.topState == 0&&PublicCompusWeb.essenceState == 0){
				 	itemName = new String[] {  "加精", "置顶", "刷新", "复制链接", "浏览器打开" };
					for (int i = 0, length = itemName.length; i < length; i++) {
						SharedGridItem item = new SharedGridItem();
						item.setText(itemName[i]);
						item.setImage(imageRes[i]);
						listItem.add(item);
					}
			} else if(PublicCompusWeb.topState == 1&&PublicCompusWeb.essenceState == 0){
				//已置顶未加精
				itemName = new String[] {  "加精", "取消置顶", "刷新", "复制链接", "浏览器打开" };
				for (int i = 0, length = itemName.length; i < length; i++) {
					SharedGridItem item = new SharedGridItem();
					item.setText(itemName[i]);
					item.setImage(imageRes[i]);
					listItem.add(item);
				}
			}else if(PublicCompusWeb.topState == 0&&PublicCompusWeb.essenceState == 1){
				//已加精未置顶
				itemName = new String[] { "取消加精", "置顶","刷新", "复制链接", "浏览器打开" };
				for (int i = 0, length = itemName.length; i < length; i++) {
					SharedGridItem item = new SharedGridItem();
					item.setText(itemName[i]);
					item.setImage(imageRes[i]);
					listItem.add(item);
				}
			}else if(PublicCompusWeb.topState == 1&&PublicCompusWeb.essenceState == 1){
				itemName = new String[] { "取消加精", "取消置顶", "刷新", "复制链接", "浏览器打开" };
				for (int i = 0, length = itemName.length; i < length; i++) {
					SharedGridItem item = new SharedGridItem();
					item.setText(itemName[i]);
					item.setImage(imageRes[i]);
					listItem.add(item);
				}
			}
			
		}
		// 每页最多4项，超出的放到第二页
		for (int i = 0; i < pageCount; i++) {
			GridView gridView = new GridView(context);
			gridView.setNumColumns(4);// 设置每行列数
			gridView.setGravity(Gravity.CENTER);// 位置居中
			if (listItem != null && listItem.size() > 3) {
				if (i == 0) {
					// 当前页,每页存放多少图片
					SharedGridAdapter adapter = new SharedGridAdapter(context,
							listItem.subList(0, 4));
					gridView.setAdapter(adapter);// 数据适配器
					mPageViews.add(gridView);
				}
				if (i == 1) {
					// 当前页,每页存放多少图片
					SharedGridAdapter adapter = new SharedGridAdapter(context,
							listItem.subList(4, 5));
					gridView.setAdapter(adapter);// 数据适配器
					mPageViews.add(gridView);
				}
			} else {
				// 当前页,每页存放多少图片
				SharedGridAdapter adapter = new SharedGridAdapter(context,
						listItem);
				gridView.setAdapter(adapter);// 数据适配器
				mPageViews.add(gridView);
			}
		}
		// The pager shows the GridViews built above, and its listener keeps the dots created later
		// by initPoint in step with the visible page.
		final ViewPager viewPager = (ViewPager) menuView
				.findViewById(R.id.viewPager);
		GridViewPagerAdapter pagerAdapter = new GridViewPagerAdapter(context,mPageViews);
		viewPager.setAdapter(pagerAdapter);// 数据适配器
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageSelected(int position) {
				try {
					// Highlights the dot whose index equals the selected page and dims the others;
					// when there are no dots the loop does nothing. Any exception here is printed
					// and dropped.
					for (int i = 0; i < layout_point.getChildCount(); i++) {
						ImageView iv = (ImageView) layout_point.getChildAt(i);
						if (i == position) {
							iv.setImageResource(R.drawable.tab_public_onclicked);
						} else {
							iv.setImageResource(R.drawable.tab_public_onclick);
						}
					}
					if (position == 0) {
						viewPager.setCurrentItem(position);
					}
					else if (position == 1) {
						viewPager.setCurrentItem(position + 1);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 判断链接是否属于可分享的页面
	 * 
	 * @param webUrl
	 * @return
	 */
	private static boolean isShared(String webUrl) {
		// Returns true only for a non-empty URL that contains one of five path fragments. For
		// example, a link containing /gz/viewMsg?id=7 matches, while null or an empty string
		// returns false.
		if ((!TextUtils.isEmpty(webUrl) && webUrl.contains("/bc/bcInfo"))
				|| (!TextUtils.isEmpty(webUrl) && webUrl
						.contains("/gz/viewMsg"))
				|| (!TextUtils.isEmpty(webUrl) && webUrl.contains("/sh/ft"))
				|| (!TextUtils.isEmpty(webUrl) && webUrl
						.contains("/edu/eduWebToTopicDetail"))
				|| (!TextUtils.isEmpty(webUrl) && webUrl
						.contains("bar/barTopic"))) {
			return true;
		}
		return false;
	}

	/**
	 * 社交平台及内部分享
	 * 
	 * @param popWindow
	 *            ：控制PopupWindow位置
	 * @param text_title
	 *            ：分享的标题
	 * @param type
	 *            ：内部分享类型
	 * @param picUrl
	 *            ：分享图片的路径
	 * @param context
	 *            ：activity 上下文
	 * @param movingUrl
	 *            ：分享的链接地址
	 * @param strcontext
	 *            ：分享内容
	 * @param sType
	 *            ：分享行为的分类
	 */
	public static void showSocliaPopWindow(View popWindow,
			final String text_title, final String type, final String picUrl,
			final Activity context, final String movingUrl, final String strcontext,
			final String sType, final String sTargetID, final String sBelong,
			final int model, final String webPicURL, final int menuType) {
		// Captured by several handlers below as the fixed link used in place of topicMovingUrl
		// when the share type is not familyschool.
		final String solidURL = HttpRequestUrl.solidURL;
		// model为1或链接以http开头时直接使用传入的链接
		if (model == 1) {
			topicMovingUrl = movingUrl;
		} else {
			if (movingUrl.startsWith("http")) {
				topicMovingUrl = movingUrl;
			} else {
				topicMovingUrl = HttpRequestUrl.sharedURL + movingUrl;
			}
		}

		LayoutInflater mLayoutInfalter = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View menuView = mLayoutInfalter.inflate(
				R.layout.layout_soclial_popupnew, null);
		mPopupWindow = new PopupWindow(menuView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.showAtLocation(popWindow, Gravity.BOTTOM, 0, 0);

		RelativeLayout web_bottom = (RelativeLayout) menuView
				.findViewById(R.id.web_bottom);
		 LinearLayout layout_point = (LinearLayout) menuView.findViewById(R.id.viewGroup);
		LinearLayout ll_shared = (LinearLayout) menuView
				.findViewById(R.id.ll_shared);
		TextView share_to = (TextView) menuView.findViewById(R.id.share_to);
		TextView web_menu_line = (TextView) menuView.findViewById(R.id.web_menu_line);
		// menuType为3或链接可分享时显示分享标题头，否则隐藏
		if (menuType == 3 || isShared(topicMovingUrl)) {
			 share_to.setVisibility(View.VISIBLE);
			 ll_shared.setVisibility(View.VISIBLE);
		} else {
			ll_shared.setVisibility(View.GONE);
			 share_to.setVisibility(View.GONE);
			 web_menu_line.setVisibility(View.GONE);
		}
		// 当大于0的时候，显示网格
		if (menuType > 0) {
			if (menuType == 4) {
				ll_shared.setVisibility(View.GONE);
				 share_to.setVisibility(View.GONE);
				 web_menu_line.setVisibility(View.GONE);
			}
			web_bottom.setVisibility(View.VISIBLE);
			layout_point.setVisibility(View.VISIBLE);
			web_menu_line.setVisibility(View.VISIBLE);
			initSharedGrid(context,menuView, menuType,layout_point);
			initPoint(context, layout_point);
		} else {
			web_bottom.setVisibility(View.GONE);
			web_menu_line.setVisibility(View.GONE);
		}
		TextView soclia_cancel = (TextView) menuView
				.findViewById(R.id.fx_cancel);
		RelativeLayout sharebg = (RelativeLayout) menuView
				.findViewById(R.id.sharebg);
		 try {
		 // SDK版本大于11时设置透明度
	            if (ToolsHelper.getSDKVersionNumber() > 11) {
	                sharebg.setAlpha((float) 100);
	            }
			} catch (Exception e) {
				e.printStackTrace();
			}
		 // Tapping the backdrop or the cancel text dismisses the popup through the static field,
		 // so either one closes whichever menu was shown last.
		 sharebg.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					if (mPopupWindow != null) {
						mPopupWindow.dismiss();
					}

				}
			});
		soclia_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (mPopupWindow != null) {
					mPopupWindow.dismiss();
				}

			}
		});
		// 微信注册
		final IWXAPI wxApi = WXAPIFactory.createWXAPI(context,
				"YOUR_WX_APP_ID", true);
		wxApi.registerApp("YOUR_WX_APP_ID");
		// ==============================================================================
		// 微信好友
		LinearLayout ly_weixin = (LinearLayout) menuView
				.findViewById(R.id.ly_weixin);
		ly_weixin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// When both text and picture are empty nothing happens, and the popup stays open.
				if (TextUtils.isEmpty(strcontext) && TextUtils.isEmpty(picUrl)) {
					return;
				}
				boolean wxInstall = wxApi.isWXAppInstalled();
				if (!wxInstall) {
					BaseActivity.toastContext("微信未安装!", context);
				} else {

					// For familyschool, a webpage card pointing at topicMovingUrl is sent, and its
					// description falls back to the default slogan when strcontext is empty.
					if (type.equals("familyschool")) {
						try {
							WXWebpageObject localWXWebpageObject = new WXWebpageObject();
							localWXWebpageObject.webpageUrl = topicMovingUrl;
							WXMediaMessage localWXMediaMessage = new WXMediaMessage(
									localWXWebpageObject);
							localWXMediaMessage.title = text_title;
							localWXMediaMessage.description = TextUtils
									.isEmpty(strcontext) ? "知行 -让学习信息触手可及"
									: strcontext;
							// The thumbnail is chosen in this order. An empty picUrl uses the
							// bundled logo. An http URL tries the image cache file, then
							// decodeFile on the URL string, then a synchronous ImageLoading
							// download, then the logo. Any other value is decoded as a local file
							// path. A cached http image, for example, is read from its cache file
							// and the later steps are skipped.
							Bitmap bmp = null;
							if (TextUtils.isEmpty(picUrl)) {
								bmp = BitmapFactory.decodeResource(
										context.getResources(),
										R.drawable.logo_108);
							} else if (!TextUtils.isEmpty(picUrl)
									&& picUrl.startsWith("http")) {
								if (picUrl != null
										&& picUrl.startsWith("http")) {
									File file_ = ImageLoading
											.findCacheFileByUrl(picUrl, context);
									if (file_ != null) {
										bmp = ImageUtil.readBitMap(file_
												.getAbsolutePath());
									} else {
										bmp = BitmapFactory.decodeFile(picUrl);
									}
									if (bmp == null) {
										bmp = ImageLoading.loadImageSync(picUrl);
										if (bmp == null) {
											bmp = BitmapFactory
													.decodeResource(
															context.getResources(),
															R.drawable.logo_108);
										}
									}
								}
							} else {
								bmp = BitmapFactory.decodeFile(picUrl);
							}
							if (bmp != null) {
								localWXMediaMessage.thumbData = SoclialUtils
										.getBitmapBytes(bmp, false);
							} else {
								bmp = BitmapFactory.decodeResource(
										context.getResources(),
										R.drawable.logo_108);
								
							}
							bmp.recycle();
							// The transaction is the current time in milliseconds as a string,
							// which ties the request to its result; WXSceneSession sends the card
							// to a chat rather than to Moments.
							SendMessageToWX.Req localReq = new SendMessageToWX.Req();
							localReq.transaction = System
									.currentTimeMillis() + "";
							localReq.message = localWXMediaMessage;
							localReq.scene = SendMessageToWX.Req.WXSceneSession;
							wxApi.sendReq(localReq);
							// The statistics call does network I/O, so it runs on a new thread. In
							// this handler it is made only for the familyschool webpage share,
							// with channel WX.
							new Thread(new Runnable() {

								@Override
								public void run() {
									sendShareCount(context, sType, sTargetID,
											sBelong, "WX");
								}
							}).start();
						} catch (Exception e) {
							e.printStackTrace();
						}

					} else {
						// Other types send an image message when there is a picture but no text,
						// and a plain text message whenever strcontext is non-empty, even if a
						// picture is also present. Neither path reports a share count.
						if (TextUtils.isEmpty(strcontext)
								&& !TextUtils.isEmpty(picUrl)) {
							Bitmap bmp = null;
							if (!TextUtils.isEmpty(picUrl)
									&& picUrl.startsWith("http")) {
								if (picUrl != null
										&& picUrl.startsWith("http")) {
									File file_ = ImageLoading
											.findCacheFileByUrl(picUrl, context);
									if (file_ != null) {
										try {
											bmp = ImageUtil.readBitMap(file_
													.getAbsolutePath());
										} catch (FileNotFoundException e) {
											e.printStackTrace();
										}
									} else {
										bmp = BitmapFactory.decodeFile(picUrl);
									}
								}
							} else {
								bmp = BitmapFactory.decodeFile(picUrl);
							}
							// The decoded bitmap becomes the image payload and, when non-null, the
							// thumbnail too; buildTransaction prefixes the timestamp with img.
							WXImageObject imgObj = new WXImageObject(bmp);
							WXMediaMessage msg = new WXMediaMessage();
							msg.title = "【来自知行】";
							msg.mediaObject = imgObj;
							if (bmp != null) {
								msg.thumbData = SoclialUtils
										.getBitmapBytes(bmp, false);
							} else {
								bmp = BitmapFactory.decodeResource(
										context.getResources(),
										R.drawable.logo_108);
							}
							bmp.recycle();
							SendMessageToWX.Req req = new SendMessageToWX.Req();
							req.transaction = buildTransaction("img");
							req.message = msg;
							req.scene = SendMessageToWX.Req.WXSceneSession;
							wxApi.sendReq(req);
						} else {
							WXTextObject textObj = new WXTextObject();
							textObj.text = strcontext;
							WXMediaMessage msg = new WXMediaMessage();
							msg.mediaObject = textObj;
							msg.description = strcontext;
							SendMessageToWX.Req req = new SendMessageToWX.Req();
							req.transaction = String
									.valueOf(System.currentTimeMillis());
							req.message = msg;
							req.scene = SendMessageToWX.Req.WXSceneSession;
							wxApi.sendReq(req);
						}
					}
					// Reached after any familyschool attempt, including one that threw, because
					// that try block catches every exception. The not-installed path skips it and
					// leaves the popup open.
					mPopupWindow.dismiss();

				}
			}
		});
		// ==============================================================================
		// 微信朋友圈
		LinearLayout ly_weixin_circle = (LinearLayout) menuView
				.findViewById(R.id.ly_weixin_circle);
		ly_weixin_circle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(strcontext) && TextUtils.isEmpty(picUrl)) {
					return;
				}
				boolean wxInstall = wxApi.isWXAppInstalled();
				if (!wxInstall) {
					BaseActivity.toastContext("微信未安装!", context);
				} else {

					if (type.equals("familyschool")) {
						try {
							WXWebpageObject localWXWebpageObject = new WXWebpageObject();
							localWXWebpageObject.webpageUrl = topicMovingUrl;
							WXMediaMessage localWXMediaMessage = new WXMediaMessage(
									localWXWebpageObject);
							// The title depends on sType. SNS and SH use the content or the
							// default slogan. edu uses the slogan when the content equals it and
							// the content otherwise, so empty content gives an empty title. Any
							// other type uses text_title.
							if (sType.equals("SNS") || sType.equals("SH")) {
								localWXMediaMessage.title = TextUtils
										.isEmpty(strcontext) ? "知行 -让学习信息触手可及"
										: strcontext;
								localWXMediaMessage.description = TextUtils
										.isEmpty(strcontext) ? "知行 -让学习信息触手可及"
										: strcontext;
							} else if (sType.equals("edu")
									&& "知行 -让学习信息触手可及".equals(strcontext)) {
								localWXMediaMessage.title = "知行 -让学习信息触手可及";
							} else if (sType.equals("edu")
									&& !"知行 -让学习信息触手可及".equals(strcontext)) {
								localWXMediaMessage.title = strcontext;
							} else {
								localWXMediaMessage.title = text_title;
							}
							localWXMediaMessage.description = TextUtils
									.isEmpty(strcontext) ? "知行 -让学习信息触手可及"
									: strcontext;
							Bitmap bmp = null;
							if (TextUtils.isEmpty(picUrl)) {
								bmp = BitmapFactory.decodeResource(
										context.getResources(),
										R.drawable.logo_108);
							} else if (!TextUtils.isEmpty(picUrl)
									&& picUrl.startsWith("http")) {
								if (picUrl != null
										&& picUrl.startsWith("http")) {
									File file_ = ImageLoading
											.findCacheFileByUrl(picUrl, context);
									if (file_ != null) {
										bmp = ImageUtil.readBitMap(file_
												.getAbsolutePath());
									} else {
										bmp = BitmapFactory.decodeFile(picUrl);
									}
									if (bmp == null) {
										bmp = ImageLoading.loadImageSync(picUrl);
										if (bmp == null) {
											bmp = BitmapFactory
													.decodeResource(
															context.getResources(),
															R.drawable.logo_108);
										}
									}
								}
							} else {
								bmp = BitmapFactory.decodeFile(picUrl);
							}
							if (bmp != null) {
								localWXMediaMessage.thumbData = SoclialUtils
										.getBitmapBytes(bmp, false);
							} else {
								bmp = BitmapFactory.decodeResource(
										context.getResources(),
										R.drawable.logo_108);
								
							}
							bmp.recycle();
							SendMessageToWX.Req localReq = new SendMessageToWX.Req();
							localReq.transaction = System
									.currentTimeMillis() + "";
							localReq.message = localWXMediaMessage;
							// The same thumbnail chain as the friend handler feeds this card;
							// WXSceneTimeline posts it to Moments, and the count is reported with
							// channel WXFC.
							localReq.scene = SendMessageToWX.Req.WXSceneTimeline;
							wxApi.sendReq(localReq);

							new Thread(new Runnable() {

								@Override
								public void run() {
									sendShareCount(context, sType, sTargetID,
											sBelong, "WXFC");
								}
							}).start();
						} catch (Exception e) {
							e.printStackTrace();
						}

					} else {

						if (TextUtils.isEmpty(strcontext)
								&& !TextUtils.isEmpty(picUrl)) {
							Bitmap bmp = null;
							// The test is written the other way round from the friend handler but
							// picks the same sources: a non-http value is decoded as a file path,
							// and an http URL is read from its cache file or passed to decodeFile.
							if (picUrl == null || !picUrl.startsWith("http")) {
								bmp = BitmapFactory.decodeFile(picUrl);
							} else {
								if (picUrl != null
										&& picUrl.startsWith("http")) {
									File file_ = ImageLoading
											.findCacheFileByUrl(picUrl, context);
									if (file_ != null) {
										try {
											bmp = ImageUtil.readBitMap(file_
													.getAbsolutePath());
										} catch (FileNotFoundException e) {
											e.printStackTrace();
										}
									} else {
										bmp = BitmapFactory.decodeFile(picUrl);
									}
								}
							}
							WXImageObject imgObj = new WXImageObject(bmp);
							WXMediaMessage msg = new WXMediaMessage();
							msg.title = "【来自知行】";
							msg.mediaObject = imgObj;
							if (bmp != null) {
								msg.thumbData = SoclialUtils
										.getBitmapBytes(bmp, false);
							} else {
								bmp = BitmapFactory.decodeResource(
										context.getResources(),
										R.drawable.logo_108);
							}
							bmp.recycle();
							SendMessageToWX.Req req = new SendMessageToWX.Req();
							req.transaction = buildTransaction("img");
							req.message = msg;
							req.scene = SendMessageToWX.Req.WXSceneTimeline;
							wxApi.sendReq(req);
						} else {
							WXTextObject textObj = new WXTextObject();
							textObj.text = strcontext;
							WXMediaMessage msg = new WXMediaMessage();
							msg.mediaObject = textObj;
							msg.description = strcontext;
							SendMessageToWX.Req req = new SendMessageToWX.Req();
							req.transaction = String
									.valueOf(System.currentTimeMillis());
							req.message = msg;
							req.scene = SendMessageToWX.Req.WXSceneTimeline;
							wxApi.sendReq(req);
						}
					}
					mPopupWindow.dismiss();
				}
			}
		});
		// ==============================================================================
		// 新浪微博
		LinearLayout ly_weixin_sina = (LinearLayout) menuView
				.findViewById(R.id.ly_weixin_sina);
		ly_weixin_sina.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(strcontext) && TextUtils.isEmpty(picUrl)) {
					return;
				}
				try {
					// 初始化微博分享的对象
					IWeiboShareAPI mWeiboShareAPI;
					// A Weibo API object is created and registered on every click. The popup is
					// dismissed before any check, so it closes even when Weibo is missing or too
					// old.
					mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(context,
							"YOUR_SINA_APP_KEY");
					mWeiboShareAPI.registerApp(); // 将应用注册到微博客户端
					// 检查是否安装微博客户端
					boolean isInstalledWeibo = mWeiboShareAPI.isWeiboAppInstalled();
					mPopupWindow.dismiss();
					// When the client is absent, only a download-cancel listener is registered;
					// the result of checkEnvironment(true) below then decides between sharing and
					// the not-installed toast.
					if (!isInstalledWeibo) {
						mWeiboShareAPI
								.registerWeiboDownloadListener(new IWeiboDownloadListener() {
									@Override
									public void onCancel() {
										BaseActivity.toastContext("取消", context);
									}
								});
					}
					// 检查微博客户端环境
					if (mWeiboShareAPI.checkEnvironment(true)) {
						int supportApi = mWeiboShareAPI.getWeiboAppSupportAPI();
						// Client API levels below 10351 get the version-too-old toast. Three cases
						// follow: text with picture, text only, and picture only.
						// Neither-text-nor-picture already returned at the top of the handler.
						if (supportApi >= 10351) {
							if (!TextUtils.isEmpty(strcontext)
									&& !TextUtils.isEmpty(picUrl)) {
								TextObject textObject = new TextObject();
								String text_ = null;
								// The text is cut so that text plus link fits a budget: 150
								// characters minus the link length for familyschool, and 135 minus
								// the solidURL length otherwise. For a 40-character link and 200
								// characters of content, familyschool keeps the first 110
								// characters, then appends the link and a space.
								if (!TextUtils.isEmpty(strcontext)
										&& type.equals("familyschool")) {
									if (strcontext.length() < (150 - topicMovingUrl
											.length())) {
										text_ = strcontext;
									} else {
										text_ = strcontext.substring(0, 150
												- topicMovingUrl.length());
									}
									textObject.text = new StringBuilder()
											.append(text_)
											.append(topicMovingUrl).append(" ")
											.toString();
								} else if (!TextUtils.isEmpty(strcontext)) {
									if (strcontext.length() < (135 - solidURL
											.length())) {
										text_ = strcontext;
									} else {
										text_ = strcontext.substring(0, 135
												- solidURL.length());
									}
									textObject.text = new StringBuilder()
											.append(text_).append(solidURL)
											.toString();
								} else {
									textObject.text = "知行 -让学习信息触手可及" + solidURL;
								}
								WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
								weiboMessage.textObject = textObject;
								ImageObject imageObject = new ImageObject();
								// The image is passed by path. An http URL uses its cache file if
								// there is one, and a local path is used as it is. An empty result
								// falls back to the bundled logo bitmap.
								String pictureUrl = "";
								if (!TextUtils.isEmpty(picUrl)
										&& picUrl.startsWith("http")) {
									File file = ImageLoading.findCacheFileByUrl(picUrl,context);
									if (file != null) {
										pictureUrl = file.getAbsolutePath();
									}
								} else {
									pictureUrl = picUrl;
								}
								if (!TextUtils.isEmpty(pictureUrl)) {
									imageObject.imagePath = pictureUrl;
								} else {
									// 默认图片
									Bitmap bmp = BitmapFactory.decodeResource(
											context.getResources(),
											R.drawable.logo_108);
									imageObject.setImageObject(bmp);
								}
								weiboMessage.imageObject = imageObject;
								// 2. 初始化从第三方到微博的消息请求
								SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
								// 用transaction唯一标识一个请求
								request.transaction = String.valueOf(System
										.currentTimeMillis());
								request.multiMessage = weiboMessage;
								// 3. 发送请求消息到微博，唤起微博分享界面
								mWeiboShareAPI.sendRequest(request);
							} else if (!TextUtils.isEmpty(strcontext)) {

								// 1. 初始化微博的分享消息
								WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
								// 添加文本
								TextObject textObject = new TextObject();
								String text = null;
								// For familyschool, the text-only case still attaches the bundled
								// logo and uses a budget of 135 characters rather than the 150
								// used when a picture exists. Other types send the truncated text
								// plus solidURL with no image.
								if (type != null
										&& type.equals("familyschool")) {
									if (strcontext.length() < (135 - topicMovingUrl
											.length())) {
										text = strcontext;
									} else {
										text = strcontext.substring(0, 135
												- topicMovingUrl.length());
									}
									textObject.text = new StringBuilder()
											.append(text)
											.append(topicMovingUrl).append(" ")
											.toString();
									weiboMessage.textObject = textObject;
									// 添加图片
									ImageObject imageObject = new ImageObject();
									Bitmap bmp = BitmapFactory.decodeResource(
											context.getResources(),
											R.drawable.logo_108);
									imageObject.setImageObject(bmp);
									bmp.recycle();
									weiboMessage.imageObject = imageObject;
								} else {
									if (strcontext.length() < (135 - solidURL
											.length())) {
										text = strcontext;
									} else {
										text = strcontext.substring(0, 135
												- solidURL.length());
									}
									textObject.text = new StringBuilder()
											.append(text).append(solidURL)
											.toString();
									weiboMessage.textObject = textObject;
								}

								// 2. 初始化从第三方到微博的消息请求
								SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
								// 用transaction唯一标识一个请求
								request.transaction = String.valueOf(System
										.currentTimeMillis());
								request.multiMessage = weiboMessage;
								// 3. 发送请求消息到微博，唤起微博分享界面
								mWeiboShareAPI.sendRequest(request);
							} else if (!TextUtils.isEmpty(picUrl)) {
								// 1. 初始化微博的分享消息
								TextObject textObject = new TextObject();
								WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
								if (type != null
										&& type.equals("familyschool")) {
									// This branch is reached only with empty strcontext, because
									// both earlier branches take any non-empty content, so the
									// text is always the default slogan. pictureUrl stays empty
									// when an http image has no cache file.
									textObject.text = TextUtils
											.isEmpty(strcontext) ? "知行 -让学习信息触手可及"
											: strcontext + topicMovingUrl
													+ " ";
								} else {
									textObject.text = TextUtils
											.isEmpty(strcontext) ? "知行 -让学习信息触手可及"
											: strcontext + solidURL;
								}
								weiboMessage.textObject = textObject;
								// 添加图片
								ImageObject imageObject = new ImageObject();
								String pictureUrl = "";
								if (picUrl != null && picUrl.startsWith("http")) {
									File file = ImageLoading.findCacheFileByUrl(
											picUrl,context);
									if (file != null) {
										pictureUrl = file.getAbsolutePath();
									}
								} else {
									pictureUrl = picUrl;
								}
								imageObject.imagePath = pictureUrl;
								weiboMessage.imageObject = imageObject;
								// 2. 初始化从第三方到微博的消息请求
								SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
								// 用transaction唯一标识一个请求
								request.transaction = String.valueOf(System
										.currentTimeMillis());
								request.multiMessage = weiboMessage;
								// 3. 发送请求消息到微博，唤起微博分享界面
								mWeiboShareAPI.sendRequest(request);
							}
							// All three cases count the share as WEIBO, off the UI thread.
							mPopupWindow.dismiss();
							// 发送分享次数
							new Thread(new Runnable() {

								@Override
								public void run() {
									sendShareCount(context, sType, sTargetID,
											sBelong, "WEIBO");
								}
							}).start();
						} else {
							BaseActivity.toastContext("当前版本太低", context);
						}
					} else {
						BaseActivity.toastContext("未安装新浪微博", context);
					}
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (WeiboShareException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// ==============================================================================
		// QQ空间
		final Tencent mTencent = Tencent.createInstance(
				"YOUR_TENCENT_APP_ID", context);

		LinearLayout ly_qq_zone = (LinearLayout) menuView
				.findViewById(R.id.ly_qq_zone);
		ly_qq_zone.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sharing goes ahead when AppHelp.isAvilible reports either of the two packages as
				// available.
				if (!AppHelp.isAvilible(context, "com.qzone:service")
						&& !AppHelp.isAvilible(context, "com.tencent.mobileqq")) {
					BaseActivity.toastContext(
							"未安装QQ空间相关客户端", context);
				} else {
					final Bundle params = new Bundle();
					mPopupWindow.dismiss();
					// The params are filled only when type is non-null; with a null type, an empty
					// Bundle reaches shareToQzone. req_type is passed to the SDK as 1.
					if (type != null) {
						params.putInt("req_type", 1);
						params.putString("title", text_title);
						params.putString("summary",
								TextUtils.isEmpty(strcontext) ? "知行 -让学习信息触手可及"
										: strcontext);
						if (type.equals("familyschool")) {
							params.putString("targetUrl",
									topicMovingUrl);// 这条分享消息被好友点击后的跳转URL。
						}
						else{
							params.putString("targetUrl",
									solidURL);// 这条分享消息被好友点击后的跳转URL。
						}
						// Qzone receives the picture inside an ArrayList. An empty picUrl uses a
						// fixed default image, preferring its cached file over its URL. An http
						// picUrl uses its cached file or, if it is not cached, the same default.
						// Any other value is taken as a local path.
						String pictureUrl = null;
						if (TextUtils.isEmpty(picUrl)) {
							File file = ImageLoading.findCacheFileByUrl(
									ImageLoading.getSmallUserFaceUrl("welbelor-persist@image/20131025/ea07bbe7-0431-4dd6-9549-faf82baea29f_116X116.jpg"),context);
							if (file != null) {
								pictureUrl = file.getAbsolutePath();
							} else {
								pictureUrl = ImageLoading.getSmallUserFaceUrl("welbelor-persist@image/20131025/ea07bbe7-0431-4dd6-9549-faf82baea29f_116X116.jpg");
							}
						} else if (picUrl != null && picUrl.startsWith("http")) {

							File file = ImageLoading.findCacheFileByUrl(picUrl,context);
							if (file != null) {
								pictureUrl = file.getAbsolutePath();
							}
							if (TextUtils.isEmpty(pictureUrl)) {
								pictureUrl = ImageLoading
										.getSmallUserFaceUrl("welbelor-persist@image/20131025/ea07bbe7-0431-4dd6-9549-faf82baea29f_116X116.jpg");
							}
						} else {
							pictureUrl = picUrl;
						}
						// 分享的图片, 以ArrayList<String>的类型传入
						ArrayList<String> imageUrls = new ArrayList<String>();
						imageUrls.add(pictureUrl);
						params.putStringArrayList(
								"imageUrl",
								imageUrls);
					}
					// shareToQzone runs on a new thread, and only onComplete acts. It dismisses
					// the popup again, broadcasts TOPIC_SENDA_OHTERSHARW with the topic id, title,
					// content, image and the unresolved movingUrl, and counts the share as QZONE
					// on another thread. Cancel and error are ignored.
					new Thread(new Runnable() {

						@Override
						public void run() {
							mTencent.shareToQzone(context, params, new IUiListener() {

								@Override
								public void onCancel() {
								}

								@Override
								public void onComplete(Object response) {
									try {
										// 关闭分享窗口
										mPopupWindow.dismiss();
										Intent intent = new Intent(BroadcastConfig.TOPIC_SENDA_OHTERSHARW);
										intent.putExtra("topicid", sTargetID);
										intent.putExtra("strtitile", text_title);
										intent.putExtra("strcontext", strcontext);
										intent.putExtra("strimg", picUrl);
										intent.putExtra("strurl", movingUrl);
										context.sendBroadcast(intent);
										new Thread(new Runnable() {

											@Override
											public void run() {
												sendShareCount(context, sType,
														sTargetID, sBelong, "QZONE");
											}
										}).start();
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								@Override
								public void onError(UiError e) {
								}
							});
						}
					}).start();
				}
			}
		});
		// ==============================================================================
		// QQ好友
		final QQAuth mQQAuth = QQAuth.createInstance(
				"YOUR_TENCENT_APP_ID", context.getApplicationContext());

		LinearLayout ly_qq_contact = (LinearLayout) menuView
				.findViewById(R.id.ly_qq_contact);
		ly_qq_contact.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The popup is dismissed before the install check, so the menu closes even when QQ
				// is missing.
				mPopupWindow.dismiss();
				if (!AppHelp.isAvilible(context, "com.tencent.mobileqq")) {
					BaseActivity.toastContext("未安装QQ客户端",
							context);
					return;
				}
				final QQShare mQQShare = new QQShare(context,
						mQQAuth.getQQToken());
				final Bundle params = new Bundle();
				mPopupWindow.dismiss();
				// familyschool sends a default card linking to topicMovingUrl, with the image
				// chosen as for Qzone, except that an uncached http image leaves the local image
				// URL null instead of using the default picture.
				if (type != null && type.equals("familyschool")) {
					params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE,
							QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
					params.putString(QQShare.SHARE_TO_QQ_TITLE, text_title);
					params.putString(QQShare.SHARE_TO_QQ_SUMMARY,
							TextUtils.isEmpty(strcontext) ? "知行 -让学习信息触手可及"
									: strcontext);
					// 这条分享消息被好友点击后的跳转URL。
					params.putString(QQShare.SHARE_TO_QQ_TARGET_URL,
							topicMovingUrl);

					String pictureUrl = null;
					if (TextUtils.isEmpty(picUrl)) {
						File file = ImageLoading.findCacheFileByUrl(
								ImageLoading.getSmallUserFaceUrl("welbelor-persist@image/20131025/ea07bbe7-0431-4dd6-9549-faf82baea29f_116X116.jpg"),context);
						if (file != null) {
							pictureUrl = file.getAbsolutePath();
						} else {
							pictureUrl = ImageLoading
									.getSmallUserFaceUrl("welbelor-persist@image/20131025/ea07bbe7-0431-4dd6-9549-faf82baea29f_116X116.jpg");
						}
					} else if (picUrl != null && picUrl.startsWith("http")) {
						new ImageLoading(context);
						File file = ImageLoading.findCacheFileByUrl(picUrl,context);
						if (file != null) {
							pictureUrl = file.getAbsolutePath();
						}
					} else {
						pictureUrl = picUrl;
					}

					params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL,
							pictureUrl);
				} else {
					// Other types are chosen by content. Text without a picture sends a default
					// card with a fixed title linking to solidURL, and its image is always the
					// fixed default because picUrl is empty there. A picture without text sends an
					// image-only share. When both are present, neither branch matches and an empty
					// Bundle is sent.
					String content = strcontext;
					String picture = picUrl;
					if (!TextUtils.isEmpty(strcontext)
							&& TextUtils.isEmpty(picUrl)) {
						// 分享类型
						params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE,
								QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
						params.putString(QQShare.SHARE_TO_QQ_TITLE,
								"【来自知行】");
						params.putString(QQShare.SHARE_TO_QQ_SUMMARY,
								TextUtils.isEmpty(strcontext) ? "知行 -让学习信息触手可及"
										: strcontext);
						// 这条分享消息被好友点击后的跳转URL。
						params.putString(QQShare.SHARE_TO_QQ_TARGET_URL,
								solidURL);

						String pictureUrl = null;
						if (TextUtils.isEmpty(picUrl)) {
							File file = ImageLoading.findCacheFileByUrl(
									ImageLoading.getSmallUserFaceUrl("welbelor-persist@image/20131025/ea07bbe7-0431-4dd6-9549-faf82baea29f_116X116.jpg"),context);
							if (file != null) {
								pictureUrl = file.getAbsolutePath();
							} else {
								pictureUrl = ImageLoading
										.getSmallUserFaceUrl("welbelor-persist@image/20131025/ea07bbe7-0431-4dd6-9549-faf82baea29f_116X116.jpg");
							}
						} else if (picUrl != null && picUrl.startsWith("http")) {

							File file = ImageLoading.findCacheFileByUrl(picUrl,context);
							if (file != null) {
								pictureUrl = file.getAbsolutePath();
							}
						} else {
							pictureUrl = picUrl;
						}

						params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL,
								pictureUrl);
					} else if (picUrl != null && !TextUtils.isEmpty(picUrl)
							&& TextUtils.isEmpty(strcontext)) {
						// 分享图片类型
						params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE,
								QQShare.SHARE_TO_QQ_TYPE_IMAGE);

						String pictureUrl = null;

						if (picUrl != null && picUrl.startsWith("http")) {

							new ImageUtil();

							File file = ImageLoading.findCacheFileByUrl(picUrl,context);
							if (file != null) {
								pictureUrl = file.getAbsolutePath();
							}
						} else {
							pictureUrl = picUrl;
						}
						params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL,
								pictureUrl);
					}
				}
				// As with Qzone, shareToQQ runs on a new thread. onComplete sends the same
				// broadcast and counts the share as QQ, while errors are only printed to standard
				// output.
				new Thread(new Runnable() {

					@Override
					public void run() {
						mQQShare.shareToQQ(context, params, new IUiListener() {

							@Override
							public void onCancel() {
							}

							@Override
							public void onComplete(Object response) {
								try {
									// 关闭分享窗口
									mPopupWindow.dismiss();
									Intent intent = new Intent(BroadcastConfig.TOPIC_SENDA_OHTERSHARW);
									intent.putExtra("topicid", sTargetID);
									intent.putExtra("strtitile", text_title);
									intent.putExtra("strcontext", strcontext);
									intent.putExtra("strimg", picUrl);
									intent.putExtra("strurl", movingUrl);
									context.sendBroadcast(intent);
									new Thread(new Runnable() {

										@Override
										public void run() {
											sendShareCount(context, sType,
													sTargetID, sBelong, "QQ");
										}
									}).start();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onError(UiError e) {
								System.out.println(e.toString());
							}
						});
					}
				}).start();
			}
		});
		// ==============================================================================
		// 内部分享-好友
		LinearLayout ly_xuexinfriend = (LinearLayout) menuView
				.findViewById(R.id.ly_weixinfriend);
		ly_xuexinfriend.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shares in-app to a contact. SNS and SH send source 1 and take the image from
				// picUrl when model is 1 and from webPicURL otherwise. Other types send source 2
				// plus topicid and type. Both use intoType 1 and fall back to the default slogan
				// for empty content.
				mPopupWindow.dismiss();
				if (sType.equals("SNS") || sType.equals("SH")) {
					Intent intent = new Intent(context, ContactActivity.class);
					intent.putExtra("strTitile", text_title);
					if (model == 1) {
						intent.putExtra("strImg", picUrl);
					} else {
						intent.putExtra("strImg", webPicURL);
					}

					intent.putExtra("strContext", TextUtils
							.isEmpty(strcontext) ? "知行 -让学习信息触手可及" : strcontext);
					intent.putExtra("strUrl", topicMovingUrl);
					intent.putExtra("notice", "公众号文章分享");
					intent.putExtra("intoType", 1);
					intent.putExtra("source", 1);
					context.startActivity(intent);
				} else {
					Intent intent = new Intent(context, ContactActivity.class);
					intent.putExtra("strTitile", text_title);
					intent.putExtra("strImg", picUrl);
					intent.putExtra("strContext", TextUtils.isEmpty(strcontext) ? "知行 -让学习信息触手可及"
							: strcontext);
					intent.putExtra("strUrl", topicMovingUrl);
					intent.putExtra("notice", "公众号文章分享");
					intent.putExtra("intoType", 1);
					intent.putExtra("source", 2);
					intent.putExtra("topicid", sTargetID);
					intent.putExtra("type", sType);
					context.startActivity(intent);
				}
			}
		});
		// ==============================================================================
		// 内部分享-学校圈
		LinearLayout ly_xuexingroup = (LinearLayout) menuView
				.findViewById(R.id.ly_weixingroup);
		ly_xuexingroup.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shares to the school circle. SNS and SH use a fixed title chosen by
				// BaseActivity.schoolGetName, with intoType 3 and source 1. Other types pass
				// text_title and the raw strcontext, with intoType 3 for edu and 2 otherwise, plus
				// source 2, topicid and type.
				mPopupWindow.dismiss();
				if (sType.equals("SNS") || sType.equals("SH")) {
					Intent intent = new Intent(context, ClassSnsList.class);
					intent.putExtra(
							"strTitile",
							BaseActivity.schoolGetName.equals("welbelor") ? "知行 -让学习信息触手可及"
									: "来自知行云课通的分享");
					if (model == 1) {
						intent.putExtra("strImg", picUrl);
					} else {
						intent.putExtra("strImg", webPicURL);
					}
					intent.putExtra("strContext", TextUtils
							.isEmpty(strcontext) ? "来自"+CommonData.titleString+"的分享"
							: strcontext);
					intent.putExtra("strUrl", topicMovingUrl);
					intent.putExtra("notice", "公众号文章分享");
					intent.putExtra("intoType", 3);
					intent.putExtra("source", 1);
					context.startActivity(intent);
				} else {
					Intent intent = new Intent(context, ClassSnsList.class);
					intent.putExtra("strTitile", text_title);
					intent.putExtra("strImg", picUrl);
					intent.putExtra("strContext", strcontext);
					intent.putExtra("strUrl", topicMovingUrl);
					intent.putExtra("notice", "公众号文章分享");
					if (sType.equals("edu")) {
						intent.putExtra("intoType", 3);
					} else {
						intent.putExtra("intoType", 2);
					}
					intent.putExtra("source", 2);
					intent.putExtra("topicid", sTargetID);
					intent.putExtra("type", sType);
					context.startActivity(intent);
				}
			}
		});
		// ==============================================================================
		// 内部分享-教育圈
		LinearLayout ly_edu_circle = (LinearLayout) menuView
				.findViewById(R.id.ly_edu_circle);
		ly_edu_circle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shares to the education circle. The picture is webPicURL for SNS and SH and
				// picUrl otherwise. SNS, SH and edu pass title and content unchanged. Other types
				// also put the title in the content slot, falling back to strcontext only when the
				// title is empty. isshow is always false here.
				mPopupWindow.dismiss();
				String picImg;
				if (sType.equals("SNS") || sType.equals("SH")) {
					picImg = webPicURL;
				} else {
					picImg = picUrl;
				}
				if (sType.equals("SNS") || sType.equals("SH")
						|| sType.equals("edu")) {
					shareEdu(context, text_title, strcontext, picImg,
							topicMovingUrl, sTargetID, false, sType, model);
				} else {
					shareEdu(context, text_title,
							TextUtils.isEmpty(text_title) ? strcontext
									: text_title, picImg, topicMovingUrl,
							sTargetID, false, sType, model);
				}
			}
		});
	}

	/**
	 * 发送分享次数统计
	 * 
	 * @param context
	 *            ：activity
	 * @param sType
	 *            ：类型
	 * @param sTargetID
	 *            ：目标Id
	 * @param sBelong
	 *            ：所属Id
	 * @param sChannel
	 *            ：分享渠道
	 */
	static void sendShareCount(Context context, String sType, String sTargetID,
			String sBelong, String sChannel) {
		// Posts share statistics to HttpRequestUrl.Str_url as a form body and blocks on the
		// network, which is why every caller runs it on its own thread. The timeouts are 10
		// seconds to connect and 30 seconds to read.
		OutputStreamWriter out = null;
		BufferedReader l_reader = null;
		try {
			URL url = new URL(HttpRequestUrl.Str_url);
			URLConnection connection = url.openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(30000);
			connection.setDoOutput(true);
			out = new OutputStreamWriter(
					connection.getOutputStream(), "utf-8");
			String platform = WelbelorUtils.getPlatForm(context);
			String version = WelbelorUtils.getVer(context);
			// The signature is the MD5 of the parameter string with CommonData.keywords appended,
			// and keywords is never sent in the body. For sType SNS, target 12, belong 3 and
			// channel WX, the signed text is
			// type=SNS&targetID=12&belong=3&channel=WX&platform=<p>&version=<v> followed by
			// keywords. The body is the same string without keywords, plus &sign= and the digest.
			String str = "type=" + sType + "&targetID=" + sTargetID
					+ "&belong=" + sBelong + "&channel=" + sChannel
					+ "&platform=" + platform + "&version=" + version
					+ CommonData.keywords;
			String sign = Md5.getMD5Str(str);
			out.write("type=" + sType + "&targetID=" + sTargetID + "&belong="
					+ sBelong + "&channel=" + sChannel + "&platform="
					+ platform + "&version=" + version + "&sign=" + sign);
			out.flush();
			// Closing the writer here finishes the body before the response is read. The finally
			// block closes it again, which has no effect on a stream that is already closed.
			out.close();
			InputStream l_urlStream;
			l_urlStream = connection.getInputStream();
			l_reader = new BufferedReader(
					new InputStreamReader(l_urlStream));
			String sTotalString = "";
			String sCurrentLine = "";
			// The whole response is collected, with CRLF after each line, and parsed as a JSON
			// object. A non-JSON body or a missing success key throws and is printed by the catch.
			// Success is only logged; nothing is returned.
			while ((sCurrentLine = l_reader.readLine()) != null) {
				sTotalString += sCurrentLine + "\r\n";
			}
			JSONObject json = new JSONObject(sTotalString);
			String success = json.getString("success").toString();
			if (success.equals("true")) {
				Log.v("baseActivity", "success");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (l_reader != null) {
					l_reader.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	 static String buildTransaction(final String type) {
	        // Returns the millisecond clock, prefixed by type when type is non-null. At clock
	        // 1000, buildTransaction("img") gives img1000, and null gives 1000.
	        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type
	                + System.currentTimeMillis();
	    }
	 /***
		 * 内部分享到教育圈
		 * @param str_titile 分享标题
		 * @param str_context 分享内容
		 * @param topicID 话题Id
		 * @param isshow 传给分享对话框的显示参数
		 * @param sType 分享类型
		 */
		public static void shareEdu(final Activity context,final String str_titile,final String str_context,final String str_img,
				final  String str_url,final String topicID,boolean isshow,final String sType,final int model) {
			// The dialog is stored in the static insideShare field before show, so the listener
			// can dismiss it; a later shareEdu call replaces the field. In the listener,
			// strcontext is the text passed back by the dialog and is distinct from str_context.
			insideShare = new Public_insideShare(context, R.style.loading_dialog,
					new Public_insideShare.DialogListener() {
						@Override
						public void onClick(View view, String strcontext) {
							insideShare.dismiss();
							// edu shares go out as a TOPIC_SENDA_SHARW broadcast carrying the
							// topic id. The title slot gets str_context when IConfig.set contains
							// model as a string (for example "2" for model 2), and str_titile
							// otherwise.
							if (sType.equals("edu")) {
								Intent intent = new Intent(BroadcastConfig.TOPIC_SENDA_SHARW);
								intent.putExtra("topicid", topicID);
								if(IConfig.set.contains(String.valueOf(model))){
									intent.putExtra("strtitile",str_context);
								}
								else{
									intent.putExtra("strtitile",str_titile);
								}
								intent.putExtra("strcontext",strcontext);
								intent.putExtra("strimg", str_img);
								intent.putExtra("strurl", str_url);
								context.sendBroadcast(intent);
							} else {
								// Other types are first saved by EduManager.savaShareInfo, and the
								// id it returns is what the EDU_OTHERPLATFORM broadcast carries,
								// so the save must come first. EduOfflineManager.sendOfflineTopic
								// is then called with BaseActivity.mQueue.
								String topicid = EduManager
										.savaShareInfo(context, str_titile,str_context,
												strcontext, str_img, str_url, sType);
								Intent intent = new Intent(
										BroadcastConfig.EDU_OTHERPLATFORM);
								intent.putExtra("topicid", topicid);
								context.sendBroadcast(intent);
								EduOfflineManager.sendOfflineTopic(BaseActivity.mQueue, context);
							}

						}
					}, str_titile,str_context, str_img,
					isshow);
			insideShare.show();
		}
	
}
