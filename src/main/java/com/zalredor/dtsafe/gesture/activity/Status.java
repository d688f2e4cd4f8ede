/*
 * String resources for each stage of drawing and confirming a new gesture in
 * CreateGestureActivity.updateStatus; unlike VerifyStatus, it carries no colour.
 */
package com.zalredor.dtsafe.gesture.activity;

import com.zalredor.dtsafe.R;

enum Status {

    DEFAULT(R.string.create_gesture_default),

    CORRECT(R.string.create_gesture_correct),
    // 长度不够，需要重新绘制
    LESS_ERROR(R.string.create_gesture_less_error),

    CONFIRM_ERROR(R.string.create_gesture_confirm_error),

    CONFIRM_CORRECT(R.string.create_gesture_confirm_correct);

    Status(int strId) {
        this.strId = strId;
    }

    private int strId;

    int getStrId() {
        return strId;
    }
}
