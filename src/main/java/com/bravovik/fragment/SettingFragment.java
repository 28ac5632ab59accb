/*
 * Settings screen with a header drawer button and a logout button. The logout button and
 * onTickClickedfromHome both call logout(), which opens a Dilogfoelogout confirmation with no
 * title bar and a transparent window.
 */
package com.bravovik.fragment;

import android.app.Fragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;

import com.bravovik.R;
import com.bravovik.util.Dilogfoelogout;

public class SettingFragment extends Fragment {
	__headerListner _headerListner;

	public SettingFragment() {

	}

	public SettingFragment(__headerListner _headerListner) {
		this._headerListner = _headerListner;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_setting, container,
				false);

		ImageButton _headerDrawer = (ImageButton) rootView
				.findViewById(R.id.btn_header_drawer);
		// The host activity must implement __headerListner when none was passed in.
		if (_headerListner == null)
			_headerListner = (__headerListner) getActivity();
		_headerDrawer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				_headerListner.onHeaderCall();

			}
		});

		Button logout = (Button) rootView.findViewById(R.id.btn_logout);
		logout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				logout();
			}
		});

		return rootView;
	}

	/**
	 * Public entry point that opens the same confirmation as the logout button.
	 */
	public void onTickClickedfromHome() {
		logout();
	}

	private void logout() {
		Dilogfoelogout dilog_logout = new Dilogfoelogout(getActivity(),
				"Do you really want to log out?");
		// Must come before show(), because a window feature cannot be requested once the dialog's
		// content is set.
		dilog_logout.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dilog_logout.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		dilog_logout.show();
	}

}
