/*
 * Has the user draw a new gesture twice: the first draw of four or more cells is kept, and each
 * later draw is compared cell by cell with it. A matching draw is saved as bytes under PatternPwd,
 * pattern auth is switched on in SecurityConfig, and a GestureSetDialog confirms the result. The
 * page extra tells where the screen was opened from. Without it the screen closes at once, and
 * when it is SPLASH_PAGE, backing out clears SpUtils and reinitialises app config.
 */
package com.zalredor.dtsafe.gesture.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zalredor.dtbase.app.App;
import com.zalredor.dtbase.base.BaseActivity;
import com.zalredor.dtbase.util.AppUtils;
import com.zalredor.dtbase.util.SpUtils;
import com.zalredor.dtsafe.R;
import com.zalredor.dtsafe.SecurityConfig;
import com.zalredor.dtsafe.dialog.gesture.GestureSetDialog;
import com.zalredor.dtsafe.gesture.widget.LockPatternView;
import com.zalredor.dtsafe.gesture.widget.PatternHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置手势密码界面
 */
@Route(path = "/dtsafe/CreateGestureActivity")
public class CreateGestureActivity extends BaseActivity implements LockPatternView.OnPatternListener {

    public static final String SPLASH_PAGE = "Splash";

    public static final String PAGE_KEY = "page";

    public static final String PATTERN_SET_PAGE = "PatternSet";

    public static final String PATTERN_CHANGE_PAGE = "PatternChange";

    private static final Long ERROR_DELAY_MS = 600L;
    /**
     * Launch source taken from the PAGE_KEY extra; checked in initData and onBackPressed.
     */
    String page = "";
    private TextView tipView;
    private TextView numView;
    private LockPatternView patternView;
    // 之前绘制的图形
    private List<LockPatternView.Cell> firstPattern;

    /**
     * 保存密码到 SP
     */
    private void saveNewPattern(List<LockPatternView.Cell> hitIndex) {
        // Written under the key the verify screens read (the user's name is saved only later).
        // Marking pattern auth on makes GestureActivity show "change" instead of "create".
        byte[] bytes= PatternHelper.patternToBytes(hitIndex);
        SpUtils.putBytes("PatternPwd", bytes);
        SecurityConfig.setPatternAuth(true);

    }

    private void onPatternConfirmed() {
        showConfirmDialog();
    }

    /**
     * 显示已成功设置提示
     */
    private void showConfirmDialog() {
        GestureSetDialog dialog = new GestureSetDialog(this);
        dialog.setOnConfirmListener(new GestureSetConfirmListener(this));
        dialog.show();
    }

    @Override
    protected void initView() {
        tipView = findViewById(R.id.tv_tip);
        numView = findViewById(R.id.tv_num);
        patternView = findViewById(R.id.pattern_lock_view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dtsafe_activity_create_gesture;
    }

    @Override
    protected void initListener() {
        patternView.setOnPatternListener(this);
    }

    @Override
    public void onBackPressed() {
        if (SPLASH_PAGE.equals(page)) {
            // Backing out of a flow started from the splash screen clears SpUtils and calls
            // App.instance.initConfig before closing.
            SpUtils.clear();
            App.instance.initConfig();
        }
        finish();
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        initHeader(getString(R.string.create_gesture_password));
        page = getIntent().getStringExtra(PAGE_KEY);
        numView.setVisibility(View.VISIBLE);
        // A missing or empty page closes the screen. finish only schedules the close, and nothing
        // else in this method runs after it.
        if (AppUtils.isEmptyString(page)) {
            finish();
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onPatternStart() {
        patternView.clearPattern();
        patternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
    }

    @Override
    public void onPatternDetected(List<LockPatternView.Cell> hitIndex) {
        // Example: a first draw of 3 cells shows LESS_ERROR and keeps firstPattern null, so the
        // next draw counts as a first draw again. A draw of 4 cells is copied into firstPattern,
        // so a later change to the list passed by the view does not alter it.
        if (firstPattern == null && hitIndex.size() >= 4) {
            firstPattern = new ArrayList<>(hitIndex);
            updateStatus(Status.CORRECT, hitIndex);
        } else if (firstPattern == null && hitIndex.size() < 4) {
            updateStatus(Status.LESS_ERROR, hitIndex);
        } else if (firstPattern != null) {
            // firstPattern stays set after a mismatch, so every following draw is another
            // confirmation attempt against the same first pattern.
            if (patternsEqual(firstPattern, hitIndex)) {
                updateStatus(Status.CONFIRM_CORRECT, hitIndex);
            } else {
                updateStatus(Status.CONFIRM_ERROR, hitIndex);
            }
        }
    }

    private void updateStatus(Status status, List<LockPatternView.Cell> pattern) {
        // Hides the step counter on every status, including the first.
        numView.setVisibility(View.INVISIBLE);
        tipView.setText(getResources().getString(status.getStrId()));
        switch (status) {
            case DEFAULT:
                patternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
                break;
            case CORRECT:
                patternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
                break;
            case LESS_ERROR:
                patternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
                break;
            case CONFIRM_ERROR:
                // 与上一次绘制不一致，显示红色
                patternView.setPattern(LockPatternView.DisplayMode.ERROR);
                patternView.clearPatternDelayed(ERROR_DELAY_MS);
                break;
            case CONFIRM_CORRECT:
                // 保存密码到本地
                saveNewPattern(pattern);
                patternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
                // Saving has already happened above, so the pattern is stored whatever the
                // dialog's confirm listener then does.
                onPatternConfirmed();
                break;
        }
    }

    /**
     * Returns true only for lists of the same length with equal cells at each index, so the same
     * cells drawn in a different order do not match; two nulls count as equal.
     */
    private boolean patternsEqual(List<LockPatternView.Cell> p1, List<LockPatternView.Cell> p2) {
        if (p1 == null && p2 == null) return true;
        if (p1 == null || p2 == null) return false;
        if (p1.size() != p2.size()) return false;
        for (int i = 0; i < p1.size(); i++) {
            if (!p1.get(i).equals(p2.get(i))) return false;
        }
        return true;
    }
}
