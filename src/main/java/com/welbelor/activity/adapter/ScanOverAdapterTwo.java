/*
 * Fills the same scan_header row layout from JSON strings, but with the opposite condition: rows
 * get a score and a tappable label only while ScanOverActivity.type is false. Tapping the label
 * opens PublicWebView at the history page for the record's recordId. When the flag is true, a row
 * shows only welbelorId and answerName. There is no error branch, so the tv_threegone view is
 * looked up but never changed.
 */
package com.welbelor.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welbelor.R;
import com.welbelor.activity.me.myApp.scan.ScanOverActivity;
import com.welbelor.activity.web.PublicWebView;
import com.welbelor.commonConfig.HttpRequestUrl;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ScanOverAdapterTwo extends BaseAdapter {
	Context mContext;
	private LayoutInflater inflater;
	private ArrayList<String> mList;

	public ScanOverAdapterTwo(Context mContext, ArrayList<String> mList,
			boolean typel) {
		this.mContext = mContext;
		inflater = LayoutInflater.from(mContext);
		this.mList = mList;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every call inflates a fresh row, so nothing set on an earlier row is carried into a
		// later one.
		convertView = inflater.inflate(R.layout.scan_header, null);
		ViewHolder holder = new ViewHolder();
		holder.tvone = (TextView) convertView.findViewById(R.id.tv_one);
		holder.tvtwo = (TextView) convertView.findViewById(R.id.tv_two);
		holder.tvthree = (TextView) convertView.findViewById(R.id.tv_three);
		holder.tvthreegong = (TextView) convertView
				.findViewById(R.id.tv_threegone);
		holder.tvfour = (TextView) convertView.findViewById(R.id.tv_four);
		JSONObject json;
		try {
			// Malformed JSON throws here and the catch returns the row blank.
			json = new JSONObject(mList.get(position).toString());

			holder.tvone.setText(json.optString("welbelorId"));
			holder.tvtwo.setText(json.optString("answerName"));
			// Because the check is inverted relative to ScanOverAdapter, the two adapters add
			// their extra fields under opposite values of the same shared flag.
			if (!ScanOverActivity.type) {

					// optString gives an empty string when "tatalScores" is missing, so the score
					// cell is blank rather than failing.
					holder.tvthree.setText(json.optString("tatalScores"));

					holder.tvfour.setText("查看");
					holder.tvfour.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent mIntent = new Intent(mContext,
									PublicWebView.class);
							// The URL is HttpRequestUrl.historyInfo followed by "?recordId=" and
							// the raw recordId text. For recordId 42 it reads historyInfo +
							// "?recordId=42". A missing recordId leaves the query value empty.
							mIntent.putExtra(
									"webUrl", HttpRequestUrl.historyInfo
											+ "?recordId="
											+ json.optString("recordId"));
							mContext.startActivity(mIntent);

						}
					});

			}
		} catch (JSONException e) {

			e.printStackTrace();
		}

		return convertView;
	}

	/**
	 * The holder is local to one getView call and is not kept as a tag.
	 */
	private final class ViewHolder {
		private TextView tvone;
		private TextView tvtwo;
		private TextView tvthree;
		private TextView tvfour;
		private TextView tvthreegong;
	}

}
