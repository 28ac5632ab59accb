/*
 * Turns redeem history records into rows showing the amount in rupees, the request details, the
 * type and the status. Rows are inflated once and then reused by the list, and each bind
 * overwrites all four texts.
 */
package com.bravovik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravovik.R;
import com.bravovik.model.Redeem_help;

import java.util.ArrayList;

public class Redeemhistoryadapter extends BaseAdapter {

	Context context;
	ArrayList<Redeem_help> arraylist;
	LayoutInflater inflater;

	public Redeemhistoryadapter(Context context, ArrayList<Redeem_help> arraylist) {
		this.context = context;
		this.arraylist = arraylist;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return arraylist.size();
	}

	@Override
	public Object getItem(int position) {
		return arraylist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change if the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.redeem_history_row, parent, false);
		}
		TextView amount = (TextView) convertView.findViewById(R.id.txt_redeem_amount);
		TextView data = (TextView) convertView.findViewById(R.id.txt_redeem_data);
		TextView type = (TextView) convertView.findViewById(R.id.txt_redeem_type);
		TextView status = (TextView) convertView.findViewById(R.id.txt_redeem_status);

		// The record is read fresh on each bind. Its "#" separators are shown as " · ", so
		// "a#b#c#d" displays as "a · b · c · d".
		Redeem_help item = arraylist.get(position);

		amount.setText("Rs. " + item.getAmount());
		// FragmentTab1 sends number#mode#operator#state
		data.setText(item.getData().replace("#", " · "));
		type.setText("Type: " + item.getType());
		status.setText("Status: " + item.getStatus());

		return convertView;
	}

}
