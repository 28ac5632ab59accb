/*
 * Displays a message whose two actions come from the caller. The yes and no buttons are relabelled
 * "Submit now" and "Ignore" and are given the listeners passed to the constructor. The close
 * button is hidden, so the dialog is left through those listeners or the platform's default
 * cancel. The header and message use the shruti.ttf asset font.
 */
package com.bravovik.util;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bravovik.R;

public class Dilogininviteandearn extends Dialog {

	public Activity c;
	String msg;
	Typeface face;
	Button btn_close, yes ,no;

	public Dilogininviteandearn(Activity a, String amsg, View.OnClickListener yesListener, View.OnClickListener noListener) {
		super(a);
		this.c = a;
		this.msg = amsg;
		this.yesListener=yesListener;
		this.noListener=noListener;
	}

	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dilogprofile);
		 // createFromAsset loads the font again on every onCreate, and the file must exist in the
		 // app's assets.
		 face = Typeface.createFromAsset(c.getAssets(),
			     "shruti.ttf");
		
		
		TextView hader = (TextView) findViewById(R.id.hader);
		TextView tw = (TextView) findViewById(R.id.textView);
		hader.setTypeface(face);
		tw.setTypeface(face);
		tw.setText(this.msg);
		btn_close = (Button) findViewById(R.id.btn_close2);
		// GONE also removes the button from the layout, so it takes up no space.
		btn_close.setVisibility(View.GONE);
		yes = (Button) findViewById(R.id.button1);
		no = (Button) findViewById(R.id.button);
		yes.setText("Submit now");
		no.setText("Ignore");
		// These listeners only receive the clicked view, and nothing here calls cancel for these
		// buttons, so dismissing the dialog is up to the caller's code.
		yes.setOnClickListener(yesListener);
		no.setOnClickListener(noListener);
		
	}
	View.OnClickListener yesListener ,noListener;
}
