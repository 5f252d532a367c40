package com.qualatra.gwead.common.widget;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Locks a "send code" button while a verification code is on its way: the button shows the
 * seconds left and becomes clickable again, with its resend text, when the time is up.
 */
public class CountDownTimerUtils extends CountDownTimer {

    private TextView button;

    /**
     * @param button            the button to lock
     * @param millisInFuture    length of the lock in ms
     * @param countDownInterval tick in ms
     */
    public CountDownTimerUtils(TextView button, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.button = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setClickable(false);
        button.setEnabled(false);
        // Rounds up, so the label never reads 0 while time is left: 4001 ms shows 5 and 3000 ms
        // shows 3.
        button.setText((millisUntilFinished + 999) / 1000 + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        // The text goes back first, then the button is enabled, so the button never shows the last
        // count while it can be tapped.
        button.setText("重新获取");
        button.setClickable(true);
        button.setEnabled(true);
    }
}
