/*
 * Dialog showing a login failure message and an OK button, which touches outside it cannot close;
 * onCreate wires the button to DialogOkClickListener, which reads okClickListener and dismisses
 * the dialog.
 */
package com.zalredor.dthybridlib.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.zalredor.dtbase.util.AppUtils;
import com.zalredor.dthybridlib.R;

public class LoginFailDialog extends AlertDialog {

    private TextView okButton;

    /**
     * Package-private so DialogOkClickListener can read it; null means the OK button only
     * dismisses.
     */
    OnOkClickListener okClickListener;

    private Context context;

    private TextView contentText;

    private String message;

    public LoginFailDialog(@NonNull Context context) {
        super(context, R.style.umeng_socialize_popup_dialog);
        this.context=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dthybrid_dialog_login_fail);
        okButton = findViewById(R.id.tv_dialog_ok);
        contentText = findViewById(R.id.tv_content);
        if(!AppUtils.isEmptyString(message)){
            contentText.setText(message);
        }
        okButton.setOnClickListener(new DialogOkClickListener(this));
        setCanceledOnTouchOutside(false);
    }


    /**
     * The message is read once in onCreate, so it must be set before the dialog is first shown; a
     * null or empty message keeps the layout's own text.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    public void setOnOkClickListener(OnOkClickListener listener) {
        this.okClickListener = listener;
    }

    public interface OnOkClickListener {
        void onOkClick(View v);
    }

}
