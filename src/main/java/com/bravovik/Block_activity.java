/*
 * Shows the blocking message passed in the "msg" extra. Its button opens this app's store listing,
 * trying the store app's market link first.
 */
package com.bravovik;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class Block_activity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.block_activity);

		TextView msg = (TextView) findViewById(R.id.txt_block_msg);
		msg.setText(getIntent().getStringExtra("msg"));

		Button update = (Button) findViewById(R.id.btn_block_update);
		update.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A market: link needs an installed store app. Without one, startActivity throws
				// ActivityNotFoundException and the web listing page opens instead.
				try {
					startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("market://details?id=" + "com.bravovik")));
				} catch (ActivityNotFoundException anfe) {
					startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("http://play.google.com/store/apps/details?id="
									+ "com.bravovik")));
				}
			}
		});
	}
}
