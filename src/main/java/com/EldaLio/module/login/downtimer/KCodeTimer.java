/*
 * Counts down on a TextView used as the get-code button, showing the remaining seconds and keeping
 * it unclickable while it runs, then restoring the retry label and clickability when time runs
 * out.
 */
package com.EldaLio.module.login.downtimer;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取短信验证码
 */
public class KCodeTimer extends CountDownTimer {

    private TextView mVerifyTv;

    // countDownInterval 表示间隔的毫秒数
    public KCodeTimer(TextView verifyTv, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        mVerifyTv = verifyTv;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division drops the remainder, so 59,500 ms left shows as 59; clickability is
        // switched off again on every tick.
        mVerifyTv.setText("发送中(" + millisUntilFinished / 1000 + ")");
        mVerifyTv.setClickable(false);
    }

    @Override
    public void onFinish() {
        mVerifyTv.setText("重新获取验证码");
        mVerifyTv.setClickable(true);
    }

}
