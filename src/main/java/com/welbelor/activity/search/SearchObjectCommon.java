/*
 * Runs a search screen: every edit of the text field either resets the screen or starts a
 * background thread that queries the database for the typed filter. afterTextChanged calls
 * recoverData when the text is empty, and otherwise runs doSearch off the main thread, which posts
 * the filter, the result list and the five section counts to the handler. The handler swaps those
 * into mSearchList and mCounts and refreshes MySearchAdapter. MySearchAdapter's getView draws
 * section headers and avatars from them and opens ChatActivity on a tap. onResume and onPause
 * report the screen to MobclickAgent.
 */
package com.welbelor.activity.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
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
import com.welbelor.db.sql.DBServiceUser;
import com.welbelor.model.group.GroupMember;
import com.welbelor.model.message.DialogMessage;
import com.welbelor.utils.common.ImageLoading;
import com.welbelor.utils.common.WelbelorUtils;
import com.welbelor.utils.expression.FaceConversionUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity is also the click listener for the back title and the clear button, and onClick
 * tells them apart by view id.
 */
public class SearchObjectCommon extends BaseActivity implements View.OnClickListener{
	TextView tv_back_usercommon;
	ListView lv_public_query;
	Button bt_clear;
	EditText et_search;
	TextView tvIcon;
	MySearchAdapter mSearchAdapter;
	/**
	 * These counts are static and shared by every instance; doSearch hands a copy of them with
	 * its results, and getView reads that copy to decide where section headers go.
	 */
	public static int contact = 0;
	public static int singleChatNum = 0;
	public static int groupChatNum=0;
	public static int publicListNum=0;
	public static int groupListNum=0;
	
