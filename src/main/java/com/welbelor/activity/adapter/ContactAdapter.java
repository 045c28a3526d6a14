/*
 * Backs the contacts ListView. Each row shows a contact's display name and avatar, plus a letter
 * header when its sort letter differs from the row above. The constructor wires a
 * QuickAlphabeticBar to the same list and letter map. Tapping a row opens the user's profile, and
 * a long press offers chat or deletion. Deletion runs on a worker thread that removes the roster
 * entry and local records, then posts what 3 to mHandler, which removes the contact from the list
 * and refreshes the view. The list passed in is held by reference, so the caller's list shrinks
 * too.
 */
package com.welbelor.activity.adapter;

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
import com.welbelor.commonConfig.IConfig;
import com.welbelor.db.sql.DBServiceChat;
import com.welbelor.db.sql.DBServiceFriends;
import com.welbelor.manager.xmpp.XmppManager;
import com.welbelor.model.info.ContactBean;
import com.welbelor.utils.cache.WelbelorCache;
import com.welbelor.utils.common.ImageLoading;
import com.welbelor.utils.common.IntentUtils;
import com.welbelor.utils.common.WelbelorUtils;
import com.welbelor.utils.widget.QuickAlphabeticBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;

/*
 * Contacts页面的适配
 */
public class ContactAdapter extends BaseAdapter {

