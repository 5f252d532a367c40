/*
 * Intro screen for the good-player feature with three buttons: close, go to sign-up, and never
 * show again, which stores nowantsee "1" in the isNoSee preferences. When sign-up returns result
 * code 12, this screen passes result code 18 with result "update" on to its own caller.
 */
package com.qualatra.gwead.business.goodplayer;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.qualatra.gwead.R;

public class GoodPlayerFirstInfo extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_good_player_first);

		ImageButton cancel = (ImageButton) findViewById(R.id.imageButtonCancel);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GoodPlayerFirstInfo.this.finish();
			}
		});
		ImageButton find = (ImageButton) findViewById(R.id.imageButtonFindInfo);
		find.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GoodPlayerFirstInfo.this.finish();

				Intent i = new Intent(GoodPlayerFirstInfo.this,
						GoodPlayerSignUp.class);
				// Only the result code is checked in onActivityResult; request code 12 itself is
				// never compared.
				startActivityForResult(i, 12);
			}
		});
		ImageButton notip = (ImageButton) findViewById(R.id.imageButtonNoTip);
		notip.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// apply writes the preference asynchronously, so the flag may not be on disk yet
				// when finish runs.
				SharedPreferences sharedPreferences = getSharedPreferences("isNoSee", Activity.MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putString("nowantsee", "1");
				editor.apply();
				
				GoodPlayerFirstInfo.this.finish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if (resultCode == 12) {
			Intent intent = new Intent();	
			intent.putExtra("result", "update");
		    setResult(18, intent);   
	        finish();
		}
	}
}
