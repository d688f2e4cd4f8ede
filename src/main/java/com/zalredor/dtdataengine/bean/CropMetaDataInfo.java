/*
 * Holds the configuration for an app and its identity sources as a plain data holder. The
 * top-level fields carry no JSON key annotations. There is a list of SourceInfo entries, and each
 * source has its own list of Authenticate entries whose fields have explicit JSON keys. No method
 * validates, copies or derives anything, so null lists and zero intervals pass through unchanged.
 * Each setter stores the caller's reference and each getter returns it, so editing a returned list
 * edits this object.
 */
package com.zalredor.dtdataengine.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CropMetaDataInfo {
    private String appId;
    private String authAddr;
    private String authDn;
    private String state;
    private String spDomain;
    private String idpDomain;
    private String idpType;
    /**
     * The three interval fields are plain ints: an unset field or a missing key leaves 0, and this
     * class fixes no unit for them.
     */
    private int getConfigInterval;
    private int authInterval;
    private int uploadInterval;
    private boolean isMultiSource;
    /**
     * Null until set; the setter keeps the list it is given rather than a copy.
     */
    private List<String> proxyServer;
    private String authUrl;
    private String authToken;
    /**
     * Top of the nesting: each SourceInfo holds its own Authenticate list, so reaching an
     * authenticator takes two list walks, and either level may be null.
     */
    private List<SourceInfo> idenSourceList;

    /**
     * 认证器信息
     * */
    public static class Authenticate {
        private boolean isShow = true;
        @SerializedName("ak")
        private String ak;
        @SerializedName("auth_id")
        private String authId;
        @SerializedName("corp_id")
        private String corpId;
        @SerializedName("mobile_schema")
        private String mobileSchema;
        @SerializedName("name_cn")
        private String nameCn;
        /**
         * Stays 0 when the "priority" key is missing, which reads the same as an explicit 0;
         * nothing in this class sorts by it.
         */
        @SerializedName("priority")
        private int priority;
        /**
         * The JSON key here is camelCase "sourceId", while SourceInfo uses snake_case "source_id",
         * so each payload must use the matching spelling for its level.
         */
        @SerializedName("sourceId")
        private String sourceId;
        @SerializedName("type")
        private String type;
        @SerializedName("version")
        private String version;

        public String getAk() {
            return ak;
        }

        public String getAuthId() {
            return authId;
        }

        public String getCorpId() {
            return corpId;
        }

        public String getMobileSchema() {
            return mobileSchema;
        }

        public String getNameCn() {
            return nameCn;
        }

        public int getPriority() {
            return priority;
        }

        public String getSourceId() {
            return sourceId;
        }

        public String getType() {
            return type;
        }

        public String getVersion() {
            return version;
        }

        public boolean isShow() {
            return isShow;
        }

        public void setAk(String ak) {
            this.ak = ak;
        }

        public void setAuthId(String authId) {
            this.authId = authId;
        }

        public void setCorpId(String corpId) {
            this.corpId = corpId;
        }

        public void setMobileSchema(String mobileSchema) {
            this.mobileSchema = mobileSchema;
        }

        public void setNameCn(String nameCn) {
            this.nameCn = nameCn;
        }

        public void setPriority(int priority) {
            this.priority = priority;
        }

        /**
         * The accessor pair is setShow/isShow, so bean tools see a boolean property named "show",
         * not "isShow".
         */
        public void setShow(boolean show) {
            isShow = show;
        }

        public void setSourceId(String sourceId) {
            this.sourceId = sourceId;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }

    /**
     * 认证源信息
     * */
    public static class SourceInfo {
        @SerializedName("auth_name")
        private String authName;
        @SerializedName("auth_type")
        private String authType;
        @SerializedName("source_id")
        private String sourceId;
        /**
         * Filled from the "third_auth_source_info_list" key; it stays null, not empty, when that
         * key is absent, so check it before iterating.
         */
        @SerializedName("third_auth_source_info_list")
        private List<Authenticate> authenticates;

        public String getAuthName() {
            return authName;
        }

        public String getAuthType() {
            return authType;
        }

        public List<Authenticate> getAuthenticates() {
            return authenticates;
        }

        public String getSourceId() {
            return sourceId;
        }

        public void setAuthName(String authName) {
            this.authName = authName;
        }

        public void setAuthType(String authType) {
            this.authType = authType;
        }

        public void setAuthenticates(List<Authenticate> authenticates) {
            this.authenticates = authenticates;
        }

        public void setSourceId(String sourceId) {
            this.sourceId = sourceId;
        }
    }

    public String getAppId() {
        return appId;
    }

    public String getAuthAddr() {
        return authAddr;
    }

    public String getAuthDn() {
        return authDn;
    }

    public int getAuthInterval() {
        return authInterval;
    }

    public String getAuthToken() {
        return authToken;
    }

    public String getAuthUrl() {
        return authUrl;
    }

    /**
     * The doubled "Get" comes from the field name getConfigInterval, so bean tools see a property
     * called "getConfigInterval".
     */
    public int getGetConfigInterval() {
        return getConfigInterval;
    }

    public List<SourceInfo> getIdenSourceList() {
        return idenSourceList;
    }

    public String getIdpDomain() {
        return idpDomain;
    }

    public String getIdpType() {
        return idpType;
    }

    public List<String> getProxyServer() {
        return proxyServer;
    }

    public String getSpDomain() {
        return spDomain;
    }

    public String getState() {
        return state;
    }

    public int getUploadInterval() {
        return uploadInterval;
    }

    /**
     * The pair isMultiSource/setMultiSource exposes a property named "multiSource" to bean tools,
     * while the field and any Gson key stay "isMultiSource".
     */
    public boolean isMultiSource() {
        return isMultiSource;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAuthAddr(String authAddr) {
        this.authAddr = authAddr;
    }

    public void setAuthDn(String authDn) {
        this.authDn = authDn;
    }

    public void setAuthInterval(int authInterval) {
        this.authInterval = authInterval;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setAuthUrl(String authUrl) {
        this.authUrl = authUrl;
    }

    public void setGetConfigInterval(int getConfigInterval) {
        this.getConfigInterval = getConfigInterval;
    }

    public void setIdenSourceList(List<SourceInfo> idenSourceList) {
        this.idenSourceList = idenSourceList;
    }

    public void setIdpDomain(String idpDomain) {
        this.idpDomain = idpDomain;
    }

    public void setIdpType(String idpType) {
        this.idpType = idpType;
    }

    public void setMultiSource(boolean multiSource) {
        isMultiSource = multiSource;
    }

    public void setProxyServer(List<String> proxyServer) {
        this.proxyServer = proxyServer;
    }

    public void setSpDomain(String spDomain) {
        this.spDomain = spDomain;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setUploadInterval(int uploadInterval) {
        this.uploadInterval = uploadInterval;
    }
}
