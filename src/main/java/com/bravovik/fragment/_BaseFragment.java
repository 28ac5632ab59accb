/*
 * Runs a BaseService fetch off the main thread. The download and onParsingData run in the
 * background; then onFinishCallService or onErrorConnecting runs on the main thread, depending on
 * the recorded error. A listener must be set on the service before this is called.
 */
package com.bravovik.fragment;

import android.app.Fragment;
import android.os.AsyncTask;

import com.bravovik.API.BaseService;

public class _BaseFragment extends Fragment {

	public void callService(final BaseService s) {
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				s.callService(s.getUrl());
				if (s.getError() == null) {
					// Called on the worker thread, so onParsingData must not touch views.
					s.getOnFinishCallService().onParsingData(s);
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				// The error recorded by the download also decides this branch, so parsing and
				// completion always agree on success.
				if (s.getError() == null) {
					s.getOnFinishCallService().onFinishCallService(s);
				} else {
					s.getOnFinishCallService().onErrorConnecting(s, s.getError());
				}
			}
		}.execute();
	}
}
