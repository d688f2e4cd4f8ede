/*
 * Confirm dialog with a title, content, an OK button and a cancel button. Callers set the title,
 * content, OK text, listeners, layout orientation and hideCancel before it is first shown, because
 * onCreate reads those values once to build the views. OkClickHandler and CancelClickHandler read
 * okListener and cancelListener directly from this dialog's fields.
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
 * 通用对话框，包括确定和取消按钮
 */
public class CommonDialog extends AlertDialog {

    private Context context;

    private String title;

    private String content;

    private String okText;

    private TextView titleView;

    private TextView contentView;

    private TextView cancelView;

    private TextView okView;

    OkListener okListener;

    public  boolean hideCancel;

    private boolean vertical;

    CancelListener cancelListener;

    public CommonDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public void setDialogTitle(String title) {
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Vertical mode uses its own layout and hides its line_vertical divider.
        if (vertical) {
            setContentView(R.layout.dtbase_dialog_vertical_common);
            findViewById(R.id.line_vertical).setVisibility(View.GONE);
        } else {
            setContentView(R.layout.dtbase_dialog_common);
        }

        titleView = findViewById(R.id.tv_dialog_title);
        contentView = findViewById(R.id.tv_dialog_content);
        cancelView = findViewById(R.id.tv_dialog_cancel);
        if(hideCancel){
            // INVISIBLE rather than GONE keeps the button's space in the layout.
            cancelView.setVisibility(View.INVISIBLE);
        }
        okView = findViewById(R.id.tv_dialog_ok);

        // When AppUtils.isEmptyString reports a value empty, the layout's default text stays in
        // place.
        if (!AppUtils.isEmptyString(title)) {
            titleView.setText(title);
        }
        if (!AppUtils.isEmptyString(content)) {
            contentView.setText(content);
        }
        if (!AppUtils.isEmptyString(okText)) {
            okView.setText(okText);
        }

        okView.setOnClickListener(new OkClickHandler(this));
        cancelView.setOnClickListener(new CancelClickHandler(this));

        // Only outside touches are blocked; the dialog stays cancelable, unlike ForceUpdateDialog,
        // which also calls setCancelable(false).
        setCanceledOnTouchOutside(false);
    }

    public void setOkListener(OkListener listener) {
        okListener = listener;
    }

    public void setContent(String content) {
        this.content = content;
    }


    /**
     * Same as the one-argument constructor, but fixes hideCancel at creation.
     */
    public CommonDialog(@NonNull Context context,boolean hideCancel) {
        super(context);
        this.context = context;
        this.hideCancel = hideCancel;
    }

    public interface OkListener {
        void onOkClick(View view);
    }

    public interface CancelListener {
        void onCancelClick(View view);
    }

    public void setCancelListener(CancelListener listener) {
        cancelListener = listener;
    }

    public void setOkText(String text) {
        okText = text;
    }

    public void setVertical(boolean vertical) {
        this.vertical = vertical;
    }
}
