/*
 * A tabbed screen, built as an ActivityGroup, that hosts the class list and the group list as two
 * child activities whose windows are shown as pages of a ViewPager. The pager and the radio group
 * keep each other in step, and both restyle the two buttons. The header's right button creates a
 * group, but only once the user has a mobile number or an email on record; otherwise it offers to
 * bind one. On each resume, static flags that this class only reads and clears decide whether a
 * child page reloads its data.
 */
package com.welbelor.activity.search;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.welbelor.R;
import com.welbelor.activity.adapter.ClassAndGroupAdapter;
import com.welbelor.activity.dynamic.TopicSelectGroupTypeActivity;
import com.welbelor.activity.login.register.BoundEmailActivity;
import com.welbelor.activity.login.register.ProvingPhoneActivity;
import com.welbelor.db.sql.DBServiceUser;
import com.welbelor.utils.common.WelbelorUtils;
import com.welbelor.utils.widget.HHAlert;

import java.util.ArrayList;

/**
 * 搜索 班级群组_保存返回
 * 
 * 
 */
public class MainGroupTabAcitivty extends ActivityGroup implements View.OnClickListener {

	/**
	 * These ids both start the child activities and look them up again in childOnResume, so the
	 * two uses must match.
	 */
	public static final String CLASSGROUP = "one";// 班级
	public static final String TOPICGROUP = "two";// 群组

	private TextView tv_publicNumber_back;
	private TextView tv_save;
	private ViewPager mPager;
	// 装载每个页面的View
	private ArrayList<View> mViews;
	private RadioButton rb_one, rb_two;
	// 更换radiobutton
	private RadioGroup mRadioGroup;
	/**
	 * Same "member" preferences file the class tab reads unitid and schoolName from.
	 */
	SharedPreferences sp;
	SharedPreferences.Editor mEditor;
	private Activity activityFirst;
	private Activity activityTwo;
	/**
	 * Read and reset in childOnResume; when true, the group tab reloads the next time this screen
	 * resumes.
	 */
	public static boolean isAdd = false;

