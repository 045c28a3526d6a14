/*
 * Turns each JSON string in the list into a scan_header row that shows the record's welbelorId and
 * answerName. Only while the static flag ScanOverActivity.type is true does a row get more. A
 * record with no errorValue shows its score and a tappable label that opens ScanAnswerShow with
 * the record. A record with an errorValue shows that text in red and hides the score and the
 * label. When the flag is false, rows carry only the first two fields.
 */
package com.welbelor.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welbelor.R;
import com.welbelor.activity.me.myApp.scan.ScanAnswerShow;
import com.welbelor.activity.me.myApp.scan.ScanOverActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ScanOverAdapter extends BaseAdapter {
	Context mContext;
	private LayoutInflater inflater;
	private ArrayList<String> mList;

	public ScanOverAdapter(Context mContext, ArrayList<String> mList,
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
		// A new row is inflated on every call and convertView is ignored, so the visibility
		// changes made in the error branch can never carry over into another record's row.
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
			// If the string is not valid JSON, a JSONException jumps to the catch below and the
			// freshly inflated row is returned with no text set.
			json = new JSONObject(mList.get(position).toString());

			holder.tvone.setText(json.optString("welbelorId"));
			holder.tvtwo.setText(json.optString("answerName"));
			// The static flag is read each time a row is bound, so rows already on screen keep
			// their old form until the list binds them again.
			if (ScanOverActivity.type) {
				// optString returns an empty string for a missing key, so a record without
				// errorValue takes the score branch just as one with an empty value does.
				if (TextUtils.isEmpty(json.optString("errorValue"))) {

					holder.tvthree.setText(json.optString("tatalScores"));
					holder.tvfour.setText("修改");
					holder.tvfour.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							// The intent is built from json as captured when the row was bound, so
							// a tap always opens the record that this row displays.
							Intent mIntnt = new Intent(mContext,
									ScanAnswerShow.class);
							// The whole record is passed as text under "data", with "from" set to
							// 1 and "excepteionTwo" taken from the record's "twoExe" field (empty
							// if that field is absent).
							mIntnt.putExtra("data", json.toString());
							mIntnt.putExtra("from", 1);
							mIntnt.putExtra("excepteionTwo", json.optString("twoExe"));
							mContext.startActivity(mIntnt);
						}
					});
				} else {
				    // The error label is shown here and the score and action label are hidden, so
				    // an error row offers nothing to tap.
				    holder.tvthreegong.setVisibility(View.VISIBLE);
					holder.tvthreegong.setText(json.optString("errorValue"));
					holder.tvthreegong.setTextColor(mContext.getResources().getColor(R.color.red));
					holder.tvthree.setVisibility(View.GONE);
					holder.tvfour.setVisibility(View.GONE);
				}
			}
		} catch (JSONException e) {

			e.printStackTrace();
		}

		return convertView;
	}

	/**
	 * The holder only groups the looked-up views for this call; it is never stored as the row's
	 * tag.
	 */
	private final class ViewHolder {
		private TextView tvone;
		private TextView tvtwo;
		private TextView tvthree;
		private TextView tvfour;
		private TextView tvthreegong;
	}

}
