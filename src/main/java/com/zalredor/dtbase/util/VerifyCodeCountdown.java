/*
 * Drives a verification code resend TextView as a CountDownTimer. Each tick disables and selects
 * the view and shows the remaining seconds in the tick colour. The finish restores a clickable,
 * unselected view with the finish text and colour. The setters are optional and take effect on the
 * next tick or finish; unset values fall back to built-in text and colours.
 */
package com.zalredor.dtbase.util;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * 验证码倒计时
 */
public class VerifyCodeCountdown extends CountDownTimer {
    private TextView textView;
    private String finishText;
    private String finishColor;
    private String tickText;
    private String tickColor;
    private int tickTextColor;

    public VerifyCodeCountdown(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
    }

    public void setFinishText(String finishText) {
        this.finishText = finishText;
    }

    public void setFinishColor(String finishColor) {
        this.finishColor = finishColor;
    }

    public void setTickText(String tickText) {
        this.tickText = tickText;
    }

    public void setTickColor(String tickColor) {
        this.tickColor = tickColor;
    }

    @Override
    public void onFinish() {
        // 计时结束后的操作
        if(!AppUtils.isEmptyString(finishText)){
            textView.setText(finishText);
        }else{
            textView.setText("重新获取验证码");
        }
        // A null or blank finishColor falls back to white; any other value goes to
        // Color.parseColor, which throws on a string it cannot parse.
        if (finishColor == null) {
            textView.setTextColor(Color.parseColor("#ffffff"));
        } else {
            if(!AppUtils.isEmptyString(finishColor.trim())){
                textView.setTextColor(Color.parseColor(finishColor));
            }else{
                textView.setTextColor(Color.parseColor("#ffffff"));
            }
        }
        textView.setSelected(false);
        textView.setClickable(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setSelected(true);
        textView.setClickable(false);
        if(!AppUtils.isEmptyString(tickColor)){
            // The tick colour is parsed on every tick, so a setTickColor call made while the timer
            // runs shows on the next tick.
            tickTextColor = Color.parseColor(tickColor);
        }else{
            tickTextColor = Color.parseColor("#959595");
        }
        textView.setTextColor(tickTextColor);

        if(!AppUtils.isEmptyString(tickText)){
            // Integer division truncates; for example, 59,800 ms left shows 59.
            textView.setText(millisUntilFinished / 1000 + tickText);
        }else{
            textView.setText(millisUntilFinished / 1000 + "秒后重新获取");
        }
        SpannableString span=null;
        span=new SpannableString(textView.getText().toString());
        // The span covers characters 0 to 2, which is the number when it has two digits; for 9 it
        // covers "9" and the first suffix character.
        span.setSpan(new ForegroundColorSpan(tickTextColor),  0,2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(span);
    }
}
