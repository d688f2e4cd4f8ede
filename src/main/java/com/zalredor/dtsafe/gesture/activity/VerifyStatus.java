/*
 * Tip string and text colour for each stage of gesture login, read by
 * VerifyGestureActivity.showStatus; every stage uses black_333, so only the text changes.
 */
package com.zalredor.dtsafe.gesture.activity;

import com.zalredor.dtsafe.R;

/**
 * 验证的手势枚举类
 */
enum VerifyStatus {

    STATUS_DEFAULT(R.string.auth_gesture_default, R.color.black_333),

    STATUS_CORRECT(R.string.auth_gesture_correct, R.color.black_333),

    STATUS_ERROR(R.string.auth_gesture_error, R.color.black_333);

    VerifyStatus(int strId, int colorId) {
        this.strId = strId;
        this.colorId = colorId;
    }

    private int strId;
    private int colorId;

    int getStrId() {
        return strId;
    }

    int getColorId() {
        return colorId;
    }
}
