// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdSize (ad services are not rebuilt):
// the banner size the app asks for, as a height in dp.
package com.google.android.gms.ads;

public class AdSize {

	public static final AdSize SMART_BANNER = new AdSize(50);

	private final int height;

	private AdSize(int height) {
		this.height = height;
	}

	public int getHeight() {
		return height;
	}
}
