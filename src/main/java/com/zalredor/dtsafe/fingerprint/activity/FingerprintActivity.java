/*
 * Shows one switch for a stored fingerprint flag and changes that flag only after a two-stage
 * check. FingerprintSwitchListener calls authenticateWithKey; FingerprintPrepareListener passes a
 * yes/no to an enable or disable ResultCallback, which calls startFingerprintAuth. From there
 * FingerprintAuthCallback drives the dialog and spinner, and the final listener writes
 * SecurityConfig. These helpers read and write the package-private fields enabled, canceller,
 * switchButton and fingerprintDialog directly.
 */
package com.zalredor.dtsafe.fingerprint.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import b.d.a.b.b.a_2;
import b.d.a.b.b.b_2;
import b.d.a.b.f_2;

import com.zalredor.dtbase.base.BaseActivity;
import com.zalredor.dtbase.dialog.CommonDialog;
import com.zalredor.dtsafe.R;
import com.zalredor.dtsafe.SecurityConfig;
import com.zalredor.dtsafe.fingerauth.dialog.FingerprintDialog;
import com.zalredor.dtsafe.log.LogUtil;
import com.zalredor.dtsafe.soter.AskUploader;
import com.zalredor.dtsafe.soter.AuthKeyUploader;
import com.zalredor.dtsafe.soter.ChallengeProvider;
import com.zalredor.sase.anutil.Logger;
import com.kyleduo.switchbutton.SwitchButton;

public class FingerprintActivity extends BaseActivity implements FingerprintDialog.CancelCallback {

    private static final String TAG = "FingerprintActivity";
    SwitchButton switchButton;

    /**
     * Last known switch state. FingerprintSwitchListener runs the disable flow when it is true and
     * the enable flow when it is false, then reloads it from the switch.
     */
    boolean enabled;
    /**
     * Handle of the running check, or null. Each ending callback in FingerprintAuthCallback sets
     * it back to null.
     */
    b.d.a.b.a.d_2 canceller = null;
    /**
     * Request code of the system security settings opened by FingerprintSettingsClickListener.
     */
    static final int REQUEST_SECURITY_SETTINGS = 1002;
    FingerprintDialog fingerprintDialog;

    private void cancelAuthentication() {
        if (canceller != null) {
            canceller.a();
        }
    }

    final void dismissFingerprintDialog() {
        if (fingerprintDialog != null && fingerprintDialog.isShowing()) {
            fingerprintDialog.dismiss();
        }
    }

    private void createFingerprintDialog() {
        fingerprintDialog = new FingerprintDialog(this, this);
    }

    final void showNotEnabledDialog() {
        CommonDialog commonDialog = new CommonDialog(this);
        commonDialog.setDialogTitle("未启用触控ID功能");
        commonDialog.setContent("请前往设置，触控ID与密码页开启");
        commonDialog.setOkListener(new FingerprintSettingsClickListener(this));
        commonDialog.show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dtsafe_activity_finger_print;
    }

    @Override
    protected void onRefresh() {

    }

    @Override
    protected void initListener() {
        switchButton.setOnCheckedChangeListener(new FingerprintSwitchListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SECURITY_SETTINGS) {
            // resultCode and data are ignored. The flag and switch follow the same
            // b.d.a.a.c_2.c(this, 1) test the switch listener runs, so coming back with that test
            // false turns both off.
            if (b.d.a.a.c_2.c(this, 1)) {
                SecurityConfig.setFingerprintAuth(true);
                switchButton.setChecked(true);
            } else {
                SecurityConfig.setFingerprintAuth(false);
                switchButton.setChecked(false);
            }
        }
    }

    @Override
    public void onCancel() {
        // Cancelling the dialog aborts the check and leaves everything off, with enabled cleared
        // so the next toggle takes the enable flow.
        cancelAuthentication();
        SecurityConfig.setFingerprintAuth(false);
        enabled = false;
        switchButton.setCheckedNoEvent(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing ends any running check and hides the fingerprint dialog and the spinner, so
        // neither is left over a paused screen.
        cancelAuthentication();
        f_2.g();
        dismissFingerprintDialog();
        dismissLoading();
    }

    @Override
    protected void initView() {
        switchButton = this.findViewById(R.id.sb_finger);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        initHeader("指纹");
        enabled = SecurityConfig.isFingerprintAuth();
        LogUtil.debug(TAG, "open finger?" + enabled);
        switchButton.setChecked(SecurityConfig.isFingerprintAuth());

        createFingerprintDialog();
    }

    /**
     * Stage one. Its outcome reaches resultCallback only through FingerprintPrepareListener: true
     * for result code 0, false for any other code.
     */
    void authenticateWithKey(String key, final ResultCallback resultCallback) {
        f_2.a(new FingerprintPrepareListener(this, resultCallback), false, true, 1, new AuthKeyUploader(key), new AskUploader());
    }

    interface ResultCallback {
        void onResult(boolean success);
    }

    void startFingerprintAuth(final b_2<a_2> callback, b.d.a.b.f.f authParam, int scene) {
        // A leftover handle is dropped without being cancelled before the new one is stored.
        if (canceller != null) {
            Logger.warn(TAG, "soterdemo: last canceller is not null. should not happen because we will set it to null every time we finished the process");
            canceller = null;
        }
        canceller = new b.d.a.b.a.d_2();
        f_2.a(callback, new b.d.a.b.g.c_2.a_2()
                .b(1)
                .a(scene)
                .a(this)
                .a(canceller)
                .a(new ChallengeProvider())
                .a(authParam)
                .a(new FingerprintAuthCallback(this))
                .a());
    }
}
