/*
 * Gesture login gate: the user must redraw the saved gesture, after which MainActivity is opened
 * through ARouter and the other activities are finished. The back key is ignored and the header's
 * leftImage is hidden. The forget view goes to VerifyForgetClickListener, and the reset dialog's
 * confirm button sends a logout operation for this device's terminal. Attempt counting and the
 * five-minute lock work as in ChangeGestureActivity and use the same SecurityConfig keys,
 * PatternAuthTimes and PatternAuthCurrentTime, so a lock started on either screen holds on both.
 */
package com.zalredor.dtsafe.gesture.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zalredor.dtbase.app.App;
import com.zalredor.dtbase.base.BaseActivity;
import com.zalredor.dtbase.dialog.CommonDialog;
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
 * 手势密码登录界面
 */
public class VerifyGestureActivity extends BaseActivity implements LockPatternView.OnPatternListener, CommonDialog.OkListener {

    private static final String TAG = "VerifyGestureActivity";

    /**
     * Misses allowed before the lock. The count also returns to this value after a lock expires or
     * after a correct draw.
     */
    static final int MAX_ATTEMPTS = 5;

    private static final Long ERROR_DELAY_MS = 600L;

    /**
     * 300,000 ms, the lock length measured from PatternAuthCurrentTime.
     */
    private static final Long LOCK_DURATION_MS = 300000L;

    LockPatternView patternView;
    TextView tipView;
    CommonDialog resetDialog;
    /**
     * Terminal id sent with the logout operation; stays null until loadSelfTerminalId finds a
     * terminal marked as self.
     */
    private String selfTerminalId;
    private byte[] savedPattern = null;
    private DeviceController deviceController;
    private TextView forgetView;
    int remainingAttempts = MAX_ATTEMPTS;
    private CountDownTimer lockTimer;

    @Override
    public void onBackPressed() {
        // 屏蔽返回键
    }

    private void navigateToMain() {
        // 手势验证成功，进入主界面
        ARouter.getInstance().build("/app/MainActivity").navigation();
        // Runs after navigation has been requested, so the main screen launch is issued before the
        // existing activities, including this one, are finished.
        App.instance.finishAllActivities();
    }

    /**
     * 恢复锁定状态（进入页面时调用）
     */
    private void restoreLockState() {
        // With no stored time, the default 0 makes elapsed exceed five minutes and resets the
        // count to MAX_ATTEMPTS. A lock started 120,000 ms ago leaves ms = 180,000 for the timer.
        Long lastTime = SecurityConfig.getLong("PatternAuthCurrentTime", 0L);
        long elapsed = System.currentTimeMillis() - lastTime;
        if (elapsed > LOCK_DURATION_MS) {
            remainingAttempts = MAX_ATTEMPTS;
        }
        long ms = LOCK_DURATION_MS - elapsed;
        lockTimer = new VerifyLockTimer(this, ms, 1000);
        // The count can only be at zero or below while the lock is unexpired, and only then does
        // the pad lock and the timer start.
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

    @Override
    protected int getLayoutId() {
        return R.layout.dtsafe_activity_verify_gesture;
    }

    @Override
    protected void initListener() {
        patternView.setOnPatternListener(this);
        forgetView.setOnClickListener(new VerifyForgetClickListener(this));
    }


    /**
     * 停止vpn并登出
     */
    public void logoutAndStopVpn() {
        if (State.values()[SaseManager.INSTANCE.getState().getVpnState()].canStop()) {
            SaseManager.INSTANCE.stop();
        }
        LogoutHelper.logout();
    }

    @Override
    protected void onDestroy() {
        // Cancelled before super.onDestroy so the lock countdown stops once the screen is gone;
        // the field is built in restoreLockState even when it is never started.
        if (lockTimer != null) {
            lockTimer.cancel();
            lockTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onRefresh() {

    }


    @Override
    public void onOkClick(View view) {
        // Sends the logout operation for selfTerminalId, which is null until loadSelfTerminalId
        // has found a self terminal in the device list.
        deviceController.operateDevice(OperateEnum.logout.name(),selfTerminalId);
    }


    @Override
    protected void initView() {
        tipView = findViewById(R.id.tv_tip);
        forgetView = findViewById(R.id.tv_forget_gesture);
        patternView = findViewById(R.id.pattern_lock_view);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        initHeader(getString(R.string.gesture_login));
        // Hides the leftImage inherited from BaseActivity, in line with the ignored back key.
        leftImage.setVisibility(View.GONE);
        deviceController = new DeviceController(this);
        deviceController.fetchDeviceList();

        savedPattern = SpUtils.getBytes("PatternPwd");
        // Read before restoreLockState, which decides locking from this count.
        remainingAttempts =  SecurityConfig.getInt("PatternAuthTimes", MAX_ATTEMPTS);
        restoreLockState();
        patternView.setInStealthMode(SecurityConfig.isPatternTrack());
        createResetDialog();
    }


    void updateLockCountdown(long ms) {
        if (remainingAttempts > 0) return;
        DecimalFormat df = new DecimalFormat("##.##");
        // Whole seconds come from long division. For ms = 59,900 this gives 59 seconds and 0
        // minutes, shown as 0:59; ms = 3,000 gives 3, padded to 03.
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


    @Override
    public void onPatternStart() {
        patternView.clearPattern();
        patternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
    }

    @Override
    public void onPatternDetected(List<LockPatternView.Cell> hitIndex) {
        if (PatternHelper.checkPattern(hitIndex, savedPattern)) {
            // The key is removed here and then set back to MAX_ATTEMPTS in showStatus.
            SecurityConfig.removeKey("PatternAuthTimes");
            showStatus(VerifyStatus.STATUS_CORRECT, hitIndex);
        } else {
            showStatus(VerifyStatus.STATUS_ERROR, hitIndex);
        }
    }

    void showStatus(VerifyStatus status, List<LockPatternView.Cell> hitIndex) {
        switch (status) {
            case STATUS_DEFAULT:
                patternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
                tipView.setTextColor(getResources().getColor(status.getColorId()));
                tipView.setText(String.format(getResources().getString(status.getStrId()), remainingAttempts));
                break;
            case STATUS_ERROR:
                // After the decrement, a count of 0 or less locks the pad. Starting from 5, misses
                // one to four show the remaining count and the fifth locks.
                remainingAttempts--;
                patternView.setPattern(LockPatternView.DisplayMode.ERROR);
                patternView.clearPatternDelayed(ERROR_DELAY_MS);
                if (remainingAttempts <= 0) {
                    SecurityConfig.putInt("PatternAuthTimes", remainingAttempts);
                    patternView.setLocked(true);
                    lockTimer = new VerifyLockTimer(VerifyGestureActivity.this, LOCK_DURATION_MS, 1000);
                    // Storing the lock start here lets restoreLockState keep the pad locked if the
                    // screen is reopened within five minutes.
                    SecurityConfig.putLong("PatternAuthCurrentTime", System.currentTimeMillis());
                    lockTimer.start();
                } else {
                    SecurityConfig.putInt("PatternAuthTimes", remainingAttempts);
                    // 提示错误直接显示
                    tipView.setTextColor(getResources().getColor(status.getColorId()));
                    tipView.setText(String.format(getResources().getString(status.getStrId()), remainingAttempts));
                }
                break;
            case STATUS_CORRECT:
                SecurityConfig.putInt("PatternAuthTimes", MAX_ATTEMPTS);
                navigateToMain();
                break;
            default:
                break;
        }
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
