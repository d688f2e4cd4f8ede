/*
 * Security settings screen: tapping the gesture, fingerprint and face ID rows opens their pages,
 * and two switches record the user's own choice for the two connection modes through
 * SecurityConfig. The GA row is shown only when the "sp_open_application_access" flag read through
 * SpUtils is true; otherwise it is hidden and its switch shown unchecked. initData and
 * initListener depend on initView having already assigned the view fields. onResume reads the
 * stored state again, so changes made on other pages show up when the user returns.
 */
package com.zalredor.dtsafe;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.zalredor.dtbase.base.BaseActivity;
import com.zalredor.dtbase.base.DebouncedClickListener;
import com.zalredor.dtbase.common.BrizooConfigSwitchEnum;
import com.zalredor.dtbase.util.SpUtils;
import com.zalredor.dtsafe.faceid.activity.FaceIdActivity;
import com.zalredor.dtsafe.fingerprint.activity.FingerprintActivity;
import com.zalredor.dtsafe.gesture.activity.GestureActivity;
import com.zalredor.sase.anutil.Logger;
import com.kyleduo.switchbutton.SwitchButton;

public class SecuritySettingActivity extends BaseActivity {
    private static final String TAG = "SecuritySettingActivity";
    private LinearLayout gestureLayout;
    private SwitchButton autoPaSwitch;
    private LinearLayout fingerprintLayout, faceIdLayout, autoGaLayout;
    private SwitchButton autoGaSwitch;
    private boolean openApplicationAccess;

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        initHeader(getString(R.string.security_settings));
        // Uses setChecked, not setCheckedNoEvent as onResume does; the checked-change listeners
        // attached in initListener store a click mode for each change they receive.
        autoPaSwitch.setChecked(SecurityConfig.isAutoPaConnect());

        // This flag comes from SpUtils, a store separate from SecurityConfig, and it decides only
        // whether the GA row is visible.
        openApplicationAccess = SpUtils.getBoolean("sp_open_application_access", false);
        if (openApplicationAccess) {
            autoGaLayout.setVisibility(View.VISIBLE);
            autoGaSwitch.setChecked(SecurityConfig.isAutoGaConnect());
        } else {
            // With the row hidden, the switch shows unchecked whatever GA mode is stored.
            autoGaSwitch.setChecked(false);
            autoGaLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initView() {
        gestureLayout = findViewById(R.id.ll_gesture);
        autoPaSwitch = findViewById(R.id.sb_auto_pa_connect);
        fingerprintLayout = findViewById(R.id.ll_fingerprint);
        faceIdLayout = findViewById(R.id.ll_face_id);
        autoGaLayout = findViewById(R.id.ll_auto_ga_connect);
        autoGaSwitch = findViewById(R.id.sb_auto_ga_connect);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.dtsafe_activity_security;
    }

    @Override
    protected void initListener() {
        gestureLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void doOnClick(View v) {
                navigateToPage(GestureActivity.class);
            }
        });

        fingerprintLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void doOnClick(View v) {
                navigateToPage(FingerprintActivity.class);
            }
        });

        faceIdLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void doOnClick(View v) {
                navigateToPage(FaceIdActivity.class);
            }
        });

        // This click listener only logs; the stored mode is written by the checked-change listener
        // set next.
        autoPaSwitch.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void doOnClick(View v) {
                Logger.debug(TAG, "doOnClick: ");
            }
        });

        // ClickOpenPa and ClickClosePa always overwrite the stored mode, so once the user toggles
        // here, later AutoPa or ManualPa writes are ignored.
        autoPaSwitch
                .setOnCheckedChangeListener((compoundButton, isChecked) -> {
                    Logger.debug(TAG, "onCheckedChanged: isChecked:" + isChecked);
                    if (isChecked) {
                        SecurityConfig.setAutoPaMode(BrizooConfigSwitchEnum.ClickOpenPa);
                    } else {
                        SecurityConfig.setAutoPaMode(BrizooConfigSwitchEnum.ClickClosePa);
                    }
                });
        // Same handling for the GA switch, using ClickOpenGa and ClickCloseGa.
        autoGaSwitch
                .setOnCheckedChangeListener((compoundButton, isChecked) -> {
                    Logger.debug(TAG, "onCheckedChanged: isChecked:" + isChecked);
                    if (isChecked) {
                        SecurityConfig.setAutoGaMode(BrizooConfigSwitchEnum.ClickOpenGa);
                    } else {
                        SecurityConfig.setAutoGaMode(BrizooConfigSwitchEnum.ClickCloseGa);
                    }
                });


    }

    @Override
    protected void onRefresh() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // setCheckedNoEvent brings the switch in line with the stored mode without the
        // checked-change listener storing a click mode.
        autoPaSwitch.setCheckedNoEvent(SecurityConfig.isAutoPaConnect());
        openApplicationAccess = SpUtils.getBoolean("sp_open_application_access", false);
        if (openApplicationAccess) {
            autoGaLayout.setVisibility(View.VISIBLE);
            autoGaSwitch.setCheckedNoEvent(SecurityConfig.isAutoGaConnect());
        } else {
            // The hidden row's switch is reset to unchecked on every resume.
            autoGaSwitch.setCheckedNoEvent(false);
            autoGaLayout.setVisibility(View.GONE);
        }
    }
}
