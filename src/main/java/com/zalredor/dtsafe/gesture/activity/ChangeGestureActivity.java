/*
 * Asks for the saved gesture before it may be changed; on success it opens CreateGestureActivity
 * when launched with page RESET_PATTERN_AUTH, otherwise it just closes. initData loads the saved
 * pattern bytes and the attempt count, then restoreLockState uses the stored lock time to decide
 * whether the pad starts locked. Each drawn pattern goes from onPatternDetected into showStatus.
 * On a miss, showStatus lowers the count, and at zero it locks the pad and starts a
 * ChangeLockTimer shown by updateLockCountdown. The count and lock time sit in SecurityConfig
 * under the same keys VerifyGestureActivity uses, so a lock on either screen carries over.
 */
package com.zalredor.dtsafe.gesture.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zalredor.dtbase.base.BaseActivity;
import com.zalredor.dtbase.dialog.CommonDialog;
import com.zalredor.dtbase.util.AppUtils;
import com.zalredor.dtbase.util.LogoutHelper;
import com.zalredor.dtbase.util.SpUtils;
import com.zalredor.dtbase.common.OperateEnum;
import com.zalredor.dtdataengine.bean.DeviceListInfo;
import com.zalredor.dtdataengine.resp.DeviceListResp;
import com.zalredor.dtsafe.R;
import com.zalredor.dtsafe.SecurityConfig;
import com.zalredor.dtsafe.device.DeviceController;
import com.zalredor.dtsafe.gesture.widget.LockPatternView;
import com.zalredor.dtsafe.gesture.widget.PatternHelper;
import com.zalredor.sase.core.SaseManager;
import com.zalredor.sase.core.State;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 修改手势密码前的验证界面
 */
public class ChangeGestureActivity extends BaseActivity implements LockPatternView.OnPatternListener, CommonDialog.OkListener {

    /**
     * 从重置密码进来标识
     */
    public static final String RESET_PATTERN_AUTH = "ResetPatternAuth";

    public static final String PAGE_KEY = "page";

    /**
     * Wrong draws allowed before the pad locks. The count also returns to this value after a lock
     * has expired and after a correct draw.
     */
    static final int MAX_ATTEMPTS = 5;

    /**
     * Lock length of 300,000 ms, or five minutes, counted from the time stored under
     * PatternAuthCurrentTime.
     */
    private static final Long LOCK_DURATION_MS = 300000L;

