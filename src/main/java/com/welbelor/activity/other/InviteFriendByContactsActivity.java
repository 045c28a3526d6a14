/*
 * Shows the phone-contact list with an invite, add or added action per row, filled from the local
 * database on a background thread. The results go to mHandler, which copies the sorted rows into
 * mList (the list the adapter draws) and mFinalList (the full set kept aside for search). Typing
 * in the search box replaces mList with sorted database matches, and clearing the box copies
 * mFinalList back. A receiver, active between onResume and onPause, reloads or re-reads the rows
 * when broadcasts report contact changes. MyAsyncQueryHandler reads the device contacts, rewrites
 * the contact-mate table, and then either uploads the numbers or requests matches, depending on
 * whether they changed since the last read.
 */
package com.welbelor.activity.other;

import android.app.Dialog;
import android.content.AsyncQueryHandler;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.welbelor.R;
import com.welbelor.activity.BaseActivity;
import com.welbelor.activity.info.userInfo.InviteUsersInfoActivity;
import com.welbelor.activity.login.ProvingMyMobileActivity;
import com.welbelor.commonConfig.IConfig;
import com.welbelor.db.sql.DBServiceContactMate;
import com.welbelor.db.sql.DBServiceUser;
import com.welbelor.manager.common.ContactUploadManager;
import com.welbelor.model.friends.InviteContactFriend;
import com.welbelor.utils.common.IntentUtils;
import com.welbelor.utils.common.WelbelorUtils;
import com.welbelor.utils.widget.DialogTools;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * 朋友-通讯录列表界面
 *
 */
