/*
 * Shows, in a WebView, the sign-in page whose address arrives in the STRING_EXTRA_AUTHENCATION_URL
 * extra, and watches each navigation that page makes. When the page leads to the Twitter callback
 * address, that address goes to MainActivity as intent data and this screen finishes, so back does
 * not return to the sign-in page.
 */
package com.bravovik.media.sharing;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bravovik.MainActivity;
import com.bravovik.R;

public class OAuthActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oauth);

		WebView webView = (WebView) findViewById(R.id.webViewOAuth);
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.startsWith(ConstantValues.TWITTER_CALLBACK_URL)) {
					// the invite screen reads the verifier from its activity's intent data
					Intent intent = new Intent(OAuthActivity.this, MainActivity.class);
					intent.setData(Uri.parse(url));
					startActivity(intent);
					finish();
					return true;
				}
				// Returning false lets the WebView load every other address itself.
				return false;
			}
		});
		webView.loadUrl(getIntent().getStringExtra(
				ConstantValues.STRING_EXTRA_AUTHENCATION_URL));
	}
}
