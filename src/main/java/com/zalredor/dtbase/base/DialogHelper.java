/*
 * Shows and hides one LoadingDialog for a BaseActivity, or for a BaseFragment through the
 * fragment's attached activity, and reads the stored access token from SpUtils.
 */
package com.zalredor.dtbase.base;

import android.app.Dialog;

import com.zalredor.dtbase.dialog.LoadingDialog;
import com.zalredor.dtbase.util.SpUtils;

/**
 * 通用窗口帮助类
 */
public class DialogHelper {

    public BaseActivity activity;
    public BaseFragment fragment;

    private Dialog dialog;

    public DialogHelper(BaseActivity activity) {
        this.activity = activity;
    }

    public String getAccessToken(){
        return  SpUtils.getString("access_token","");
    }

    public DialogHelper(BaseFragment fragment) {
        this.fragment = fragment;
        // fragment.mActivity is set only in onAttach, so a helper built before attach holds a null
        // activity and its show calls return without doing anything.
        this.activity = (BaseActivity) fragment.mActivity;
    }

    public void showLoading() {
        if (activity == null) {
            return;
        }

        if (dialog == null) {
            dialog = new LoadingDialog(activity);
        }
        dialog.show();
    }

    public void showLoading(String msg) {
        if (activity == null) {
            return;
        }

        if (dialog == null) {
            dialog = new LoadingDialog(activity, msg);
        }
        dialog.show();
    }

    public void dismissLoading() {
        // Skipped while the activity is finishing, in which case the dialog reference is kept.
        if (activity != null && !activity.isFinishing()) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }
        }
    }
}
