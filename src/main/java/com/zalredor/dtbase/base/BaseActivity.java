/*
 * Base for screens. onCreate sets the layout from getLayoutId, injects ARouter fields, runs
 * initView, initData and initListener in that order, registers the activity with App, and then
 * styles the status bar unless that was turned off. It also pins text to the default font scale,
 * tracks whether the activity sits between onStart and onStop, and offers an optional title bar
 * wired by initHeader. Helpers wrap Intent navigation and result requests, and one loading dialog
 * is owned per activity. A MSG_REFRESH sent through handler reaches onRefresh, and onDestroy
 * unregisters from App so the shared stack holds only live activities.
 */
package com.zalredor.dtbase.base;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zalredor.dtbase.R;
import com.zalredor.dtbase.app.App;
import com.zalredor.dtbase.dialog.LoadingDialog;
import com.zalredor.dtbase.util.StatusBarUtils;

import java.util.List;

/**
 * Activity基类
 */
public abstract class BaseActivity extends AppCompatActivity {

    private static final String TAG = "BaseActivity";
    /**
     * Message code that ActivityHandler turns into an onRefresh call; send it through handler, for
     * example handler.sendEmptyMessage(MSG_REFRESH).
     */
    public static final int MSG_REFRESH = 1001;

    protected RelativeLayout headerLayout;
    protected ImageView leftImage;
    protected TextView titleView;
    protected TextView rightView;
    protected ImageView rightImage;

    private Dialog loadingDialog;
    private boolean started;

    /**
     * Read in onCreate only after initView, initData and initListener have run, so
     * setNeedStatusBar must be called from one of those hooks or earlier to take effect.
     */
    private Boolean needStatusBar = true;

    public void setNeedStatusBar(Boolean needStatusBar) {
        this.needStatusBar = needStatusBar;
    }

    protected abstract void initData(@Nullable Bundle savedInstanceState);

    protected abstract void initView();

    @LayoutRes
    protected abstract int getLayoutId();

    protected abstract void initListener();

    protected abstract void onRefresh();

