/*
 * Routes the start-up check. A signed-out user goes to sign-in and a user without a gesture
 * password goes to set one; otherwise the fingerprint or face check starts, or the gesture screen
 * opens directly. A biometric check has two stages: verify prepares the auth key with
 * AuthKeyUploader and AskUploader, then authenticate runs the check with ChallengeProvider and
 * SignatureUploader. A failure at either stage can show the fallback dialog. The dialog methods
 * are package-visible for the helper listener classes.
 */
package com.zalredor.sase.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zalredor.dtbase.base.BaseActivity;
import com.zalredor.dtbase.util.AppUtils;
import com.zalredor.dtsafe.SecurityConfig;
import com.zalredor.dtsafe.fallback.dialog.FallbackDialog;
import com.zalredor.dtsafe.gesture.activity.CreateGestureActivity;
import com.zalredor.dtsafe.gesture.activity.VerifyGestureActivity;
import com.zalredor.dtsafe.soter.AskUploader;
import com.zalredor.dtsafe.soter.AuthKeyUploader;
import com.zalredor.dtsafe.soter.ChallengeProvider;
import com.zalredor.dtsafe.soter.SignatureUploader;
import com.zalredor.dtsafe.verify.dialog.VerifyDialog;
import com.zalredor.sase.R;

import b.d.a.b.f_2;

/**
 * 启动验证：by the security settings, the fingerprint or Face ID first, then the gesture password.
 */
@Route(path = "/app/VerifyActivity")
public class VerifyActivity extends BaseActivity {

    /**
     * Soter biometric types; each is also the request code and the scene of its auth key.
     */
    private static final int FINGERPRINT = 1;
    private static final int FACE_ID = 2;

    interface PasswordCallback {
        /**
         * authKey is the name of the auth key the check used, and success is its outcome.
         */
        void onResult(String authKey, boolean success);
    }

    /**
     * Non-null while a biometric check runs.
     */
    b.d.a.b.a.d_2 biometricDialogHolder;
    /**
     * The latest biometric dialog; showAuthError and dismissAuthDialogs act on this one only.
     */
    private VerifyDialog verifyDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_verify;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // Signed out: sign in first. Signed in without a gesture password: set one, then the main
        // screen.
        if (!AppUtils.hasAccessToken()) {
            ARouter.getInstance().build("/dtuser/LoginWithCompanyIdentityActivity").navigation(this);
            // Finishing takes this screen off the back stack, so Back does not return to the
            // check.
            finish();
        } else if (!SecurityConfig.isPatternAuth()) {
            ARouter.getInstance().build("/dtsafe/CreateGestureActivity")
                    .withString(CreateGestureActivity.PAGE_KEY, CreateGestureActivity.SPLASH_PAGE)
                    .navigation(this);
            finish();
        } else if (SecurityConfig.isFingerprintAuth()) {
            verify(FINGERPRINT, "pwdpwdpwd");
        } else if (SecurityConfig.isFaceIdAuth()) {
            verify(FACE_ID, "yoehbdjbhdbn");
        } else {
            // Neither biometric is enabled, so only the gesture password is asked.
            navigateAndFinish(VerifyGestureActivity.class);
        }
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void onRefresh() {
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The holder is still null when no check has started, so the call is skipped.
        if (biometricDialogHolder != null) {
            biometricDialogHolder.a();
        }
    }

    /**
     * Prepares the auth key, then asks for the biometric; a failure offers the gesture password.
     */
    private void verify(int requestCode, String authKey) {
        // AuthKeyUploader accepts the auth key only once AskUploader has stored the app secure key
        // it checks against. If preparing fails, the fallback dialog shows and no biometric is
        // asked.
        f_2.a(new SoterPrepareCallback(this, (key, prepared) -> {
            if (prepared) {
                authenticate(requestCode, key);
            } else {
                showFallback();
            }
        }, authKey), false, true, requestCode, new AuthKeyUploader(authKey), new AskUploader());
    }

    private void authenticate(int requestCode, String authKey) {
        // A new holder is made for each check, so onPause reaches the current one.
        biometricDialogHolder = new b.d.a.b.a.d_2();
        f_2.a(result -> {
            // The fallback is skipped while the activity is finishing, so no dialog is shown on a
            // closing screen; the result is reported either way.
            if (!result.c() && !isFinishing()) {
                showFallback();
            }
            new VerifyResultListener(this).onResult(authKey, result.c());
        }, new b.d.a.b.g.c_2.a_2()
                .b(requestCode)
                .a(requestCode)
                .a(this)
                .a(biometricDialogHolder)
                .a(new ChallengeProvider())
                .a(new SignatureUploader())
                .a(new SoterAuthCallback(this, requestCode))
                .a());
    }

    /**
     * Shows the dialog of the biometric the sensor waits for.
     */
    void showBiometricDialog(int requestCode) {
        // Any request code other than FINGERPRINT gets the face strings.
        String title = getString(requestCode == FINGERPRINT ? R.string.verify_fingerprint : R.string.verify_face_id);
        verifyDialog = new VerifyDialog(this, title, new VerifyCancelGestureListener(this));
        verifyDialog.show();
    }

    void showAuthError(int requestCode) {
        // Does nothing until showBiometricDialog has created a dialog.
        if (verifyDialog != null) {
            verifyDialog.showFailedTip(getString(requestCode == FINGERPRINT ? R.string.verify_fingerprint_retry : R.string.verify_face_id_retry));
        }
    }

    void dismissAuthDialogs() {
        // The isShowing check skips a dialog that is already closed.
        if (verifyDialog != null && verifyDialog.isShowing()) {
            verifyDialog.dismiss();
        }
    }

    private void showFallback() {
        // A new fallback dialog is built on every call.
        new FallbackDialog(this, new VerifyFallbackCancelListener(this)).show();
    }
}
