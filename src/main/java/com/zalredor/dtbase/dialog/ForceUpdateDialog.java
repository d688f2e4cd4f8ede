/*
 * Update prompt with a single OK button. onCreate fills in the title and content set beforehand
 * and wires the button to ForceUpdateOkHandler. It turns off both back-key cancel and
 * outside-touch cancel, so no user action other than the OK button can close it.
 */
package com.zalredor.dtbase.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.zalredor.dtbase.R;
import com.zalredor.dtbase.util.AppUtils;

/**
 * 强制升级对话框，仅显示升级按钮，不可跳过
 */
public class ForceUpdateDialog extends AlertDialog {

    private Context context;

    private String title;

    /**
     * A CharSequence rather than a String, so styled text can be shown; a null value leaves the
     * layout's default text.
     */
    private CharSequence content;

    private TextView titleView;

    private TextView contentView;

    private TextView okView;

    OkListener okListener;

    public ForceUpdateDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public void setContent(CharSequence content) {
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dtbase_dialog_force_update_app);

        titleView = findViewById(R.id.tv_dialog_title);
        contentView = findViewById(R.id.tv_dialog_content);
        okView = findViewById(R.id.tv_dialog_ok);

        if (!AppUtils.isEmptyString(title)) {
            titleView.setText(title);
        }
        if (content != null) {
            contentView.setText(content);
        }

        okView.setOnClickListener(new ForceUpdateOkHandler(this));

        // setCancelable(false) blocks the back key; together with the next line, no gesture other
        // than OK closes the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void setOkListener(OkListener listener) {
        okListener = listener;
    }

    public void setDialogTitle(String title) {
        this.title = title;
    }

    public interface OkListener {
        void onOkClick(View view);
    }
}
