/*
 * Holds a terminal status reply decoded from JSON by Gson, with each field bound to a snake_case
 * key through @SerializedName. The fields are plain values read and written through accessors. A
 * key missing from the JSON leaves the Java default: false for the flags, 0 for regDays, null for
 * the strings and an empty list for departments.
 */
package com.zalredor.dtdataengine.bean;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TerminalStatusInfo {

    @SerializedName("auth_failed_desc_cn")
    private String authFailedDescCn;

    /**
     * Starts as an empty list so callers can iterate it when the key is absent; an explicit JSON
     * null or setDepartmentList(null) still replaces it with null.
     */
    @SerializedName("department_list")
    private List<String> departmentList = new ArrayList<>();

    @SerializedName("is_authed")
    private boolean isAuthed;

    @SerializedName("is_diag")
    private boolean isDiag;

    @SerializedName("is_need_mfa")
    private boolean isNeedMfa;

    @SerializedName("is_pa_denied")
    private boolean isPaDenied;

    @SerializedName("is_refresh_comp_data")
    private boolean isRefreshCompData;

    @SerializedName("pa_failed_desc_cn")
    private String paFailedDescCn;

    @SerializedName("reg_days")
    private int regDays;

    @SerializedName("terminal_status")
    private String terminalStatus;

    @SerializedName("user_name")
    private String userName;

    public String getAuthFailedDescCn() {
        return this.authFailedDescCn;
    }

    /**
     * The boolean getters drop the is of the field name and add a get prefix, as getAuthed does
     * for isAuthed; only isDiag keeps the is form.
     */
    public boolean getAuthed() {
        return this.isAuthed;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this object.
     */
    public List<String> getDepartmentList() {
        return this.departmentList;
    }

    public boolean getNeedMfa() {
        return this.isNeedMfa;
    }

    public boolean getPaDenied() {
        return this.isPaDenied;
    }

    public String getPaFailedDescCn() {
        return this.paFailedDescCn;
    }

    public boolean getRefreshCompData() {
        return this.isRefreshCompData;
    }

    /**
     * Days read from the reg_days key, or 0 when that key is absent.
     */
    public int getRegDays() {
        return this.regDays;
    }

    public String getTerminalStatus() {
        return this.terminalStatus;
    }

    public String getUserName() {
        return this.userName;
    }

    public boolean isDiag() {
        return this.isDiag;
    }

    public void setAuthFailedDescCn(String authFailedDescCn) {
        this.authFailedDescCn = authFailedDescCn;
    }

    public void setAuthed(boolean isAuthed) {
        this.isAuthed = isAuthed;
    }

    public void setDepartmentList(List<String> departmentList) {
        this.departmentList = departmentList;
    }

    public void setDiag(boolean isDiag) {
        this.isDiag = isDiag;
    }

    public void setNeedMfa(boolean isNeedMfa) {
        this.isNeedMfa = isNeedMfa;
    }

    public void setPaDenied(boolean isPaDenied) {
        this.isPaDenied = isPaDenied;
    }

    public void setPaFailedDescCn(String paFailedDescCn) {
        this.paFailedDescCn = paFailedDescCn;
    }

    public void setRefreshCompData(boolean isRefreshCompData) {
        this.isRefreshCompData = isRefreshCompData;
    }

    public void setRegDays(int regDays) {
        this.regDays = regDays;
    }

    public void setTerminalStatus(String terminalStatus) {
        this.terminalStatus = terminalStatus;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
