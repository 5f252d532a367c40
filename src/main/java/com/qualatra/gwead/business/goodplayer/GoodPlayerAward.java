/*
 * Shows the result of a prize draw from the intent extras: when ifWin is "1" the prize panels are
 * shown, otherwise only the no-prize panel. Both cancel buttons close the screen.
 */
package com.qualatra.gwead.business.goodplayer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualatra.gwead.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class GoodPlayerAward extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_good_player_award);

		ImageButton cancel = (ImageButton) findViewById(R.id.imageButtonCancel22);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GoodPlayerAward.this.finish();
			}
		});
		ImageButton cancel2 = (ImageButton) findViewById(R.id.imageButtonCancel23);
		cancel2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GoodPlayerAward.this.finish();
			}
		});

		LinearLayout noaward = (LinearLayout) findViewById(R.id.noawardbox);
		LinearLayout award = (LinearLayout) findViewById(R.id.awardbox);
		LinearLayout awardTxt = (LinearLayout) findViewById(R.id.awardTxtBox);
		TextView textAward = (TextView) findViewById(R.id.textViewAward);
		TextView textAwardTime = (TextView) findViewById(R.id.textViewAwardTime);
		Intent intent = getIntent();
		String ifWin = intent.getStringExtra("ifWin");
		String gift = intent.getStringExtra("gift");
		String giftType = intent.getStringExtra("giftType");
		String startTime = intent.getStringExtra("startTime");

		// ifWin and giftType are dereferenced directly with equals, so both extras are expected to
		// be present in the intent.
		if(ifWin.equals("1"))
		{
			noaward.setVisibility(View.GONE);
			award.setVisibility(View.VISIBLE);
			awardTxt.setVisibility(View.VISIBLE);
			
			// Only giftType "1" fills in the prize name and start time; any other type keeps the
			// layout's default text.
			if(giftType.equals("1"))
			{
				textAward.setText(gift);
				textAwardTime.setText("已经为您自动续费，生效开始日期为：" + startTime);
			}
		}
		else
		{
			noaward.setVisibility(View.VISIBLE);
			award.setVisibility(View.GONE);
			awardTxt.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Converts epoch milliseconds to text with the given SimpleDateFormat pattern, using the
	 * default locale and time zone.
	 */
	private String formatTime( long time,String format){
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time); 
		Date d = c.getTime();
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.format(d);
	}
}
