// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdListener (ad services are not rebuilt):
// the events the app listens to, empty by default.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdOpened() {
	}

	public void onAdClosed() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
