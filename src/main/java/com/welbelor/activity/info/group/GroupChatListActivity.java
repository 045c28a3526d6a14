/*
 * Shows the user's discussion groups from the cached group map in a searchable list. Tapping a row
 * either opens the group chat or sends shared, forwarded or invitation content to that group,
 * depending on the intoType extra. onCreate builds the views, reads the launch extras, registers a
 * group-change receiver and loads the rows. groupList is what the adapter draws, and final_list
 * keeps the full load so clearing the search can restore it. Searches run on worker threads and
 * return through a handler; sends store the message and rebuild the conversation summary, transmit
 * on a worker thread, then report through handlerGroupChatAct, which finishes with result code 2.
 */
package com.welbelor.activity.info.group;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.welbelor.R;
import com.welbelor.activity.BaseActivity;
import com.welbelor.activity.chat.ChatActivity;
import com.welbelor.activity.main.MainActivity;
import com.welbelor.commonConfig.IConfig;
import com.welbelor.commonConfig.application.WelbelorApplication;
import com.welbelor.db.sql.DBServiceChat;
import com.welbelor.db.sql.DBServiceEdu;
import com.welbelor.db.sql.DBServiceGroup;
import com.welbelor.db.sql.DBServiceUser;
import com.welbelor.manager.message.ChatManager;
import com.welbelor.manager.message.EduOfflineManager;
import com.welbelor.model.edu.EduShareList;
import com.welbelor.model.edu.EduTopicList;
import com.welbelor.model.group.GroupMember;
import com.welbelor.model.info.GroupChatList;
import com.welbelor.model.message.DialogMessage;
import com.welbelor.model.message.XmppMessageModel;
import com.welbelor.utils.cache.WelbelorCache;
import com.welbelor.utils.common.ImageLoading;
import com.welbelor.utils.common.Public_insideShare;
import com.welbelor.utils.common.StringUtils;
import com.welbelor.utils.common.UtilTimeContral;
import com.welbelor.utils.common.WelbelorUtils;
import com.welbelor.utils.widget.BaseDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupChatListActivity extends BaseActivity {

	/**
	 * Static flag read and cleared in onResume; when set, the list is reloaded from the cache
	 * before the screen shows again.
	 */
	public static boolean isCreateGroup = false;
	ContactReceiver mContactReceiver;
	private ListView mListView;
	private MyWatcher mTextChangeWatcher;
	EditText edSearch;
	Button btSeachClean;
	View footer;
	TextView tv_group_chat_back, tv_group_size;
	TextView tv_groupchat;
	/**
	 * Rows the adapter draws: either the full load from initData or the latest accepted search
	 * result.
	 */
	List<GroupChatList> groupList = new ArrayList<GroupChatList>();
	/**
	 * Copy of the last full load; recoverData copies it back into groupList when the search box
	 * becomes empty.
	 */
	List<GroupChatList> final_list = new ArrayList<GroupChatList>();
	GroupChatListAdapter mAdapter;
	SharedPreferences sp;
	SharedPreferences.Editor editor;
	/**
	 * mInviteNotice becomes the des field of invitation cards; thumbnail, imgpath and mLocalPath
	 * are only filled for intoType 3.
	 */
	String xuexinid, mInviteNotice, thumbnail, imgpath, mLocalPath;
	private String avatar, text;
	Intent data;
	private int width, height;
	/**
	 * Chooses what a row tap does: 1 shares a link card, 2 forwards text, 3 forwards an image, 10
	 * sends an invitation, and any other value, including the default 0, opens the group chat.
	 */
	private int intoType = 0;
	private Public_insideShare mInsideShare = null;
	private String str_url;// 分享的url
	private String str_img;// 分享的图片
	private String str_titile;// 分享的title
	private String str_context;// 分享的文字
    /**
     * When this is 1, shared cards carry source 1 and a link's conversation summary shows its des;
     * any other value gives source 2 and the title.
     */
    private int comeSource=2 ;// 来源(默认为2)
	private String mTopicid;
	private String mType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.group_list);
		// The member preferences supply the avatar stored on invitation messages.
		sp = getSharedPreferences("member", MODE_PRIVATE);
		editor = sp.edit();
		data = getIntent();
		// initView must run before initData, because initData writes the footer count view and
		// notifies the adapter that initView creates.
		initView();
		init();
		initReceiver();
		initData();
	}

	private void init() {
		mInviteNotice = data.getStringExtra("InviteNotice");
		xuexinid = WelbelorUtils.getUid(GroupChatListActivity.this);
		// The current user's avatar from the user table; intoType 2 and 3 overwrite it with an
		// extra.
		avatar = DBServiceUser.getAvatarByUid(this, xuexinid);
		intoType = getIntent().getIntExtra("intoType", 0);
		comeSource = getIntent().getIntExtra("source", 2);
		if (intoType == 1) {
			str_titile = getIntent().getStringExtra("strTitile");
			str_img = getIntent().getStringExtra("strImg");
			str_context = getIntent().getStringExtra("strContext");
			str_url = getIntent().getStringExtra("strUrl");
			mTopicid = getIntent().getStringExtra("topicid");
			mType = getIntent().getStringExtra("type");
		} else if (intoType == 2) {
			text = getIntent().getStringExtra("text");
			avatar = getIntent().getStringExtra("avatar");
		} else if (intoType == 3) {// 转发图片
			width = getIntent().getIntExtra("width", 0);
			height = getIntent().getIntExtra("height", 0);
			// The extra key is avager; its value replaces the table avatar and becomes the face
			// URL of the forwarded image.
			avatar = getIntent().getStringExtra("avager");
			thumbnail = getIntent().getStringExtra("thumbnail");
			// The thumbnail doubles as the server file URL handed to sendImageToGroup, which
			// applies it only when non-empty.
			imgpath = thumbnail;
			mLocalPath = getIntent().getStringExtra("LocalPath");
		} else if (intoType == 10) {
			str_titile = getIntent().getStringExtra("strTitile");
			str_img = getIntent().getStringExtra("strImg");
            // Invitation cards fall back to a fixed default image when none is passed; the card
            // builders repeat this check when the JSON is made.
            if (TextUtils.isEmpty(str_img)) {
                str_img = "http://img.example/image/default_120X120.jpg";
            }
            str_url = getIntent().getStringExtra("strUrl");
		}
	}

	/**
	 * Only the group-change receiver is registered here (and again in onRestart). ContactReceiver
	 * is registered in onResume and unregistered in onPause; onStop unregisters the others.
	 */
	private void initReceiver() {
		mContactReceiver = new ContactReceiver();
		mUpdateChatListReceiver = new updateChatListReceiver();
		this.registerReceiver(mUpdateChatListReceiver, new IntentFilter(IConfig.BROADCAST_GROUP_CHANGE));

	}

	/**
	 * Called by ContactReceiver for each of its three actions; the reload replaces any search
	 * results on screen even if the search box still has text.
	 */
	private void refreshList() {
		initData();
	}

	private void initData() {
		try {
			// Only entries whose group ID begins with g are kept; for example a cached map of five
			// entries with three g IDs yields three rows and the footer text 3个讨论组.
			Map<String, GroupChatList> gList = WelbelorCache.getGroupMapList(this);
			if (gList != null) {
				try {
					// Both lists are cleared before refilling so repeated broadcasts do not stack
					// duplicate rows.
					groupList.clear();
					final_list.clear();
					List<GroupChatList> mapValuesList = new ArrayList<GroupChatList>(gList.values());
					for (int i = 0; i < mapValuesList.size(); i++) {
						GroupChatList item = mapValuesList.get(i);
						if (item.getGroupID().startsWith("g")) {
							groupList.add(item);
						}
					}
				} catch (Exception e) {
					// Any failure while filtering is printed and swallowed, leaving the rows that
					// were added before it.
					e.printStackTrace();
				}
			}
			// final_list receives the same rows so recoverData can bring them back after a search.
			final_list.addAll(groupList);
			if (mAdapter != null)
				mAdapter.notifyDataSetChanged();
			tv_group_size.setVisibility(View.VISIBLE);
			tv_group_size.setText(groupList.size() + "个讨论组");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initView() {
		mListView = (ListView) findViewById(R.id.acbuwa_list);
		((TextView) findViewById(R.id.tv_publicNumber_back_title)).setText("讨论组");
		tv_group_chat_back = (TextView) findViewById(R.id.tv_publicNumber_back);
		tv_group_chat_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				WelbelorUtils.hideSoftKeyBoard(GroupChatListActivity.this);
				finish();
			}
		});
		tv_groupchat = (TextView) findViewById(R.id.tv_publicNumber_Right);
		tv_groupchat.setVisibility(View.VISIBLE);
		tv_groupchat.setText("创建");
		tv_groupchat.setBackgroundResource(R.drawable.public_character_margindarkonclick);
		tv_groupchat.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(GroupChatListActivity.this, GroupStartChatActivity.class);
				startActivity(intent);
			}
		});
		LayoutInflater inflater = LayoutInflater.from(this);
		// The search box sits in a list header so it scrolls with the rows; the header and the
		// footer are both added before setAdapter.
		View header = inflater.inflate(R.layout.group_chat_header, null);
		edSearch = (EditText) header.findViewById(R.id.etSearch);
		mTextChangeWatcher = new MyWatcher();
		edSearch.addTextChangedListener(mTextChangeWatcher);
		btSeachClean = (Button) header.findViewById(R.id.ivClear);
		btSeachClean.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Setting empty text fires afterTextChanged, which hides this button and restores
				// the full list.
				edSearch.setText("");
			}
		});
		mListView.addHeaderView(header);
		// The footer carries the group count and is hidden while a search is active.
		footer = inflater.inflate(R.layout.chat_footer, null);
		tv_group_size = (TextView) footer.findViewById(R.id.tv_group_size);
		mListView.addFooterView(footer);
		mAdapter = new GroupChatListAdapter(this);
		
		mListView.setAdapter(mAdapter);
		if (!TextUtils.isEmpty(mInviteNotice) && !mInviteNotice.equals("null")) {
			tv_group_size.setVisibility(View.GONE);
		}
	}

	/**
	 * Runs on a worker thread started by MyWatcher. Message 18 hands the result (null or empty
	 * when nothing matches) to the main-thread handler, which shows it in place of the rows.
	 */
	public void doSearch(String fliter) {
		List<GroupChatList> searchList = DBServiceGroup.getSearchGroupList(this, fliter);
		Message msg = new Message();
		msg.what = 18;
		msg.obj = searchList;
		msg.getData().putString("fliter", fliter);
		handler.sendMessage(msg);
	}

	/**
	 * Runs on the main thread from afterTextChanged; the full rows come back without a new cache
	 * read, and the keyboard is closed.
	 */
	public void recoverData() {
		groupList.clear();
		groupList.addAll(final_list);
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
		tv_group_size.setVisibility(View.VISIBLE);
		WelbelorUtils.hideSoftKeyBoard(this);
	}

	class MyWatcher implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Each non-empty edit starts its own search thread, so results may arrive out of
			// order; only the one matching the current text is applied.
			final String fliter = s.toString();
			if (!TextUtils.isEmpty(fliter)) {
				btSeachClean.setVisibility(View.VISIBLE);
				footer.setVisibility(View.GONE);
				tv_group_size.setVisibility(View.GONE);
				new Thread(new Runnable() {
					@Override
					public void run() {
						doSearch(fliter);
					}
				}).start();
			} else {
				btSeachClean.setVisibility(View.INVISIBLE);
				recoverData();
			}
		}
	}

	/**
	 * 讨论组列表Adapter
	 */
	private class GroupChatListAdapter extends BaseAdapter {
		LayoutInflater inflater;

		/**
		 * The adapter reads the outer groupList directly, so each change to that list must be
		 * followed by notifyDataSetChanged on the main thread.
		 */
		public GroupChatListAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return groupList.size();
		}

		@Override
		public Object getItem(int position) {
			return groupList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Positions serve as IDs; clicks are bound to the row views themselves rather than
			// through an item-click listener, so the header's offset in ListView positions never
			// enters the row lookup.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row inflates its views once and keeps them in a ViewHolder tag; recycled rows
			// reuse them.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.group_chat_list_item, null);
				holder = new ViewHolder();
				holder.conName = (TextView) convertView.findViewById(R.id.tvUserName);
				holder.ivUserFaceZreo = (ImageView) convertView.findViewById(R.id.ivUserFaceZreo);
				holder.ivGroupFace = (RelativeLayout) convertView.findViewById(R.id.ivGroupFace);
				holder.ivUserFaceOne = (ImageView) convertView.findViewById(R.id.ivUserFaceOne);
				holder.ivUserFaceTwo = (ImageView) convertView.findViewById(R.id.ivUserFaceTwo);
				holder.ivUserFaceThree = (ImageView) convertView.findViewById(R.id.ivUserFaceThree);
				holder.ivUserFaceFour = (ImageView) convertView.findViewById(R.id.ivUserFaceFour);
				holder.ivUserFaceFive = (ImageView) convertView.findViewById(R.id.ivUserFaceFive);
				holder.ivUserFaceSix = (ImageView) convertView.findViewById(R.id.ivUserFaceSix);
				holder.ivUserFaceSeven = (ImageView) convertView.findViewById(R.id.ivUserFaceSeven);
				holder.ivUserFaceEight = (ImageView) convertView.findViewById(R.id.ivUserFaceEight);
				holder.ivUserFaceNight = (ImageView) convertView.findViewById(R.id.ivUserFaceNight);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final GroupChatList cb = groupList.get(position);
			// Members are copied into a fresh list so a null member list behaves as an empty one.
			List<GroupMember> cmList = new ArrayList<GroupMember>();
			if (cb.getCmList() != null) {
				cmList.addAll(cb.getCmList());
			}
			// The face grid depends on member count: one member uses the single face, two use five
			// and six, three use seven, eight and night, and four or more use one to four with
			// only the first four members drawn; six members, for example, show members 0 to 3.
			// Each branch hides the other face views because a recycled row keeps the previous
			// row's visibility.
			if (cmList.size() == 1) {
				holder.ivUserFaceZreo.setVisibility(View.VISIBLE);
				holder.ivUserFaceOne.setVisibility(View.GONE);
				holder.ivUserFaceTwo.setVisibility(View.GONE);
				holder.ivUserFaceThree.setVisibility(View.GONE);
				holder.ivUserFaceFour.setVisibility(View.GONE);
				holder.ivUserFaceSeven.setVisibility(View.GONE);
				holder.ivUserFaceEight.setVisibility(View.GONE);
				holder.ivUserFaceNight.setVisibility(View.GONE);
				holder.ivUserFaceFive.setVisibility(View.GONE);
				holder.ivUserFaceSix.setVisibility(View.GONE);
				String avatar = cmList.get(0).getAvatar();
				ImageLoading.display("drawable://2130838180", holder.ivUserFaceZreo);
				ImageLoading.display(ImageLoading.getSmallUserFaceUrl(avatar), holder.ivUserFaceZreo);
			} else if (cmList.size() == 2) {
				holder.ivUserFaceZreo.setVisibility(View.GONE);
				holder.ivUserFaceFive.setVisibility(View.VISIBLE);
				holder.ivUserFaceSix.setVisibility(View.VISIBLE);
				holder.ivUserFaceOne.setVisibility(View.GONE);
				holder.ivUserFaceTwo.setVisibility(View.GONE);
				holder.ivUserFaceThree.setVisibility(View.GONE);
				holder.ivUserFaceFour.setVisibility(View.GONE);
				holder.ivUserFaceSeven.setVisibility(View.GONE);
				holder.ivUserFaceEight.setVisibility(View.GONE);
				holder.ivUserFaceNight.setVisibility(View.GONE);
				String avatar = cmList.get(0).getAvatar();
				String avatar1 = cmList.get(1).getAvatar();
				ImageLoading.display("drawable://2130838180", holder.ivUserFaceFive);
				ImageLoading.display(ImageLoading.getSmallUserFaceUrl(avatar), holder.ivUserFaceFive);

				ImageLoading.display("drawable://2130838180", holder.ivUserFaceSix);
				ImageLoading.display(ImageLoading.getSmallUserFaceUrl(avatar1), holder.ivUserFaceSix);
			} else if (cmList.size() == 3) {
				holder.ivUserFaceZreo.setVisibility(View.GONE);
				holder.ivUserFaceSeven.setVisibility(View.VISIBLE);
				holder.ivUserFaceEight.setVisibility(View.VISIBLE);
				holder.ivUserFaceNight.setVisibility(View.VISIBLE);
				holder.ivUserFaceFive.setVisibility(View.GONE);
				holder.ivUserFaceSix.setVisibility(View.GONE);
				holder.ivUserFaceOne.setVisibility(View.GONE);
				holder.ivUserFaceTwo.setVisibility(View.GONE);
				holder.ivUserFaceThree.setVisibility(View.GONE);
				holder.ivUserFaceFour.setVisibility(View.GONE);
				String avatar = cmList.get(0).getAvatar();
				String avatar1 = cmList.get(1).getAvatar();
				String avatar2 = cmList.get(2).getAvatar();
				ImageLoading.display("drawable://2130838180", holder.ivUserFaceSeven);
				ImageLoading.display(ImageLoading.getSmallUserFaceUrl(avatar), holder.ivUserFaceSeven);

				ImageLoading.display("drawable://2130838180", holder.ivUserFaceEight);
				ImageLoading.display(ImageLoading.getSmallUserFaceUrl(avatar1), holder.ivUserFaceEight);

				ImageLoading.display("drawable://2130838180", holder.ivUserFaceNight);
				ImageLoading.display(ImageLoading.getSmallUserFaceUrl(avatar2), holder.ivUserFaceNight);
			} else if (cmList.size() >= 4) {
				holder.ivUserFaceZreo.setVisibility(View.GONE);
				holder.ivUserFaceOne.setVisibility(View.VISIBLE);
				holder.ivUserFaceTwo.setVisibility(View.VISIBLE);
				holder.ivUserFaceThree.setVisibility(View.VISIBLE);
				holder.ivUserFaceFour.setVisibility(View.VISIBLE);
				holder.ivUserFaceSeven.setVisibility(View.GONE);
				holder.ivUserFaceEight.setVisibility(View.GONE);
				holder.ivUserFaceNight.setVisibility(View.GONE);
				holder.ivUserFaceFive.setVisibility(View.GONE);
				holder.ivUserFaceSix.setVisibility(View.GONE);
				String avatar = cmList.get(0).getAvatar();
				String avatar1 = cmList.get(1).getAvatar();
				String avatar2 = cmList.get(2).getAvatar();
				String avatar3 = cmList.get(3).getAvatar();
				ImageLoading.display("drawable://2130838180", holder.ivUserFaceOne);
				ImageLoading.display(ImageLoading.getSmallUserFaceUrl(avatar), holder.ivUserFaceOne);
				ImageLoading.display("drawable://2130838180", holder.ivUserFaceTwo);
				ImageLoading.display(ImageLoading.getSmallUserFaceUrl(avatar1), holder.ivUserFaceTwo);
				ImageLoading.display("drawable://2130838180", holder.ivUserFaceThree);
				ImageLoading.display(ImageLoading.getSmallUserFaceUrl(avatar2), holder.ivUserFaceThree);
				ImageLoading.display("drawable://2130838180", holder.ivUserFaceFour);
				ImageLoading.display(ImageLoading.getSmallUserFaceUrl(avatar3), holder.ivUserFaceFour);
			} else if (cmList.isEmpty()) {
				holder.ivGroupFace.setVisibility(View.VISIBLE);
				holder.ivGroupFace.setBackgroundResource(R.drawable.group_photobg);
			}
			// A blank group name is shown as 讨论组.
			final String userName = cb.getGroupName();
			if (!TextUtils.isEmpty(userName)) {
				holder.conName.setText(userName);
			} else {
				holder.conName.setText("讨论组");
			}
			// A new listener is bound on each getView call and captures cb, so a recycled view
			// acts on the group it currently shows.
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (intoType == 10) {
						BaseDialog mSynchronousDialog = BaseDialog.getDialog(GroupChatListActivity.this, "提示", "确定发送邀请信息?", "确认", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The invitation card carries title, img, url, des from
								// mInviteNotice, and source 2.
								JSONObject json = null;
								try {
									json = new JSONObject();
									json.putOpt("title", str_titile);
									if (TextUtils.isEmpty(str_img)){
										str_img = "http://img.example/image/default_120X120.jpg";
									}
									json.putOpt("img", str_img);
									json.putOpt("url", str_url);
									json.putOpt("des", mInviteNotice);
									json.putOpt("title", str_titile);
									json.putOpt("source", 2);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								final XmppMessageModel xmppModel = new XmppMessageModel();
								// Built with layout argument 1 and the avatar from the member
								// preferences; the message is stored with send status 1 and the
								// conversation summary is rebuilt before any network work.
								xmppModel.createTextModel(json.toString(), xuexinid, cb.getGroupID(), org.jivesoftware.smack.packet.Message.Type.groupchat, 1);
								xmppModel.setFaceUrl(sp.getString("avatar", ""));
								xmppModel.setSendStatus(1);
								DBServiceChat.insertChatMsg(GroupChatListActivity.this, xmppModel, "groupChat");
								try {
									updateDialogueMessage(xuexinid, cb.getGroupID(), xmppModel);
								} catch (Exception e) {
									e.printStackTrace();
								}
								new Thread(new Runnable() {
									@Override
									public void run() {
										// Membership is checked off the main thread; if the group
										// is missing from the local group table, the stored
										// message is set to status 2 and nothing is sent.
										if (!DBServiceGroup.hasXS_Group_List(GroupChatListActivity.this, cb.getGroupID())) {
											toast("你已经被移出了该群");
											xmppModel.setSendStatus(2);
											DBServiceChat.updateSendStatus(GroupChatListActivity.this, xmppModel.getmPid(), xmppModel.getCreateDate(), 2);
										} else {
											ChatManager.sendTextMessage(xmppModel, 1);
											// After sending, the screen finishes with result code
											// 2 straight from the worker thread.
											chatBreak(cb.getGroupID());
											Intent intentSend = new Intent();
											setResult(2, intentSend);
											finish();
										}
									}
								}).start();
								dialog.dismiss();
							}
						}, "取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						mSynchronousDialog.show();
					} else if (intoType == 1) {
						// The share dialog is told to hide its preview when there is no title.
						boolean isshow = true;
						if (TextUtils.isEmpty(str_titile)) {
							isshow = false;
						}
						mInsideShare = new Public_insideShare(GroupChatListActivity.this, R.style.loading_dialog, new Public_insideShare.DialogListener() {
							@Override
							public void onClick(View view, String str) {
								// The callback sends only when UtilTimeContral.isGetRosterData()
								// returns false; otherwise the tap in the dialog does nothing.
								if (!UtilTimeContral.isGetRosterData()) {
									// Message 1 is posted here, and sendTextMSG posts it again
									// once its own send returns.
									handlerGroupChatAct.sendEmptyMessage(1);
									JSONObject json = null;
									try {
										json = new JSONObject();
										json.putOpt("title", str_titile);
										if (TextUtils.isEmpty(str_img)) {
											str_img = "http://img.example/image/default_120X120.jpg";
										}
										json.putOpt("img", str_img);
										json.putOpt("url", str_url);
										json.putOpt("des", str_context);
										json.putOpt("title", str_titile);
										// The card is tagged type 2, and its source follows
										// comeSource as described on that field.
										json.putOpt("type", 2);
										if (comeSource == 1) {
											json.putOpt("source", 1);
										}else{
											json.putOpt("source", 2);
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
									sendTextMSG(json.toString(), xuexinid, cb.getGroupID(), cb);
									// Text typed in the share dialog, if any, follows the card as
									// a separate plain message.
									if (str.length() > 0) {
										sendTextToGroup(str, cb.getGroupID(), xuexinid, avatar);
									}
									// For edu content the share is also recorded against the
									// topic.
									if ("edu".equals(mType)) {
										sendEduData(mTopicid, cb.getGroupID());
									}
									chatBreak(cb.getGroupID());
									finish();
								}
							}
						}, str_titile, str_context, str_img, isshow);
						mInsideShare.show();
					} else if (intoType == 2) {
						BaseDialog mSynchronousDialog = BaseDialog.getDialog(GroupChatListActivity.this, "提示", "确认转发该信息？", "确认", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Forwards the stored text as a plain message, then finishes.
								sendTextToGroup(text, cb.getGroupID(), xuexinid, avatar);
								dialog.dismiss();
								chatBreak(cb.getGroupID());
								finish();
							}
						}, "取消", new DialogInterface.OnClickListener() {
							// Cancelling a forward also closes the screen, while cancelling an
							// invitation only closes the dialog.
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								finish();
							}
						});
						mSynchronousDialog.show();
					} else if (intoType == 3) {
						BaseDialog mSynchronousDialog = BaseDialog.getDialog(GroupChatListActivity.this, "提示", "确认转发该信息?", "确认", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								sendImageToGroup(imgpath, xuexinid, mLocalPath, cb.getGroupID(), width, height, thumbnail);
								dialog.dismiss();
								chatBreak(cb.getGroupID());
								finish();
							}
						}, "取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								finish();
							}
						});
						mSynchronousDialog.show();
					} else {
						// Any other intoType opens the chat screen for this group in groupChat
						// mode.
						Intent intent = new Intent(GroupChatListActivity.this, ChatActivity.class);
						intent.putExtra("mChatID", cb.getGroupID());
						intent.putExtra("mChatType", "groupChat");
						startActivity(intent);
						WelbelorUtils.hideSoftKeyBoard(GroupChatListActivity.this);
					}
				}
			});
			return convertView;
		}

		private final class ViewHolder {
			TextView conName;
			RelativeLayout ivGroupFace;
			ImageView ivUserFaceZreo;
			ImageView ivUserFaceOne;
			ImageView ivUserFaceTwo;
			ImageView ivUserFaceThree;
			ImageView ivUserFaceFour;
			ImageView ivUserFaceFive;
			ImageView ivUserFaceSix;
			ImageView ivUserFaceSeven;
			ImageView ivUserFaceEight;
			ImageView ivUserFaceNight;
		}

	}

	/**
	 * 监听Receiver
	 */
	private class ContactReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// All three actions lead to the same full reload from the cache.
			if (IConfig.ROSTER_ADD_FRIEND.equals(action)) {
				refreshList();
			} else if (IConfig.ROSTER_UPDATED.equals(action)) {
				refreshList();
			} else if (IConfig.BROADCAST_LOAD_GROUPLIST.equals(action)) {
				// 群通知刷新
				refreshList();
			}
		}
	}

	/**
	 * Message 18 comes from doSearch on a worker thread. The rows are replaced and the adapter
	 * notified here on the main thread, unless the search text has changed since.
	 */
	private final Handler handler = new Handler() {
		@Override
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			int num = msg.what;
			switch (num) {
			case 18:
				if (!edSearch.getText().toString().equals(msg.getData().getString("fliter"))) {
					break;
				}
				try {
					groupList.clear();
					// A null result from the search query shows an empty list.
					if (msg.obj != null) {
						groupList.addAll((List<GroupChatList>) msg.obj);
					}
					mAdapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the registration in onResume, so the contact receiver is only active while
		// the screen is in front.
		unregisterReceiver(mContactReceiver);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Re-registers the group-change receiver that onStop removed; with the first registration
		// in initReceiver, each stop and restart cycle leaves one registration.
		this.registerReceiver(mUpdateChatListReceiver, new IntentFilter(IConfig.BROADCAST_GROUP_CHANGE));
	}

	@Override
	public void onStop() {
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered; that case is ignored so onStop still reaches super.onStop.
		try {
			if (mSuccessReceiver != null) {
				GroupChatListActivity.this.unregisterReceiver(mSuccessReceiver);
			}
			if (mUpdateChatListReceiver != null) {
				GroupChatListActivity.this.unregisterReceiver(mUpdateChatListReceiver);
			}
		} catch (IllegalArgumentException e) {
			;
		}
		super.onStop();
	}

	@Override
	protected void onResume() {
		if (isCreateGroup) {
			isCreateGroup = false;
			initData();
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction(IConfig.ROSTER_ADD_FRIEND);
		filter.addAction(IConfig.ROSTER_UPDATED);
		filter.addAction(IConfig.BROADCAST_LOAD_GROUPLIST);
		// Registered on every resume and unregistered in onPause.
		GroupChatListActivity.this.registerReceiver(mContactReceiver, filter);
		super.onResume();
		MobclickAgent.onResume(this);
	}

	private Handler handlerGroupChatAct = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Each case dismisses the share dialog if one exists, sets result code 2 and finishes;
			// only the toast differs.
			switch (msg.what) {
			case 1:// 发送文本成功
				toast("分享成功");
				WelbelorUtils.hideSoftKeyBoard(GroupChatListActivity.this);
				if (mInsideShare != null) {
					mInsideShare.dismiss();
				}
				Intent intent = new Intent();
				setResult(2, intent);
				finish();
				break;
			case 2:// 发送文本失败
				toast("分享失败");
				if (mInsideShare != null) {
					mInsideShare.dismiss();
				}
				Intent intentFail = new Intent();
				setResult(2, intentFail);
				finish();
				break;
			case 3: // 转发消息
				// The forwarding toast is skipped in share mode, where message 1 already reported
				// success.
				if (intoType != 1) {
					toast("转发成功");
				}
				WelbelorUtils.hideSoftKeyBoard(GroupChatListActivity.this);
				if (mInsideShare != null) {
					mInsideShare.dismiss();
				}
				Intent intentSend = new Intent();
				setResult(2, intentSend);
				finish();
				break;
			}
		}
	};
	/**
	 * Sets ChatActivity.isDeleteHistory for any non-null ID not starting with c; group IDs loaded
	 * by initData start with g, so they always set it, and a null ID leaves the flag as it was.
	 */
	private void chatBreak(String uid) {
		if (uid != null && !(uid == null ? false : uid.startsWith("c"))) {
			ChatActivity.isDeleteHistory = true;
		}
	}

	/**
	 * Sends a link card: stored with status 1, summary rebuilt, then sent on a worker thread with
	 * layout argument 1, after which message 1 reports success.
	 */
	private void sendTextMSG(String strContext, final String xuexinid, final String toUid, final GroupChatList cb) {
		final XmppMessageModel xmppModel = new XmppMessageModel();
		xmppModel.createTextModel(strContext, xuexinid, toUid, org.jivesoftware.smack.packet.Message.Type.groupchat, 1);
		xmppModel.setSendStatus(1);
		DBServiceChat.insertChatMsg(GroupChatListActivity.this, xmppModel, "groupChat");
		try {
			updateDialogueMessage(xuexinid, cb.getGroupID(), xmppModel);
		} catch (Exception e) {
			e.printStackTrace();
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				ChatManager.sendTextMessage(xmppModel, 1);
				handlerGroupChatAct.sendEmptyMessage(1);// 发送成功
			}
		}).start();
	}

	/**
	 * Plain text uses layout argument 0; message 3 is posted after sendTextMessage returns on the
	 * worker thread.
	 */
	private void sendTextToGroup(String sendText, String groupID, String xuexinid, String avatar) {
		final XmppMessageModel xmppModel = new XmppMessageModel();
		xmppModel.createTextModel(sendText, xuexinid, groupID, org.jivesoftware.smack.packet.Message.Type.groupchat, 0);
		xmppModel.setFaceUrl(avatar);
		xmppModel.setSendStatus(1);
		DBServiceChat.insertChatMsg(GroupChatListActivity.this, xmppModel, "groupChat");
		try {
			updateDialogueMessage(xuexinid, groupID, xmppModel);
		} catch (Exception e) {
			e.printStackTrace();
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				ChatManager.sendTextMessage(xmppModel, 0);
				handlerGroupChatAct.sendEmptyMessage(3);
			}
		}).start();
	}

	/**
	 * Unlike the text senders, message 3 is posted as soon as the send thread starts, without
	 * waiting for sendImageMessage to return.
	 */
	private void sendImageToGroup(String photoPath, String xuexinid, String LocalPath, String groupID, int width, int height, String thumbnail) {
		final XmppMessageModel xmppModel = new XmppMessageModel();
		xmppModel.createPicModel(LocalPath, xuexinid, groupID, width, height, org.jivesoftware.smack.packet.Message.Type.groupchat);
		xmppModel.setFaceUrl(avatar);
		xmppModel.setSendStatus(1);
		if (!TextUtils.isEmpty(photoPath)) {
			xmppModel.setmServerFileUrl(photoPath);
		}
		DBServiceChat.insertChatMsg(GroupChatListActivity.this, xmppModel, "groupChat");
		try {
			updateDialogueMessage(xuexinid, groupID, xmppModel);
		} catch (Exception e) {
			e.printStackTrace();
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				ChatManager.sendImageMessage(xmppModel);
			}
		}).start();
		handlerGroupChatAct.sendEmptyMessage(3);// 发送成功
	}

	/**
	 * Rebuilds the conversation-list entry for the group; the unread count is read before the old
	 * entry is deleted so it survives the rewrite, and a count of zero or less is stored as 0.
	 */
	private void updateDialogueMessage(String xuexinid, String groupID, XmppMessageModel xmppModel) throws Exception {
		int noRead = DBServiceChat.getNoReadMessageMsgNum(GroupChatListActivity.this, groupID);
		DBServiceChat.deleteDialogMessage(GroupChatListActivity.this, groupID);
		String msgid = xmppModel.getmPid();
		JSONObject o = new JSONObject();
		o.put("uid", groupID);
		if (noRead > 0) {
			o.put("noRead", noRead);
		} else {
			o.put("noRead", 0);
		}
		o.put("type", "groupChat");
		o.put("lastTime", String.valueOf(System.currentTimeMillis()));
		o.put("msgID", msgid);
		DialogMessage dm = new DialogMessage(o);
		String nick = DBServiceUser.getNickByUid(this, xuexinid);
		String nickName = DBServiceGroup.getGroupNickByUid(this, xuexinid, groupID);
		String name = DBServiceUser.findNameByUid(this, xuexinid);
		// The sender label falls back from nick to group nick to name to the raw uid; with no nick
		// but a group nick of Ann, the text reads Ann: followed by the body.
		String bodyContextName = xuexinid;
		if (StringUtils.isNotNull(nick)) {
			bodyContextName = nick;
		} else if (StringUtils.isNotNull(nickName)) {
			bodyContextName = nickName;
		} else if (StringUtils.isNotNull(name)) {
			bodyContextName = name;
		}
		// Layouts 0 and 1 show the body, 2 and 3 show [图片], 8 shows a link prefix; any other
		// layout leaves the summary text unset.
		switch (xmppModel.getMessageLayout()) {
		case 0:
			dm.setText(bodyContextName + ": " + xmppModel.getmBody());
			break;
		case 1:
			dm.setText(bodyContextName + ": " + xmppModel.getmBody());
			break;
		case 2:
			dm.setText(bodyContextName + ": " + "[图片]");
			break;
		case 3:
			dm.setText(bodyContextName + ": " + "[图片]");
			break;
		case 8:
			DBServiceUser.findNameByUid(this, xmppModel.getmFrom());
			// A body that is not valid JSON throws here, so the summary is not saved; each caller
			// prints the exception and continues with the send.
			JSONObject json = new JSONObject(xmppModel.getmBody());
			if (comeSource == 1) {
				dm.setText("[链接]" + json.optString("des"));
			}else{
				dm.setText("[链接]" + json.optString("title"));
			}
			break;
		}
		// After saving, the cached copy of the conversation is refreshed, MainActivity.isNewMsg is
		// set and an XMPP broadcast tells listeners to redraw.
		DBServiceChat.saveDialogMessage(GroupChatListActivity.this, dm);
		xmppModel.setChatType("groupChat");
		WelbelorCache.getOneMessage(GroupChatListActivity.this, xmppModel.getmTo(), xmppModel.getChatType());
		MainActivity.isNewMsg = true;
		Intent i = new Intent();
		i.setAction(IConfig.XMPP_BROCAST_KEY);
		sendBroadcast(i);
	}

	/**
	 * Records a local share of the topic with platform 3; the creation date and share ID both come
	 * from the current time in milliseconds.
	 */
	private void sendEduData(String topicID, String groupID) {
		String str_titile = this.str_titile;
		String str_context = this.str_context;
		String str_img = this.str_img;
		String str_url = this.str_url;
		EduTopicList edu = DBServiceEdu.getTopicByID(GroupChatListActivity.this, topicID);
		EduShareList edushare = new EduShareList();
		edushare.setCreateDate(String.valueOf(System.currentTimeMillis()));
		edushare.setCreator(xuexinid);
		edushare.setUploaded(0);
		edushare.setCreatorName(DBServiceUser.findNameByUid(GroupChatListActivity.this, xuexinid));
		edushare.setShareID(String.valueOf(System.currentTimeMillis()));
		edushare.setTopicID(topicID);
		edushare.setSharePlatform("3");
		// Nothing is stored when the topic is not found; the share count rises only when the
		// topic's isShare value is 0.
		if (edu != null) {
			if (edu.getIsShare() == 0) {
				edu.setCountShare(edu.getCountShare() + 1);
			}
			DBServiceEdu.addShare(GroupChatListActivity.this, edushare, edu);
			// Pending shares are then handed to the offline manager through the application's
			// request queue.
			EduOfflineManager.sendOfflineShare(WelbelorApplication.welbelorQueue, GroupChatListActivity.this);
		}
	}

	/**
	 * Reloads the rows from the cache whenever a group-change broadcast arrives while registered.
	 */
	class updateChatListReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			initData();
		}
	}

	/**
	 * Registered in initReceiver and onRestart and unregistered in onStop.
	 */
	updateChatListReceiver mUpdateChatListReceiver;

	class Success_Receiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			initData();
		}
	}

	BroadcastReceiver mSuccessReceiver;
}
