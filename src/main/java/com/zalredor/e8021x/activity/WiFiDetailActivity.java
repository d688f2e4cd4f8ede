/*
 * Shows one Wi-Fi network's details from the Intent extras: its name in the header, the account, a
 * signal-strength icon and text color, and a password that stays masked until the eye icon is
 * tapped. initView binds the views, initData fills them and seeds the eye icon's tag, and
 * initListener attaches the toggle and copy listeners. The last two both rely on the views being
 * bound first.
 */
package com.zalredor.e8021x.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zalredor.dtbase.base.BaseActivity;
import com.zalredor.e8021x.R;

public class WiFiDetailActivity extends BaseActivity {

    /**
     * Package-private, like eyeIcon and passwordText, so EyeToggleClickListener can read and
     * update them directly through the activity reference it holds.
     */
    String password;
    String username;
    private ImageView strengthIcon;
    private TextView strengthText;
    private String ssid;
    private int signalLevel;
    /**
     * 为 "show" 时显示密码查看与复制按钮
     */
    private String secretStatus;

    ImageView eyeIcon;
    TextView passwordText;
    private TextView accountText;
    /**
     * 密码复制
     */
    private ImageView passwordCopyIcon;
    /**
     * 用户名复制
     */
    private ImageView accountCopyIcon;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wifi_detail;
    }

    @Override
    protected void initListener() {
        eyeIcon.setOnClickListener(new EyeToggleClickListener(this));

        passwordCopyIcon.setOnClickListener(new CopyPasswordClickListener(this));

        accountCopyIcon.setOnClickListener(new CopyAccountClickListener(this));
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // Seeds the tag that the toggle listener casts and compares. Without it, that listener
        // would unbox a null tag on the first tap.
        eyeIcon.setTag(R.mipmap.icon_wifi_close_eye);

        // 获取 Intent 中的 Bundle
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            ssid = bundle.getString("ssid");
            username = bundle.getString("username");
            accountText.setText(username);
            password = bundle.getString("password");
            signalLevel = bundle.getInt("level");
            secretStatus = bundle.getString("secret_status");

            // Any value other than "show", including a missing key, hides the eye and copy icons.
            // INVISIBLE keeps their space in the layout.
            if ("show".equals(secretStatus)) {
                eyeIcon.setVisibility(View.VISIBLE);
                passwordCopyIcon.setVisibility(View.VISIBLE);
            } else {
                eyeIcon.setVisibility(View.INVISIBLE);
                passwordCopyIcon.setVisibility(View.INVISIBLE);
            }

            // Sorts the level into four icons: 4 and up, 2 to 3, exactly 1, and anything else. A
            // missing "level" key reads as 0 and takes the last branch. For example, level 3 skips
            // the first test and gets strength_2.
            if (signalLevel >= 4) {
                strengthText.setTextColor(Color.parseColor("#3CAA02"));
                strengthIcon.setImageResource(R.mipmap.icon_wifi_deatil_strength_1);
            } else if (signalLevel >= 2) {
                strengthText.setTextColor(Color.parseColor("#3CAA02"));
                strengthIcon.setImageResource(R.mipmap.icon_wifi_deatil_strength_2);
            } else if (signalLevel == 1) {
                strengthText.setTextColor(Color.parseColor("#FF832F"));
                strengthIcon.setImageResource(R.mipmap.icon_wifi_deatil_strength_3);
            } else {
                strengthText.setTextColor(Color.parseColor("#F3222E"));
                strengthIcon.setImageResource(R.mipmap.icon_wifi_deatil_strength_4);
            }
            initHeader(ssid);
        }
    }

    @Override
    protected void onRefresh() {
    }

    @Override
    protected void initView() {
        strengthIcon = findViewById(R.id.iv_wifi_detail);
        strengthText = findViewById(R.id.tv_wifi_detail);
        passwordText = findViewById(R.id.tv_wifi_pwd);
        accountText = findViewById(R.id.tv_wifi_account);
        eyeIcon = findViewById(R.id.iv_wifi_eye);
        passwordCopyIcon = findViewById(R.id.iv_wifi_pwd_copy);
        accountCopyIcon = findViewById(R.id.iv_wifi_account_copy);
    }
}
