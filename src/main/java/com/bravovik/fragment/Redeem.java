/*
 * Hosts a swipeable ViewPager whose pages come from ViewPagerAdapter over the support fragment
 * manager; the header button calls onBackPressed, the same as the system back key.
 */
package com.bravovik.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;

import com.bravovik.R;
import com.bravovik.adapter.ViewPagerAdapter;

public class Redeem extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.redeem);

		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager()));

		ImageButton _headerDrawer = (ImageButton) findViewById(R.id.btn_header_drawe);

		_headerDrawer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

	}

}
