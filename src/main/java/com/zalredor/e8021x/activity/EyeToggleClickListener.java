/*
 * Toggles the detail screen's password field between the real password and a fixed mask on each
 * debounced tap. The eye icon's tag is the only record of which state is showing.
 */
package com.zalredor.e8021x.activity;

import android.view.View;

import com.zalredor.dtbase.base.DebouncedClickListener;
import com.zalredor.e8021x.R;

// “显示/隐藏密码”切换点击监听

class EyeToggleClickListener extends DebouncedClickListener {

    final WiFiDetailActivity detailActivity;

    EyeToggleClickListener(WiFiDetailActivity activity) {
        this.detailActivity = activity;
    }

    @Override
    public void doOnClick(View v) {
        // The tag holds the drawable id now shown. initData sets it to the closed eye first, so
        // the first tap reveals the password.
        Integer tag = (Integer) detailActivity.eyeIcon.getTag();
        if (tag == R.mipmap.icon_wifi_close_eye) {
            detailActivity.eyeIcon.setTag(R.mipmap.icon_wifi_open_eye);
            detailActivity.eyeIcon.setImageResource(R.mipmap.icon_wifi_open_eye);
            detailActivity.passwordText.setText(detailActivity.password);
        } else {
            detailActivity.eyeIcon.setTag(R.mipmap.icon_wifi_close_eye);
            detailActivity.eyeIcon.setImageResource(R.mipmap.icon_wifi_close_eye);
            detailActivity.passwordText.setText("********");
        }
    }

}
