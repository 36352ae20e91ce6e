package com.EldaLio.module.login.downtimer;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取短信验证码
 */
public class KCodeTimer extends CountDownTimer {

    private TextView MyVerifyTv;

    // countDownInterval 表示间隔的毫秒数
    public KCodeTimer(TextView verifyTv, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        MyVerifyTv = verifyTv;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        MyVerifyTv.setText("发送中(" + millisUntilFinished / 1000 + ")");
        MyVerifyTv.setClickable(false);
    }

    @Override
    public void onFinish() {
        MyVerifyTv.setText("重新获取验证码");
        MyVerifyTv.setClickable(true);
    }

}
