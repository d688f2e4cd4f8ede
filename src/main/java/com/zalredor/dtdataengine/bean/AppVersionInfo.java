/*
 * Gson-mapped result of an app version check. @SerializedName binds the snake_case JSON keys to
 * camelCase fields, and plain getters and setters expose them without validation.
 */
package com.zalredor.dtdataengine.bean;

import com.google.gson.annotations.SerializedName;

public class AppVersionInfo {

    @SerializedName("app_brief_description")
    private String appBriefDescription;
    @SerializedName("app_download_url")
    private String appDownloadUrl;
    /**
     * The Boolean wrappers stay null when a key is missing. Unboxing getAppIsForceUpgrade or
     * getAppNeedUpgrade into a boolean then throws NullPointerException, while Boolean.TRUE.equals
     * treats null as false.
     */
    @SerializedName("app_is_force_upgrade")
    private Boolean appIsForceUpgrade;
    @SerializedName("app_need_upgrade")
    private Boolean appNeedUpgrade;
    @SerializedName("app_release_note_url")
    private String appReleaseNoteUrl;
    /**
     * Keeps the version as the raw response string; nothing here parses or compares it.
     */
    @SerializedName("app_version")
    private String appVersion;

    public String getAppBriefDescription() {
        return appBriefDescription;
    }

    public String getAppDownloadUrl() {
        return appDownloadUrl;
    }

    public Boolean getAppIsForceUpgrade() {
        return appIsForceUpgrade;
    }

    public Boolean getAppNeedUpgrade() {
        return appNeedUpgrade;
    }

    public String getAppReleaseNoteUrl() {
        return appReleaseNoteUrl;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppBriefDescription(String appBriefDescription) {
        this.appBriefDescription = appBriefDescription;
    }

    public void setAppDownloadUrl(String appDownloadUrl) {
        this.appDownloadUrl = appDownloadUrl;
    }

    public void setAppIsForceUpgrade(Boolean appIsForceUpgrade) {
        this.appIsForceUpgrade = appIsForceUpgrade;
    }

    public void setAppNeedUpgrade(Boolean appNeedUpgrade) {
        this.appNeedUpgrade = appNeedUpgrade;
    }

    public void setAppReleaseNoteUrl(String appReleaseNoteUrl) {
        this.appReleaseNoteUrl = appReleaseNoteUrl;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }
}
