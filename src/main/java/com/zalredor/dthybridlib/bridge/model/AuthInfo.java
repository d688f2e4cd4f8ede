/*
 * Gson-mapped holder for an authentication outcome: whether it succeeded, a description when it
 * failed, and a te_id value. Each field is bound to its snake_case JSON key.
 */
package com.zalredor.dthybridlib.bridge.model;

import com.google.gson.annotations.SerializedName;

/**
 * 验证信息
 */
public class AuthInfo {
    @SerializedName("auth_failed_desc")
    private String authFailedDesc;
    /**
     * Boxed Boolean, so a missing is_authed key leaves null rather than false.
     */
    @SerializedName("is_authed")
    private Boolean isAuthed;
    @SerializedName("te_id")
    private String teId;

    public void setIsAuthed(Boolean isAuthed) {
        this.isAuthed = isAuthed;
    }

    public Boolean getIsAuthed() {
        return isAuthed;
    }

    public String getTeId() {
        return teId;
    }

    public String getAuthFailedDesc() {
        return authFailedDesc;
    }

    public void setTeId(String teId) {
        this.teId = teId;
    }

    public void setAuthFailedDesc(String authFailedDesc) {
        this.authFailedDesc = authFailedDesc;
    }
}
