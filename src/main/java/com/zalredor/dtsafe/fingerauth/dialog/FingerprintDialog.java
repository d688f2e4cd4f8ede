/*
 * Shows the biometric layout with a title, a tip line and a cancel button; every way the dialog
 * gets cancelled ends in CancelCallback.onCancel. FaceIdDialog reuses it through the protected
 * constructor with another title.
 */
package com.zalredor.dtsafe.fingerauth.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import com.zalredor.dtsafe.R;

/**
 * 指纹验证弹窗：shown while the sensor listens; cancel ends the verification.
 */
public class FingerprintDialog extends Dialog {

    public interface CancelCallback {
        void onCancel();
    }

    private final String title;
    private final CancelCallback cancelCallback;
    /**
     * Set in onCreate, so showFailedTip works only after the dialog has been shown.
     */
    private TextView tipView;

    public FingerprintDialog(Context context, CancelCallback cancelCallback) {
        this(context, context.getString(R.string.dtsafe_fingerprint), cancelCallback);
    }

    protected FingerprintDialog(Context context, String title, CancelCallback cancelCallback) {
        super(context, R.style.CommonDialog);
        this.title = title;
        this.cancelCallback = cancelCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dtsafe_dialog_biometric);
        ((TextView) findViewById(R.id.tv_dialog_title)).setText(title);
        tipView = findViewById(R.id.tv_tip);
        // The button calls cancel rather than dismiss, so it reaches the cancel listener below
        // just as the back key does.
        findViewById(R.id.tv_dialog_cancel).setOnClickListener(view -> cancel());
        setOnCancelListener(dialog -> cancelCallback.onCancel());
        // Outside taps do nothing, so only the button or the back key ends the dialog.
        setCanceledOnTouchOutside(false);
    }

    /**
     * Shows a failed attempt's tip in red.
     */
    public void showFailedTip(String tip) {
        tipView.setText(tip);
        tipView.setTextColor(Color.parseColor("#F3222E"));
    }
}
