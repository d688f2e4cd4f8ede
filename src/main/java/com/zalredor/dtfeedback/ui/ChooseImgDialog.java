/*
 * Shows a full-width sheet pinned to the bottom of the screen with photo, album and cancel rows,
 * and reports which image source the user picked. onCreateDialog builds the window, and bindViews
 * gives each row its own click handler holding this fragment. The photo and album handlers cancel
 * the dialog, tag the view with CHOOSE_PHOTO or CHOOSE_ALBUM and call the listener. Cancel only
 * closes the dialog. The listener is optional and must be set through setListener before a row is
 * tapped for the choice to be delivered.
 */
package com.zalredor.dtfeedback.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.zalredor.dtfeedback.R;

public class ChooseImgDialog extends DialogFragment {

    public static final int CHOOSE_PHOTO = 0;
    public static final int CHOOSE_ALBUM = 1;

    private TextView photoText;
    private TextView albumText;
    private TextView cancelText;

    /**
     * Package-private so the row handlers can read it. When it is null, a tap still closes the
     * dialog but reports nothing.
     */
    ChooseImgListener listener;

    public interface ChooseImgListener {
        void chooseImgItemClick(View view);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.dtFeedbackBottomDialog);
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.dtfeedback_alert_choose_img, null);
        bindViews(dialogView);
        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        //按钮在底部
        window.setGravity(Gravity.BOTTOM);
        return dialog;
    }

    private void bindViews(View root) {
        photoText = root.findViewById(R.id.tv_photo);
        albumText = root.findViewById(R.id.tv_album);
        cancelText = root.findViewById(R.id.tv_cancel);
        photoText.setOnClickListener(new PhotoClickListener(this));
        albumText.setOnClickListener(new AlbumClickListener(this));
        cancelText.setOnClickListener(new CancelClickListener(this));
    }

    public void setListener(ChooseImgListener listener) {
        this.listener = listener;
    }
}
