/*
 * Lets the user pick which members of a class receive a topic, and returns the choice as JSON
 * extras on the intent that started the screen. The incoming "memberList" and "checkedMemberList"
 * extras seed two shared lists: MemberListTotal holds every candidate and MemberSelectListTotal
 * holds the chosen ones. When the incoming list is empty, members are loaded either from the local
 * group tables or from a server request made on a worker thread, whose outcome reaches the main
 * thread through the handler. Members linked to an SNS group appear in one alphabetical ListView
 * with a toggle on each row; the other members are split into teacher, student and parent lists,
 * each with a counter, a group toggle and a drill-down screen. Each edit rebuilds the totals and
 * the "完成 (selected/total)" label; the right button returns the current lists, while back returns
 * the untouched copies taken on entry.
 */
package com.welbelor.activity.dynamic;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.welbelor.R;
import com.welbelor.activity.BaseActivity;
import com.welbelor.commonConfig.CommonData;
import com.welbelor.commonConfig.HttpRequestUrl;
import com.welbelor.db.sql.DBServiceGroup;
import com.welbelor.db.sql.DBServiceSns;
import com.welbelor.model.info.UserInfo;
import com.welbelor.model.snsclass.ClassesContactInvite;
import com.welbelor.model.snsclass.ClassesMemberTeacherList;
import com.welbelor.utils.cache.WelbelorCache;
import com.welbelor.utils.common.ImageLoading;
import com.welbelor.utils.common.PinYin;
import com.welbelor.utils.common.StringUtils;
import com.welbelor.utils.common.UtilTimeContral;
import com.welbelor.utils.common.WelbelorUtils;
import com.welbelor.utils.des.Md5;
import com.welbelor.utils.widget.DialogTools;
import com.welbelor.utils.widget.QuickAlphabeticBar;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.reflect.Type;
import java.net.URL;
import java.net.URLConnection;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Covers the no-argument Handler constructor and setBackgroundDrawable, which are used below and
 * are deprecated on newer Android levels.
 */
