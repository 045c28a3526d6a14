package com.welbelor.utils.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * One page of the image editor (ImageFactoryActivity), such as the filter page
 * ImageFactoryFliter. The page works inside the part of the activity's layout given as
 * contentRootView: the constructor keeps both and then calls initViews and initEvents, so a
 * subclass finds its views there through findViewById.
 */
public abstract class ImageFactory {

	protected Activity mActivity;
	protected Context mContext;
	protected View mContentRootView;

	public ImageFactory(Activity activity, View contentRootView) {
		mActivity = activity;
		mContext = activity;
		mContentRootView = contentRootView;
		initViews();
		initEvents();
	}

	/** Looks the view up inside this page's part of the layout. */
	public View findViewById(int id) {
		return mContentRootView.findViewById(id);
	}

	/** Finds the page's views. */
	public abstract void initViews();

	/** Sets the page's listeners. */
	public abstract void initEvents();
}
