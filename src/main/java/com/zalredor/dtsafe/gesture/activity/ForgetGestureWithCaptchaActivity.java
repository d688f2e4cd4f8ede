/*
 * Screen for the SMS-code step of a forgotten gesture. It shows the phone number stored under
 * phone and hands the send and next buttons to SendCaptchaClickListener and NextStepClickListener.
 * startCaptchaCountdown drives the resend button's countdown, and onDestroy cancels it.
 */
package com.zalredor.dtsafe.gesture.activity;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zalredor.dtbase.base.BaseActivity;
import com.zalredor.dtbase.util.SpUtils;
import com.zalredor.dtbase.util.VerifyCodeCountdown;
import com.zalredor.dtsafe.R;

/**
 * 忘记手势界面下短信
 */
public class ForgetGestureWithCaptchaActivity extends BaseActivity {

    private TextView tipView;
    private EditText captchaInput;
    private TextView sendCaptchaView;
    private TextView nextView;

    private VerifyCodeCountdown captchaTimer;

    @Override
    protected void initView() {
        tipView = findViewById(R.id.tv_phone);
        captchaInput = findViewById(R.id.et_input_captcha);
        sendCaptchaView = findViewById(R.id.tv_get_captcha);
        nextView = findViewById(R.id.tv_next);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        initHeader("获取验证码");
        String phone = SpUtils.getString("phone", "");
        tipView.setText("验证码已发送至手机号" + phone);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dtsafe_activity_forget_gesture_with_captcha;
    }

    @Override
    protected void initListener() {
        sendCaptchaView.setOnClickListener(new SendCaptchaClickListener(this));
        nextView.setOnClickListener(new NextStepClickListener(this));
    }

    @Override
    public void onRefresh() {

    }


    /**
     * 开启验证码倒计时
     */
    public void startCaptchaCountdown() {
        // Runs 30,000 ms with 1,000 ms ticks, showing grey tick text with the seconds suffix and
        // then blue resend text when it finishes.
        captchaTimer = new VerifyCodeCountdown(sendCaptchaView, 1000 * 30, 1000);
        captchaTimer.setTickText("s后重新发送");
        captchaTimer.setFinishColor("#009DFF");
        captchaTimer.setFinishText("重新发送");
        captchaTimer.setTickColor("#999999");
        captchaTimer.start();
        sendCaptchaView.setTextColor(getResources().getColor(R.color.grey_999999));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer exists only after startCaptchaCountdown has run, hence the null check;
        // cancelling stops further ticks from updating the button of a destroyed screen.
        if (captchaTimer != null) {
            captchaTimer.cancel();
        }
    }
}
