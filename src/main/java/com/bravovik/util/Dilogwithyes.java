/*
 * A yes/no dialog on the dilogprofile layout whose yes button finishes the calling activity and
 * then dismisses itself. The no and close buttons only dismiss the dialog, so it behaves the same
 * as Diloginexit.
 */
package com.bravovik.util;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bravovik.R;

public class Dilogwithyes extends Dialog {

	public Activity c;
	String msg;
	Button btn_close, yes ,no;

	public Dilogwithyes(Activity a, String amsg) {
		super(a);
		this.c = a;
		this.msg = amsg;
	}

	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dilogprofile);
		TextView tw = (TextView) findViewById(R.id.textView);
		tw.setText(this.msg);
		btn_close = (Button) findViewById(R.id.btn_close2);
		btn_close.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

					cancel();
				
			}
		});
		yes = (Button) findViewById(R.id.button1);
		no = (Button) findViewById(R.id.button);
		yes.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The activity passed to the constructor is closed here, so the caller must pass
				// the screen it actually wants to end.
				c.finish();
				cancel();
			}
		});
		no.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				cancel();
			}
		});
	}
}
