package com.welbelor.utils.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welbelor.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 下拉刷新列表: a ListView whose first header is a refresh bar, hidden above the list. Pulled
 * down from the top far enough and let go, it shows "正在刷新..." and calls the
 * OnRefreshListener; it stays so until setRefreshComplete. setRefrshLoading shows the refreshing
 * state without calling the listener (for a load the caller starts itself). Without a listener
 * the list does not react to pulling.
 */
public class CustomListView extends ListView {

	/** 下拉刷新的回调 */
	public interface OnRefreshListener {
		void onRefresh();
	}

	private static final int DONE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;
	/** 手指移动距离与刷新栏露出距离之比 */
	private static final int RATIO = 3;

	private LinearLayout mHeadView;
	private ProgressBar mProgressBar;
	private TextView mTipsTextView;
	private TextView mLastUpdatedTextView;
	private int mHeadContentHeight;

	private int mState = DONE;
	private boolean mIsRecored;
	private int mStartY;
	private OnRefreshListener mRefreshListener;

	public CustomListView(Context context) {
		super(context);
		init(context);
	}

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CustomListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mHeadView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.head, this, false);
		mProgressBar = (ProgressBar) mHeadView.findViewById(R.id.head_progressBar);
		mTipsTextView = (TextView) mHeadView.findViewById(R.id.head_tipsTextView);
		mLastUpdatedTextView = (TextView) mHeadView.findViewById(R.id.head_lastUpdatedTextView);
		mHeadView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		mHeadContentHeight = mHeadView.getMeasuredHeight();
		mHeadView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		addHeaderView(mHeadView, null, false);
		changeHeaderView();
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		mRefreshListener = refreshListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mRefreshListener != null) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (getFirstVisiblePosition() == 0 && !mIsRecored) {
					mIsRecored = true;
					mStartY = (int) event.getY();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				int tempY = (int) event.getY();
				if (!mIsRecored && getFirstVisiblePosition() == 0) {
					mIsRecored = true;
					mStartY = tempY;
				}
				if (mState != REFRESHING && mIsRecored) {
					int offset = (tempY - mStartY) / RATIO;
					if (mState == RELEASE_TO_REFRESH) {
						setSelection(0);
						if (offset <= 0) {
							mState = DONE;
						} else if (offset < mHeadContentHeight) {
							mState = PULL_TO_REFRESH;
						}
						changeHeaderView();
					} else if (mState == PULL_TO_REFRESH) {
						setSelection(0);
						if (offset >= mHeadContentHeight) {
							mState = RELEASE_TO_REFRESH;
						} else if (offset <= 0) {
							mState = DONE;
						}
						changeHeaderView();
					} else if (offset > 0) {
						mState = PULL_TO_REFRESH;
						changeHeaderView();
					}
					if (mState == PULL_TO_REFRESH || mState == RELEASE_TO_REFRESH) {
						mHeadView.setPadding(0, offset - mHeadContentHeight, 0, 0);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mState == PULL_TO_REFRESH) {
					mState = DONE;
					changeHeaderView();
				} else if (mState == RELEASE_TO_REFRESH) {
					mState = REFRESHING;
					changeHeaderView();
					mRefreshListener.onRefresh();
				}
				mIsRecored = false;
				break;
			}
		}
		return super.onTouchEvent(event);
	}

	private void changeHeaderView() {
		switch (mState) {
		case PULL_TO_REFRESH:
			mProgressBar.setVisibility(View.GONE);
			mTipsTextView.setText("下拉刷新");
			break;
		case RELEASE_TO_REFRESH:
			mProgressBar.setVisibility(View.GONE);
			mTipsTextView.setText("松开刷新");
			break;
		case REFRESHING:
			mHeadView.setPadding(0, 0, 0, 0);
			mProgressBar.setVisibility(View.VISIBLE);
			mTipsTextView.setText("正在刷新...");
			break;
		default:
			mHeadView.setPadding(0, -mHeadContentHeight, 0, 0);
			mProgressBar.setVisibility(View.GONE);
			mTipsTextView.setText("下拉刷新");
			break;
		}
	}

	/** 刷新完成: hides the refresh bar and notes the time */
	public void setRefreshComplete() {
		mState = DONE;
		mLastUpdatedTextView.setText("最近更新: "
				+ new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date()));
		mLastUpdatedTextView.setVisibility(View.VISIBLE);
		changeHeaderView();
	}

	/** 显示正在刷新, without calling the listener */
	public void setRefrshLoading() {
		mState = REFRESHING;
		changeHeaderView();
	}
}
