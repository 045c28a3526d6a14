/*
 * Offers a choice of group type and opens the matching creation screen, then finishes itself so
 * that going back from that screen does not return here. The classes entry opens
 * CreateClassesActivity; the other three open CreateTopicGroupActivity with "type" set to "1", "2"
 * or "3". The "isclear" flag received is forwarded unchanged to whichever screen is opened.
 */
package com.welbelor.activity.dynamic;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.welbelor.R;
import com.welbelor.activity.BaseActivity;

public class TopicSelectGroupTypeActivity extends BaseActivity implements View.OnClickListener {
    View view_school_classes, view_school_tech_group;
    View view_school_manager_group;
    View view_school_club;
    TextView tv_back;
    /**
     * Opened in onCreate on the private preferences file "member".
     */
    SharedPreferences sp;
    SharedPreferences.Editor editor;
    /**
     * Defaults to false when the launching Intent has no "isclear" extra.
     */
    private boolean isClear = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, otherwise Android throws an
        // exception.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.create_group_type);
        sp = getSharedPreferences("member", MODE_PRIVATE);
        editor = sp.edit();
        initView();
    }

    private void initView() {
        isClear = getIntent().getBooleanExtra("isclear", false);
        view_school_classes = findViewById(R.id.school_classes);
        view_school_tech_group = findViewById(R.id.school_tech_group);
        view_school_manager_group = findViewById(R.id.school_manager_group);
        view_school_club = findViewById(R.id.school_club);
        tv_back = (TextView) findViewById(R.id.tv_publicNumber_back);
        tv_back.setOnClickListener(this);
        TextView tv = (TextView) findViewById(R.id.tv_publicNumber_back_title);
        tv.setText("选择群类型");
        view_school_club.setOnClickListener(this);
        view_school_manager_group.setOnClickListener(this);
        view_school_tech_group.setOnClickListener(this);
        view_school_classes.setOnClickListener(this);
    }

    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.school_classes:
                Intent classes = new Intent(this, CreateClassesActivity.class);
                classes.putExtra("isclear", isClear);
                startActivity(classes);
                finish();
                break;
            case R.id.school_tech_group:// 教研组
                Intent intent = new Intent(this, CreateTopicGroupActivity.class);
                intent.putExtra("type", "1");
                intent.putExtra("isclear", isClear);
                // finish only marks this activity for closing, so calling it before startActivity
                // still starts the next screen.
                finish();
                startActivity(intent);
                break;

            case R.id.school_manager_group:// 行政组
                Intent manager = new Intent(this, CreateTopicGroupActivity.class);
                manager.putExtra("type", "2");
                manager.putExtra("isclear", isClear);
                startActivity(manager);
                finish();
                break;
            case R.id.school_club:
                Intent club = new Intent(this, CreateTopicGroupActivity.class);
                club.putExtra("type", "3");
                club.putExtra("isclear", isClear);
                startActivity(club);
                finish();
                break;
            // The back label closes the screen without opening any creation screen.
            case R.id.tv_publicNumber_back:
                finish();
                break;
        }
    }

    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    protected void onStop() {
        super.onStop();
    }
}
