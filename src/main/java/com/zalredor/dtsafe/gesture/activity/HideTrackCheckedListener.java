/*
 * Stores the switch's new state through SecurityConfig.setPatternTrack on every change, so the
 * setting follows the toggle at once.
 */
package com.zalredor.dtsafe.gesture.activity;

import android.widget.CompoundButton;

import com.zalredor.dtsafe.SecurityConfig;

class HideTrackCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final GestureActivity activity;

    HideTrackCheckedListener(GestureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SecurityConfig.setPatternTrack(isChecked);
    }
}
