/*
 * Adds nothing to FingerprintDialog but its own cancel listener type, which the constructor passes
 * on unchanged.
 */
package com.zalredor.dtsafe.verify.dialog;

import android.content.Context;

import com.zalredor.dtsafe.fingerauth.dialog.FingerprintDialog;

/**
 * 启动验证弹窗：fingerprint or face at app start; cancel goes on to the gesture password.
 */
public class VerifyDialog extends FingerprintDialog {

    public interface CancelListener extends CancelCallback {
    }

    public VerifyDialog(Context context, String title, CancelListener cancelListener) {
        super(context, title, cancelListener);
    }
}
