/*
 * Gson-mapped corporation information. It holds top-level branding, portal, software-repository
 * and policy fields, plus a nested SubjectConfig that itself holds a TerminalConfig.
 * @SerializedName binds each field to its snake_case JSON key, and a plain getter and setter
 * expose it with no validation or defaults. A missing key leaves its field null, and a missing
 * nested object leaves the whole branch null. Callers reaching slogans through
 * getSubjectConfig().getTerminalConfig() must null-check each step.
 */
package com.zalredor.dtdataengine.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 企业信息
 */
public class CorpInfo {

    @SerializedName("corp_code")
    private String corpCode; // 企业编码
    @SerializedName("corp_name")
    private String corpName; // 企业名称
    @SerializedName("corp_logo")
    private String corpLogo;  // 企业Logo
    @SerializedName("portal_app_workbench_url")
    private String portalAppWorkbenchUrl; // 门户APP地址
    @SerializedName("isolation_box_url")
    private String isolationBoxUrl; // 隔离箱地址

    /**
     * The four software_* values are kept exactly as received; nothing here checks that the URLs
     * are well formed.
     */
    @SerializedName("software_repo_url")
    private String softwareRepoUrl;
    @SerializedName("software_tag_url")
    private String softwareTagUrl;
    @SerializedName("software_tag_name")
    private String softwareTagName;
    @SerializedName("software_tag_desc")
    private String softwareTagDesc;

    /**
     * The top-level key is "privacy_policy", while SubjectConfig maps the distinct key
     * "private_policy". The two are filled independently.
     */
    @SerializedName("privacy_policy")
    private String privacyPolicy; // 隐私政策
    @SerializedName("privacy_policy_summary")
    private String privacyPolicySummary; // 隐私政策摘要
    @SerializedName("permission_request_url")
    private String permissionRequestUrl; // 权限请求地址

    /**
     * Null when the response has no "subject_config" object.
     */
    @SerializedName("subject_config")
    private SubjectConfig subjectConfig;

    /**
     * Getters return the deserialized values as stored. Null means the key was absent or
     * explicitly null in the response.
     */
    public String getCorpCode() {
        return corpCode;
    }

    public String getCorpLogo() {
        return corpLogo;
    }

    public String getCorpName() {
        return corpName;
    }

    public String getIsolationBoxUrl() {
        return isolationBoxUrl;
    }

    public String getPermissionRequestUrl() {
        return permissionRequestUrl;
    }

    public String getPortalAppWorkbenchUrl() {
        return portalAppWorkbenchUrl;
    }

    public String getPrivacyPolicy() {
        return privacyPolicy;
    }

    public String getPrivacyPolicySummary() {
        return privacyPolicySummary;
    }

    public String getSoftwareRepoUrl() {
        return softwareRepoUrl;
    }

    public String getSoftwareTagDesc() {
        return softwareTagDesc;
    }

    public String getSoftwareTagName() {
        return softwareTagName;
    }

    public String getSoftwareTagUrl() {
        return softwareTagUrl;
    }

    /**
     * Returns the stored reference, so changes made through the returned object are visible
     * through this CorpInfo.
     */
    public SubjectConfig getSubjectConfig() {
        return subjectConfig;
    }

    /**
     * Setters assign directly with no checks, so null or blank values are accepted and simply
     * overwrite what Gson read.
     */
    public void setCorpCode(String corpCode) {
        this.corpCode = corpCode;
    }

    public void setCorpLogo(String corpLogo) {
        this.corpLogo = corpLogo;
    }

    public void setCorpName(String corpName) {
        this.corpName = corpName;
    }

    public void setIsolationBoxUrl(String isolationBoxUrl) {
        this.isolationBoxUrl = isolationBoxUrl;
    }

    public void setPermissionRequestUrl(String permissionRequestUrl) {
        this.permissionRequestUrl = permissionRequestUrl;
    }

    public void setPortalAppWorkbenchUrl(String portalAppWorkbenchUrl) {
        this.portalAppWorkbenchUrl = portalAppWorkbenchUrl;
    }

    public void setPrivacyPolicy(String privacyPolicy) {
        this.privacyPolicy = privacyPolicy;
    }

    public void setPrivacyPolicySummary(String privacyPolicySummary) {
        this.privacyPolicySummary = privacyPolicySummary;
    }

