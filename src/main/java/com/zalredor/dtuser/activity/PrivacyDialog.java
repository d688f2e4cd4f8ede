/*
 * Shows a privacy-consent dialog whose body is an HTML string resource, with its links handled by
 * PrivacyLinkMovementMethod. Its OK and Cancel views are wired to PrivacyDialogOkListener and
 * PrivacyDialogCancelListener. Callers set an optional title, optional plain content and an
 * OkClickListener before the dialog is shown, because onCreate reads title and content once while
 * building the views. Back and outside touches cannot dismiss it, so only the two buttons close
 * it.
 */
package com.zalredor.dtuser.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.LeadingMarginSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.zalredor.dtbase.util.AppUtils;
import com.zalredor.dtbase.util.SpUtils;
import com.zalredor.dtuser.R;
import com.zalredor.dtuser.auth.PrivacyLinkMovementMethod;

public class PrivacyDialog extends AlertDialog {

    private Context context;

    private TextView titleView;

    private TextView contentView;

    private TextView cancelView;

    private TextView okView;

    private String title;

    private String content;

    /**
     * Package-visible so PrivacyDialogOkListener can read it; while it is null, pressing OK
     * neither notifies anyone nor dismisses the dialog.
     */
    OkClickListener okClickListener;

    public PrivacyDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public void setDialogTitle(String title) {
        this.title = title;
    }

    public void setDialogContent(String content) {
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dtuser_dialog_privacy);
        titleView = findViewById(R.id.tv_dialog_title);
        contentView = findViewById(R.id.tv_dialog_content);
        cancelView = findViewById(R.id.tv_dialog_cancel);
        okView = findViewById(R.id.tv_dialog_ok);

        String cropAppName = SpUtils.getString("corp_app_name", "云枢");
        String privacyContent = context.getString(R.string.privacy_content);
        // Replaces the default app-name literal in the resource text with the stored
        // "corp_app_name". When nothing is stored, the default is returned and the text stays
        // unchanged.
        privacyContent = privacyContent.replace("云枢", cropAppName);
        SpannableString spannableString = new SpannableString(Html.fromHtml(privacyContent));
        // Indents only the first line of the body by 60 pixels; every following line gets a margin
        // of 0.
        spannableString.setSpan(new LeadingMarginSpan.Standard(60, 0), 0, spannableString.length(), 0);
        contentView.setText(spannableString);
        contentView.setMovementMethod(PrivacyLinkMovementMethod.getSharedInstance(context));

        if (!AppUtils.isEmptyString(title)) {
            titleView.setText(title);
        }

        // Non-empty custom content replaces the spanned policy text with plain text, which drops
        // both the indent and the link spans.
        if (!AppUtils.isEmptyString(content)) {
            contentView.setText(content);
        }

        okView.setOnClickListener(new PrivacyDialogOkListener(this));
        cancelView.setOnClickListener(new PrivacyDialogCancelListener(this));

        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    public void setOnOkClickListener(OkClickListener listener) {
        this.okClickListener = listener;
    }

    public interface OkClickListener {
        void onOkClick(View view);
    }
}
