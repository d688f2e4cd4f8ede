/*
 * Pairs each stage of the change-verification tip with a string resource and a text colour for
 * ChangeGestureActivity.showStatus; all three stages share one colour, black_333.
 */
package com.zalredor.dtsafe.gesture.activity;

import com.zalredor.dtsafe.R;

enum ChangeStatus {
    STATUS_DEFAULT(R.string.auth_gesture_default, R.color.black_333),

    STATUS_CORRECT(R.string.auth_gesture_correct, R.color.black_333),

    STATUS_ERROR(R.string.auth_gesture_error, R.color.black_333);

    ChangeStatus(int strId, int colorId) {
        this.strId = strId;
        this.colorId = colorId;
    }

    private int colorId;
    private int strId;

    int getColorId() {
        return colorId;
    }

    int getStrId() {
        return strId;
    }
}
