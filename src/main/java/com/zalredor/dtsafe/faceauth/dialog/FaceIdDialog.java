/*
 * Reuses FingerprintDialog's layout, tip and cancel handling, changing only the title to the face
 * ID string.
 */
package com.zalredor.dtsafe.faceauth.dialog;

import android.content.Context;

import com.zalredor.dtsafe.R;
import com.zalredor.dtsafe.fingerauth.dialog.FingerprintDialog;

/**
 * 面容ID验证弹窗
 */
public class FaceIdDialog extends FingerprintDialog {

    public FaceIdDialog(Context context, CancelCallback cancelCallback) {
        super(context, context.getString(R.string.dtsafe_face_id), cancelCallback);
    }
}
