/*
 * Base for fragments that inflate their layout once and keep it. The first onCreateView runs
 * findView, initView and initListener, then updateView when the fragment is user-visible; later
 * onCreateView calls return the same root after detaching it from its old parent. updateView also
 * runs on every onResume and, through setUserVisibleHint, when the fragment becomes visible. A
 * single LoadingDialog bound to the attached activity backs showDialog and dismissDialog.
 */
package com.zalredor.dtbase.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zalredor.dtbase.dialog.LoadingDialog;
import com.zalredor.dtdataengine.bean.PAV3Info;
import com.zalredor.dtdataengine.info.ErrorMessage;
import com.zalredor.dtdataengine.resp.WiFiListResp;

/**
 * Fragment基类
 */
public abstract class BaseFragment extends Fragment {
    protected static String TAG = "com.zalredor.dtbase.base.e";

    /**
     * 布局View
     */
    private View mRootView;
    /**
     * 依附的Activity
     */
    public Activity mActivity;

    private boolean mLoad; //标记已经加载完成

    public boolean mForceLoad;    //标记可强制加载

    private LoadingDialog loadingDialog;

    public void dismissDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * 初始化布局
     *
     * @return 布局ID
     */
    @LayoutRes
    protected abstract int initLayout();

    /**
     * 初始化View
     */
    protected abstract void initView(@Nullable Bundle savedInstanceState);

    /**
     * 初始化数据
     */
    public abstract void updateView();

    /**
     * 实例化控件
     */
    protected abstract void findView(View view);

    protected abstract void initListener();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context is cast to Activity; mActivity stays null until attach, which safeUpdateView
        // checks before updating.
        this.mActivity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(initLayout(), null);
            findView(mRootView);
            initView(savedInstanceState);
            initListener();
            // 当View创建完成后初始化数据
            if (getUserVisibleHint()) {
                safeUpdateView();
            }
        } else {
            // A cached root still attached to a previous container must be removed first, because
            // a view that has a parent cannot be added to another one.
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            if (parent != null) {
                parent.removeView(mRootView);
            }
        }
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateView();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        //如果Fragment可见
        if (isVisibleToUser && isVisible()) {
            // Runs the update when mLoad is false or a reload was forced; mForceLoad is then
            // cleared, so setting it forces only one extra update.
            if (!mLoad || mForceLoad) {
                safeUpdateView();
                //重置强制加载标记
                mForceLoad = false;
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * 已依附Activity时才更新视图
     */
    public void safeUpdateView() {
        if (mActivity != null) {
            updateView();
        }
    }

    public void showErrorResult(ErrorMessage errorMessage) {
        dismissDialog();
    }

    public void showDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(mActivity);
        }
        loadingDialog.show();
    }

    public void showDialog(String msg) {
        // msg is used only when the dialog is first created; later calls reuse that dialog with
        // its old message.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(mActivity, msg);
        }
        loadingDialog.show();
    }

    public abstract void initWiFiList(WiFiListResp wiFiList);

    public void buildDebugData(PAV3Info pav3Info){

    }
}