    protected void initDefaultHeader() {
        initHeader("");
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        // Calling getResources here resets a non-default font scale before the superclass handles
        // the change.
        if (config.fontScale != 1)//非默认值
            getResources();
        super.onConfigurationChanged(config);
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // Any scale other than 1, such as 1.3 from the system settings, is replaced by a default
        // Configuration whose fontScale is 1, so text sizes ignore the user's font setting.
        if (res.getConfiguration().fontScale != 1) {//非默认值
            // 系统字体还原默认大小
            Configuration config = new Configuration();
            config.setToDefaults();
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return res;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initView so findViewById can find views there; ARouter
        // injection comes next so injected fields are filled before initView and initData read
        // them.
        setContentView(getLayoutId());
        ARouter.getInstance().inject(this);
        initView();
        initData(savedInstanceState);
        initListener();

        // Registered after the init hooks; App.getTopActivity returns this activity from here
        // until another activity registers or this one is destroyed.
        App.instance.addActivity(this);

        // 状态栏
        if (needStatusBar) {

            StatusBarUtils.initStatusBar(this);
            StatusBarUtils.applyStatusBarStyle(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        App.instance.removeActivity(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // started is true only between onStart and onStop, that is, while the activity is visible.
        started = true;
    }

    public boolean isStarted() {
        return started;
    }

    @Override
    protected void onStop() {
        super.onStop();
        started = false;
    }

    /**
     * Expects the layout to contain tv_title, tv_right, iv_left, iv_right and header; iv_left must
     * be present because a click listener is set on it. The right-side helpers below use
     * rightView, so call this before them.
     */
    protected void initHeader(String title) {
        titleView = findViewById(R.id.tv_title);
        rightView = findViewById(R.id.tv_right);
        leftImage = findViewById(R.id.iv_left);
        rightImage = findViewById(R.id.iv_right);
        headerLayout = findViewById(R.id.header);
        setHeaderTitle(title);

        leftImage.setOnClickListener(new BackClickListener(this));
    }

    protected void setRightButton(final String text, int back, final String textColor) {
        rightView.setVisibility(View.VISIBLE);
        rightView.setText(text);
        rightView.setBackgroundResource(back);
        // textColor must be a string Color.parseColor accepts, such as "#FF0000"; any other string
        // makes it throw IllegalArgumentException.
        rightView.setTextColor(Color.parseColor(textColor));
    }


    protected void setHeaderTitle(String title) {
        // The null check lets subclasses call this before initHeader without failing; the title is
        // then simply not shown.
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void navigateToPage(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void navigateToPage(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void navigateTo(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void navigateTo(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Sets the given action on the Intent and finishes this activity after starting the target, so
     * the user cannot go back to it.
     */
    public void navigateWithAction(Class<?> cls, String action) {
        Intent intent = new Intent(this, cls);
        intent.setAction(action);
        startActivity(intent);
        finish();
    }

    public void navigateWithActionAndBundle(Class<?> cls, String action, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        intent.putExtras(bundle);
        intent.setAction(action);
        startActivity(intent);
        finish();
    }

    public void navigateAndFinish(Class<?> cls) {
        startActivity(new Intent(this, cls));
        finish();
    }

    public void navigateAndFinish(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }

    /**
     * Uses request code 0; use navigateForResultCode to tell several result requests apart in
     * onActivityResult.
     */
    public void navigateForResult(Class<?> cls) {
        startActivityForResult(new Intent(this, cls), 0);
    }

    public void navigateForResultCode(Class<?> cls, int code) {
        startActivityForResult(new Intent(this, cls), code);
    }

    /**
     * 跳转至其他页面，并关闭本页面
     *
     * @param cls  跳转页面
     * @param data 要传递的字符串
     */
    public void navigateWithData(Class<?> cls, String data) {
        Intent intent = new Intent(this, cls);
        // The string travels under the extra key "data", and this activity is finished after the
        // target is started.
        intent.putExtra("data", data);
        startActivity(intent);
        finish();
    }


    public void navigateForResultWithBundle(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        intent.putExtras(bundle);
        startActivityForResult(intent, 0);
    }

    public void navigateForResultWithBundle(Class<?> cls, Bundle bundle, int code) {
        Intent intent = new Intent(this, cls);
        intent.putExtras(bundle);
        startActivityForResult(intent, code);
    }

    protected void setRightClickable(boolean clickable) {
        rightView.setClickable(clickable);
    }

    protected void setRightClickListener(DebouncedClickListener listener) {
        // The listener is attached only if rightView is clickable at this moment; after
        // setRightClickable(false) the call is ignored, so turn clickability back on first.
        if (rightView.isClickable()) {
            rightView.setOnClickListener(listener);
        }
    }

    protected void setLeftClickListener(DebouncedClickListener listener) {
        leftImage.setOnClickListener(listener);
    }

    /**
     * Created with this activity, so messages sent to it reach this activity's onRefresh through
     * ActivityHandler.
     */
    public Handler handler = new ActivityHandler(this);

    public void showLoading() {
        // One dialog is reused across calls; a new one is made only after dismissLoading has
        // cleared the reference.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }

    public void showLoadingWithMessage(String message) {
        // If a dialog already exists from an earlier call, it is shown as it is and message is not
        // applied.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, message);
        }
        loadingDialog.show();
    }
    public TextView getRightView() {
        return rightView;
    }

    public void dismissLoading() {
        // The reference is cleared only when the dialog was showing; a dialog that was created but
        // is hidden is kept for reuse.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * 判断Service是否运行
     *
     * @param className 服务类名
     * @return 是否运行
     */
    public boolean isServiceRunning(String className) {
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service; the uid check keeps only this app's
        // services, and className must be the full class name as getClassName returns it.
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(Integer.MAX_VALUE);
        // 获取当前App的uid
        int uid = android.os.Process.myUid();
        for (ActivityManager.RunningServiceInfo serviceInfo : serviceList) {
            if (serviceInfo.uid == uid && serviceInfo.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }
}