public class InviteFriendByContactsActivity extends BaseActivity {
    ListView lv;
    /**跳转进来的Intent*/
    Intent data;
    /**
     * Rows currently shown. MyAdapter holds this same list object, so it must be changed in place
     * with clear and addAll followed by notifyDataSetChanged, never reassigned.
     */
    List<InviteContactFriend> mList = new ArrayList<InviteContactFriend>();
    /**
     * A single instance is kept so the object passed to registerReceiver in onResume is the same
     * one unregistered in onPause.
     */
    ContactermodiyReceiver modiyReceiver = new ContactermodiyReceiver();
    /**
     * Delivers the contact query started by initContact to onQueryComplete, so it must be non-null
     * before initContact runs.
     */
    AsyncQueryHandler mAsyncQuery;
    MyAdapter mAdapter;
    /**返回按钮*/
    TextView backBtn;
    /**单例sp*/
    private SharedPreferences sp = null;
    /** 加载提示框 */
    private Dialog mDialog;
    /**全部数据存储*/
    List<InviteContactFriend> mFinalList = new ArrayList<InviteContactFriend>();
    /** 修改编辑类 */
    SharedPreferences.Editor editor;
    /**通讯录数据存储list*/
    List<InviteContactFriend> mContactList = new ArrayList<InviteContactFriend>();
    /**无通讯录数据时的提示布局*/
    RelativeLayout list_no_load_contact;
    /**搜索框*/
    EditText search_input_box;
    /**清除编辑框字段*/
    Button cleanSeachContent_btn;
    /**刷新数据handler*/
    private final Handler mHandler = new Handler() {
        // The dialog is closed for every message. 1 shows the empty-state layout, 2 hides it and
        // refreshes, and 3 only refreshes (with the rows it carries, if any).
        public void handleMessage(Message msg) {
            try {
                if (mDialog != null) {
                    //若dialog不为空，则关闭
                    mDialog.cancel();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            switch (msg.what) {
                case 1:
                    list_no_load_contact.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    list_no_load_contact.setVisibility(View.GONE);
                    if (msg.obj != null) {
                        // Case 2 appends rather than replaces, because initDataFromDB cleared
                        // mList before its thread started. Afterwards mList and mFinalList hold
                        // the same sorted rows.
                        mList.addAll((List<InviteContactFriend>) msg.obj);
                        mFinalList.addAll(mList);
                    }
                    if (null != mDialog) {
                        //关闭dialog
                        mDialog.cancel();
                    }
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    mHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                        }
                    }, 2000);
                    break;
                case 3:
                    if (msg.obj != null) {
                        // Unlike case 2, both lists are cleared here, because the change-broadcast
                        // path sends this message without clearing them first.
                        mList.clear();
                        mFinalList.clear();
                        mList.addAll((List<InviteContactFriend>) msg.obj);
                        mFinalList.addAll(mList);
                    }
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.contactslist);

        //获取跳转进来的Intent
        data = getIntent();
        // The "member" preferences keep, under "mobilestringlength", the concatenated contact
        // numbers from the last device read, which onQueryComplete compares to decide whether to
        // upload.
        sp = getSharedPreferences("member", MODE_PRIVATE);
        editor = sp.edit();
        list_no_load_contact = (RelativeLayout) findViewById(R.id.list_no_load_contact);

        TextView tv_title = (TextView) findViewById(R.id.tv_publicNumber_back_title);
        tv_title.setText("查看手机通讯录");
        backBtn = (TextView) findViewById(R.id.tv_publicNumber_back);
        search_input_box = (EditText) findViewById(R.id.etSearch);
        lv = (ListView) findViewById(R.id.listview);
        cleanSeachContent_btn = (Button) findViewById(R.id.ivClear);
        //返回按钮事件绑定
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //搜索时，清除按钮事件绑定
        cleanSeachContent_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search_input_box.setText("");
                cleanSeachContent_btn.setVisibility(View.GONE);
                recoverData();
            }
        });
        //加载失败时，事件绑定，点击之后，跳转到手机号验证界面
        list_no_load_contact.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //跳转到手机号验证界面
                Intent i = new Intent(InviteFriendByContactsActivity.this, ProvingMyMobileActivity.class);
                startActivity(i);
                finish();
            }
        });
        mAdapter = new MyAdapter(this, mList);
        lv.setAdapter(mAdapter);
        // Dialog 圈圈
        mDialog = DialogTools.createLoadingDialog(InviteFriendByContactsActivity.this, "正在加载数据...");
        // The dialog is shown before the load starts, so a fast reply from the background thread
        // cannot cancel it before it appears and leave it open.
        mDialog.show();
        initDataFromDB();

    }

    /**
     * 集合排序
     *
     * @param contactList
     * @return
     */
    private List<InviteContactFriend> ListSort(List<InviteContactFriend> contactList) {
        // Splits rows by invite status into three groups and joins them: status 2 first, then -1,
        // then 1. Rows with any other status, such as 0, are dropped. The input list is emptied
        // through the iterator's remove for every row, so callers must not reuse it afterwards.
        List<InviteContactFriend> list_all = new ArrayList<InviteContactFriend>();

        List<InviteContactFriend> list_tj = new ArrayList<InviteContactFriend>();
        List<InviteContactFriend> list_yq = new ArrayList<InviteContactFriend>();
        List<InviteContactFriend> list_ytj = new ArrayList<InviteContactFriend>();

        Iterator<InviteContactFriend> ite_contact = contactList.iterator();
        InviteContactFriend cb;
        while (ite_contact.hasNext()) {
            cb = ite_contact.next();
            if (cb.getInviteStatus() == 2) {
                list_tj.add(cb);
            }
            if (cb.getInviteStatus() == -1) {
                list_yq.add(cb);
            }
            if (cb.getInviteStatus() == 1) {
                list_ytj.add(cb);
            }
            ite_contact.remove();
        }

        // Groups 2 and 1 are sorted by name, then by mobile, and then reversed, giving descending
        // order; names "Ann" and "Bob" come out as Bob, Ann. Group -1 keeps its input order.
        // Names, and mobiles for equal names, must be non-null, since compareTo is called on them.
        Collections.sort(list_tj, new Comparator<InviteContactFriend>() {
            @Override
            public int compare(InviteContactFriend a, InviteContactFriend b) {
                // 按用户名排序，然后按手机号排序
                int result = a.getName().compareTo(b.getName());
                if (result == 0) {
                    result = a.getMobile().compareTo(b.getMobile());
                }
                return result;
            }
        });
        Collections.sort(list_ytj, new Comparator<InviteContactFriend>() {
            @Override
            public int compare(InviteContactFriend a, InviteContactFriend b) {
                // 按用户名排序，然后按手机号排序
                int result = a.getName().compareTo(b.getName());
                if (result == 0) {
                    result = a.getMobile().compareTo(b.getMobile());
                }
                return result;
            }
        });
        // 倒序
        Collections.reverse(list_tj);
        list_all.addAll(list_tj);
        list_all.addAll(list_yq);

        Collections.reverse(list_ytj);
        list_all.addAll(list_ytj);

        return list_all;
    }

    /**
     * 清除搜索后恢复全部数据
     */
    private void recoverData() {

        // Restores the full set from mFinalList after a search ends. The adapter is notified only
        // when there are rows to restore.
        cleanSeachContent_btn.setVisibility(View.INVISIBLE);
        mList.clear();
        if (mFinalList.size() > 0) {
            mList.addAll(mFinalList);
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 适配器适配
     */
    private class MyAdapter extends BaseAdapter {
        Context ctx;
        private final List<InviteContactFriend> list;
        private final LayoutInflater inflater;

        public MyAdapter(Context context, List<InviteContactFriend> mContactList) {
            this.ctx = context;
            list = mContactList;
            inflater = LayoutInflater.from(context);

        }

        public int getCount() {

            return list.size();
        }

        public Object getItem(int position) {

            return list.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row is inflated only when no recycled view is passed in; the ViewHolder stored in
            // the tag saves repeated findViewById calls.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.invitecontactitem,
                        null);

                holder = new ViewHolder();
                holder.tv_username = (TextView) convertView
                        .findViewById(R.id.username);
                holder.invite_status = (TextView) convertView.findViewById(R.id.invite_status);
                holder.invite_add = (TextView) convertView.findViewById(R.id.invite_add);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final InviteContactFriend item = list.get(position);
            //状态判断
            if (item.getInviteStatus() == -1 || item.getInviteStatus() == 0) {// 未邀请的
                holder.invite_status.setText("邀请");
                holder.invite_status.setTextColor(getResources().getColor(R.color.contact_color_yq));
                holder.invite_add.setVisibility(View.GONE);//邀请的去掉+号
            } else if (item.getInviteStatus() == 1) {// 已添加
                holder.invite_status.setText("已添加");
                holder.invite_status.setTextColor(getResources().getColor(R.color.contact_color_ytj));
                holder.invite_add.setVisibility(View.GONE);
            } else if (item.getInviteStatus() == 2) {// 待添加
                holder.invite_add.setVisibility(View.VISIBLE);
                holder.invite_status.setText("添加");
                holder.invite_status.setTextColor(getResources().getColor(R.color.contact_color_tj));
            }
            // set单元显示的内容
            holder.tv_username.setText(item.getName());
            // A new listener is set on each bind and captures this row's item, so a recycled view
            // acts on the row it now shows. Status 1 or 2 opens the user's profile, using the
            // stored uid or, if that is empty, one looked up by mobile. Other statuses open the
            // invite screen with mobile and userName extras.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String uid = item.getUid();
                    if (TextUtils.isEmpty(uid)) {
                        uid = DBServiceUser.findUidByMobile(InviteFriendByContactsActivity.this, item.getMobile());
                    }
                    if (item.getInviteStatus() == 2 || item.getInviteStatus() == 1) {
                        IntentUtils.startUserInfoAct(InviteFriendByContactsActivity.this, uid, item.getName(), "");
                    } else {
                        Intent intent = new Intent(InviteFriendByContactsActivity.this, InviteUsersInfoActivity.class);
                        intent.putExtra("mobile", item.getMobile());
                        intent.putExtra("userName", item.getName());
                        startActivity(intent);
                    }
                }
            });
            return convertView;
        }
    }

    static class ViewHolder {
        TextView tv_username;
        TextView invite_status;
        /** 待添加 添加*/
        TextView invite_add;
    }

    /**
     * 查询手机通讯录
     */
    private void initContact() {


        // onQueryComplete reads columns by index: 1 is the display name and 2 the number, so this
        // projection's order must stay in step with it. Rows come back in ascending order of the
        // locale-aware sort key and are delivered to onQueryComplete with token 0 and no cookie.
        Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        String[] projection = {ContactsContract.CommonDataKinds.Phone._ID, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER, "sort_key"};
        mAsyncQuery.startQuery(0, null, uri, projection, null, null, "sort_key COLLATE LOCALIZED asc");

    }

    /**
     * Handles the three actions registered in onResume. onReceive runs on the main thread, so it
     * can touch the dialog directly but hands database reads to a new thread.
     */
    private class ContactermodiyReceiver extends BroadcastReceiver {
        public void onReceive(android.content.Context context, Intent intent) {

            String action = intent.getAction();
            // A roster update clears the lists and reloads them through message 1 or 2. The
            // loading dialog is not shown again for it.
            if (IConfig.ROSTER_UPDATED.equals(action)) {
                // 通讯录更新，重新加载
                initDataFromDB();
            } else if (IConfig.BROADCAST_CONTACT_FAIL.equals(action)) {//通讯录上传失败
                try {
                    if (null != mDialog) {
                        mDialog.cancel();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                toast("通讯录同步失败");
            } else if (IConfig.BROADCAST_CONTACT_CHANGE.equals(action)) {//通讯录信息变化
                try {
                    if (null != mDialog) {
                        mDialog.cancel();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //取数据库的数据，并刷新列表显示
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            // The sorted rows go to message 3, which replaces both lists on the
                            // main thread; mFinalList is the source for recoverData after a search.
                            mHandler.obtainMessage(3, ListSort(DBServiceUser.findContact_Mate(InviteFriendByContactsActivity.this))).sendToTarget();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }).start();
            }

        }
    }


    private class MyAsyncQueryHandler extends AsyncQueryHandler {

        public MyAsyncQueryHandler(ContentResolver cr) {
            super(cr);
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {

            // The saved string holds the previous read's concatenated numbers. Comparing it with
            // this read's string decides between requesting matches and uploading.
            String mobileStrSave = sp.getString("mobilestringlength", "");
            String mobileStr = "";
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                // Old contact-mate rows are deleted only when the cursor has rows, so an empty or
                // refused read keeps the previous table.
                DBServiceContactMate.deleteContact_Mate(InviteFriendByContactsActivity.this);
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);
                    //姓名
                    String name = cursor.getString(1);
                    String number = cursor.getString(2);

                    // Raw numbers are concatenated before normalising and with no separator, so
                    // any change to a number or to their order changes this string.
                    mobileStr = mobileStr + number;
                    InviteContactFriend cb = new InviteContactFriend();
                    cb.setName(name);


                    // Numbers that are null or 40 or more characters long leave the mobile unset
                    // and are skipped below. Otherwise spaces are removed and a leading +86 is
                    // stripped, so "+86 123 4567" becomes "1234567".
                    if (number != null && (number.indexOf(" ") != -1) && number.length() < 40) {
                        String mobilenumber = number.replaceAll(" ", "");
                        if (mobilenumber != null && mobilenumber.startsWith("+86")) {
                            cb.setMobile(mobilenumber.substring(3));
                        } else {
                            cb.setMobile(mobilenumber);
                        }
                    } else if (number != null && number.length() < 40) {
                        if (number != null && number.startsWith("+86")) {
                            cb.setMobile(number.substring(3));
                        } else {
                            cb.setMobile(number);
                        }
                    }
                    if (!TextUtils.isEmpty(cb.getMobile())) {
                        String uid = DBServiceUser.findUidByMobile(InviteFriendByContactsActivity.this, cb.getMobile());
                        cb.setUid(uid);
                        // Every stored row starts with status -1 and is inserted whether or not a
                        // uid was found, and whether or not it is the current user's.
                        cb.setInviteStatus(-1);
                        if (uid != null && !uid.equals(WelbelorUtils.getUid(InviteFriendByContactsActivity.this))) {
                            DBServiceContactMate.insertInviteContactFriend(
                                    InviteFriendByContactsActivity.this, cb);
                        } else {
                            DBServiceContactMate.insertInviteContactFriend(InviteFriendByContactsActivity.this, cb);
                        }
                    }

                }
                // commit writes synchronously; the saved string is what the next read compares
                // against.
                editor.putString("mobilestringlength", mobileStr).commit();

            } else {
                toast("学信已被禁止权限或通讯录没有联系人，可在手机管家或手机设置-权限管理重新授权。");
            }
            if (cursor != null) {
                cursor.close();
            }
            try {
                // Matches are requested only when this read produced numbers and they equal a
                // non-empty saved string. A first read, with nothing saved, goes to the upload
                // branch.
                if (!TextUtils.isEmpty(mobileStr) && !TextUtils.isEmpty(mobileStrSave) && mobileStrSave.equals(mobileStr)) {
                    // 手机通讯录没变化
                    ContactUploadManager getContactMate = new ContactUploadManager(
                            InviteFriendByContactsActivity.this);
                    getContactMate
                            .getContactMateRequest();
                } else {
                    // 手机通讯录有变化，上传通讯录

                    List<InviteContactFriend> contactList = DBServiceContactMate
                            .findContact_Mate(InviteFriendByContactsActivity.this);

                    if (contactList != null && contactList.size() > 0) {
                        String contextString = "";
                        // Joins the stored, normalised mobiles with commas; "111" and "222" give
                        // "111,222".
                        for (int i = 0; i < contactList.size(); i++) {

                            if (i == 0) {
                                contextString = contactList.get(0).mobile;
                            } else {
                                contextString = contextString + ","
                                        + contactList.get(i).mobile;
                            }

                        }
                        // 上传通讯录
                        ContactUploadManager contactUpload = new ContactUploadManager(
                                InviteFriendByContactsActivity.this);
                        contactUpload.upLoadContactMate(contextString);
                    }
                }
            } catch (Exception e) {
                // Failures in the request or upload are printed and otherwise ignored.
                e.printStackTrace();
            }

        }

    }

    protected void onRestart() {

        super.onRestart();
    }

    public void onStart() {
        super.onStart();
    }

    protected void onPause() {

        super.onPause();
        // This must match the registration in onResume, because unregistering a receiver that is
        // not registered throws.
        unregisterReceiver(modiyReceiver);
        // Ends the analytics session started by MobclickAgent.onResume.
        MobclickAgent.onPause(this);
    }

    public void onResume() {
        // 调用通讯录相应的修改处理
        // 注册广播接收器更新 数据、

        IntentFilter filter = new IntentFilter();
        filter.addAction(IConfig.ROSTER_UPDATED);
        filter.addAction(IConfig.BROADCAST_CONTACT_CHANGE);
        filter.addAction(IConfig.BROADCAST_CONTACT_FAIL);
        // Registered here and unregistered in onPause, so broadcasts are only handled while the
        // screen is in front.
        registerReceiver(modiyReceiver, filter);

        // The box is reset before the watcher is added, so on the first resume the reset does not
        // run recoverData. On later resumes the watcher added earlier is still attached, so the
        // reset restores the full list.
        search_input_box.setText("");
        search_input_box.addTextChangedListener(watcher);
        super.onResume();
        MobclickAgent.onResume(this);
    }

    public void onStop() {

        super.onStop();

    }

    private final TextWatcher watcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {

            // An empty box restores mFinalList. Any text shows the clear button and runs a
            // database search on every change.
            String fliter = s.toString();
            if (fliter.equals("") || fliter.length() == 0) {

                recoverData();
            } else {
                if (!TextUtils.isEmpty(fliter)) {

                    cleanSeachContent_btn.setVisibility(View.VISIBLE);
                    doSearch(fliter);

                } else {

                    cleanSeachContent_btn.setVisibility(View.INVISIBLE);
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }
    };


    /**
     * 搜索框的搜索
     */

    public void doSearch(String fliter) {

        // Runs on the main thread and replaces only mList. mFinalList is left intact so
        // recoverData can bring back the full set. Matches pass through ListSort, so rows whose
        // status is not 2, -1 or 1 are not shown.
        mList.clear();
        //在通讯录全部数据里进行查找
        mList.addAll(ListSort(DBServiceUser.getSearchContactMatch(this, fliter)));
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 从数据库获取数据
     */
    private void initDataFromDB() {
        // The lists are cleared on the main thread before the read starts, which lets message 2
        // append instead of replace.
        mList.clear();
        mFinalList.clear();
        mContactList.clear();
        new Thread(new Runnable() {

            @Override
            public void run() {

                try {
                    // This runs off the main thread. The sorted result is handed to mHandler, which
                    // fills the list and notifies the adapter on the main thread. ListSort drains
                    // mContactList, so it is empty afterwards.
                    mContactList = DBServiceUser.findContact_Mate(InviteFriendByContactsActivity.this);
                    // An empty result leaves the list empty. Tapping the empty-state layout then
                    // opens mobile verification and closes this screen.
                    if (mContactList.isEmpty()) {
                        Message msg = new Message();
                        msg.what = 1;
                        mHandler.sendMessage(msg);
                    } else {


                        // 排序
                        Message msg = new Message();
                        msg.what = 2;
                        msg.obj = ListSort(mContactList);
                        mHandler.sendMessage(msg);

                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }

            }
        }).start();

    }
}