    public void setSoftwareRepoUrl(String softwareRepoUrl) {
        this.softwareRepoUrl = softwareRepoUrl;
    }

    public void setSoftwareTagDesc(String softwareTagDesc) {
        this.softwareTagDesc = softwareTagDesc;
    }

    public void setSoftwareTagName(String softwareTagName) {
        this.softwareTagName = softwareTagName;
    }

    public void setSoftwareTagUrl(String softwareTagUrl) {
        this.softwareTagUrl = softwareTagUrl;
    }

    public void setSubjectConfig(SubjectConfig subjectConfig) {
        this.subjectConfig = subjectConfig;
    }

    /**
     * A second, nested set of corporation details read from inside "subject_config". Its corp_code
     * and corp_name come from that object, and nothing ties them to the top-level fields with the
     * same keys.
     */
    public static class SubjectConfig {

        @SerializedName("corp_code")
        private String corpCode;
        @SerializedName("corp_name")
        private String corpName;
        @SerializedName("ins_id")
        private String insId;
        @SerializedName("private_policy")
        private String privatePolicy;
        @SerializedName("corp_icon")
        private String corpIcon;
        @SerializedName("corp_description")
        private String corpDescription;
        @SerializedName("greetings_slogan")
        private String greetingsSlogan;
        /**
         * The two protocol texts sit under separate keys, user_protocol and en_user_protocol;
         * nothing in this class chooses between them.
         */
        @SerializedName("user_protocol")
        private String userProtocol;
        @SerializedName("en_user_protocol")
        private String enUserProtocol;
        /**
         * Null when "terminal_config" is absent inside "subject_config".
         */
        @SerializedName("terminal_config")
        private TerminalConfig terminalConfig;

        /**
         * Follows the same plain accessor pattern as the outer class; no getter falls back to the
         * outer CorpInfo values when its own field is null.
         */
        public String getCorpCode() {
            return corpCode;
        }

        public String getCorpDescription() {
            return corpDescription;
        }

        public String getCorpIcon() {
            return corpIcon;
        }

        public String getCorpName() {
            return corpName;
        }

        public String getEnUserProtocol() {
            return enUserProtocol;
        }

        public String getGreetingsSlogan() {
            return greetingsSlogan;
        }

        public String getInsId() {
            return insId;
        }

        public String getPrivatePolicy() {
            return privatePolicy;
        }

        public TerminalConfig getTerminalConfig() {
            return terminalConfig;
        }

        public String getUserProtocol() {
            return userProtocol;
        }

        public void setCorpCode(String corpCode) {
            this.corpCode = corpCode;
        }

        public void setCorpDescription(String corpDescription) {
            this.corpDescription = corpDescription;
        }

        public void setCorpIcon(String corpIcon) {
            this.corpIcon = corpIcon;
        }

        public void setCorpName(String corpName) {
            this.corpName = corpName;
        }

        public void setEnUserProtocol(String enUserProtocol) {
            this.enUserProtocol = enUserProtocol;
        }

        public void setGreetingsSlogan(String greetingsSlogan) {
            this.greetingsSlogan = greetingsSlogan;
        }

        public void setInsId(String insId) {
            this.insId = insId;
        }

        public void setPrivatePolicy(String privatePolicy) {
            this.privatePolicy = privatePolicy;
        }

        public void setTerminalConfig(TerminalConfig terminalConfig) {
            this.terminalConfig = terminalConfig;
        }

        public void setUserProtocol(String userProtocol) {
            this.userProtocol = userProtocol;
        }
    }

    /**
     * Holds three strings read from the "terminal_config" object.
     */
    public static class TerminalConfig {

        /**
         * Gson treats the dotted name as one literal key. The JSON must contain "login.slogan_1"
         * itself inside terminal_config; a nested object of the form {"login":{"slogan_1":...}}
         * would not be read.
         */
        @SerializedName("login.slogan_1")
        private String slogan1;
        @SerializedName("login.slogan_2")
        private String slogan2;
        @SerializedName("login.support")
        private String support;

        public String getSlogan1() {
            return slogan1;
        }

        public String getSlogan2() {
            return slogan2;
        }

        public String getSupport() {
            return support;
        }

        public void setSlogan1(String slogan1) {
            this.slogan1 = slogan1;
        }

        public void setSlogan2(String slogan2) {
            this.slogan2 = slogan2;
        }

        public void setSupport(String support) {
            this.support = support;
        }
    }
}
