/*
 * Carries the parameters of a one-time-password setup: a secret, period, digit count, issuer,
 * account name and an int algorithm code. It also holds a server timestamp and an optional nested
 * ThirdOtpInfo. Only those last two fields have @SerializedName, so under Gson's default naming
 * the rest bind to keys equal to their Java names. Nothing here computes a code; other code reads
 * the stored values.
 */
package com.zalredor.dtdataengine.bean;

import com.google.gson.annotations.SerializedName;

public class OTPInfo {

    private String secret;
    /**
     * Kept as a String, unlike the numeric period and digits, so callers parse it themselves.
     */
    private String skew;
    /**
     * The outer period is a long while ThirdOtpInfo.period is an int, so arithmetic mixing the two
     * widens to long.
     */
    private long period;
    private int digits;
    private String issuer;
    private String accountName;
    private int algorithm;
    /**
     * A boxed Long, so null means the "server_timestamp" key was absent, which is distinct from 0.
     */
    @SerializedName("server_timestamp")
    private Long serverTimeStamp;
    /**
     * Null unless the "third_otp_info" key is present, so check it before calling its getters.
     */
    @SerializedName("third_otp_info")
    private ThirdOtpInfo thirdOtpInfo;

    public static class ThirdOtpInfo {

        private String secret;
        private String otp;
        private int period;
        /**
         * A boxed Long, so an absent value reads as null rather than 0, unlike the primitive
         * period beside it.
         */
        private Long time;

        public String getOtp() {
            return otp;
        }

        public int getPeriod() {
            return period;
        }

        public String getSecret() {
            return secret;
        }

        public Long getTime() {
            return time;
        }

        public void setOtp(String otp) {
            this.otp = otp;
        }

        public void setPeriod(int period) {
            this.period = period;
        }

        public void setSecret(String secret) {
            this.secret = secret;
        }

        public void setTime(Long time) {
            this.time = time;
        }
    }

    public String getAccountName() {
        return accountName;
    }

    public int getAlgorithm() {
        return algorithm;
    }

    public int getDigits() {
        return digits;
    }

    public String getIssuer() {
        return issuer;
    }

    public long getPeriod() {
        return period;
    }

    public String getSecret() {
        return secret;
    }

    public Long getServerTimeStamp() {
        return serverTimeStamp;
    }

    public String getSkew() {
        return skew;
    }

    public ThirdOtpInfo getThirdOtpInfo() {
        return thirdOtpInfo;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setAlgorithm(int algorithm) {
        this.algorithm = algorithm;
    }

    public void setDigits(int digits) {
        this.digits = digits;
    }

    public void setIssuer(String issuer) {
        this.issuer = issuer;
    }

    public void setPeriod(long period) {
        this.period = period;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public void setServerTimeStamp(Long serverTimeStamp) {
        this.serverTimeStamp = serverTimeStamp;
    }

    public void setSkew(String skew) {
        this.skew = skew;
    }

    public void setThirdOtpInfo(ThirdOtpInfo thirdOtpInfo) {
        this.thirdOtpInfo = thirdOtpInfo;
    }
}
