/*
 * Gesture settings page with a create row or a change row and a switch for hiding the drawn track.
 * Clicks go to CreateGestureClickListener, ChangeGestureClickListener and
 * HideTrackCheckedListener.
 */
package com.zalredor.dtsafe.gesture.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.zalredor.dtbase.base.BaseActivity;
import com.zalredor.dtsafe.R;
import com.zalredor.dtsafe.SecurityConfig;
import com.kyleduo.switchbutton.SwitchButton;

/**
 * 手势密码设置界面
 */
public class GestureActivity extends BaseActivity {

    private static final String TAG = "GestureActivity";

    private LinearLayout createGestureView;
    private SwitchButton hideTrackSwitch;
    private LinearLayout changeGestureView;

    @Override
    protected void initView() {
        createGestureView = findViewById(R.id.ll_create_gesture);
        hideTrackSwitch = findViewById(R.id.sb_hide_track);
        changeGestureView = findViewById(R.id.ll_change_gesture);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        initHeader(getString(R.string.gesture));

        hideTrackSwitch.setChecked(SecurityConfig.isPatternTrack());
    }


    @Override
    protected int getLayoutId() {
        return R.layout.dtsafe_activity_gesture;
    }

    @Override
    protected void initListener() {
        createGestureView.setOnClickListener(new CreateGestureClickListener(this));
        changeGestureView.setOnClickListener(new ChangeGestureClickListener(this));
        hideTrackSwitch.setOnCheckedChangeListener(new HideTrackCheckedListener(this));

    }

    @Override
    public void onRefresh() {

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume because screens opened from here can change these settings;
        // saving a new pattern turns pattern auth on, which swaps the create row for the change
        // row, so exactly one row is visible.
        hideTrackSwitch.setChecked(SecurityConfig.isPatternTrack());
        createGestureView.setVisibility(SecurityConfig.isPatternAuth() ? View.GONE : View.VISIBLE);
        changeGestureView.setVisibility(SecurityConfig.isPatternAuth() ? View.VISIBLE : View.GONE);
    }
}
