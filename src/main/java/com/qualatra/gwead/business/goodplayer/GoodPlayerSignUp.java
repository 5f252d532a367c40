/*
 * Signs the current user up for the event and, on success, forwards to the lottery screen. The
 * sign-up button sends the user id through GoodPlayerSignUpModel. The callback shows an error
 * dialog on a null response and toasts any message other than Success. Otherwise it formats the
 * event dates, sends a local broadcast and opens GoodPlayerLottery with rank, startTime and
 * endTime extras before closing.
 */
package com.qualatra.gwead.business.goodplayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.net.model.goodplayer.GoodPlayerRequest;
import com.qualatra.gwead.net.model.goodplayer.goodplayersignup.GoodPlayerSignUpListener;
import com.qualatra.gwead.net.model.goodplayer.goodplayersignup.GoodPlayerSignUpModel;
import com.qualatra.gwead.net.model.goodplayer.goodplayersignup.GoodPlayerSignUpResponse;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class GoodPlayerSignUp extends Activity {
    /**
     * Taken from the last successful response; rank stays null when the response has none and is
     * then passed on as a null extra.
     */
    private String rank;
    private String startTime;
    private String endTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_good_player_sign_up);
        ((ImageButton) findViewById(R.id.imageButtonCancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((ImageButton) findViewById(R.id.imageButtonSignUp)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signUp();
            }
        });
    }

    /**
     * Closes with result code 12 and a result extra of update, which the caller can read in
     * onActivityResult.
     */
    private void returnUpdateResult() {
        Intent intent = new Intent();
        intent.putExtra("result", "update");
        setResult(12, intent);
        finish();
    }

    private void signUp() {
        GoodPlayerRequest req = new GoodPlayerRequest();
        String userId = AppConfigParam.getInstance().getUserId(this);
        req.setUserId(userId);
        GoodPlayerSignUpModel model = new GoodPlayerSignUpModel(this);
        final Activity activity = this;
        model.signUp(req, new GoodPlayerSignUpListener() {
            @Override
            public void onResponse(GoodPlayerSignUpResponse response) {
                if (response == null) {
                    // A null response means the request got no usable reply, so the user is shown
                    // a network failure message and stays on this screen to retry.
                    new NetProgressDialog((Context) activity).setErrorInfo("网络连接失败，请稍后再试");
                    return;
                } else if (!response.getErrorMsg().equals("Success")) {
                    Toast toast = Toast.makeText(GoodPlayerSignUp.this, response.getErrorMsg(), Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    // Rank is copied only when the response carries one; otherwise the field keeps
                    // whatever value it had before.
                    if (response.getRank() != "" & response.getRank() != null) {
                        rank = response.getRank();
                    }
                    String formattedStart = null;
                    if (response.getStartTime() != null && !response.getStartTime().equals("")) {
                        startTime = response.getStartTime();
                        // Times arrive as strings of epoch milliseconds; Long.valueOf needs the
                        // whole string to be a decimal number, and the result is shown as year,
                        // month and day joined by dots.
                        formattedStart = formatTime(Long.valueOf(startTime), "yyyy.MM.dd");
                    }
                    String formattedEnd = null;
                    if (response.getEndTime() != null && !response.getEndTime().equals("")) {
                        endTime = response.getEndTime();
                        formattedEnd = formatTime(Long.valueOf(endTime), "yyyy.MM.dd");
                    }
                    Intent intent = new Intent(GoodPlayerSignUp.this, GoodPlayerLottery.class);
                    intent.putExtra("rank", rank);
                    intent.putExtra("startTime", formattedStart);
                    intent.putExtra("endTime", formattedEnd);
                    // Any receiver registered with the local broadcast manager for this action
                    // string learns that sign-up succeeded before this screen hands over to the
                    // lottery.
                    Intent localIntent = new Intent("android.intent.action.goodplayer");
                    LocalBroadcastManager.getInstance(GoodPlayerSignUp.this).sendBroadcast(localIntent);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }

    /**
     * Converts epoch milliseconds to text with the given pattern, using the device's default time
     * zone and locale.
     */
    private String formatTime(long data, String formatPatten) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(data);
        Date time = calendar.getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat(formatPatten);
        return dateFormat.format(time);
    }
}
