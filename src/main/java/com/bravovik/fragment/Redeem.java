package com.bravovik.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bravovik.R;
import com.bravovik.adapter.ViewPagerAdapter;

public class Redeem extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.redeem);

		TextView view = (TextView) findViewById(R.id.txt_header_dtitle);

		ViewPager p = (ViewPager) findViewById(R.id.pager);
		p.setAdapter(new ViewPagerAdapter(getSupportFragmentManager()));

		ImageButton _headerDrawer = (ImageButton) findViewById(R.id.btn_header_drawe);

		_headerDrawer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

	}

}
