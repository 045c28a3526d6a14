/*
 * Lists group members under letter headers and returns the tapped member to the calling activity.
 * The constructor connects the QuickAlphabeticBar to the ListView and to the letter-to-position
 * map. getView binds the avatar and name, and shows a header only where a member's letter differs
 * from the previous row's. A tap sends back the member's xuexinid and display name with result
 * code 3, adds a mention string to ChatActivity.set and closes the activity.
 */
package com.welbelor.activity.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welbelor.R;
import com.welbelor.activity.chat.ChatActivity;
import com.welbelor.model.group.GroupMember;
import com.welbelor.utils.common.ImageLoading;
import com.welbelor.utils.common.WelbelorUtils;
import com.welbelor.utils.widget.QuickAlphabeticBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Set;

public class PersonListAdapter extends BaseAdapter {
    private ArrayList<GroupMember> mList;
    private LayoutInflater inflater;
    private Activity mContext;
    /**
     * Maps each section letter to a row position; the same map is handed to the alphabet bar for
     * jumping.
     */
    HashMap<String, Integer> mAlphaIndexer;
    private String[] sections;
    private String charID;

    public PersonListAdapter(Activity context, ArrayList<GroupMember> list, String charID, QuickAlphabeticBar alpha,
            ListView lv, HashMap<String, Integer> alphaIndexer) {
        this.mContext = context;
        this.mList = list;
        this.charID = charID;
        this.mAlphaIndexer = alphaIndexer;
        inflater = LayoutInflater.from(context);
        alpha.setListView(lv);
        alpha.setVisibility(View.VISIBLE);
        Set<String> sectionLetters = alphaIndexer.keySet();
        // 按字母排序
        ArrayList<String> sectionList = new ArrayList<String>(
                sectionLetters);
        // Sorting the keys puts sections in letter order, so keys {C, A, B} become [A, B, C].
        Collections.sort(sectionList);
        sections = new String[sectionList.size()];
        sectionList.toArray(sections);
        alpha.setAlphaIndexer(alphaIndexer);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.search_persionlist, null);
            holder = new ViewHolder();
            holder.conName = (TextView) convertView.findViewById(R.id.tvUserName);
            holder.ivUserFace = (ImageView) convertView.findViewById(R.id.ivUserFace);
            holder.alpha = (TextView) convertView.findViewById(R.id.alpha);
            holder.line = convertView.findViewById(R.id.line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        GroupMember sp = mList.get(position);
        // A missing avatar, or the literal string "null", falls back to a fixed drawable URI
        // instead of a server image.
        if (sp != null && !TextUtils.isEmpty(sp.getAvatar()) && !"null".equals(sp.getAvatar())) {
            holder.ivUserFace.setVisibility(View.VISIBLE);
            ImageLoading.display(ImageLoading.getSmallUserFaceUrl(sp.getAvatar()), holder.ivUserFace);
        } else {
            ImageLoading.display("drawable://2130838180", holder.ivUserFace);
        }
        // charID以cp开头时显示昵称，否则显示用户名
        if (charID.startsWith("cp")) {
            holder.conName.setText(sp.getNick());
        } else {
            holder.conName.setText(sp.getUsename());
        }

        String currentStr = WelbelorUtils.getAlpha(sp.getSortKey());
        // The first row is compared against a single space, so it gets a header whenever its
        // letter differs from that. Headers group rows only if mList is ordered by sort key.
        String previewStr = (position - 1) >= 0 ? WelbelorUtils.getAlpha(mList.get(position - 1).getSortKey()) : " ";
        // For example, a previous letter "A" and a current "B" show header "B" and hide the
        // divider. Two "B" rows in a row keep the divider and show no header.
        if (previewStr != null && !previewStr.equals(currentStr)) {
            holder.line.setVisibility(View.GONE);
            holder.alpha.setVisibility(View.VISIBLE);
            holder.alpha.setText(currentStr);
        } else {
            holder.line.setVisibility(View.VISIBLE);
            holder.alpha.setVisibility(View.GONE);
        }

        // A listener is set on every bind, so a recycled row's old listener is replaced and
        // position always refers to the row now shown.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("xuexinid", mList.get(position).getXuexinid());// 传回学信id
                if (charID.startsWith("cp")){
                    intent.putExtra("name", mList.get(position).getNick());// 传回昵称
                    // Entries take the form id@name followed by a space. The name matches the one
                    // returned in the intent.
                    ChatActivity.set.add(mList.get(position).getXuexinid()+"@"+mList.get(position).getNick()+" ");
                }else{
                    intent.putExtra("name", mList.get(position).getUsename());// 传回用户名
                    ChatActivity.set.add(mList.get(position).getXuexinid()+"@"+mList.get(position).getUsename()+" ");
                }
                // The caller reads the extras xuexinid and name under result code 3. Finishing
                // right away means only one member can be picked per opening.
                mContext.setResult(3, intent);
                mContext.finish();
            }
        });

        return convertView;
    }

    static class ViewHolder {
        TextView conName;
        ImageView ivUserFace;
        private TextView alpha;
        private View line;
    }
}
