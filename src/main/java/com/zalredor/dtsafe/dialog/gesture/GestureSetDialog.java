/*
 * Builds a confirmation dialog whose title and text come from resources in the constructor.
 */
package com.zalredor.dtsafe.dialog.gesture;

import android.content.Context;

import com.zalredor.dtbase.dialog.CommonDialog;
import com.zalredor.dtsafe.R;

/**
 * 手势密码设置成功提示，只有一个确定按钮
 */
public class GestureSetDialog extends CommonDialog {

    public GestureSetDialog(Context context) {
        super(context, true);
        setDialogTitle(context.getString(R.string.dtsafe_gesture_set_title));
        setContent(context.getString(R.string.dtsafe_gesture_set_content));
        // The back key cannot dismiss it, so the confirm button is the way out.
        setCancelable(false);
    }

    /**
     * Forwards to setOkListener, so callers decide what the confirm button does.
     */
    public void setOnConfirmListener(OkListener listener) {
        setOkListener(listener);
    }
}
