// Stand-in for Google Mobile Ads' com.google.android.gms.ads.InterstitialAd (ad services are not
// rebuilt): loadAd reports onAdLoaded; show() reports onAdOpened, then onAdClosed.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	private AdListener adListener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest adRequest) {
		adListener.onAdLoaded();
	}

	public void show() {
		adListener.onAdOpened();
		adListener.onAdClosed();
	}
}
