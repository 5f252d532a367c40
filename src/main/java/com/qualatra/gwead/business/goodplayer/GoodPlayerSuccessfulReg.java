/*
 * Shows the user's sign-up result for the event. On creation it requests the sign-up status for
 * the current user. It then fills the time, rank and bottom text views from the reply, or closes
 * the screen, depending on the reply's status and win flag. The cancel button only closes the
 * screen.
 */
package com.qualatra.gwead.business.goodplayer;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.net.model.goodplayer.GoodPlayerRequest;
import com.qualatra.gwead.net.model.goodplayer.goodplayersignupstatus.GoodPlayerSignUpStatusListener;
import com.qualatra.gwead.net.model.goodplayer.goodplayersignupstatus.GoodPlayerSignUpStatusMode;
import com.qualatra.gwead.net.model.goodplayer.goodplayersignupstatus.GoodPlayerSignUpStatusResponse;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class GoodPlayerSuccessfulReg extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_good_player_successful_reg);
        ((ImageButton) findViewById(R.id.imageButtonCancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadStatus();
    }

    private void loadStatus() {
        // Views are looked up before the request and held as finals so the callback can fill them
        // when the reply arrives.
        final TextView time = (TextView) findViewById(R.id.textViewTime);
        final TextView rank = (TextView) findViewById(R.id.textViewNum);
        final TextView bottom = (TextView) findViewById(R.id.textViewBootm);
        GoodPlayerSignUpStatusMode mode = new GoodPlayerSignUpStatusMode(this);
        GoodPlayerRequest req = new GoodPlayerRequest();
        String userId = AppConfigParam.getInstance().getUserId(this);
        req.setUserId(userId);
        mode.requestSignUpStatus(req, new GoodPlayerSignUpStatusListener() {
            @Override
            public void onResponse(GoodPlayerSignUpStatusResponse response) {
                // A null reply closes the screen without any message.
                if (response == null) {
                    finish();
                    return;
                } else if (!response.getErrorMsg().equals("Success")) {
                    // The error message is toasted even though finish has already been requested.
                    finish();
                    Toast toast = Toast.makeText(GoodPlayerSuccessfulReg.this, response.getErrorMsg(), Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    String status = null;
                    // Status, rank, ifWin and gift are copied only when present; a missing value
                    // stays null, so the status and ifWin comparisons below fail for it.
                    if (response.getStatus() != "" & response.getStatus() != null) {
                        status = response.getStatus();
                    }
                    String rankStr = null;
                    if (response.getRank() != "" & response.getRank() != null) {
                        rankStr = response.getRank();
                    }
                    String startTimeStr = null;
                    if (response.getStartTime() != null && !response.getStartTime().equals("")) {
                        String starttime = response.getStartTime();
                        // Epoch milliseconds from the reply become dotted year.month.day text
                        // through formatTime; Long.valueOf needs a decimal string.
                        startTimeStr = formatTime(Long.valueOf(starttime), "yyyy.MM.dd");
                    }
                    String endTimeStr = null;
                    if (response.getEndTime() != null && !response.getEndTime().equals("")) {
                        String endtime = response.getEndTime();
                        endTimeStr = formatTime(Long.valueOf(endtime), "yyyy.MM.dd");
                    }
                    String ifWin = null;
                    if (response.getIfWin() != "" & response.getIfWin() != null) {
                        ifWin = response.getIfWin();
                    }
                    String gift = null;
                    if (response.getGift() != "" & response.getGift() != null) {
                        gift = response.getGift();
                    }
                    // Status 2 closes the screen without showing anything. Status 1 shows the
                    // event dates and rank, plus the gift line only when ifWin is 1. Any other
                    // status, null included, leaves the layout's own text in place.
                    if ("2".equals(status)) {
                        finish();
                    } else if ("1".equals(status)) {
                        if ("1".equals(ifWin)) {
                            time.setText("活动时间：" + startTimeStr + "--" + endTimeStr);
                            rank.setText(rankStr);
                            bottom.setText("并获得" + gift);
                        } else {
                            time.setText("活动时间：" + startTimeStr + "--" + endTimeStr);
                            rank.setText(rankStr);
                        }
                    }
                }
            }
        });
    }

    /**
     * Formats epoch milliseconds with the given pattern in the device's default time zone and
     * locale, building a new formatter on each call.
     */
    private String formatTime(long data, String formatPatten) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(data);
        Date time = calendar.getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat(formatPatten);
        return dateFormat.format(time);
    }
}
