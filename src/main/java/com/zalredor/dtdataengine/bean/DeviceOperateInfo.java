/*
 * Carries a single flag read from the "is_need_mfa_auth" JSON key.
 */
package com.zalredor.dtdataengine.bean;

import com.google.gson.annotations.SerializedName;

public class DeviceOperateInfo {
    /**
     * A boxed Boolean, so a missing key leaves null, and unboxing that null into a boolean throws.
     */
    @SerializedName("is_need_mfa_auth")
    private Boolean isNeedMfaAuth;

    public Boolean getNeedMfaAuth() {
        return isNeedMfaAuth;
    }

    public void setNeedMfaAuth(Boolean needMfaAuth) {
        isNeedMfaAuth = needMfaAuth;
    }

}