	/**
	 * This is the same list object MySearchAdapter holds, so it is only cleared and refilled in
	 * place, never replaced; a new list here would leave the adapter showing the old one.
	 */
	List<DialogMessage> mSearchList = new ArrayList<DialogMessage>();
	/** The section counts of the results shown, set with them on the main thread. */
	int[] mCounts = new int[5];
	/**
	 * onCreate only sets the layout and calls initView, so every view field is null until then.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.public_search_query);
		initView();
	}
	/**
	 * initView wires the views, attaches the watcher and adapter, and schedules the keyboard to
	 * open; the adapter gets mSearchList itself, which later updates rely on.
	 */
	private void initView() {
		tv_back_usercommon = (TextView) findViewById(R.id.tv_publicNumber_back);
		tv_back_usercommon.setOnClickListener(this);
		((TextView)findViewById(R.id.tv_publicNumber_back_title)).setText("搜索");
		lv_public_query = (ListView) findViewById(R.id.lv_search_query);
		bt_clear= (Button) findViewById(R.id.ivClear);
		bt_clear.setOnClickListener(this);
		et_search = (EditText) findViewById(R.id.etSearch);
		tvIcon = (TextView)findViewById(R.id.ivsearch);
		MyWatcher textChangeWatcher = new MyWatcher() ;
		et_search.addTextChangedListener(textChangeWatcher);
		et_search.setFocusable(true);
		mSearchAdapter = new MySearchAdapter(SearchObjectCommon.this , mSearchList);
		lv_public_query.setAdapter(mSearchAdapter);
        // The Timer runs its task once, 80 ms after scheduling, on the Timer's own thread rather
        // than inside initView.
        final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
            @Override
            public void run() {
            	InputMethodManager inputManager =
                   (InputMethodManager)et_search.
                      getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                   inputManager.showSoftInput(et_search, 0);
                   // Cancelling from inside the task stops the Timer after this single run, so its
                   // thread can end.
                   timer.cancel();
            }
        }, 80);
	}
	
	/**
	 * The back key finishes the activity and still passes the event on to super, so the default
	 * handling runs as well.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			SearchObjectCommon.this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Only afterTextChanged does any work; the other two callbacks are empty.
	 */
	class MyWatcher implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
		/**
		 * Reached on every edit, including the clear done by recoverData. Empty or null text
		 * resets the screen; any other text shows the clear button, hides the search icon and
		 * starts one new thread per edit.
		 */
		@Override
		public void afterTextChanged(Editable s) {
			if (s != null){
				final String fliter = s.toString();
				if(TextUtils.isEmpty(fliter)){
					recoverData();
				}else{
					if (!TextUtils.isEmpty(fliter)) {
						bt_clear.setVisibility(View.VISIBLE);
						tvIcon.setVisibility(View.GONE);
					} else {
						bt_clear.setVisibility(View.INVISIBLE);
						tvIcon.setVisibility(View.VISIBLE);
					}
					// Each keystroke starts its own thread, so several searches can be queued;
					// doSearch is synchronized, so they run one at a time on this activity.
					new Thread(new Runnable() {
						@Override
						public void run() {
						   doSearch(fliter);
						}
					}).start();
				}
			}else{
				recoverData();
			}
		}
	}
	
	
   /**
    * 还原初始界面
    **/
	public void recoverData(){
		bt_clear.setVisibility(View.GONE);
		tvIcon.setVisibility(View.VISIBLE);
		et_search.getText().clear();
		mSearchList.clear();
		if(mSearchAdapter != null)
			mSearchAdapter.notifyDataSetChanged();
	    WelbelorUtils.hideSoftKeyBoard(this);
	}
	
	/**
	 * 查询账号
	 **/
	public synchronized void doSearch(String fliter){
		// The five static counts are set to zero before the query. The same values are then copied
		// into the message, so a later search cannot change the copy this one sends.
		contact = 0;
		singleChatNum = 0;
		groupChatNum=0;
		publicListNum=0;
		groupListNum=0;
		try {
			// The results are gathered in a new list; the handler copies them into the list the
			// adapter holds on the main thread, and only while the field still shows this filter.
			List<DialogMessage> result = DBServiceUser.getSearchWelbelor(this, fliter);
			// 结果为空时也要刷新列表
			Message msg = new Message();
			// The handler only acts on what 2, so this value must match its case.
			msg.what = 2;
			// Index 0 is the filter, index 1 the result list, and index 2 the counts in the order
			// contact, singleChatNum, groupChatNum, publicListNum, groupListNum. The handler and
			// getView read the counts in that order.
			msg.obj = new Object[]{fliter, result, new int[]{contact, singleChatNum, groupChatNum, publicListNum, groupListNum}};
			handler.sendMessage(msg);
		} catch (Exception e) {
			// On any exception no message is sent, so the list keeps whatever it showed before.
			e.printStackTrace();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_publicNumber_back:
			WelbelorUtils.hideSoftKeyBoard(this);
			finish();
			break;
			
		// recoverData already hides the keyboard, so the extra call here repeats that step.
		case R.id.ivClear:
			recoverData();
			WelbelorUtils.hideSoftKeyBoard(this);
			break;
		default:
			break;
		}
	}
	
	/**
	 * The adapter reads the outer mSearchList by reference and mCounts from the activity, so it
	 * shows the data only after the handler has set both and called notifyDataSetChanged.
	 */
	private class MySearchAdapter extends BaseAdapter{
		
		List<DialogMessage> searchWelbelorList;
		private final LayoutInflater inflater;
		
		public MySearchAdapter(Context context , List<DialogMessage> list){
			this.searchWelbelorList = list ;
			inflater = LayoutInflater.from(context);
		}
		
		@Override
		public int getCount() {
			return searchWelbelorList.size();
		}

		@Override
		public Object getItem(int position) {
			return searchWelbelorList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the id, so ids are not stable across searches.
			return position;
		}

		/**
		 * Rows are recycled through ViewSearchHolder, so every branch below sets each view's text
		 * and visibility again; any view a branch skips would keep what the previous row left.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewSearchHolder holder ;
			if(convertView == null){
				holder = new ViewSearchHolder();
				convertView =inflater.inflate(R.layout.dialoguelist_search_item, null);
				holder.alpha = (TextView) convertView.findViewById(R.id.alpha);
				holder.ivUserZero = (ImageView) convertView.findViewById(R.id.ivUserZero); 
				holder.ivGroupFace = (RelativeLayout) convertView.findViewById(R.id.ivGroupFace); 
				holder.ivUserFace = (ImageView) convertView.findViewById(R.id.ivUserFace); 
				holder.ivUserOne = (ImageView) convertView.findViewById(R.id.ivUserOne); 
				holder.ivUserTwo = (ImageView) convertView.findViewById(R.id.ivUserTwo); 
				holder.ivUserThree = (ImageView) convertView.findViewById(R.id.ivUserThree); 
				holder.ivUserFour = (ImageView) convertView.findViewById(R.id.ivUserFour); 
				holder.ivUserFine = (ImageView) convertView.findViewById(R.id.ivUserFine); 
				holder.ivUserSix = (ImageView) convertView.findViewById(R.id.ivUserSix); 
				holder.ivUserSenven = (ImageView) convertView.findViewById(R.id.ivUserSenven); 
				holder.ivUserEight = (ImageView) convertView.findViewById(R.id.ivUserEight); 
				holder.ivUserNine = (ImageView) convertView.findViewById(R.id.ivUserNine); 
				holder.tvUserName = (TextView) convertView.findViewById(R.id.tvUserName); 
				holder.tvUserNameCenter = (TextView) convertView.findViewById(R.id.tvUserNameCenter); 
				holder.tvSay = (TextView) convertView.findViewById(R.id.tvSay);
				convertView.setTag(holder);
				} else {
					holder = (ViewSearchHolder) convertView.getTag();
				}
			final DialogMessage dm = searchWelbelorList.get(position);
			// These locals shadow the static fields and read the copy the handler stored, so rows
			// drawn for one search use that search's counts.
			int contact = mCounts[0], singleChatNum = mCounts[1], groupChatNum = mCounts[2], publicListNum = mCounts[3], groupListNum = mCounts[4];
			// Start of the chat-history section, e.g. counts {2,1,1,3,1} give chatHistory = 1 + 2
			// = 3.
			int chatHistory = groupListNum + contact;
			// Start of the public-account section: with counts {2,1,1,3,1}, allList = 1 + 1 + 1 +
			// 2 = 5.
			int allList = groupChatNum + singleChatNum + groupListNum + contact;
			// The first test that matches wins. With counts {2,1,1,3,1}, position 0 gets the
			// contacts header, position 2 the discussion-group header if its subtype is groupChat,
			// position 3 the chat-history header if its text is non-empty, and position 5 the
			// public-account header.
			if (position == 0 && contact > 0) {
				holder.alpha.setVisibility(View.VISIBLE);
				holder.alpha.setText("联系人");
			} else if (contact == position && groupListNum>0 && "groupChat".equals(dm.getSubtype())) {
				holder.alpha.setVisibility(View.VISIBLE);
				holder.alpha.setText("讨论组");
			} else if (chatHistory == position && chatHistory>0 && !TextUtils.isEmpty(dm.getText())) {
				holder.alpha.setVisibility(View.VISIBLE);
				holder.alpha.setText("聊天记录");
			} else if (allList == position && publicListNum>0) {
				holder.alpha.setVisibility(View.VISIBLE);
				holder.alpha.setText("公众号");
			}  else {
				holder.alpha.setVisibility(View.GONE);
			}
			
			
			// Rows with text show the name in tvUserName above the message. Rows without text show
			// only tvUserNameCenter, and tvSay is also emptied.
			if (dm.getText() != null) {
				//text 不为null 则说明为搜索聊天记录 ，否则为搜索联系人显示
				if (dm.getText().contains("[")){
					//如果含有表情的处理
					SpannableString spannableStringFrom = FaceConversionUtil.getExpressionString(SearchObjectCommon.this, dm.getText(), 0, 0);
					holder.tvSay.setText(spannableStringFrom);
					holder.tvSay.setVisibility(View.VISIBLE);
					holder.tvUserNameCenter.setVisibility(View.GONE);
					holder.tvUserName.setVisibility(View.VISIBLE);
				}else{
					holder.tvSay.setText(dm.getText());
					holder.tvSay.setVisibility(View.VISIBLE);
					holder.tvUserNameCenter.setVisibility(View.GONE);
					holder.tvUserName.setVisibility(View.VISIBLE);
				}
			}else{
				holder.tvUserNameCenter.setVisibility(View.VISIBLE);
				holder.tvUserName.setVisibility(View.GONE);
				holder.tvSay.setVisibility(View.GONE);
				holder.tvSay.setText("");
			}
			// singleChat and headline rows use the single face view. Each gets a fixed drawable
			// URI and then the small avatar URL for dm.getAvatar(), in that order.
			if ("singleChat".equals(dm.getSubtype())) {
				holder.ivGroupFace.setVisibility(View.GONE);
				holder.ivUserFace.setVisibility(View.VISIBLE);
				ImageLoading.display("drawable://2130838180",holder.ivUserFace);
				ImageLoading.display(ImageLoading.getSmallUserFaceUrl(dm.getAvatar()), holder.ivUserFace);
		    } else  if ("headline".equals(dm.getSubtype())) {
		    	holder.ivGroupFace.setVisibility(View.GONE);
				holder.ivUserFace.setVisibility(View.VISIBLE);
				ImageLoading.display("drawable://2130838165", holder.ivUserFace);
				ImageLoading.display(ImageLoading.getSmallUserFaceUrl(dm.getAvatar()), holder.ivUserFace);
			}else{
				holder.ivUserFace.setVisibility(View.GONE);
				holder.ivGroupFace.setVisibility(View.VISIBLE);
				// A copy of dm's member list is taken so a null or empty list from dm becomes an
				// empty one here.
				List<GroupMember> cmList = new ArrayList<GroupMember>();
				if (dm.getCmList() != null && !dm.getCmList().isEmpty()) {
					cmList.addAll(dm.getCmList());
				}
				if(cmList != null && !cmList.isEmpty()){
					// The member count picks a layout: one member uses ivUserZero, two use
					// ivUserFine and ivUserSix, three use ivUserSenven, ivUserEight and
					// ivUserNine.
					if (cmList.size() == 1) {
						holder.ivUserZero.setVisibility(View.VISIBLE);
						holder.ivUserOne.setVisibility(View.GONE);
						holder.ivUserTwo.setVisibility(View.GONE);
						holder.ivUserThree.setVisibility(View.GONE);
						holder.ivUserFour.setVisibility(View.GONE);
						holder.ivUserSenven.setVisibility(View.GONE);
						holder.ivUserEight.setVisibility(View.GONE);
						holder.ivUserNine.setVisibility(View.GONE);
						holder.ivUserFine.setVisibility(View.GONE);
						holder.ivUserSix.setVisibility(View.GONE);
						String avatar = cmList.get(0).getAvatar();
						ImageLoading.display("drawable://2130838180",holder.ivUserZero);
						ImageLoading.display(ImageLoading.getSmallUserFaceUrl(avatar), holder.ivUserZero);
					} else if (cmList.size() == 2) {
						holder.ivUserZero.setVisibility(View.GONE);
						holder.ivUserOne.setVisibility(View.GONE);
						holder.ivUserTwo.setVisibility(View.GONE);
						holder.ivUserThree.setVisibility(View.GONE);
						holder.ivUserFour.setVisibility(View.GONE);
						holder.ivUserSenven.setVisibility(View.GONE);
						holder.ivUserEight.setVisibility(View.GONE);
						holder.ivUserNine.setVisibility(View.GONE);
						holder.ivUserFine.setVisibility(View.VISIBLE);
						holder.ivUserSix.setVisibility(View.VISIBLE);
						String avatar = cmList.get(0).getAvatar();
						String avatar_one = cmList.get(1).getAvatar();
						ImageLoading.display("drawable://2130838180",holder.ivUserFine);
						ImageLoading.display(ImageLoading.getSmallUserFaceUrl(avatar), holder.ivUserFine);
						ImageLoading.display("drawable://2130838180",holder.ivUserSix);
						ImageLoading.display(ImageLoading.getSmallUserFaceUrl(avatar_one), holder.ivUserSix);
					} else if (cmList.size() == 3) {
						holder.ivUserZero.setVisibility(View.GONE);
						holder.ivUserSenven.setVisibility(View.VISIBLE);
						holder.ivUserEight.setVisibility(View.VISIBLE);
						holder.ivUserNine.setVisibility(View.VISIBLE);
						holder.ivUserFine.setVisibility(View.GONE);
						holder.ivUserSix.setVisibility(View.GONE);
						holder.ivUserOne.setVisibility(View.GONE);
						holder.ivUserTwo.setVisibility(View.GONE);
						holder.ivUserThree.setVisibility(View.GONE);
						holder.ivUserFour.setVisibility(View.GONE);
						String avatar = cmList.get(0).getAvatar();
						String avatar_one = cmList.get(1).getAvatar();
						String avatar_two = cmList.get(2).getAvatar();
						ImageLoading.display("drawable://2130838180",holder.ivUserSenven);
						ImageLoading.display(ImageLoading.getSmallUserFaceUrl(avatar), holder.ivUserSenven);
						ImageLoading.display("drawable://2130838180",holder.ivUserEight);
						ImageLoading.display(ImageLoading.getSmallUserFaceUrl(avatar_one), holder.ivUserEight);
						ImageLoading.display("drawable://2130838180",holder.ivUserNine);
						ImageLoading.display(ImageLoading.getSmallUserFaceUrl(avatar_two), holder.ivUserNine);
					} else if (cmList.size() >= 4) {
						holder.ivUserZero.setVisibility(View.GONE);
						holder.ivUserOne.setVisibility(View.VISIBLE);
						holder.ivUserTwo.setVisibility(View.VISIBLE);
						holder.ivUserThree.setVisibility(View.VISIBLE);
						holder.ivUserFour.setVisibility(View.VISIBLE);
						holder.ivUserSenven.setVisibility(View.GONE);
						holder.ivUserEight.setVisibility(View.GONE);
						holder.ivUserNine.setVisibility(View.GONE);
						holder.ivUserFine.setVisibility(View.GONE);
						holder.ivUserSix.setVisibility(View.GONE);
						String avatar = cmList.get(0).getAvatar();
						String avatarOne = cmList.get(1).getAvatar();
						String avatarTwo = cmList.get(2).getAvatar();
						String avatarThree = cmList.get(3).getAvatar();
						ImageLoading.display("drawable://2130838180",holder.ivUserOne);
						ImageLoading.display(ImageLoading.getSmallUserFaceUrl(avatar), holder.ivUserOne);
						ImageLoading.display("drawable://2130838180",holder.ivUserTwo);
						ImageLoading.display(ImageLoading.getSmallUserFaceUrl(avatarOne), holder.ivUserTwo);
						ImageLoading.display("drawable://2130838180",holder.ivUserThree);
						ImageLoading.display(ImageLoading.getSmallUserFaceUrl(avatarTwo), holder.ivUserThree);
						ImageLoading.display("drawable://2130838180",holder.ivUserFour);
						ImageLoading.display(ImageLoading.getSmallUserFaceUrl(avatarThree), holder.ivUserFour);
					}
				}else{
					// With no members, every avatar slot is hidden and the group background is set.
					holder.ivUserZero.setVisibility(View.GONE);
					holder.ivUserOne.setVisibility(View.GONE);
					holder.ivUserTwo.setVisibility(View.GONE);
					holder.ivUserThree.setVisibility(View.GONE);
					holder.ivUserFour.setVisibility(View.GONE);
					holder.ivUserSenven.setVisibility(View.GONE);
					holder.ivUserEight.setVisibility(View.GONE);
					holder.ivUserNine.setVisibility(View.GONE);
					holder.ivUserFine.setVisibility(View.GONE);
					holder.ivUserSix.setVisibility(View.GONE);
					holder.ivGroupFace.setBackgroundResource(R.drawable.group_photobg);
				}
			}
			// An empty name becomes a single space, so a recycled row never keeps the previous
			// row's name.
			if (!TextUtils.isEmpty(dm.getUsername())) {
				holder.tvUserName.setText(dm.getUsername());
				holder.tvUserNameCenter.setText(dm.getUsername());
			}else{
				holder.tvUserName.setText(" ");
				holder.tvUserNameCenter.setText(" ");
			}
			final DialogMessage fm = dm;
			// A new listener is set on each bind, so a recycled row always opens the item now
			// bound to it.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					WelbelorUtils.hideSoftKeyBoard(SearchObjectCommon.this);
					
					// Each branch starts ChatActivity with the item's uid, name, chat type and
					// time, then finishes this screen. Any other subtype only hides the keyboard.
					if ("singleChat".equals(fm.getSubtype())) {
						Intent intent = new Intent(SearchObjectCommon.this, ChatActivity.class);
						intent.putExtra("mChatID", fm.getUid()); // 接收方id
						// For single chats the remark is used as the title when present, otherwise
						// the username.
						if (!TextUtils.isEmpty(fm.getRemark())) {
							intent.putExtra("name", fm.getRemark());
						}else {
							intent.putExtra("name", fm.getUsername());
						}
						intent.putExtra("mChatType", "singleChat");
						intent.putExtra("createDate", fm.getTime());
						startActivity(intent);
						SearchObjectCommon.this.finish();
					} else if ("groupChat".equals(fm.getSubtype())) {
						Intent intent = new Intent(SearchObjectCommon.this, ChatActivity.class);
						intent.putExtra("mChatID", fm.getUid()); // 接收方id
						intent.putExtra("name", fm.getUsername());
						intent.putExtra("mChatType", "groupChat");
						intent.putExtra("createDate", fm.getTime());
						startActivity(intent);
						SearchObjectCommon.this.finish();
					} else if("headline".equals(fm.getSubtype())){
						Intent intent = new Intent(SearchObjectCommon.this, ChatActivity.class);
						intent.putExtra("mChatID", fm.getUid()); // 接收方id
						intent.putExtra("name", fm.getUsername());
						intent.putExtra("mChatType", "headline");
						intent.putExtra("createDate", fm.getTime());
						startActivity(intent);
						SearchObjectCommon.this.finish();
					}
				}
			});
			return convertView;
		}
	}

	/**
	 * The holder keeps each row's view lookups from its first inflate, so findViewById runs once
	 * per row view.
	 */
	static class ViewSearchHolder {
		TextView alpha;
		private ImageView ivUserZero;
		RelativeLayout ivGroupFace;
		private ImageView ivUserFace;
		private ImageView ivUserOne;
		private ImageView ivUserTwo;
		private ImageView ivUserThree;
		private ImageView ivUserFour;
		private ImageView ivUserFine;
		private ImageView ivUserSix;
		private ImageView ivUserSenven;
		private ImageView ivUserEight;
		private ImageView ivUserNine;
		TextView tvUserName;
		TextView tvUserNameCenter;
		TextView tvSay;
	}
	
	/**
	 * Created on the main thread, so handleMessage runs there and may touch the list and views
	 * that doSearch's thread must not.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int num = msg.what ;
			switch (num) {
			case 2: 
				Object[] data = (Object[]) msg.obj;
				// A result is applied only if its filter equals the current text. For example, if
				// the field already reads "ab", a result for "a" is dropped.
				if (data != null && data[0].equals(et_search.getText().toString())) {
					mSearchList.clear();
					// The list is cleared and refilled rather than replaced, so the adapter keeps
					// its reference.
					mSearchList.addAll((List<DialogMessage>) data[1]);
					// The counts are replaced together with the list, so getView never pairs one
					// search's rows with another's counts.
					mCounts = (int[]) data[2];
				}
				// The refresh runs even for a dropped result, which redraws the current data
				// unchanged.
				if (mSearchAdapter != null)
					mSearchAdapter.notifyDataSetChanged();
			break;
			default:
			break;
			}
		}
	};
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * onResume and onPause call MobclickAgent, one on each side of the visible period, so the
	 * screen's time is recorded between them.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
}
