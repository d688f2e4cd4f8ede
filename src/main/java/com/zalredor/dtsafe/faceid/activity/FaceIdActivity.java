/*
 * Shows one switch for a stored face-ID flag and changes that flag only after a two-stage check.
 * FaceIdSwitchListener calls authenticateWithKey; FaceIdPrepareListener passes a yes/no to an
 * enable or disable ResultCallback, which calls startFaceAuth. From there FaceIdAuthCallback
 * drives the dialog and spinner, and the final listener writes SecurityConfig. These helpers read
 * and write the package-private fields enabled, canceller, switchButton and faceIdDialog directly.
 */
package com.zalredor.dtsafe.faceid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import b.d.a.b.b.a_2;
import b.d.a.b.b.b_2;
import b.d.a.b.f_2;

import com.zalredor.dtbase.base.BaseActivity;
import com.zalredor.dtbase.dialog.CommonDialog;
import com.zalredor.dtsafe.R;
import com.zalredor.dtsafe.SecurityConfig;
import com.zalredor.dtsafe.faceauth.dialog.FaceIdDialog;
import com.zalredor.dtsafe.soter.AskUploader;
import com.zalredor.dtsafe.soter.AuthKeyUploader;
import com.zalredor.dtsafe.soter.ChallengeProvider;
import com.zalredor.sase.anutil.Logger;
import com.kyleduo.switchbutton.SwitchButton;

public class FaceIdActivity extends BaseActivity implements FaceIdDialog.CancelCallback {

    private static final String TAG = "FingerprintActivity";
    private TextView contentText;
    SwitchButton switchButton;

    /**
     * Last known switch state. FaceIdSwitchListener runs the disable flow when it is true and the
     * enable flow when it is false, then reloads it from the switch.
     */
    boolean enabled;
    /**
     * Handle of the running check, or null. Each ending callback in FaceIdAuthCallback sets it
     * back to null.
     */
    b.d.a.b.a.d_2 canceller = null;
    /**
     * Request code of the system security settings opened by FaceIdSettingsClickListener.
     */
    static final int REQUEST_SECURITY_SETTINGS = 1003;
    FaceIdDialog faceIdDialog;

    private void cancelAuthentication() {
        if (canceller != null) {
            canceller.a();
        }
    }

    final void dismissFaceIdDialog() {
        if (faceIdDialog != null && faceIdDialog.isShowing()) {
            faceIdDialog.dismiss();
        }
    }

    private void createFaceIdDialog() {
        faceIdDialog = new FaceIdDialog(this, this);
    }

    final void showNotEnabledDialog() {
        CommonDialog commonDialog = new CommonDialog(this);
        commonDialog.setDialogTitle("未启用面容ID功能");
        commonDialog.setContent("请前往设置，面容ID与密码页开启");
        commonDialog.setOkListener(new FaceIdSettingsClickListener(this));
        commonDialog.show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dtsafe_activity_finger_print;
    }

    @Override
    protected void initListener() {
        switchButton.setOnCheckedChangeListener(new FaceIdSwitchListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode and data are ignored. The flag and switch follow the same b.d.a.a.c_2.c(this,
        // 2) test the switch listener runs, so coming back with that test false turns both off.
        if (requestCode == REQUEST_SECURITY_SETTINGS) {
            if (b.d.a.a.c_2.c(this, 2)) {
                SecurityConfig.setFaceIdAuth(true);
                switchButton.setChecked(true);
            } else {
                SecurityConfig.setFaceIdAuth(false);
                switchButton.setChecked(false);
            }
        }
    }

    @Override
    public void onCancel() {
        cancelAuthentication();
        SecurityConfig.setFaceIdAuth(false);
        enabled = false;
        switchButton.setCheckedNoEvent(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing ends any running check and hides the face dialog and the spinner, so neither is
        // left over a paused screen.
        cancelAuthentication();
        f_2.g();
        dismissFaceIdDialog();
        dismissLoading();
    }

    @Override
    protected void initView() {
        contentText = this.findViewById(R.id.tv_content);
        switchButton = this.findViewById(R.id.sb_finger);

    }

    @Override
    protected void onRefresh() {

    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        initHeader("人脸");
        contentText.setText("面容ID");
        enabled = SecurityConfig.isFaceIdAuth();
        switchButton.setChecked(SecurityConfig.isFaceIdAuth());

        createFaceIdDialog();
    }

    /**
     * Stage one. Its outcome reaches resultCallback only through FaceIdPrepareListener: true for
     * result code 0, false for any other code.
     */
    void authenticateWithKey(String key, final ResultCallback resultCallback) {
        f_2.a(new FaceIdPrepareListener(this, resultCallback), false, true, 2, new AuthKeyUploader(key), new AskUploader());
    }

    interface ResultCallback {
        void onResult(boolean success);
    }

    void startFaceAuth(final b_2<a_2> callback, b.d.a.b.f.f authParam, int scene) {
        // A leftover handle is dropped without being cancelled before the new one is stored.
        if (canceller != null) {
            Logger.warn(TAG, "soterdemo: last canceller is not null. should not happen because we will set it to null every time we finished the process");
            canceller = null;
        }
        canceller = new b.d.a.b.a.d_2();
        f_2.a(callback, new b.d.a.b.g.c_2.a_2()
                .b(2)
                .a(scene)
                .a(this)
                .a(canceller)
                .a(new ChallengeProvider())
                .a(authParam)
                .a(new FaceIdAuthCallback(this))
                .a());
    }
}
