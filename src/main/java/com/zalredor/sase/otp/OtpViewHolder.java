/*
 * Caches the views of one OTP list row, looking each up by id once when the holder is created so
 * that later binding reuses them: issuer, username, secret, six numbered code views and a
 * countdown progress bar. The fields are package-private, so OtpAdapter in the same package reads
 * issuerView and usernameView directly, while the getters serve any caller.
 */
package com.zalredor.sase.otp;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalredor.sase.R;

public class OtpViewHolder extends RecyclerView.ViewHolder {

    TextView issuerView;
    TextView usernameView;
    /**
     * The six code views are indexed 0 to 5, each bound to its own numbered id, and a caller picks
     * one through the getter with the matching number.
     */
    TextView captcha0View;
    TextView captcha1View;
    TextView captcha2View;
    TextView captcha3View;
    TextView captcha4View;
    TextView captcha5View;
    ProgressBar countDownBar;
    TextView secretView;

    /**
     * Each lookup depends on the inflated layout containing that id; if an id is absent, its field
     * is left null.
     */
    public OtpViewHolder(@NonNull View itemView) {
        super(itemView);
        this.issuerView = itemView.findViewById(R.id.tv_other_otp_issuer);
        this.usernameView = itemView.findViewById(R.id.tv_other_otp_username);
        this.countDownBar=itemView.findViewById(R.id.pb_other_otp_count_down);
        this.captcha0View = itemView.findViewById(R.id.tv_other_otp_captcha_0);
        this.captcha1View = itemView.findViewById(R.id.tv_other_otp_captcha_1);
        this.captcha2View = itemView.findViewById(R.id.tv_other_otp_captcha_2);
        this.captcha3View = itemView.findViewById(R.id.tv_other_otp_captcha_3);
        this.captcha4View = itemView.findViewById(R.id.tv_other_otp_captcha_4);
        this.captcha5View = itemView.findViewById(R.id.tv_other_otp_captcha_5);
        this.secretView = itemView.findViewById(R.id.tv_other_otp_secret);
    }

    public TextView getUsernameView() {
        return usernameView;
    }

    public TextView getCaptcha0View() {
        return captcha0View;
    }

    public TextView getCaptcha1View() {
        return captcha1View;
    }

    public TextView getCaptcha2View() {
        return captcha2View;
    }

    public TextView getCaptcha3View() {
        return captcha3View;
    }

    public TextView getCaptcha4View() {
        return captcha4View;
    }

    public TextView getCaptcha5View() {
        return captcha5View;
    }

    public TextView getSecretView() {
        return secretView;
    }

    public ProgressBar getCountDownBar() {
        return countDownBar;
    }
}
