/*
 * Shows a static FAQ layout. Its only wired control is the header drawer button, which calls the
 * __headerListner from the constructor or, if none was given, the host activity.
 */
package com.bravovik.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.bravovik.R;

public class FaqFragment extends Fragment {
	__headerListner _headerListner;

	public FaqFragment() {

	}

	public FaqFragment(__headerListner _headerListner) {
		this._headerListner = _headerListner;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_faq, container,
				false);

		ImageButton _headerDrawer = (ImageButton) rootView
				.findViewById(R.id.btn_header_drawer);
		// When the no-argument constructor was used, the host activity must implement
		// __headerListner, or this cast throws.
		if (_headerListner == null)
			_headerListner = (__headerListner) getActivity();
		_headerDrawer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				_headerListner.onHeaderCall();

			}
		});

		return rootView;
	}

}
