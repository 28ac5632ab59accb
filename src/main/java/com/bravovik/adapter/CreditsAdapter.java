/*
 * Lists credit entries (MyApps) as rows of points, a title and an optional date, and passes row
 * taps to the listClickInterface given at construction. Offer entries are decoded from a data
 * string split on "##". Any other entry shows its own text, with %20 turned into spaces.
 */
package com.bravovik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravovik.R;
import com.bravovik.model.MyApps;

import java.util.ArrayList;

public class CreditsAdapter extends BaseAdapter {

	Context context;
	ArrayList<MyApps> myList;
	listClickInterface listener;
	LayoutInflater inflater;

	public CreditsAdapter(Context context, ArrayList<MyApps> myList, listClickInterface listener) {
		this.context = context;
		this.myList = myList;
		this.listener = listener;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return myList.size();
	}

	@Override
	public Object getItem(int position) {
		return myList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is. Every field below is set again, including the date's
		// visibility, so values from an earlier position never show.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.credits_row, parent, false);
		}
		TextView points = (TextView) convertView.findViewById(R.id.txt_credit_points);
		TextView title = (TextView) convertView.findViewById(R.id.txt_credit_title);
		TextView date = (TextView) convertView.findViewById(R.id.txt_credit_date);

		final MyApps item = myList.get(position);

		// The int cast drops any fractional part; for example, a payout of 12.9 shows as "12
		// Points".
		points.setText((int) item.get_payout() + " Points");

		// Offers: "Video5##count##day##month##year##" (click/view) or "Video1##..." (banner);
		// a bonus is the server's text as it is
		String text = item.get_data();
		// Text with no "##" splits into just itself, so it takes the else branch. For
		// "Video1##2##…" the title becomes "Banner Offer 2", and parts 2 to 4 are joined with "/"
		// for the date. split drops trailing empty strings, so the last "##" adds no part.
		String[] parts = text.split("##");
		if (parts[0].equals("Video5") || parts[0].equals("Video1")) {
			if (parts[0].equals("Video5")) {
				title.setText("Offer " + parts[1]);
			} else {
				title.setText("Banner Offer " + parts[1]);
			}
			date.setText(parts[2] + "/" + parts[3] + "/" + parts[4]);
			date.setVisibility(View.VISIBLE);
		} else {
			title.setText(text.replace("%20", " "));
			date.setVisibility(View.GONE);
		}

		// The listener is set again on each bind, so a recycled row reports the item at its
		// current position.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.myclick(item);
			}
		});

		return convertView;
	}

}