@SuppressWarnings("deprecation")
public class TopicSelectMemberTotalActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Container for the three role groups, shown when the class is not linked to an SNS group;
     * snslist is shown in the opposite case, so only one of the two is visible.
     */
    RelativeLayout classlist;
    RelativeLayout snslist;
    /**
     * Flat member list; it only receives an adapter through setAdapter, which runs in the SNS
     * branch.
     */
    ListView lv;
    /**
     * Select-all icon: it shows the pressed image only while the selected count equals the total
     * count.
     */
    ImageView check_all_member;
    /**
     * tv_select is the done button and carries the overall counter; the other two switch the role
     * groups in and out of edit mode.
     */
    TextView tv_select, cancel_edit_member, check_edit_member;
    /**
     * Per-role counters in the form "(selected/total)", for teachers, students and parents in that
     * order.
     */
    TextView selectmunber, selectmunberstudent, selectmunberprarent;
    TextView btnBack;
    /**
     * Letter sidebar for the ListView; MyAdapter hands it the map from each letter to the first
     * row that starts with it.
     */
    private QuickAlphabeticBar alpha;
    MyAdapter adapter;
    /**
     * Sent to the server as the "type" form field in searchAction.
     */
    private String searchRole;
    private Dialog mDialog;
    private TextView mTitle;
    ImageView item_teacher_select, item_student_select, item_parent_select, select_teacher_arrows, select_student_arrows,
            select_parent_parrows;
    /**
     * Class id from the intent: the group table is queried with "s" + classID, and the id is also
     * sent to the server and checked for an SNS relation.
     */
    String classID;
    /**
     * Flipped by each tap on the select-all icon; the new value decides whether that tap selects
     * everything or clears the selection.
     */
    boolean isChecked = true;
    /**
     * The launching intent is reused as the result, so any extra that is not overwritten goes back
     * to the caller unchanged.
     */
    Intent data;
    /**
     * memberList_back and checkedMemberList_back are parsed separately from the same extras, so
     * they do not share member objects with the working lists and keep the state from entry for
     * finish_back.
     */
    private List<ClassesContactInvite> MemberListTotal, MemberSelectListTotal, memberList_back, checkedMemberList_back,
            teacherMemberList, parentMemberList, studentMemberList;
    /**
     * Shared serializer used when building results and drill-down intents in onClick.
     */
    Gson gson = new Gson();
    /**
     * The three per-role selected lists; a group counts as fully checked when the size of its list
     * equals the size of the matching role list.
     */
    private List<ClassesContactInvite> teacherSelectMemberList;
    private List<ClassesContactInvite> parentSelectMemberList;
    private List<ClassesContactInvite> studentSelectMemberList;
    // 搜索失败
    private static final int SEARCH_FAIL = 0;
    // 搜索成功
    private static final int SEARCH_SUCCESS = 2002;
    /**
     * Caller-supplied mode string; the success handler refreshes the counters only when it equals
     * "2".
     */
    String type;

    /**
     * The handler is created while the activity is constructed on the main thread, so its messages
     * run there; the worker thread in searchAction touches the views only through it.
     */
    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The loading dialog is cancelled before any other step, so no result code leaves the
            // spinner on screen.
            if (mDialog != null) {
                mDialog.cancel();
            }
            switch (msg.what) {
                case SEARCH_SUCCESS: {
                    if (mDialog != null) {
                        mDialog.cancel();
                    }
                    // The lists were already filled on the worker thread; this branch only copies
                    // their sizes into the labels, e.g. 3 teachers, 20 students and 18 parents,
                    // all preselected, give "(3/3)", "(20/20)", "(18/18)" and "完成 (41/41)".
                    if (type != null && !TextUtils.isEmpty(type) && type.equals("2")) {

                        selectmunberprarent.setText("(" + parentSelectMemberList.size() + "/" + parentMemberList.size()
                                + ")");
                        selectmunberstudent.setText("(" + studentSelectMemberList.size() + "/" + studentMemberList.size()
                                + ")");
                        selectmunber.setText("(" + teacherSelectMemberList.size() + "/" + teacherMemberList.size() + ")");
                        tv_select.setText("完成 (" + MemberSelectListTotal.size() + "/" + MemberListTotal.size() + ")");
                    }
                    break;
                }
                // Sent when searchAction throws (I/O, JSON or cast errors); empty or unsuccessful
                // replies go through postFail with their own text instead.
                case SEARCH_FAIL:
                    if (mDialog != null) {
                        mDialog.cancel();
                    }
                    toast("加载数据失败");
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Group toggle states; onClick sets them again from list sizes each time edit mode is entered,
     * so their starting values only matter before that.
     */
    boolean isTeacherCheck = true, isStudentCheck = true, isParentCheck = true;
    /**
     * Rows that open the per-role selection screen.
     */
    RelativeLayout item_all_select_student_rl, item_all_select_prarent_rl, item_all_select_teacher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.topic_memberselect);
        // Kept in a field so that finish_back and the done button can put their results on the
        // same intent.
        data = getIntent();
        // Shown before any work; each branch below cancels it, either directly or, for the server
        // path, through the handler or postFail.
        mDialog = DialogTools.createLoadingDialog(this, "正在加载数据...");
        mDialog.show();
        classlist = (RelativeLayout) findViewById(R.id.classlist);
        snslist = (RelativeLayout) findViewById(R.id.snslist);
        lv = (ListView) findViewById(R.id.list);
        check_all_member = (ImageView) findViewById(R.id.item_all_select);
        selectmunber = (TextView) findViewById(R.id.selectmunber);
        selectmunberstudent = (TextView) findViewById(R.id.selectmunberstudent);
        selectmunberprarent = (TextView) findViewById(R.id.selectmunberprarent);
        mTitle = ((TextView) findViewById(R.id.tv_publicNumber_back_title));
        mTitle.setText("选择接收者");
        btnBack = ((TextView) findViewById(R.id.tv_publicNumber_back));
        (btnBack).setOnClickListener(this);
        tv_select = ((TextView) findViewById(R.id.tv_publicNumber_Right));
        (tv_select).setOnClickListener(this);
        check_edit_member = ((TextView) findViewById(R.id.check_edit_member));
        (check_edit_member).setOnClickListener(this);
        cancel_edit_member = ((TextView) findViewById(R.id.cancel_edit_member));
        (cancel_edit_member).setOnClickListener(this);
        alpha = (QuickAlphabeticBar) findViewById(R.id.fast_scroller);
        item_teacher_select = (ImageView) findViewById(R.id.item_teacher_select);
        (item_teacher_select).setOnClickListener(this);
        item_student_select = (ImageView) findViewById(R.id.item_student_select);
        (item_student_select).setOnClickListener(this);
        item_parent_select = (ImageView) findViewById(R.id.item_parent_select);
        (item_parent_select).setOnClickListener(this);
        select_teacher_arrows = (ImageView) findViewById(R.id.select_teacher_arrows);
        select_student_arrows = (ImageView) findViewById(R.id.select_student_arrows);
        select_parent_parrows = (ImageView) findViewById(R.id.select_parent_parrows);
        item_all_select_teacher = (RelativeLayout) findViewById(R.id.item_all_select_teacher);
        (item_all_select_teacher).setOnClickListener(this);
        item_all_select_student_rl = (RelativeLayout) findViewById(R.id.item_all_select_student_rl);
        (item_all_select_student_rl).setOnClickListener(this);
        item_all_select_prarent_rl = (RelativeLayout) findViewById(R.id.item_all_select_prarent_rl);
        (item_all_select_prarent_rl).setOnClickListener(this);
        // All three extras may be absent, in which case the lookups and string comparisons below
        // must cope with null.
        classID = data.getStringExtra("classID");
        searchRole = data.getStringExtra("searchRole");
        type = data.getStringExtra("type");
        // Every list starts empty and non-null, so a missing extra leaves an empty list instead of
        // null.
        MemberListTotal = new ArrayList<ClassesContactInvite>();
        MemberSelectListTotal = new ArrayList<ClassesContactInvite>();
        memberList_back = new ArrayList<ClassesContactInvite>();
        checkedMemberList_back = new ArrayList<ClassesContactInvite>();
        teacherMemberList = new ArrayList<ClassesContactInvite>();
        parentMemberList = new ArrayList<ClassesContactInvite>();
        studentMemberList = new ArrayList<ClassesContactInvite>();
        teacherSelectMemberList = new ArrayList<ClassesContactInvite>();
        parentSelectMemberList = new ArrayList<ClassesContactInvite>();
        studentSelectMemberList = new ArrayList<ClassesContactInvite>();
        mTitle.setText("选择接收者");
        // Posted so that the bar's height is read after layout; before the first layout pass
        // getHeight returns 0.
        alpha.post(new Runnable() {
            @Override
            public void run() {
                alpha.setHeight(alpha.getHeight());
            }
        });
        alpha.init(TopicSelectMemberTotalActivity.this);

        // Both extras carry Gson JSON arrays of ClassesContactInvite, in the format this screen
        // also writes back.
        String mListStr = data.getStringExtra("memberList");
        String cmListStr = data.getStringExtra("checkedMemberList");
        Gson gson = new Gson();
        Type listRet = new TypeToken<List<ClassesContactInvite>>() {
        }.getType();
        // Each fromJson call builds new objects, so changing the selected flag on a working member
        // does not touch the backup copy of it.
        if (mListStr != null)
            MemberListTotal = gson.fromJson(mListStr, listRet); // 当前列表成员list
        if (mListStr != null)
            memberList_back = gson.fromJson(mListStr, listRet); // list备份
        if (cmListStr != null)
            MemberSelectListTotal = gson.fromJson(cmListStr, listRet);// 当前已经选择的成员列表
        if (cmListStr != null)
            checkedMemberList_back = gson.fromJson(cmListStr, listRet);// 备份已经选择的成员列表
        // An empty incoming list means no earlier selection exists, so the members must be loaded
        // here.
        if (MemberListTotal.isEmpty()) {
            tv_select.setText("完成");
            // SNS-linked class: members come from the local group table and are shown in the flat
            // ListView.
            if (DBServiceSns.hasSNSGroupRelation(this, classID)) {
                snslist.setVisibility(View.VISIBLE);
                classlist.setVisibility(View.GONE);
                // The adapter keeps a reference to MemberListTotal, so the members added to that
                // list below appear after notifyDataSetChanged; the letter index is built from the
                // list as it is at this moment.
                setAdapter(MemberListTotal);
                try {
                    // The group table is keyed by the class id with an "s" prefix.
                    List<ClassesMemberTeacherList> list_ = DBServiceGroup.selectGroupNumberList(this, "s" + classID);
                    for (int i = 0; i < list_.size(); i++) {
                        ClassesMemberTeacherList ct = list_.get(i);
                        // Only rows for which StringUtils.isNotNull(name) is false are turned into
                        // members; their display data then comes from the cached user info.
                        if (!StringUtils.isNotNull(ct.getName())) {
                            UserInfo info = WelbelorCache.getCacheUserInfo(this, ct.getXuexinid(), 0);
                            ClassesContactInvite classMember = new ClassesContactInvite();
                            // Display name fallback order: cached name, then nick, then the raw
                            // id.
                            if (StringUtils.isNotNull(info.getName())) {
                                classMember.setName(info.getName());
                            } else if (StringUtils.isNotNull(info.getNick())) {
                                classMember.setName(info.getNick());
                            } else {
                                classMember.setName(ct.getXuexinid());
                            }
                            classMember.setJID(ct.getXuexinid());
                            classMember.setInfoHeadUrl(info.getAvatar());
                            // Every loaded member starts selected, which is why the counter below
                            // shows the total twice.
                            classMember.setSelected(1);
                            // An admin or owner flag of "1" puts the member in the teacher group
                            // and every other row in the student group; the parent list is not
                            // used in this branch.
                            if ("1".equals(ct.getAdmin()) || "1".equals(ct.getOwner())) {
                                teacherMemberList.add(classMember);
                            } else {
                                studentMemberList.add(classMember);
                            }

                        }
                    }
                    // Sorts the teachers: each gets a key made of its sort key, "_", its name and
                    // its id, the map links key to member, and the sorted keys rebuild the list in
                    // order.
                    if (!teacherMemberList.isEmpty()) {
                        String[] sortArray = new String[teacherMemberList.size()];
                        Map<String, ClassesContactInvite> dataMap = new HashMap<String, ClassesContactInvite>();
                        for (int i = 0; i < teacherMemberList.size(); i++) {
                            ClassesContactInvite classMem = new ClassesContactInvite();
                            classMem = teacherMemberList.get(i);
                            String sortkey;
                            String nick = classMem.getName();
                            String username = classMem.getJID();
                            if (TextUtils.isEmpty(nick)) {
                                // An empty name cannot yield a letter, so the member gets the "#"
                                // sort key and is moved to the end below.
                                sortkey = "#";
                                classMem.setSortKey(sortkey);
                            } else {
                                sortkey = PinYin.zhuanhuan(PinYin.getFirstSpell(nick).toUpperCase());
                                classMem.setSortKey(sortkey);
                            }
                            // E.g. sort key K, name "Amy" and id "u1" give "K_Amyu1"; the id
                            // suffix keeps two members with the same name apart, while fully
                            // identical strings would share one map entry.
                            sortArray[i] = sortkey + "_" + nick + username;
                            dataMap.put(sortArray[i], classMem);
                        }
                        // Collator for the Chinese locale, so the keys compare by that locale's
                        // collation rules instead of raw UTF-16 values.
                        Comparator<Object> cmp = Collator.getInstance(java.util.Locale.CHINA);

                        List<ClassesContactInvite> list_memberKey = new ArrayList<ClassesContactInvite>();
                        Arrays.sort(sortArray, cmp);
                        for (String key : sortArray) {
                            list_memberKey.add(dataMap.get(key));
                        }

                        // Moves every "#" member after the lettered ones while keeping their
                        // relative order, e.g. [#x, A, B] becomes [A, B, #x].
                        List<ClassesContactInvite> list_member = new ArrayList<ClassesContactInvite>();
                        Iterator<ClassesContactInvite> ite = list_memberKey.iterator();
                        while (ite.hasNext()) {
                            ClassesContactInvite cb = ite.next();
                            if (cb.getSortKey() != null && cb.getSortKey().equals("#")) {
                                list_member.add(cb);
                                ite.remove();
                            }
                        }
                        list_memberKey.addAll(list_member);
                        // The sorted teachers are now held by the totals, so the role list is
                        // emptied.
                        teacherMemberList.clear();
                        // Teachers are inserted at index 0 of both totals, and the students below
                        // are appended, so teachers come first; both lists receive the same
                        // members because all are preselected.
                        MemberSelectListTotal.addAll(0, list_memberKey);
                        MemberListTotal.addAll(0, list_memberKey);

                    }
                    // Same key building, collation and "#" move as for the teachers, applied to
                    // the student list.
                    if (!studentMemberList.isEmpty()) {
                        String[] sortArray = new String[studentMemberList.size()];
                        Map<String, ClassesContactInvite> dataMap = new HashMap<String, ClassesContactInvite>();
                        for (int i = 0; i < studentMemberList.size(); i++) {
                            ClassesContactInvite classMem = new ClassesContactInvite();
                            classMem = studentMemberList.get(i);
                            String sortkey;
                            String nick = classMem.getName();
                            String username = classMem.getJID();
                            if (TextUtils.isEmpty(nick)) {
                                sortkey = "#";
                                classMem.setSortKey(sortkey);
                            } else {
                                sortkey = PinYin.zhuanhuan(PinYin.getFirstSpell(nick).toUpperCase());
                                classMem.setSortKey(sortkey);
                            }
                            sortArray[i] = sortkey + "_" + nick + username;
                            dataMap.put(sortArray[i], classMem);
                        }

                        Comparator<Object> cmp = Collator.getInstance(java.util.Locale.CHINA);
                        List<ClassesContactInvite> list_memberKey = new ArrayList<ClassesContactInvite>();
                        Arrays.sort(sortArray, cmp);
                        for (String key : sortArray) {
                            list_memberKey.add(dataMap.get(key));
                        }

                        List<ClassesContactInvite> list_member = new ArrayList<ClassesContactInvite>();
                        Iterator<ClassesContactInvite> ite = list_memberKey.iterator();
                        while (ite.hasNext()) {
                            ClassesContactInvite cb = ite.next();
                            if (cb.getSortKey() != null && cb.getSortKey().equals("#")) {
                                list_member.add(cb);
                                ite.remove();
                            }
                        }
                        list_memberKey.addAll(list_member);
                        studentMemberList.clear();
                        // Students are appended after the teachers already at the front.
                        MemberSelectListTotal.addAll(list_memberKey);
                        MemberListTotal.addAll(list_memberKey);
                        // The adapter already points at MemberListTotal, so this redraws the rows
                        // that were just added.
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }

                    }
                    if (!MemberListTotal.isEmpty()) {
                        // All members are preselected on this path, so selected and total are
                        // equal, e.g. "完成(12/12)".
                        tv_select.setText("完成(" + MemberListTotal.size() + "/" + MemberListTotal.size() + ")");
                        check_all_member.setBackgroundResource(R.drawable.com_allclick_press);

                    }
                    if (mDialog != null)
                        mDialog.cancel();
                } catch (Exception e) {
                    try {
                        if (mDialog != null)
                            mDialog.cancel();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    e.printStackTrace();
                }

            } else {
                if (DBServiceSns.hasSNSGroupRelation(this, classID)) {
                    snslist.setVisibility(View.VISIBLE);
                    classlist.setVisibility(View.GONE);
                } else {
                    snslist.setVisibility(View.GONE);
                    classlist.setVisibility(View.VISIBLE);
                    // Class without an SNS relation: the member list comes from the server, and
                    // Android does not allow network calls on the main thread, so the request runs
                    // on a new thread and reports back through the handler.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            searchAction();
                        }
                    }).start();
                }

            }

        } else {
            // Reopened with an earlier selection: the saved lists are shown as they are, without
            // reloading.
            if (DBServiceSns.hasSNSGroupRelation(this, classID)) {
                snslist.setVisibility(View.VISIBLE);
                classlist.setVisibility(View.GONE);
                // SNS mode shows the passed members in their saved order, using the sort keys that
                // were stored in the JSON.
                setAdapter(MemberListTotal);
            } else {
                snslist.setVisibility(View.GONE);
                classlist.setVisibility(View.VISIBLE);
                // Splits the saved selection by role: role above 2 is a teacher, 1 is a student
                // and any other value (0, 2 or a negative one) a parent; e.g. roles 3, 1 and 2
                // land in teacher, student and parent.
                if (MemberSelectListTotal != null && !MemberSelectListTotal.isEmpty()) {
                    studentSelectMemberList.clear();
                    teacherSelectMemberList.clear();
                    parentSelectMemberList.clear();
                    for (int i = 0; i < MemberSelectListTotal.size(); i++) {
                        ClassesContactInvite classMember = MemberSelectListTotal.get(i);
                        if (classMember.getRole() > 2) {
                            teacherSelectMemberList.add(classMember);
                        } else {
                            if (classMember.getRole() == 1) {
                                studentSelectMemberList.add(classMember);
                            } else {
                                parentSelectMemberList.add(classMember);
                            }

                        }
                    }

                }
                // The full list is split by the same role rule, so the counters compare like with
                // like.
                if (MemberListTotal != null && !MemberListTotal.isEmpty()) {
                    teacherMemberList.clear();
                    studentMemberList.clear();
                    parentMemberList.clear();
                    for (int i = 0; i < MemberListTotal.size(); i++) {
                        ClassesContactInvite classMember = MemberListTotal.get(i);
                        if (classMember.getRole() > 2) {
                            teacherMemberList.add(classMember);
                        } else {
                            if (classMember.getRole() == 1) {
                                studentMemberList.add(classMember);
                            } else {
                                parentMemberList.add(classMember);
                            }
                        }
                    }
                }

                selectmunber.setText("(" + teacherSelectMemberList.size() + "/" + teacherMemberList.size() + ")");
                selectmunberstudent.setText("(" + studentSelectMemberList.size() + "/" + studentMemberList.size() + ")");
                selectmunberprarent.setText("(" + parentSelectMemberList.size() + "/" + parentMemberList.size() + ")");
            }
            // Overall counter for both modes, e.g. 7 of 10 selected gives "完成(7/10)".
            tv_select.setText("完成(" + MemberSelectListTotal.size() + "/" + MemberListTotal.size() + ")");
            // E.g. 10 of 10 selected shows the pressed icon and leaves isChecked true; 7 of 10
            // shows the normal icon.
            if (MemberListTotal != null && MemberSelectListTotal != null && MemberListTotal.size() == MemberSelectListTotal.size()) {
                check_all_member.setBackgroundResource(R.drawable.com_allclick_press);
            } else {
                // With a partial selection the flag starts false, so the first tap on the icon
                // selects everything.
                isChecked = false;
                check_all_member.setBackgroundResource(R.drawable.com_allclick_nor);
            }

            if (mDialog != null)
                mDialog.cancel();
        }

        // isChecked starts as the icon does (true when every member is selected). Row clicks
        // keep the flag in step with the sizes.
        check_all_member.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped first and the new value picks the action, so taps alternate
                // between select all and clear all.
                if (isChecked) {
                    isChecked = false;
                } else {
                    isChecked = true;
                }
                if (isChecked) {
                    // Rebuilds the selection from all members and marks each one; these are the
                    // same objects the adapter shows, so their row icons change after the notify.
                    MemberSelectListTotal.clear();
                    for (int i = 0; i < MemberListTotal.size(); i++) {
                        ClassesContactInvite cci = new ClassesContactInvite();
                        cci = MemberListTotal.get(i);
                        cci.setSelected(1);
                        MemberSelectListTotal.add(cci);

                    }
                    adapter.notifyDataSetChanged();
                    tv_select.setText("完成(" + MemberSelectListTotal.size() + "/" + MemberListTotal.size() + ")");
                } else {

                    // Clears the selected flag on every member and empties the selection list,
                    // leaving the label without a count.
                    for (int i = 0; i < MemberListTotal.size(); i++) {
                        ClassesContactInvite cci = new ClassesContactInvite();
                        cci = MemberListTotal.get(i);
                        cci.setSelected(0);
                        MemberSelectListTotal.clear();
                    }

                    adapter.notifyDataSetChanged();
                    tv_select.setText("完成 ");

                }
                // Sets the icon from the sizes, e.g. 5 of 5 after select all gives the pressed
                // image and 0 of 5 after clear gives the normal one.
                if (MemberListTotal != null && MemberSelectListTotal != null && MemberListTotal.size() == MemberSelectListTotal.size()) {
                    check_all_member.setBackgroundResource(R.drawable.com_allclick_press);
                } else {
                    check_all_member.setBackgroundResource(R.drawable.com_allclick_nor);
                }
            }
        });

    }

    /**
     * Runs on the worker thread started in onCreate: posts the class query as a form, splits the
     * returned members by role, marks them all selected and refreshes the shared lists before
     * signalling the handler.
     */
    private void searchAction() {
        try {
            // URLConnection.getOutputStream on a connection with output enabled makes this an HTTP
            // POST.
            URL l_url = new URL(HttpRequestUrl.FindMember);
            URLConnection l_connection = l_url.openConnection();
            // Connect timeout 15 s and read timeout 90 s; a timeout throws and ends in
            // SEARCH_FAIL.
            l_connection.setConnectTimeout(15 * 1000);
            l_connection.setReadTimeout(90 * 1000);
            l_connection.setDoOutput(true);
            String device = WelbelorUtils.getPlatForm(this);
            String version = WelbelorUtils.getVer(this);
            // The signature is the MD5 of the same fields in the same order as the body, without
            // the sign field, with CommonData.keywords appended; the body must keep this field
            // order for the two to match.
            String sign = Md5.getMD5Str("xuexinid=" + WelbelorUtils.getUid(this) + "&classID=" + classID + "&type=" + searchRole
                    + "&platform=" + device + "&version=" + version + CommonData.keywords);
            // The form body is written as UTF-8 and the writer is closed before the response is
            // read.
            OutputStreamWriter out = new OutputStreamWriter(l_connection.getOutputStream(), "utf-8");
            try {
                out.write("xuexinid=" + WelbelorUtils.getUid(this) + "&classID=" + classID + "&type=" + searchRole + "&sign=" + sign
                        + "&platform=" + device + "&version=" + version);
                out.flush();
            } finally {
                out.close(); // Get the response
            }
            String sCurrentLine = "";
            String sTotalString = "";
            InputStream l_urlStream = null;
            l_urlStream = l_connection.getInputStream();
            BufferedReader l_reader = null;
            // Reads the whole reply line by line, joining the lines with "\r\n", so the parser
            // sees the complete JSON text.
            l_reader = new BufferedReader(new InputStreamReader(l_urlStream));
            try {
                while ((sCurrentLine = l_reader.readLine()) != null) {
                    sTotalString += sCurrentLine + "\r\n";
                }
            } finally {
                l_reader.close();
            }
            // The reply must be a JSON object with "success" and, on success, a "result" array; a
            // missing key throws JSONException, which leads to SEARCH_FAIL.
            JSONObject jsObject = new JSONObject(sTotalString);
            // The value is compared as text; Android's JSONObject.getString converts non-string
            // values, so a JSON boolean true also matches "true".
            String success = jsObject.getString("success").toString();
            if ("true".equals(success)) {
                JSONArray result_array = jsObject.getJSONArray("result");
                // An empty array is reported as having no selectable members instead of as a load
                // error.
                if (result_array != null && result_array.length() != 0) {
                    teacherMemberList.clear();
                    studentMemberList.clear();
                    parentMemberList.clear();
                    for (int i = 0; i < result_array.length(); i++) {
                        JSONObject item = (JSONObject) result_array.get(i);
                        String username = item.optString("username");
                        String nick = item.optString("nick");
                        // optString returns an empty string for a missing key, so a member without
                        // a nick falls back to its "name" field.
                        if (TextUtils.isEmpty(nick)) {
                            nick = item.optString("name");
                        }
                        String avatar = item.optString("avatar");
                        // A missing role reads as 0 and so lands in the parent list through the
                        // role rule below.
                        int role = item.optInt("role");
                        ClassesContactInvite classMember = new ClassesContactInvite();
                        classMember.setName(nick);
                        classMember.setJID(username);
                        classMember.setInfoHeadUrl(avatar);
                        classMember.setRole(role);
                        // Every fetched member starts selected, so the selected lists can be
                        // copies of the full lists.
                        classMember.setSelected(1);
                        if (role > 2) {
                            teacherMemberList.add(classMember);
                        } else {
                            if (role == 1) {
                                studentMemberList.add(classMember);
                            } else {
                                parentMemberList.add(classMember);
                            }
                        }
                    }
                    studentSelectMemberList.clear();
                    teacherSelectMemberList.clear();
                    parentSelectMemberList.clear();
                    // The selected lists hold the same objects as the role lists, so selection
                    // flags changed through one show in the other.
                    teacherSelectMemberList.addAll(teacherMemberList);
                    studentSelectMemberList.addAll(studentMemberList);
                    parentSelectMemberList.addAll(parentMemberList);
                    MemberListTotal.clear();
                    // Each addAll(0, ...) inserts at the front, so the final order is parents,
                    // students, teachers; e.g. T=[t1], S=[s1,s2], P=[p1] gives [p1, s1, s2, t1].
                    MemberListTotal.addAll(0, teacherMemberList);
                    MemberListTotal.addAll(0, studentMemberList);
                    MemberListTotal.addAll(0, parentMemberList);
                    MemberSelectListTotal.clear();
                    MemberSelectListTotal.addAll(0, teacherSelectMemberList);
                    MemberSelectListTotal.addAll(0, studentSelectMemberList);
                    MemberSelectListTotal.addAll(0, parentSelectMemberList);
                    // The lists are filled before the message is sent, so the handler reads
                    // complete sizes on the main thread.
                    Message msg = new Message();
                    msg.what = SEARCH_SUCCESS;
                    handler.sendMessage(msg);

                } else {
                    postFail("没有可选的班级成员");
                }

            } else {
                postFail("加载班级成员数据失败");
            }

        } catch (Exception e) {
            e.printStackTrace();
            Message msg = new Message();
            msg.what = SEARCH_FAIL;
            handler.sendMessage(msg);
        }

    }

    /**
     * Callable from the worker thread: the Runnable runs on the main thread, closes the dialog and
     * shows the given text.
     */
    private void postFail(final String text) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mDialog != null) {
                    mDialog.cancel();
                }
                toast(text);
            }
        });
    }

    /**
     * Only the first back event is handled (repeat count 0), so holding the key does not run
     * finish_back again.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish_back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns the lists received on entry, so edits made on this screen are dropped, yet the
     * result code is still RESULT_OK.
     */
    public void finish_back() {
        Gson gson = new Gson();
        String memberListStr = gson.toJson(memberList_back);
        String checkedMemberListStr = gson.toJson(checkedMemberList_back);
        // Overwrites the extras on the launching intent so the caller reads them under the same
        // keys it sent.
        data.putExtra("memberList", memberListStr);
        data.putExtra("checkedMemberList", checkedMemberListStr);
        setResult(RESULT_OK, data);
        this.finish();
    }

    /**
     * One request code serves all three role screens; onActivityResult tells them apart by the
     * returned "type" extra.
     */
    private static final int CHECK_MEMBER_ROW_REQUESTCODE = 30001;

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_publicNumber_back: {
                finish_back();
                break;
            }
            case R.id.tv_publicNumber_Right: {
                // Done button: returns the current lists, in their current order, under the keys
                // the caller sent.
                String memberListStr = gson.toJson(MemberListTotal);
                String checkedMemberStr = gson.toJson(MemberSelectListTotal);
                data.putExtra("memberList", memberListStr);
                data.putExtra("checkedMemberList", checkedMemberStr);
                setResult(RESULT_OK, data);
                this.finish();
                break;
            }

            // Opens the teacher sub-screen with type "1"; with no teachers it only shows a message
            // and opens nothing.
            case R.id.item_all_select_teacher: {
                Intent intentTeacherMember = new Intent(TopicSelectMemberTotalActivity.this, TopicMemberRowListActivity.class);
                if (teacherMemberList != null && !teacherMemberList.isEmpty()) {
                    String memberTeacherListStr = gson.toJson(teacherMemberList);
                    String checkedMemberListStr = gson.toJson(teacherSelectMemberList);
                    intentTeacherMember.putExtra("memberList", memberTeacherListStr);
                    intentTeacherMember.putExtra("checkedMemberList", checkedMemberListStr);
                    intentTeacherMember.putExtra("type", "1");
                    startActivityForResult(intentTeacherMember, CHECK_MEMBER_ROW_REQUESTCODE);
                } else {
                    toast("暂无老师");
                }

                break;
            }

            case R.id.item_teacher_select: {
                // When UtilTimeContral.isSelectCheck() returns true the tap does nothing.
                if (!UtilTimeContral.isSelectCheck()) {
                    if (isTeacherCheck) {
                        // Turning teachers off: their selected list is emptied and the overall
                        // selection is rebuilt from students and parents only.
                        isTeacherCheck = false;
                        item_teacher_select.setBackgroundResource(R.drawable.com_receiveclick_nor);
                        teacherSelectMemberList.clear();
                        MemberSelectListTotal.clear();
                        MemberSelectListTotal.addAll(studentSelectMemberList);
                        MemberSelectListTotal.addAll(parentSelectMemberList);
                        // Clears the flag on each teacher so the sub-screen and the adapter see
                        // them as unselected.
                        for (int i = 0; i < teacherMemberList.size(); i++) {
                            ClassesContactInvite cb = new ClassesContactInvite();
                            cb = teacherMemberList.get(i);
                            cb.setSelected(0);
                            teacherMemberList.set(i, cb);
                        }
                        // E.g. with 4 teachers the counter becomes "(0/4)".
                        selectmunber.setText("(" + 0 + "/" + teacherMemberList.size() + ")");

                        tv_select.setText("完成 (" + MemberSelectListTotal.size() + "/" + MemberListTotal.size() + ")");
                    } else {
                        // Turning teachers on: every teacher is flagged and copied into the
                        // selected list, then the overall selection is rebuilt.
                        isTeacherCheck = true;
                        item_teacher_select.setBackgroundResource(R.drawable.com_receiveclick_press);
                        teacherSelectMemberList.clear();
                        for (int i = 0; i < teacherMemberList.size(); i++) {
                            ClassesContactInvite cb = new ClassesContactInvite();
                            cb = teacherMemberList.get(i);
                            cb.setSelected(1);
                            teacherMemberList.set(i, cb);
                        }
                        teacherSelectMemberList.addAll(teacherMemberList);
                        MemberSelectListTotal.clear();
                        MemberSelectListTotal.addAll(studentSelectMemberList);
                        // The rebuilt selection is ordered students, teachers, parents.
                        MemberSelectListTotal.addAll(teacherSelectMemberList);
                        MemberSelectListTotal.addAll(parentSelectMemberList);
                        selectmunber.setText("(" + teacherSelectMemberList.size() + "/" + teacherMemberList.size() + ")");
                        tv_select.setText("完成 (" + MemberSelectListTotal.size() + "/" + MemberListTotal.size() + ")");
                    }

                }

                break;
            }
            // Opens the student sub-screen with type "2"; with no students it only shows a
            // message.
            case R.id.item_all_select_student_rl: {
                Intent intentStudentMember = new Intent(TopicSelectMemberTotalActivity.this, TopicMemberRowListActivity.class);
                if (studentMemberList != null && !studentMemberList.isEmpty()) {
                    String memberStudentListStr = gson.toJson(studentMemberList);
                    String checkedStudentMemberListStr = gson.toJson(studentSelectMemberList);
                    intentStudentMember.putExtra("memberList", memberStudentListStr);
                    intentStudentMember.putExtra("checkedMemberList", checkedStudentMemberListStr);
                    intentStudentMember.putExtra("type", "2");
                    startActivityForResult(intentStudentMember, CHECK_MEMBER_ROW_REQUESTCODE);
                } else {
                    toast("暂无学生");
                }
                break;
            }
            case R.id.item_student_select: {
                if (!UtilTimeContral.isSelectCheck()) {
                    // Same toggle logic as for teachers, applied to students; turning off keeps
                    // teachers and parents.
                    if (isStudentCheck) {
                        isStudentCheck = false;
                        item_student_select.setBackgroundResource(R.drawable.com_receiveclick_nor);
                        studentSelectMemberList.clear();
                        MemberSelectListTotal.clear();
                        MemberSelectListTotal.addAll(teacherSelectMemberList);
                        MemberSelectListTotal.addAll(parentSelectMemberList);
                        for (int i = 0; i < studentMemberList.size(); i++) {
                            ClassesContactInvite cb = new ClassesContactInvite();
                            cb = studentMemberList.get(i);
                            cb.setSelected(0);
                            studentMemberList.set(i, cb);
                        }
                        selectmunberstudent.setText("(" + 0 + "/" + studentMemberList.size() + ")");

                        tv_select.setText("完成 (" + MemberSelectListTotal.size() + "/" + MemberListTotal.size() + ")");
                    } else {
                        isStudentCheck = true;
                        item_student_select.setBackgroundResource(R.drawable.com_receiveclick_press);
                        studentSelectMemberList.clear();
                        for (int i = 0; i < studentMemberList.size(); i++) {
                            ClassesContactInvite cb = new ClassesContactInvite();
                            cb = studentMemberList.get(i);
                            cb.setSelected(1);
                            studentMemberList.set(i, cb);
                        }
                        studentSelectMemberList.addAll(studentMemberList);
                        MemberSelectListTotal.clear();
                        MemberSelectListTotal.addAll(studentSelectMemberList);
                        MemberSelectListTotal.addAll(teacherSelectMemberList);
                        MemberSelectListTotal.addAll(parentSelectMemberList);
                        selectmunberstudent.setText("(" + studentSelectMemberList.size() + "/" + studentMemberList.size() + ")");
                        tv_select.setText("完成 (" + MemberSelectListTotal.size() + "/" + MemberListTotal.size() + ")");
                    }

                }
                break;
            }
            // Opens the parent sub-screen with type "3"; with no parents it only shows a message.
            case R.id.item_all_select_prarent_rl: {
                Intent intentMember = new Intent(TopicSelectMemberTotalActivity.this, TopicMemberRowListActivity.class);
                if (parentMemberList != null && !parentMemberList.isEmpty()) {
                    String memberParentListStr = gson.toJson(parentMemberList);
                    String checkedParentMemberListStr = gson.toJson(parentSelectMemberList);
                    intentMember.putExtra("memberList", memberParentListStr);
                    intentMember.putExtra("checkedMemberList", checkedParentMemberListStr);
                    intentMember.putExtra("type", "3");
                    startActivityForResult(intentMember, CHECK_MEMBER_ROW_REQUESTCODE);
                } else {
                    toast("暂无家长");
                }
                break;
            }

            case R.id.item_parent_select: {
                if (!UtilTimeContral.isSelectCheck()) {
                    // Same toggle logic as for teachers, applied to parents; turning off keeps
                    // teachers and students.
                    if (isParentCheck) {
                        isParentCheck = false;
                        item_parent_select.setBackgroundResource(R.drawable.com_receiveclick_nor);
                        parentSelectMemberList.clear();
                        MemberSelectListTotal.clear();
                        MemberSelectListTotal.addAll(teacherSelectMemberList);
                        MemberSelectListTotal.addAll(studentSelectMemberList);
                        for (int i = 0; i < parentMemberList.size(); i++) {
                            ClassesContactInvite cb = new ClassesContactInvite();
                            cb = parentMemberList.get(i);
                            cb.setSelected(0);
                            parentMemberList.set(i, cb);
                        }
                        selectmunberprarent.setText("(" + 0 + "/" + parentMemberList.size() + ")");

                        tv_select.setText("完成 (" + MemberSelectListTotal.size() + "/" + MemberListTotal.size() + ")");
                    } else {
                        isParentCheck = true;
                        item_parent_select.setBackgroundResource(R.drawable.com_receiveclick_press);
                        parentSelectMemberList.clear();
                        for (int i = 0; i < parentMemberList.size(); i++) {
                            ClassesContactInvite cb = new ClassesContactInvite();
                            cb = parentMemberList.get(i);
                            cb.setSelected(1);
                            parentMemberList.set(i, cb);
                        }
                        parentSelectMemberList.addAll(parentMemberList);
                        MemberSelectListTotal.clear();
                        MemberSelectListTotal.addAll(studentSelectMemberList);
                        MemberSelectListTotal.addAll(teacherSelectMemberList);
                        MemberSelectListTotal.addAll(parentSelectMemberList);
                        selectmunberprarent.setText("(" + parentSelectMemberList.size() + "/" + parentMemberList.size() + ")");
                        tv_select.setText("完成 (" + MemberSelectListTotal.size() + "/" + MemberListTotal.size() + ")");
                    }

                }
                break;
            }
            // Enters edit mode: the group toggles replace the arrows, and each toggle's state
            // comes from its sizes, e.g. 3 of 3 teachers pressed and 2 of 3 normal.
            case R.id.check_edit_member: {
                if (MemberListTotal != null && !MemberListTotal.isEmpty()) {
                    check_edit_member.setVisibility(View.GONE);
                    cancel_edit_member.setVisibility(View.VISIBLE);
                    item_teacher_select.setVisibility(View.VISIBLE);
                    item_student_select.setVisibility(View.VISIBLE);
                    item_parent_select.setVisibility(View.VISIBLE);
                    select_teacher_arrows.setVisibility(View.INVISIBLE);
                    select_student_arrows.setVisibility(View.INVISIBLE);
                    select_parent_parrows.setVisibility(View.INVISIBLE);

                    if (teacherSelectMemberList != null && teacherMemberList != null
                            && teacherSelectMemberList.size() == teacherMemberList.size()) {
                        isTeacherCheck = true;
                        item_teacher_select.setBackgroundResource(R.drawable.com_receiveclick_press);
                    } else {
                        isTeacherCheck = false;
                        item_teacher_select.setBackgroundResource(R.drawable.com_receiveclick_nor);
                    }
                    if (studentSelectMemberList != null && studentMemberList != null
                            && studentSelectMemberList.size() == studentMemberList.size()) {
                        isStudentCheck = true;
                        item_student_select.setBackgroundResource(R.drawable.com_receiveclick_press);
                    } else {
                        isStudentCheck = false;
                        item_student_select.setBackgroundResource(R.drawable.com_receiveclick_nor);
                    }
                    if (parentSelectMemberList != null && parentMemberList != null
                            && parentSelectMemberList.size() == parentMemberList.size()) {
                        isParentCheck = true;
                        item_parent_select.setBackgroundResource(R.drawable.com_receiveclick_press);
                    } else {
                        isParentCheck = false;
                        item_parent_select.setBackgroundResource(R.drawable.com_receiveclick_nor);
                    }
                } else {
                    toast("暂无成员");
                }

                break;
            }

            // Leaves edit mode without changing any selection.
            case R.id.cancel_edit_member: {
                showView();
                break;
            }
        }

    }

    /**
     * Restores the normal group rows: the toggles are hidden and the arrows shown again. onPause
     * also calls it, so the screen never comes back in edit mode.
     */
    private void showView() {
        check_edit_member.setVisibility(View.VISIBLE);
        cancel_edit_member.setVisibility(View.GONE);
        item_teacher_select.setVisibility(View.GONE);
        item_student_select.setVisibility(View.GONE);
        item_parent_select.setVisibility(View.GONE);
        select_teacher_arrows.setVisibility(View.VISIBLE);
        select_student_arrows.setVisibility(View.VISIBLE);
        select_parent_parrows.setVisibility(View.VISIBLE);
    }

    /**
     * Takes the lists edited in a role sub-screen and rebuilds the totals. The result code is not
     * checked; only a non-null intent is needed.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            case CHECK_MEMBER_ROW_REQUESTCODE:
                if (data != null) {

                    String typeSelect = data.getStringExtra("type");
                    String mListStr = data.getStringExtra("memberList");
                    String cmListStr = data.getStringExtra("checkedMemberList");
                    Gson gson = new Gson();
                    Type listRet = new TypeToken<List<ClassesContactInvite>>() {
                    }.getType();
                    // "1", "2" and "3" match the type extras sent for teachers, students and
                    // parents; any other value leaves the role lists as they were.
                    if (typeSelect != null && typeSelect.equals("1")) {
                        teacherMemberList.clear();
                        teacherSelectMemberList.clear();
                        // The fields get new list objects; Gson returns null for a null string,
                        // which is why the counter update and the rebuild below check for null.
                        teacherMemberList = gson.fromJson(mListStr, listRet);
                        teacherSelectMemberList = gson.fromJson(cmListStr, listRet);
                        if (teacherSelectMemberList != null && teacherMemberList != null) {
                            int checkMemberMun = teacherSelectMemberList.size();
                            selectmunber.setText("(" + checkMemberMun + "/" + teacherMemberList.size() + ")");
                        }
                    } else if (typeSelect != null && typeSelect.equals("2")) {
                        studentMemberList.clear();
                        studentSelectMemberList.clear();
                        studentMemberList = gson.fromJson(mListStr, listRet);
                        studentSelectMemberList = gson.fromJson(cmListStr, listRet);
                        if (studentSelectMemberList != null && studentMemberList != null) {
                            int checkMemberMun = studentSelectMemberList.size();
                            selectmunberstudent.setText("(" + checkMemberMun + "/" + studentMemberList.size() + ")");
                        }
                    } else if (typeSelect != null && typeSelect.equals("3")) {
                        parentMemberList.clear();
                        parentSelectMemberList.clear();
                        parentMemberList = gson.fromJson(mListStr, listRet);
                        parentSelectMemberList = gson.fromJson(cmListStr, listRet);
                        if (parentSelectMemberList != null && parentMemberList != null) {
                            int checkMemberMun = parentSelectMemberList.size();
                            selectmunberprarent.setText("(" + checkMemberMun + "/" + parentMemberList.size() + ")");
                        }

                    }
                    // Rebuilds the selection: teachers at index 0, students appended, parents at
                    // index 0, so the order is parents, teachers, students; e.g. T=[t1], S=[s1],
                    // P=[p1] gives [p1, t1, s1].
                    MemberSelectListTotal.clear();
                    if (teacherSelectMemberList != null && !teacherSelectMemberList.isEmpty()) {
                        MemberSelectListTotal.addAll(0, teacherSelectMemberList);
                    }
                    if (studentSelectMemberList != null && !studentSelectMemberList.isEmpty()) {
                        MemberSelectListTotal.addAll(studentSelectMemberList);
                    }
                    if (parentSelectMemberList != null && !parentSelectMemberList.isEmpty()) {
                        MemberSelectListTotal.addAll(0, parentSelectMemberList);
                    }
                    // All three lists are inserted at index 0, so the order is parents, students,
                    // teachers.
                    MemberListTotal.clear();
                    if (teacherMemberList != null && !teacherMemberList.isEmpty()) {
                        MemberListTotal.addAll(0, teacherMemberList);
                    }
                    if (studentMemberList != null && !studentMemberList.isEmpty()) {
                        MemberListTotal.addAll(0, studentMemberList);
                    }
                    if (parentMemberList != null && !parentMemberList.isEmpty()) {
                        MemberListTotal.addAll(0, parentMemberList);
                    }
                    tv_select.setText("完成 (" + MemberSelectListTotal.size() + "/" + MemberListTotal.size() + ")");
                }
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Analytics resume and pause calls are kept in pairs with the lifecycle.
     */
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        // Edit mode is closed before pausing.
        showView();
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Binds the flat list and the letter sidebar; only the SNS branches call this, and it has to
     * run before any row click.
     */
    private void setAdapter(List<ClassesContactInvite> list) {
        adapter = new MyAdapter(this, list, alpha);
        lv.setAdapter(adapter);
        // 设置字母导航触摸监听
        alpha.init(this);
        alpha.setListView(lv);
        // Re-applies the current height, which is still 0 if this runs before the first layout
        // pass; the posted Runnable in onCreate sets it again after layout.
        alpha.setHeight(alpha.getHeight());
        alpha.setVisibility(View.VISIBLE);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Toggles one member: a deselect removes the first selection entry with the same
                // JID, a select appends the member, so the selection keeps no duplicate for that
                // JID.
                ClassesContactInvite cb = (ClassesContactInvite) adapter.getItem(position);
                boolean check = (cb.getSelected() == 1) ? true : false;
                if (check) {
                    cb.setSelected(0);
                    Iterator<ClassesContactInvite> ite = MemberSelectListTotal.iterator();
                    while (ite.hasNext()) {
                        ClassesContactInvite member = ite.next();
                        if (member.getJID().equals(cb.getJID())) {
                            ite.remove();
                            break;
                        }
                    }
                } else {
                    cb.setSelected(1);
                    MemberSelectListTotal.add(cb);
                }
                adapter.notifyDataSetChanged();
                tv_select.setText("完成(" + MemberSelectListTotal.size() + "/" + MemberListTotal.size() + ")");
                // Keeps isChecked in step with the icon, so the next tap on the select-all icon
                // does the opposite of what the icon shows.
                if (MemberListTotal != null && MemberSelectListTotal != null
                        && MemberListTotal.size() == MemberSelectListTotal.size()) {
                    isChecked = true;
                    check_all_member.setBackgroundResource(R.drawable.com_allclick_press);
                } else {
                    isChecked = false;
                    check_all_member.setBackgroundResource(R.drawable.com_allclick_nor);
                }
            }
        });
    }

    /**
     * Adapter over the list it is given, not a copy; the letter index is built once in the
     * constructor and passed to the sidebar.
     */
    private class MyAdapter extends BaseAdapter {
        private final List<ClassesContactInvite> listNumber;
        private final LayoutInflater inflater;
        private final HashMap<String, Integer> alphaIndexer;
        @SuppressWarnings("unused")
        private final String[] sections;

        public MyAdapter(Context context, List<ClassesContactInvite> tmpList, QuickAlphabeticBar alpha) {
            listNumber = tmpList;
            inflater = LayoutInflater.from(context);
            alphaIndexer = new HashMap<String, Integer>();
            for (int i = 0; i < tmpList.size(); i++) {
                // Records the first row for each letter, e.g. sort keys [A, A, B, #] give {A:0,
                // B:2, #:3}.
                String name = getAlpha(tmpList.get(i).getSortKey());
                if (!alphaIndexer.containsKey(name)) {
                    alphaIndexer.put(name, i);
                }
            }
            Set<String> sectionLetters = alphaIndexer.keySet();
            ArrayList<String> sectionList = new ArrayList<String>(sectionLetters);
            Collections.sort(sectionList);
            sections = new String[sectionList.size()];
            sectionList.toArray(sections);
            alpha.setAlphaIndexer(alphaIndexer);
        }

        public int getCount() {
            return listNumber.size();
        }

        public Object getItem(int position) {
            return listNumber.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses the row view and its ViewHolder when Android passes one in, and inflates a new
         * row only when it does not.
         */
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder holder;
            ClassesContactInvite cci = listNumber.get(position);

            if (view == null) {
                view = inflater.inflate(R.layout.classmemberitem, null);
                holder = new ViewHolder();
                holder.iv_userface = (ImageView) view.findViewById(R.id.ivUserFace);
                holder.ivUserFace = (ImageView) view.findViewById(R.id.ivUserFace_);
                holder.tv_username = (TextView) view.findViewById(R.id.classname);
                holder.check = (ImageView) view.findViewById(R.id.item_cb);
                holder.alpha = (TextView) view.findViewById(R.id.alpha);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            if (!TextUtils.isEmpty(cci.getName())) {
                // Names longer than 10 characters are cut, e.g. a 12-character name shows its
                // first 10 characters followed by "...".
                holder.tv_username.setText(cci.getName().length() > 10 ? cci.getName().substring(0, 10) + "..." : cci.getName());
            }

            // An empty avatar or the literal text "null" counts as no avatar and shows the
            // placeholder image instead.
            if (cci != null && (!TextUtils.isEmpty(cci.getInfoHeadUrl())) && (!cci.getInfoHeadUrl().equals("null"))) {
                holder.iv_userface.setVisibility(View.VISIBLE);
                holder.ivUserFace.setVisibility(View.GONE);
                ImageLoading.display(ImageLoading.getSmallUserFaceUrl(cci.getInfoHeadUrl()), holder.iv_userface);
            } else {
                holder.iv_userface.setVisibility(View.GONE);
                holder.ivUserFace.setVisibility(View.VISIBLE);
            }
            // A letter header is shown only when this row's letter differs from the previous
            // row's, e.g. rows A, A, B show headers on rows 0 and 2.
            String currentStr = getAlpha(cci.getSortKey());

            String previewStr;
            if ((position - 1) >= 0) {
                // The previous row is read from MemberListTotal, which is the list this adapter
                // holds in every setAdapter call in this class.
                previewStr = getAlpha(MemberListTotal.get(position - 1).getSortKey());
            } else {
                // " " is never returned by getAlpha, so the first row always shows its header.
                previewStr = " ";
            }
            if (cci.getSelected() == 1) {
                // Clears the old background before setting the new one, since recycled rows carry
                // the icon of their previous member.
                holder.check.setBackgroundDrawable(null);
                holder.check.setBackgroundResource(R.drawable.com_receiveclick_press);
            } else {
                holder.check.setBackgroundDrawable(null);
                holder.check.setBackgroundResource(R.drawable.com_receiveclick_nor);
            }
            if (!previewStr.equals(currentStr)) {
                holder.alpha.setVisibility(View.VISIBLE);
                holder.alpha.setText(currentStr);
            } else {
                holder.alpha.setVisibility(View.GONE);
            }
            return view;
        }
    }

    /**
     * Caches a row's views in the row tag so getView does not look them up again.
     */
    static final class ViewHolder {
        TextView tv_username;
        ImageView check;
        ImageView iv_userface;
        TextView alpha;
        ImageView ivUserFace;
    }

    /**
     * Maps a sort key to its section letter: null or blank gives "", a key starting with a Latin
     * letter gives that letter in upper case, anything else gives "#"; e.g. "b..." gives "B" and
     * "3x" gives "#".
     */
    @SuppressLint("DefaultLocale")
    private String getAlpha(String str) {

        if (str == null) {
            return "";
        } else if (str.trim().length() == 0) {
            return "";
        }
        // Only the first character after trimming decides the section.
        char c = str.trim().substring(0, 1).charAt(0);
        Pattern pattern = Pattern.compile("^[A-Za-z]+$");
        if (pattern.matcher(c + "").matches()) {
            return (c + "").toUpperCase();
        } else {
            return "#";
        }
    }
}
