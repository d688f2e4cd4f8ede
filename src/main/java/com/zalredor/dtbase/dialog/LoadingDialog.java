/*
 * Loading indicator dialog in the CommonDialog style, whose tip text is replaced by the optional
 * message when one is given.
 */
package com.zalredor.dtbase.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.zalredor.dtbase.R;

public class LoadingDialog extends Dialog {

    private String message;

    public LoadingDialog(Context context) {
        super(context, R.style.CommonDialog);
    }

    public LoadingDialog(Context context, String msg) {
        super(context, R.style.CommonDialog);
        message = msg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dtbase_dialog_loading);

        TextView txt = findViewById(R.id.tv_tip);
        // A null or empty message keeps the tip text from the layout; the message is fixed at
        // construction.
        if (!TextUtils.isEmpty(message)) {
            txt.setText(message);
        }

        setCanceledOnTouchOutside(false);
    }
}