	/**
	 * Same as isAdd, but for the class tab.
	 */
	public static boolean isAddSchool = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.class_school);

		sp = getSharedPreferences("member", Context.MODE_PRIVATE);
		mEditor = sp.edit();
		initView();
		initListens();

	}

	@Override
	protected void onResume() {
		super.onResume();
		childOnResume();
	}

	// 初始化view
	private void initView() {
		mRadioGroup = (RadioGroup) findViewById(R.id.rg_class);
		mPager = (ViewPager) findViewById(R.id.vp_ationPager);

		rb_one = (RadioButton) findViewById(R.id.rb_classgroup);
		rb_two = (RadioButton) findViewById(R.id.rb_tipicGroup);

		mViews = new ArrayList<View>();
		// The order of the two adds fixes page 0 as the class list and page 1 as the group list,
		// which both listeners below rely on.
		Intent intentChapterAct = new Intent(MainGroupTabAcitivty.this,
				MainGroupTabAcitivty_tabone.class);
		Intent intentCommentAct = new Intent(MainGroupTabAcitivty.this,
				MainGroupTabAcitivty_tabtwo.class);

		// The LocalActivityManager creates each child and returns its Window; only the decor view
		// goes into the pager, while the child keeps running under this group.
		mViews.add(getLocalActivityManager()
				.startActivity(CLASSGROUP, intentChapterAct).getDecorView());
		mViews.add(getLocalActivityManager()
				.startActivity(TOPICGROUP, intentCommentAct).getDecorView());

		mPager.setAdapter(new ClassAndGroupAdapter(mViews));

		tv_publicNumber_back = (TextView) this
				.findViewById(R.id.tv_publicNumber_back);
		tv_publicNumber_back.setOnClickListener(this);

		tv_save = (TextView) this.findViewById(R.id.tv_publicNumber_Right);
		tv_save.setText("创建群组");
		tv_save.setBackgroundResource(R.drawable.public_character_margindarkonclick);

		tv_save.setOnClickListener(this);
	}

	private void initListens() {
		// 联动改变
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Checking the radio here fires onCheckedChanged, which sets the pager to the page
				// already shown, so a swipe and a tap end in the same state.
				switch (position) {
				case 0:
					mRadioGroup.check(R.id.rb_classgroup);

					rb_one.setBackgroundResource(R.drawable.school_list_row);
					rb_two.setBackgroundResource(R.drawable.school_scan_affirmbutton_transprant);
					rb_one.setTextColor(MainGroupTabAcitivty.this
							.getResources().getColor(R.color.greenhalf));
					rb_two.setTextColor(MainGroupTabAcitivty.this
							.getResources().getColor(R.color.black));
					break;
				case 1:
					mRadioGroup.check(R.id.rb_tipicGroup);

					rb_one.setBackgroundResource(R.drawable.school_scan_affirmbutton_transprant);
					rb_two.setBackgroundResource(R.drawable.school_list_row);
					rb_one.setTextColor(MainGroupTabAcitivty.this
							.getResources().getColor(R.color.black));
					rb_two.setTextColor(MainGroupTabAcitivty.this
							.getResources().getColor(R.color.greenhalf));
					break;

				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		// radioGroup监听
		mRadioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Repeats the styling from onPageSelected so the buttons look right
						// whichever control made the change.
						switch (checkedId) {
						case R.id.rb_classgroup:
							mPager.setCurrentItem(0);

							rb_one.setBackgroundResource(R.drawable.school_list_row);
							rb_two.setBackgroundResource(R.drawable.school_scan_affirmbutton_transprant);

							rb_one.setTextColor(MainGroupTabAcitivty.this
									.getResources().getColor(R.color.greenhalf));
							rb_two.setTextColor(MainGroupTabAcitivty.this
									.getResources().getColor(R.color.black));

							break;
						case R.id.rb_tipicGroup:
							mPager.setCurrentItem(1);

							rb_one.setBackgroundResource(R.drawable.school_scan_affirmbutton_transprant);
							rb_two.setBackgroundResource(R.drawable.school_list_row);

							rb_one.setTextColor(MainGroupTabAcitivty.this
									.getResources().getColor(R.color.black));
							rb_two.setTextColor(MainGroupTabAcitivty.this
									.getResources().getColor(R.color.greenhalf));

							break;
						}
					}
				});
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {

		case R.id.tv_publicNumber_back:
			finish();
			break;
		case R.id.tv_publicNumber_Right:
			
			// The mobile number is read from the local database first; an empty value or the
			// literal text "null" falls back to the copy stored in preferences.
			String mobile=DBServiceUser.getMobileByUid(this, WelbelorUtils
					.getUid(MainGroupTabAcitivty.this));
			if(TextUtils.isEmpty(mobile)||"null".equals(mobile)){
				mobile=sp.getString("mobile", "");
			} 
			// The preferences copy may also hold the text "null", which counts as empty.
			if ("null".equals(mobile)) {
				mobile = "";
			}
			String email = sp.getString("email", "");
			if ("null".equals(email)) {
				email = "";
			 }
			// For example, a database value of "null", a stored mobile of "" and a stored email of
			// "null" leave both empty, so the verify alert is shown instead of the group type
			// screen.
			if (TextUtils.isEmpty(mobile) && TextUtils.isEmpty(email)) {
				proving_mobile_mail();
			} else {
				Intent intent = new Intent(getApplicationContext(),
						TopicSelectGroupTypeActivity.class);
				startActivity(intent);
			}

			break;

		}

	}

	private void childOnResume() {
		if (isAdd) {
			isAdd = false;
			// Returns the child started under TOPICGROUP, or null if none is running, so the cast
			// only runs on a live child.
			activityTwo = this.getLocalActivityManager().getActivity(TOPICGROUP);
			if (activityTwo != null) {
				((MainGroupTabAcitivty_tabtwo) activityTwo).invisibleOnScreen();
			}
		}
		if (isAddSchool) {
			isAddSchool = false;
			activityFirst = this.getLocalActivityManager().getActivity( CLASSGROUP);
			if (activityFirst != null) {
				((MainGroupTabAcitivty_tabone) activityFirst)
						.invisibleOnScreen();
			}
		}
	}

	/**
	 * 提示验证手机号和邮箱
	 */
	private void proving_mobile_mail() {
		// Button 0 goes to email binding and button 1 to phone verification; any other index does
		// nothing.
		HHAlert.showAlert(MainGroupTabAcitivty.this,
				getString(R.string.prvoing_create_classes), getResources()
						.getStringArray(R.array.prvoing_add_classes_item),
				null, new HHAlert.OnAlertSelectId() {

					@Override
					public void onClick(int whichButton) {
						switch (whichButton) {
						case 0:
							Intent iemail = new Intent(
									MainGroupTabAcitivty.this,
									BoundEmailActivity.class);
							startActivity(iemail);
							break;
						case 1:
							// commit() writes synchronously, so the value is stored before
							// ProvingPhoneActivity starts.
							mEditor.putString("ProvingPhone", "ClassesDetail")
									.commit();
							Intent i = new Intent(MainGroupTabAcitivty.this,
									ProvingPhoneActivity.class);
							startActivity(i);
							break;

						}

					}
				});
	}

}
