/*
 * Lists full-screen ad offers as one button per count in "nooffull" of the "Click" store. Each
 * button opens Fullscreen_ad_act with its stored ad key, at most five times per server day. For
 * button id n the store keeps a day stamp "time_server_flag_watch" + n and a counter
 * "click_for_watch" + n. A tap first zeroes the counter when "time_server" is newer than the
 * stamp, then either increments the counter and starts the activity or shows the limit dialog. An
 * instruction dialog appears at most once, and not at all when the CashOn store holds "Checked".
 */
package com.bravovik.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bravovik.Fullscreen_ad_act;
import com.bravovik.R;
import com.bravovik.util.Custom_alertbox;
import com.bravovik.util.MyAlertDialogWIndow;
import com.google.android.gms.ads.InterstitialAd;

import org.json.JSONObject;

public class ProcedureFragment extends Fragment {
	__headerListner _headerListner;
	SharedPreferences preferences;
	Intent intent;
	JSONObject json;

	/**
	 * Loop counter only; the click listeners read each offer's number from the button id.
	 */
	int offerIndex;
	ProgressBar progress;
	ScrollView scroll;
	long aMillisPressed;

	Typeface face;

	public ProcedureFragment() {

		System.out.println("============frag 1");
	}

	public ProcedureFragment(__headerListner _headerListner) {

		System.out.println("============frag 2");
		this._headerListner = _headerListner;

	}

	InterstitialAd mInterstitialAd;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		final View rootView = inflater.inflate(R.layout.fragment_rateour,
				container, false);
		RelativeLayout helpmian = (RelativeLayout) rootView
				.findViewById(R.id.helpmian);
		// The help panel and both sign labels are hidden in this screen.
		helpmian.setVisibility(View.GONE);

		ImageButton _headerDrawer = (ImageButton) rootView
				.findViewById(R.id.btn_header_drawer);
		if (_headerListner == null)
			_headerListner = (__headerListner) getActivity();
		_headerDrawer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				_headerListner.onHeaderCall();

			}
		});
		preferences = getActivity().getSharedPreferences("Click",
				Context.MODE_PRIVATE);

		System.out.println("==========" + preferences.getInt("time_server", 0));
		
		TextView lab1 = (TextView) rootView.findViewById(R.id.tv_sign);
		TextView lab2 = (TextView) rootView.findViewById(R.id.tv_sign2);
		lab1.setVisibility(View.GONE);
		lab2.setVisibility(View.GONE);

		SharedPreferences preferencesrate = getActivity().getSharedPreferences("CashOn",
				Context.MODE_PRIVATE);

		// Show the instruction dialog once, unless CashOn is marked "Checked"
		if (!preferencesrate.getString("Checked", "Unhecked").equals("Checked")) {

			// The flag is written right after the dialog is shown, so later visits skip it even if
			// it was dismissed immediately.
			if (preferences.getString("isDilogshown", "0").equals("0")) {
				detail_dilog();
				SharedPreferences.Editor editor = preferences.edit();

				editor.putString("isDilogshown", "1");;
				editor.commit();
			}
		}
		scroll = (ScrollView) rootView.findViewById(R.id.scrollView1);
		progress = (ProgressBar) rootView.findViewById(R.id.progressBar1);

		// The asset font is applied to the header and every offer button.
		face = Typeface
				.createFromAsset(getActivity().getAssets(), "shruti.ttf");
		TextView header = (TextView) rootView
				.findViewById(R.id.txt_header_dtitle);
		header.setTypeface(face);
		LinearLayout layout = (LinearLayout) rootView
				.findViewById(R.id.linear_layout_tags);
		layout.setOrientation(LinearLayout.VERTICAL);
		for (offerIndex = 0; offerIndex < preferences.getInt("nooffull", 0); offerIndex++) {
			final View child = inflater.inflate(R.layout.button_templet, null);

			final Button btnTag = (Button) child.findViewWithTag("btn");
			// Ids start at 1, so the first button uses "fullscreenid1", "click_for_watch1" and
			// "time_server_flag_watch1".
			btnTag.setId(offerIndex + 1);
			btnTag.setTextColor(Color.parseColor("#FFFFFF"));
			btnTag.setText("View Offer " + btnTag.getId() + " (10 Points)");
			btnTag.setTypeface(face);

			btnTag.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					System.out.println("======" + btnTag.getId());

					String fullscreenid = "fullscreenid" + btnTag.getId();

					System.out.println("===========time "
							+ preferences.getInt("time_server", 0));
					System.out
							.println("===========time flag "
									+ preferences.getInt(
											"time_server_flag_watch"
													+ btnTag.getId(), 0));

					// A new server day resets this offer's click counter
					if (preferences.getInt("time_server", 0) > preferences
							.getInt(
									"time_server_flag_watch" + btnTag.getId(),
									0)) {

						int timeflag = preferences.getInt("time_server", 0);

						SharedPreferences.Editor editor = preferences.edit();

						editor.putInt(
								"time_server_flag_watch" + btnTag.getId(),
								timeflag);

						// "fullscreencount" is written only on this reset path, not on every tap.
						editor.putString("fullscreencount",
								String.valueOf(btnTag.getId()));

						// Zeroing the counter allows five more views of this offer on the new day.
						editor.putInt("click_for_watch" + btnTag.getId(), 0);

						editor.commit();
					}
					System.out.println("=====click_for_watch" + btnTag.getId() + "============click " + preferences.getInt("click_for_watch"
														+ btnTag.getId(), 5));

					// A missing counter defaults to 5 and counts as used up. With "time_server" 0
					// and no stamp, the reset above does not run, so the dialog shows. Counts 0 to
					// 4 each allow one view: at 4 it becomes 5 and the activity starts, and the
					// next tap gets the dialog.
					if (preferences.getInt(
							"click_for_watch" + btnTag.getId(), 5) < 5) {

						int flag_incriment = preferences.getInt(
								"click_for_watch" + btnTag.getId(), 5) + 1;
						System.out
								.println("============"
										+ preferences.getInt(
												"click_for_watch"
														+ btnTag.getId(), 5));

						SharedPreferences.Editor editor = preferences.edit();

						editor.putInt("click_for_watch" + btnTag.getId(),
								flag_incriment);

						editor.putString("flagtest",
								"1");
						editor.commit();
						System.out.println("============" + flag_incriment);
						Intent test = new Intent(getActivity(),
								Fullscreen_ad_act.class);

						Bundle b = new Bundle();
						// The activity receives the stored "fullscreenid" + n as "key" ("0" if
						// absent) and "iswatch" set to "1".
						b.putString("key", preferences.getString(
								fullscreenid, "0"));
						b.putString("iswatch", "1");
						test.putExtras(b);
						startActivity(test);
					} else {
						progress.setVisibility(View.GONE);
						scroll.setVisibility(View.VISIBLE);
						customalertbox("Only five click per day.",
								getActivity());

					}
				}
			});
			layout.addView(child);
		}
		return rootView;

	}

	/**
	 * Shows the instruction window without a title bar and over a transparent background.
	 */
	public void detail_dilog() {

		MyAlertDialogWIndow mya = new MyAlertDialogWIndow(getActivity());
		mya.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mya.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mya.show();
	}

	/**
	 * Shows msg in the custom alert box without a title bar and over a transparent background.
	 */
	public void customalertbox(String msg, Activity context) {
		Custom_alertbox csa = new Custom_alertbox(context, msg);
		csa.requestWindowFeature(Window.FEATURE_NO_TITLE);
		csa.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		csa.show();
	}

}
