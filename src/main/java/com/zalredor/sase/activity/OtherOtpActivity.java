/*
 * Lists the user's extra TOTP codes. initData reads the signed-in user's saved URIs as a JSON
 * string set, hands them to OtpAdapter and attaches a layout listener. startTimer runs a
 * CountdownTask until the activity is destroyed. refreshWithTime moves the rows' progress bars,
 * and refreshCodes fills in their six digits from each row's secret. Both act only on the rows
 * currently laid out.
 */
package com.zalredor.sase.activity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zalredor.dtbase.base.BaseActivity;
import com.zalredor.dtbase.util.SpUtils;
import com.zalredor.sase.R;
import com.zalredor.sase.otp.OtpAdapter;
import com.zalredor.sase.otp.OtpViewHolder;
import com.zalredor.totp.utils.CountdownTask;
import com.zalredor.totp.utils.OtpGenerator;
import com.zalredor.totp.utils.TimeCounter;

import java.util.HashSet;
import java.util.Set;

/**
 * Every extra code the user scanned (otpauth://totp URIs, SHA1, six digits, 30 s), with its
 * countdown.
 */
public class OtherOtpActivity extends BaseActivity {

    private static final long TIMER_PERIOD_MS = 100;

    RecyclerView rvOtp;
    private CountdownTask countdownTask;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_other_otp;
    }

    @Override
    protected void initView() {
        initHeader(getString(R.string.other_otp_title));
        rvOtp = findViewById(R.id.rv_otp);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        String key = SpUtils.getString("current_user_key", "");
        // The set is stored per user, under the fixed prefix joined with the current user key.
        String json = SpUtils.getString("opts_totp_prefix_key" + key, "");
        // With nothing saved, the list starts from an empty set.
        Set<String> uris = TextUtils.isEmpty(json)
                ? new HashSet<>() : new Gson().fromJson(json, new OtherOtpActivityStringSetType(this).getType());
        rvOtp.setLayoutManager(new LinearLayoutManager(this));
        rvOtp.addItemDecoration(new OtherOtpItemDecoration(this));
        rvOtp.setAdapter(new OtpAdapter(this, uris));
        rvOtp.getViewTreeObserver().addOnGlobalLayoutListener(new OtherOtpLayoutListener(this));
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void onRefresh() {
    }

    void startTimer() {
        // Stopping first means calling startTimer again never leaves two tasks running.
        stopTimer();
        countdownTask = new CountdownTask(TIMER_PERIOD_MS);
        countdownTask.setListener(new OtherOtpCountdownListener(this));
        countdownTask.start();
    }

    private void stopTimer() {
        if (countdownTask != null) {
            countdownTask.stop();
        }
    }

    /**
     * Each row's bar shows the part of the current step still left.
     */
    void refreshWithTime(long remainingMillis) {
        // The step length in milliseconds; a 30-second step gives 30000.
        long stepMillis = TimeCounter.getTimeStep() * 1000;
        // Only rows currently attached to the list are updated; rows that scroll in later get
        // theirs on the next call.
        for (int i = 0; i < rvOtp.getChildCount(); i++) {
            OtpViewHolder holder = (OtpViewHolder) rvOtp.getChildViewHolder(rvOtp.getChildAt(i));
            // The bar is the maximum times the share of the step left. With a maximum of 100 and
            // 12000 of 30000 ms left, it shows 40. Multiplying before dividing stops the long
            // arithmetic from rounding the share down to 0.
            holder.getCountDownBar().setProgress((int) (holder.getCountDownBar().getMax() * remainingMillis / stepMillis));
        }
    }

    /**
     * A new step: each row's code from the secret its row holds.
     */
    void refreshCodes() {
        // One counter, taken from the server time, serves every row in this pass.
        long counter = TimeCounter.counterAt(TimeCounter.toSeconds(TimeCounter.serverTimeMillis()));
        for (int i = 0; i < rvOtp.getChildCount(); i++) {
            OtpViewHolder holder = (OtpViewHolder) rvOtp.getChildViewHolder(rvOtp.getChildAt(i));
            // The secret is read back from the row's own text view, so each row's code follows
            // whatever that row currently shows.
            String secret = holder.getSecretView().getText().toString();
            String code = TextUtils.isEmpty(secret) ? "" : OtpGenerator.generateCode(secret, 6, "HmacSHA1", counter);
            // An empty secret, or a result that is not six characters long, leaves the row's old
            // digits in place.
            if (code.length() != 6) {
                continue;
            }
            holder.getCaptcha0View().setText(String.valueOf(code.charAt(0)));
            holder.getCaptcha1View().setText(String.valueOf(code.charAt(1)));
            holder.getCaptcha2View().setText(String.valueOf(code.charAt(2)));
            holder.getCaptcha3View().setText(String.valueOf(code.charAt(3)));
            holder.getCaptcha4View().setText(String.valueOf(code.charAt(4)));
            holder.getCaptcha5View().setText(String.valueOf(code.charAt(5)));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it no longer updates the list once the screen is gone.
        stopTimer();
    }
}
