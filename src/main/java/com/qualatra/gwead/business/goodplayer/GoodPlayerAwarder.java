/*
 * Collects a prize winner's name, phone and address and submits them, along with the user id and
 * prize name, through the award model. The prize name comes from the gift extra and is shown in
 * the heading. A toast refuses submission until all three fields are filled, and the screen closes
 * only after the server replies with errorMsg "Success".
 */
package com.qualatra.gwead.business.goodplayer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.net.model.goodplayer.goodplayerawarderinfo.GoodPlayerAwarderListener;
import com.qualatra.gwead.net.model.goodplayer.goodplayerawarderinfo.GoodPlayerAwarderModel;
import com.qualatra.gwead.net.model.goodplayer.goodplayerawarderinfo.GoodPlayerAwarderRequest;
import com.qualatra.gwead.net.model.goodplayer.goodplayerawarderinfo.GoodPlayerAwarderResponse;

public class GoodPlayerAwarder extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_good_player_awarder);

		ImageButton cancel = (ImageButton) findViewById(R.id.imageButtonCancel);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GoodPlayerAwarder.this.finish();
			}
		});

		Intent intent = getIntent();
		final String gift = intent.getStringExtra("gift");
		TextView textView = (TextView) findViewById(R.id.textViewTop);
		textView.setText("恭喜您获得了" + gift);

		final EditText editTextName = (EditText)findViewById(R.id.editTextName);
		final EditText editTextPhone = (EditText)findViewById(R.id.editTextPhone);
		final EditText editTextDZ = (EditText)findViewById(R.id.editTextDZ);
		ImageButton submit = (ImageButton) findViewById(R.id.imageButtonSub);
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// TextUtils.isEmpty checks only for zero length, so a field containing only spaces
				// passes.
				if(TextUtils.isEmpty(editTextName.getText()) ||
						TextUtils.isEmpty(editTextPhone.getText()) ||
						TextUtils.isEmpty(editTextDZ.getText()))
				{
					Toast.makeText(GoodPlayerAwarder.this, "信息填写不完整，请重新填写", Toast.LENGTH_SHORT).show();
					return ;
				}
				
				// Passes the live Editable objects; their text is read with toString only when the
				// request is built.
				submitAward(editTextName.getText(), editTextPhone.getText(), editTextDZ.getText(), gift);
			}
		});
	}
	
	private void submitAward(Editable mName, Editable mPhone, Editable mDZ, String gift)
	{
		GoodPlayerAwarderModel model = new  GoodPlayerAwarderModel(this);
		
		GoodPlayerAwarderRequest requestParam = new GoodPlayerAwarderRequest();
		// The user id is read from the app configuration at submit time rather than when the
		// screen opens.
		requestParam.setUserId(AppConfigParam.getInstance().getUserId(this));
		
		requestParam.setName(mName.toString());
		requestParam.setAddress(mDZ.toString());
		requestParam.setPhone(mPhone.toString());
		requestParam.setGift(gift);
		model.requestGoodPlayerAwarder(requestParam, new GoodPlayerAwarderListener() {
			
			@Override
			public void onGoodPlayerAwarderResponse(GoodPlayerAwarderResponse response) {
				if (response != null) {
					// Any errorMsg other than exactly "Success" is shown in a centered toast and
					// the form stays open for another try; a null response is ignored without any
					// message.
					if (!response.getErrorMsg().equals("Success")) {
						Toast toast = Toast.makeText(GoodPlayerAwarder.this, response.getErrorMsg(), Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
					else
					{
						Toast toast = Toast.makeText(GoodPlayerAwarder.this, "恭喜中奖，提交成功！", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
						GoodPlayerAwarder.this.finish();
					}
				}
			}
		});
	}
}