    /**
     * Headers come from comparing each entry only with the one before it, so the list must be
     * sorted by sort key for each letter to get a single header.
     */
    private List<ContactBean> contactlist;
    private LayoutInflater inflater;
    protected Context mContext;
    /**
     * Caller-supplied map from section-letter keys to Integer values; the same map object is
     * handed to the alphabet bar.
     */
    HashMap<String, Integer> mAlphaIndexer;
    /**
     * Sorted copy of the indexer's keys, built once in the constructor; later changes to the map
     * are not reflected here.
     */
    private String[] sections;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the adapter, so the
     * deletion worker changes the list and notifies through here rather than from its own thread.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 3:
                // remove(Object) matches by equals; the worker posts the same bean instance the
                // row captured, so it finds that entry even if its position has shifted.
                contactlist.remove(msg.obj);
                notifyDataSetChanged();
                break;
            }
        }
    };

    /**
     * Needs a non-null bar, list view and indexer; the bar is bound to the list and made visible
     * before the section keys are sorted.
     */
    public ContactAdapter(Context context, List<ContactBean> list, QuickAlphabeticBar alpha, ListView lv, HashMap<String, Integer> mAlphaIndexer) {
        this.inflater = LayoutInflater.from(context);
        this.mContext = context;
        this.contactlist = list;
        this.mAlphaIndexer = mAlphaIndexer;
        alpha.setListView(lv);
        alpha.setVisibility(View.VISIBLE);

        Set<String> sectionLetters = mAlphaIndexer.keySet();
        // create a list from the set to sort
        ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);
        // Example: keys {C, A, B} become sections [A, B, C] in natural String order.
        Collections.sort(sectionList);
        sections = new String[sectionList.size()];
        sectionList.toArray(sections);
        alpha.setAlphaIndexer(mAlphaIndexer);
    }

    @Override
    public int getCount() {
        return contactlist.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the ContactBean; code that needs the
        // contact must read contactlist directly.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /*
     * getView 设置初始的view,convertView可以复用.优化卡顿现象.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Child views are inflated and looked up only for new rows; recycled rows reuse the
        // holder, so every view state below must be reset on each bind or values from another
        // contact remain.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.contacts_list_item, null);
            holder = new ViewHolder();
            holder.alpha = (TextView) convertView.findViewById(R.id.alpha);
            holder.tvName = (TextView) convertView.findViewById(R.id.name);
            holder.ivFace = (ImageView) convertView.findViewById(R.id.ivUserFace);
            holder.ivUserFacenull = (ImageView) convertView.findViewById(R.id.ivUserFacenull);
            holder.line = convertView.findViewById(R.id.line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ContactBean cb = contactlist.get(position);

        try {
            
            // Display-name precedence is remark, then name, then JID; with both remark and name
            // empty the row shows the JID.
            String remarks = cb.getRemark();
            if (!TextUtils.isEmpty(remarks)) {
                holder.tvName.setText(remarks);
            } else if (TextUtils.isEmpty(cb.getName())) {
                holder.tvName.setText(cb.getJID());
            } else {
                holder.tvName.setText(cb.getName());
            }
            // With an avatar URL, the face view first gets the placeholder drawable and then the
            // small-size URL, so a recycled row does not keep the previous picture while loading;
            // without one, only the fallback view is shown.
            if (!TextUtils.isEmpty(cb.getAvatar_url())) {
                holder.ivFace.setVisibility(View.VISIBLE);
                holder.ivUserFacenull.setVisibility(View.GONE);
                ImageLoading.display("drawable://2130838180", holder.ivFace);
                ImageLoading.display(ImageLoading.getSmallUserFaceUrl(cb.getAvatar_url()), holder.ivFace);
            } else {
                holder.ivFace.setVisibility(View.GONE);
                holder.ivUserFacenull.setVisibility(View.VISIBLE);
                ImageLoading.display("drawable://2130838180", holder.ivUserFacenull);
            }
            String currentStr = WelbelorUtils.getAlpha(cb.getSortKey());
            String previewStr;

            // The first row compares against a single space, so it gets a header unless getAlpha
            // returns a space. Example: previous 'A', current 'B' shows header B and hides the
            // divider; previous 'B', current 'B' shows the divider instead. A null previous letter
            // also takes the divider branch.
            if ((position - 1) >= 0) {
                previewStr = WelbelorUtils.getAlpha(contactlist.get(position - 1).getSortKey());
            } else {
                previewStr = " ";
            }
            if (previewStr != null && !previewStr.equals(currentStr)) {
                holder.line.setVisibility(View.GONE);
                holder.alpha.setVisibility(View.VISIBLE);
                holder.alpha.setText(currentStr);
            } else {
                holder.line.setVisibility(View.VISIBLE);
                holder.alpha.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Binding errors are only logged; the listeners below are still attached to the row.
            e.printStackTrace();
        }
        // Built on every bind and capturing this row's cb, so a recycled view always acts on the
        // contact it currently shows.
        View.OnLongClickListener onlickClick = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The team account consumes the long press without showing a dialog, so neither
                // chat nor deletion is offered for it here.
                if (cb.getJID().equals(CommonData.welbelorTeamID)) {
                    return true;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setItems(R.array.tuixin_con_select_know, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Item 0 opens a single chat, passing the remark as the name when present
                        // and the plain name otherwise.
                        if (which == 0) {
                            Intent intent = new Intent(mContext, ChatActivity.class);
                            intent.putExtra("mChatID", cb.getJID());
                            String remark = cb.getRemark();
                            if (!TextUtils.isEmpty(remark)) {
                                intent.putExtra("name", remark);
                            } else {
                                intent.putExtra("name", cb.getName());
                            }
                            intent.putExtra("mChatType", "singleChat");
                            mContext.startActivity(intent);
                        } else if (which == 1) {
                            // Item 1 deletes. The roster entry is looked up by JID plus
                            // CommonData.COM; with no connection or no matching entry, nothing
                            // happens and no message is shown.
                            final String uid = cb.getJID();
                            Roster rt = null;
                            final RosterEntry entry;
                            XMPPConnection xmppConnection = XmppManager.getXmppConnection();
                            if (xmppConnection != null) {
                                rt = xmppConnection.getRoster();
                                entry = rt.getEntry(uid + CommonData.COM);
                            } else {
                                entry = null;
                            }
                            // Effectively-final copy so the anonymous Runnable can capture the
                            // roster.
                            final Roster rt_ = rt;
                            if (entry != null) {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // Roster removal comes first. If it throws one of the
                                            // caught exceptions, the local contact, dialog and
                                            // chat records stay, the row remains and a failure
                                            // toast is requested.
                                            rt_.removeEntry(entry);
                                            DBServiceFriends.deleteOneContacts(mContext, uid);// 删除此人的所有信息
                                            DBServiceChat.deleteDialogMessage(mContext, uid);
                                            DBServiceChat.deleteChatHistoryByUid(mContext, uid);// 删除他的chathistory
                                            if (WelbelorCache.getMsgList() != null) {
                                                WelbelorCache.getMsgList().remove(uid);
                                            }
                                            // The list change is posted to mHandler rather than
                                            // made on this thread; the IConfig.XMPP_BROCAST_KEY
                                            // broadcast is sent only after all local deletions
                                            // succeed.
                                            Message msg = Message.obtain();
                                            msg.what = 3;
                                            msg.obj = cb;
                                            mHandler.sendMessage(msg);
                                            Intent i = new Intent();
                                            i.setAction(IConfig.XMPP_BROCAST_KEY);
                                            mContext.sendBroadcast(i);
                                        } catch (XMPPException e) {
                                            BaseActivity.toastContext("删除失败", mContext);
                                            e.printStackTrace();
                                        } catch (SmackException.NotLoggedInException e) {
                                            BaseActivity.toastContext("删除失败", mContext);
                                            e.printStackTrace();
                                        } catch (SmackException.NoResponseException e) {
                                            BaseActivity.toastContext("删除失败", mContext);
                                            e.printStackTrace();
                                        } catch (SmackException.NotConnectedException e) {
                                            BaseActivity.toastContext("删除失败", mContext);
                                            e.printStackTrace();
                                        }
                                    }
                                }).start();
                            }
                        }
                    }
                });
                // 显示对话框
                builder.show();
                return true;
            }
        };
        convertView.setOnLongClickListener(onlickClick);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               
            // Opens the profile with the JID and the plain name, ignoring the remark, and an empty
            // final argument.
            IntentUtils.startUserInfoAct(mContext, cb.getJID(), cb.getName(),"");
            }
        });

        return convertView;
    }

    /**
     * Child views looked up once per inflated row and stored as that row's tag.
     */
    static class ViewHolder {
        private TextView alpha;
        private TextView tvName;
        private ImageView ivFace;
        private ImageView ivUserFacenull;
        private View line;
    }

}
