/*
 * Shows the top_offers_details layout with a close button and an image that acts as a checkbox.
 * The image's state is saved in the "CashOn" preferences under the key "Checked". Each tap flips
 * the stored string between "Checked" and "Unchecked" and swaps the drawable to match. On creation
 * the drawable is set from the stored value, so it shows the last choice even after the app
 * restarts.
 */
package com.bravovik.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.bravovik.R;

public class MyAlertDialogWIndow extends Dialog {

	public Activity c;
	Button btn_close;
	SharedPreferences preferences;
	ImageView v_dation;
	String pkg;

	public MyAlertDialogWIndow(Activity a) {
		super(a);
		this.c = a;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.top_offers_details);

		preferences = c.getSharedPreferences("CashOn", Context.MODE_PRIVATE);

		btn_close = (Button) findViewById(R.id.btn_close);
		btn_close.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				cancel();

			}
		});

		v_dation = (ImageView) findViewById(R.id.v_dation);
		v_dation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// toggle the stored "Checked" state and the matching image
				if (preferences.getString("Checked", "Unhecked").equals(
						"Checked")) {
					v_dation.setBackgroundResource(R.drawable.app_unchecked);
					SharedPreferences.Editor editor = preferences.edit();
					editor.putString("Checked", "Unchecked");
					editor.commit();

				} else {
					v_dation.setBackgroundResource(R.drawable.app_checked);
					SharedPreferences.Editor editor = preferences.edit();
					editor.putString("Checked", "Checked");
					editor.commit();

				}
			}
		});
		// Until the first tap, the image shown comes from this read, so it matches whatever an
		// earlier dialog saved.
		if (preferences.getString("Checked", "Unhecked").equals("Checked")) {
			v_dation.setBackgroundResource(R.drawable.app_checked);
		} else {
			v_dation.setBackgroundResource(R.drawable.app_unchecked);
		}

	}
}
