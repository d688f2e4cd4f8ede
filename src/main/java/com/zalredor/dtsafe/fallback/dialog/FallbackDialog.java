/*
 * Configures a dialog whose OK button carries the use-gesture text and reports through
 * CancelListener.
 */
package com.zalredor.dtsafe.fallback.dialog;

import android.content.Context;

import com.zalredor.dtbase.dialog.CommonDialog;
import com.zalredor.dtsafe.R;

/**
 * 生物识别验证失败：offers the gesture password instead.
 */
public class FallbackDialog extends CommonDialog {

    public interface CancelListener {
        void onCancel();
    }

    public FallbackDialog(Context context, CancelListener cancelListener) {
        super(context, true);
        setDialogTitle(context.getString(R.string.dtsafe_fallback_title));
        setContent(context.getString(R.string.dtsafe_fallback_content));
        setOkText(context.getString(R.string.dtsafe_use_gesture));
        // The use-gesture button calls onCancel, so the listener learns of that choice through
        // this one method.
        setOkListener(view -> cancelListener.onCancel());
        // The back key cannot close it.
        setCancelable(false);
    }
}
