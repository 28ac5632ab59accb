/*
 * Shows a message in a dialog built from the dilog layout, where both buttons dismiss it. When it
 * is built with a non-zero flag, dismissing it also finishes the activity that owns it.
 */
package com.bravovik.util;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bravovik.R;

public class Custom_alertbox extends Dialog {

	public Activity c;
	String msg;
	Button btn_close,dialogButton;
	// when non-zero, closing the dialog also finishes the activity
	int flag=0;
	public Custom_alertbox(Activity a,String amsg) {
		super(a);
		this.c = a;
		this.msg=amsg;
	}
	/**
	 * Any non-zero flag makes either button close the calling activity along with the dialog. The
	 * two-argument constructor leaves flag at 0, so the activity stays open.
	 */
	public Custom_alertbox(Activity a,String amsg,int flag) {
		super(a);
		this.c = a;
		this.msg=amsg;
		this.flag=flag;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dilog);
		TextView tw=(TextView)findViewById(R.id.txt_dis);
		tw.setText(this.msg);
		btn_close=(Button)findViewById(R.id.btn_close2);
		btn_close.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(flag==0)
				{
					cancel();
				}
				else
				{
					cancel();
					c.finish();
				}
			}
		});
		// This second button runs exactly the same logic as the close button, so for a given flag
		// both buttons give the same result.
		dialogButton=(Button)findViewById(R.id.open_app);
		dialogButton.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(flag==0)
				{
					cancel();
				}
				else
				{
					cancel();
					c.finish();
				}
			}
		});
	}

}
