// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdView (ad services are not rebuilt):
// a placeholder banner showing "Ad: <unit id>". loadAd reports onAdLoaded (posted, to the listener
// set by then); a click on it reports onAdOpened, as a banner click does.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class AdView extends TextView {

	private AdListener adListener;

	public AdView(Context context) {
		super(context);
		setBackgroundColor(Color.parseColor("#FFD54F"));
		setTextColor(Color.BLACK);
		setGravity(Gravity.CENTER);
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (adListener != null) {
					adListener.onAdOpened();
				}
			}
		});
	}

	public void setAdUnitId(String adUnitId) {
		setText("Ad: " + adUnitId);
	}

	public void setAdSize(AdSize adSize) {
		int height = (int) (adSize.getHeight()
				* getResources().getDisplayMetrics().density);
		setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, height));
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest adRequest) {
		post(new Runnable() {
			@Override
			public void run() {
				if (adListener != null) {
					adListener.onAdLoaded();
				}
			}
		});
	}
}