    /**
     * How long a wrong pattern stays drawn in the error style before the view clears it.
     */
    private static final Long ERROR_DELAY_MS = 600L;
    LockPatternView patternView;
    TextView tipView;
    CommonDialog resetDialog;
    private String page = "";
    /**
     * Id of this device's terminal, sent with the logout operation when the reset dialog is
     * confirmed; null until loadSelfTerminalId finds a terminal marked as self.
     */
    private String selfTerminalId;
    private byte[] savedPattern = null;
    private DeviceController deviceController;
    private TextView forgetView;
    private CountDownTimer lockedTimer;
    /**
     * Draws left before locking; loaded from PatternAuthTimes in initData and saved back after
     * every miss.
     */
    int remainingAttempts = MAX_ATTEMPTS;
    private CountDownTimer lockTimer;
    private long lockStartTime = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.dtsafe_activity_change_gesture;
    }

    @Override
    protected void initView() {

        tipView = findViewById(R.id.tv_tip);
        forgetView = findViewById(R.id.tv_forget_gesture);
        patternView = findViewById(R.id.pattern_lock_view);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        initHeader(getString(R.string.verify_gesture_password));
        deviceController = new DeviceController(this);
        deviceController.fetchDeviceList();

        // The stored pattern is kept under "PatternPwd" (each sign-in clears the user's prefs), the
        // same key CreateGestureActivity writes.
        savedPattern = SpUtils.getBytes("PatternPwd");

        // Compared with RESET_PATTERN_AUTH in navigateAfterReset. A missing extra gives null,
        // which equals() treats as no match, so the screen just finishes.
        page = getIntent().getStringExtra(PAGE_KEY);

        // Must be read before restoreLockState, which bases the lock decision on this count.
        remainingAttempts = SecurityConfig.getInt("PatternAuthTimes", MAX_ATTEMPTS);

        restoreLockState();

        patternView.setInStealthMode(SecurityConfig.isPatternTrack());

        createResetDialog();
    }


    /**
     * 从重置密码过来的 完成后要跳转到创建手势密码界面
     */
    private void navigateAfterReset() {
        if (RESET_PATTERN_AUTH.equals(page)) {
            Intent intent = new Intent(this, CreateGestureActivity.class);
            intent.putExtra(PAGE_KEY, CreateGestureActivity.PATTERN_CHANGE_PAGE);
            startActivity(intent);
        }
        // Runs on both paths, so this screen closes after every correct draw.
        finish();
    }


    private void restoreLockState() {
        // A missing timestamp yields 0, which makes elapsed far larger than the lock length. In
        // that case, and whenever the last lock began more than five minutes ago, the count is
        // reset to MAX_ATTEMPTS even if a partial count was stored.
        Long lastTime = SecurityConfig.getLong("PatternAuthCurrentTime", 0L);
        long elapsed = System.currentTimeMillis() - lastTime;
        if (elapsed > LOCK_DURATION_MS) {
            remainingAttempts = MAX_ATTEMPTS;
        }
        // The timer length is what is left of the lock: a lock begun 60,000 ms ago gives 240,000
        // ms. The timer is started only while the count is zero or less, which can only hold when
        // the lock has not expired, so its length is never negative when it runs.
        lockTimer = new ChangeLockTimer(this, LOCK_DURATION_MS - elapsed, 1000);
        if (remainingAttempts <= 0) {
            patternView.setLocked(true);
            lockTimer.start();
        }
    }


    private void createResetDialog() {
        resetDialog = new CommonDialog(this);
        resetDialog.setDialogTitle(getString(R.string.gesture_forget_gesture));
        resetDialog.setContent(getString(R.string.sure_reset_gesture_password));
        resetDialog.setOkListener(this);
    }

    /**
     * Restarts a countdown for the time stored under PatternAuthLockedRemainingTime in SpUtils (0
     * if absent) and records in lockStartTime when it began.
     */
    private void resumeLockedTimer() {
        long remainingTime = SpUtils.getLong("PatternAuthLockedRemainingTime", 0L);
        lockedTimer = new ChangeLockTimer(this, remainingTime, 1000);
        lockedTimer.start();
        lockStartTime = System.currentTimeMillis();
    }

    @Override
    protected void initListener() {
        patternView.setOnPatternListener(this);
        forgetView.setOnClickListener(new ChangeForgetClickListener(this));
    }


    /**
     * 停止vpn并登出
     */
    public void logoutAndStopVpn() {
        // The VPN state number is used as an index into State.values(). The SASE stop is requested
        // only when that state reports canStop, while logout happens in every case.
        if (State.values()[SaseManager.INSTANCE.getState().getVpnState()].canStop()) {
            SaseManager.INSTANCE.stop();
        }
        LogoutHelper.logout();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onOkClick(View view) {
        // selfTerminalId is still null here if no device list containing a self terminal has been
        // loaded yet.
        deviceController.operateDevice(OperateEnum.logout.name(),selfTerminalId);

    }


    @Override
    public void onPatternStart() {
        patternView.clearPattern();
        patternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
    }

    @Override
    public void onPatternDetected(List<LockPatternView.Cell> hitIndex) {
        // On a match, the stored count is removed here and then rewritten as MAX_ATTEMPTS by
        // showStatus.
        if (PatternHelper.checkPattern(hitIndex, savedPattern)) {
            SecurityConfig.removeKey("PatternAuthTimes");
            showStatus(ChangeStatus.STATUS_CORRECT, hitIndex);
        } else {
            showStatus(ChangeStatus.STATUS_ERROR, hitIndex);
        }
    }

    void showStatus(ChangeStatus status, List<LockPatternView.Cell> hitIndex) {
        switch (status) {
            case STATUS_DEFAULT:
                patternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
                tipView.setTextColor(getResources().getColor(status.getColorId()));
                tipView.setText(String.format(getResources().getString(status.getStrId()), remainingAttempts));
                break;
            case STATUS_ERROR:
                // The decrement comes before the check. Starting from 5, misses take the count to
                // 4, 3, 2 and 1, each shown in the tip, and the fifth miss reaches 0 and locks
                // instead.
                remainingAttempts--;
                patternView.setPattern(LockPatternView.DisplayMode.ERROR);
                patternView.clearPatternDelayed(ERROR_DELAY_MS);
                if (remainingAttempts != 0) {
                    SecurityConfig.putInt("PatternAuthTimes", remainingAttempts);
                    // 提示错误直接显示
                    tipView.setTextColor(getResources().getColor(status.getColorId()));
                    tipView.setText(String.format(getResources().getString(status.getStrId()), remainingAttempts));
                } else {
                    // Storing 0 together with the current time lets restoreLockState keep the pad
                    // locked if the screen is reopened within five minutes.
                    SecurityConfig.putInt("PatternAuthTimes", remainingAttempts);
                    patternView.setLocked(true);
                    // A fresh full-length timer replaces the one built in restoreLockState.
                    lockTimer = new ChangeLockTimer(ChangeGestureActivity.this, LOCK_DURATION_MS, 1000);
                    SecurityConfig.putLong("PatternAuthCurrentTime", System.currentTimeMillis());
                    lockTimer.start();
                }
                break;
            case STATUS_CORRECT:
                patternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
                SecurityConfig.putInt("PatternAuthTimes", MAX_ATTEMPTS);
                // 手势密码正确
                AppUtils.showToast(getString(R.string.gesture_verification_successful));
                navigateAfterReset();
                break;
            default:
                break;
        }
    }


    void updateLockCountdown(long ms) {
        // Returns without drawing while attempts are left, so countdown text appears only during a
        // lock.
        if (remainingAttempts > 0) return;
        DecimalFormat df = new DecimalFormat("##.##");
        // ms % 60000 / 1000 is long division, so only whole seconds reach the formatter. For ms =
        // 125,400 this gives 5, padded to 05; minutes = 125,400 / 60,000 = 2, so the tip shows
        // 2:05.
        String seconds = df.format(ms % (1000 * 60) / 1000);
        if (!TextUtils.isEmpty(seconds)) {
            if (seconds.length() == 1) {
                seconds = "0" + seconds;
            }
        } else {
            seconds = "00";
        }
        int minutes = (int) Math.floor(ms / (1000 * 60));
        String time = minutes + ":" + seconds;
        tipView.setText(Html.fromHtml(getString(R.string.change_gesture_tips, time)));
    }


    /**
     * 取本机终端的id
     */
    public void loadSelfTerminalId(DeviceListResp deviceListResp) {
        // The first terminal whose isSelf value is non-zero wins. If none qualifies, or the
        // response or its data is null, selfTerminalId keeps its earlier value.
        if (deviceListResp != null && deviceListResp.getData() != null) {
            List<DeviceListInfo.TerminalsDTO> terminals = new ArrayList<>();
            terminals.addAll(deviceListResp.getData().getTerminals());
            for (DeviceListInfo.TerminalsDTO terminalsDTO : terminals) {
                if (terminalsDTO.getIsSelf() != 0) {
                    selfTerminalId = terminalsDTO.getTeId();
                    break;
                }
            }
        }
    }
}
