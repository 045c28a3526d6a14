/*
 * Lists followed public accounts in sort-key order, with a letter header above the first row of
 * each letter, and wires a QuickAlphabeticBar to the ListView. A tap opens ChatActivity for the
 * account. A long press offers a menu whose first item unfollows the account, except for accounts
 * of type "99" or of type "0" in group "0". Unfollowing runs cancelAttention on a new thread,
 * which posts a signed request. On success it calls the DBServicePublicNumber and DBServiceChat
 * helpers with the account id, drops the id from the cached message list, sends two broadcasts and
 * has mHandler remove the row on the main thread. Server refusals go through showNotice.
 */
package com.welbelor.activity.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welbelor.R;
import com.welbelor.activity.BaseActivity;
import com.welbelor.activity.chat.ChatActivity;
import com.welbelor.commonConfig.CommonData;
import com.welbelor.commonConfig.HttpRequestUrl;
import com.welbelor.commonConfig.IConfig;
import com.welbelor.db.sql.DBServiceChat;
import com.welbelor.db.sql.DBServicePublicNumber;
import com.welbelor.model.pubnum.PublicNumberInfo;
import com.welbelor.utils.cache.WelbelorCache;
import com.welbelor.utils.common.ImageLoading;
import com.welbelor.utils.common.WelbelorUtils;
import com.welbelor.utils.des.Md5;
import com.welbelor.utils.widget.BaseDialog;
import com.welbelor.utils.widget.QuickAlphabeticBar;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class PublicNumberAdapter extends BaseAdapter {

	private final LayoutInflater mInflater;
	private final Context ctx;
	/**
	 * The caller's list itself, not a copy: mHandler removes unfollowed entries from it, so the
	 * caller's list shrinks too.
	 */
	List<PublicNumberInfo> mPublicNumberlist;

	HashMap<String, Integer> mAlphaIndexer;// 存放存在的汉语拼音首字母和与之对应的列表位置
	private String[] mSections;// 存放存在的汉语拼音首字母

	/**
	 * The bar receives the ListView and the same indexer map. The section letters are copied out
	 * of the map's keys and sorted, so mSections is ordered even though HashMap keys are not.
	 */
	public PublicNumberAdapter(Context context, QuickAlphabeticBar alpha,
			ListView listView,List<PublicNumberInfo> list, HashMap<String, Integer> alphaIndexer) {

		ctx = context;
		mInflater = LayoutInflater.from(context);
		this.mPublicNumberlist = list;
		this.mAlphaIndexer = alphaIndexer;
		alpha.setListView(listView);
		alpha.setVisibility(View.VISIBLE);
		Set<String> sectionLetters = mAlphaIndexer.keySet();
		ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);
		Collections.sort(sectionList);
		mSections = new String[sectionList.size()];
		sectionList.toArray(mSections);

		alpha.setAlphaIndexer(mAlphaIndexer);
	}

	

	@Override
	public int getCount() {
		return mPublicNumberlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mPublicNumberlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.public_list_item, null);
			holder = new ViewHolder();
			holder.alpha = (TextView) convertView.findViewById(R.id.alpha);
			holder.conName = (TextView) convertView.findViewById(R.id.name);
			holder.con_photo = (ImageView) convertView.findViewById(R.id.ivUserFace);
			holder.ivUserFaceNull = (ImageView) convertView.findViewById(R.id.ivUserFacenull);
			holder.line = convertView.findViewById(R.id.line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final PublicNumberInfo cb = mPublicNumberlist.get(position);

		String name = cb.getAccountName();
		// An empty display name falls back to the account id.
		if (!TextUtils.isEmpty(name)) {
			holder.conName.setText(name);
		} else {
			holder.conName.setText(cb.getAccountid());
		}

		// Rows with an avatar show con_photo and hide ivUserFaceNull, and rows without one do the
		// reverse. A recycled row therefore shows exactly one of the two.
		if(!TextUtils.isEmpty(cb.getAccountAvatar()))
		{
			holder.con_photo.setVisibility(View.VISIBLE);
			holder.ivUserFaceNull.setVisibility(View.GONE);
			holder.con_photo.setBackgroundResource(R.drawable.default_t_touxiang);
			ImageLoading.display("drawable://2130837750", holder.con_photo);
			ImageLoading.display(ImageLoading.getSmallUserFaceUrl(cb.getAccountAvatar()), holder.con_photo);
		}else
		{
			holder.con_photo.setVisibility(View.GONE);
			holder.ivUserFaceNull.setVisibility(View.VISIBLE);
			holder.ivUserFaceNull.setBackgroundResource(R.drawable.tab_public_defaulticon);
			ImageLoading.display("drawable://2130838163", holder.ivUserFaceNull);
		}

		// A header appears only where this row's letter differs from the previous row's; otherwise
		// the divider line shows. For example, if getAlpha gives "A", "A", "B" for rows 0 to 2,
		// rows 0 and 2 show headers A and B and row 1 shows the line. Row 0 compares against a
		// single space.
		String currentStr = WelbelorUtils.getAlpha(cb.getSortKey());
		String previewStr = (position - 1) >= 0 ? WelbelorUtils.getAlpha(mPublicNumberlist.get(position - 1).getSortKey()) : " ";
		if (previewStr != null && !previewStr.equals(currentStr)) {
			holder.line.setVisibility(View.GONE);
			holder.alpha.setVisibility(View.VISIBLE);
			holder.alpha.setText(currentStr);

		} else {
			holder.line.setVisibility(View.VISIBLE);
			holder.alpha.setVisibility(View.GONE);
		}

		// Set on every bind so the click opens this row's account, not the one the recycled view
		// held.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final Intent intent = new Intent(ctx, ChatActivity.class);
				intent.putExtra("mChatID", cb.getAccountid());
				intent.putExtra("name", cb.getAccountName());
				intent.putExtra("mChatType", "headline");
				ctx.startActivity(intent);
			}
		});

		android.view.View.OnLongClickListener	onLongClick = new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// Accounts of type "99", or of type "0" in group "0", get no menu. The long press
				// is still consumed, because the method returns true either way.
				if("99".equals(cb.getAccountType())|| ( "0".equals(cb.getAccountType())&&"0".equals(cb.getAccountGroup()))){
				}else{ 
					new AlertDialog.Builder(ctx).setItems(R.array.cancel_select_pub, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
							case 0:
								// The unfollow request blocks on the network, so it runs on a new
								// thread; menu items other than 0 do nothing.
								new Thread(new Runnable() {
									public void run() {
										cancelAttention(cb.getAccountid(),position);
									}
								}).start();
								break;
							default:
								break;
							}
						}
					}).show();
				}
				return true;
			}
		};
		convertView.setOnLongClickListener(onLongClick);
		return convertView;
	}

	static class ViewHolder {
		private TextView conName,alpha;
		private ImageView con_photo,ivUserFaceNull;
		private View line;
	}



	/**
	 * Runs on a worker thread. The signature is the MD5 of the same four parameters in the same
	 * order as the body, followed by CommonData.keywords. For example, uid u, account p, platform
	 * a and version 1 sign "xuexinid=u&publicID=p&platform=a&version=1" plus that suffix.
	 */
	private void cancelAttention(String pnID ,int postion) {
		try {
			URL l_url = new URL(HttpRequestUrl.CancleAttention);
			URLConnection l_urlCon = l_url.openConnection();
			l_urlCon.setConnectTimeout(10000);
			l_urlCon.setDoOutput(true);

			OutputStreamWriter l_osWriter = new OutputStreamWriter(l_urlCon.getOutputStream(), "utf-8");

			String platform = WelbelorUtils.getPlatForm(ctx);
			String version = WelbelorUtils.getVer(ctx);
			String org_signvalue = "xuexinid=" + WelbelorUtils.getUid(ctx)  + "&publicID=" + pnID + "&platform=" + platform + "&version=" + version;
			String sign_value = Md5.getMD5Str(org_signvalue + CommonData.keywords);
			String str = "xuexinid=" + WelbelorUtils.getUid(ctx) + "&publicID=" + pnID + "&platform=" + platform + "&version=" + version + "&sign=" + sign_value;
			l_osWriter.write(str);

			l_osWriter.flush();
			l_osWriter.close();

			String l_tempStr = "";
			String sTotalString = "";
			InputStream l_urlStream = l_urlCon.getInputStream();
			BufferedReader l_reader = new BufferedReader(
					new InputStreamReader(l_urlStream));
			while ((l_tempStr = l_reader.readLine()) != null) {
				sTotalString += l_tempStr + "\r\n";
			}
			l_reader.close();
			JSONObject jsObject = new JSONObject(sTotalString);
			String success = jsObject.getString("success");

			// Only the exact string "true" counts as success; anything else reads errorCode.
			if ("true".equals(success)) {
				// The database helpers run before either broadcast is sent.
				DBServicePublicNumber.hasExist_pnList_Delete(ctx,pnID);
				DBServiceChat.deleteDialogMessage(ctx,pnID);
				DBServiceChat.deleteChatHistoryByUid(ctx,pnID);

				final Intent pub = new Intent();
				pub.setAction(IConfig.pub_number);
				ctx.sendBroadcast(pub);

				Message msg = Message.obtain();
				msg.what = 3;
				msg.obj = pnID; // the row is removed on the main thread, which lays the list out
				mHandler.sendMessage(msg);

				// remove(pnID) runs only when the cache returns a list.
				if (WelbelorCache.getMsgList() != null) {
					WelbelorCache.getMsgList().remove(pnID);
				}

				final Intent i = new Intent();
				i.setAction(IConfig.XMPP_BROCAST_KEY);
				ctx.sendBroadcast(i);
			} else {
				// Each known code shows its own notice and returns, and any other code ends with
				// no feedback. getString throws JSONException when errorCode is missing, which
				// lands in the catch below.
				String errorCode = jsObject.getString("errorCode");
				if (errorCode.equals("XXBS-60007")) {
					showNotice("用户不能取消对学信的关注");
					return;
				}

				if (errorCode.equals("XXBS-60006")) {
					showNotice("公众号为空");
					return;
				}

				if (errorCode.equals("XXBS-60005")) {
					showNotice("用户没有关注该公众号");
					return;
				}

				if (errorCode.equals("XXBS-60004")) {
					showNotice("内部用户不能取消对学校的关注");
				}
			}
		} catch (Exception e) {
			// Any exception in the request, the parsing or the local cleanup ends here with a
			// failure toast, and the steps after the failing one are skipped.
			BaseActivity.toastContext("取消关注失败", ctx);
			e.printStackTrace();
		}
	}

	/** Shows the server's refusal in a dialog, built on the main thread (the answer comes on a worker). */
	private void showNotice(final String text) {
		mHandler.post(new Runnable() {
			public void run() {
				// ctx is cast to Activity, so the adapter must be built with an Activity context,
				// or this throws ClassCastException.
				BaseDialog.getDialog((Activity) ctx, "提示", text, "确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.dismiss();
					}
				}).show();
			}
		});
	}

	/**
	 * The field initializer binds it to the constructing thread's looper, which must be the UI
	 * thread for the list change below to go along with the ListView's layout.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			switch (msg.what) {
			case 3:
				// Removes only the first entry whose account id equals msg.obj, then refreshes. If
				// none matches, the list stays as it is but is still redrawn.
				for (int i = 0; i < mPublicNumberlist.size(); i++) {
					if (msg.obj.equals(mPublicNumberlist.get(i).getAccountid())) {
						mPublicNumberlist.remove(i);
						break;
					}
				}
				PublicNumberAdapter.this.notifyDataSetChanged();
				break;
			}
		}
	};


}
