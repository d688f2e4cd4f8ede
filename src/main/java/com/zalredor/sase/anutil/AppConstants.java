/*
 * Shared constant values, all implicitly public static final because they sit in an interface:
 * preference file and key names, document URLs and integer status codes. ConfigStore uses
 * CONFIG_SP_NAME as the name of its private preferences file. It stores JSON strings under
 * CONFIG_KEY, PA_V3_CONFIG_KEY, MODULES_KEY, both corporate-info keys and PORTAL_TOKEN_KEY, so
 * changing any of these values strands data already saved on devices. The other keys are plain
 * strings with no behavior of their own, and callers decide which preferences file they are used
 * with.
 */
package com.zalredor.sase.anutil;

public interface AppConstants {

    public final static String SP_GA_STATUS_KEY = "sp_ga_status";
    public static final String OPEN_DOCUMENT_URL = "https://www.vendor.example/open-document/so0khs";

    public static final String SERVICE_AGREEMENT_URL = "https://www.vendor.example/product_docs/serviceAgreement.html";
    public static final String USER_AGREEMENT_URL = "https://www.vendor.example/product_docs/userAgreement.html";

    public static final int STATUS_CODE_2000 = 2000;
    public static final int STATUS_CODE_2001 = 2001;
    public static final int STATUS_CODE_2002 = 2002;
    public static final int STATUS_CODE_2002_ALT = 2002;

    /**
     * Name of the preferences file that ConfigStore opens in MODE_PRIVATE. Changing it makes every
     * ConfigStore getter return its empty default until data is written again.
     */
    public static final String CONFIG_SP_NAME = "sase_config_sp";
    public static final String CONFIG_KEY = "sase_config_key";
    public static final String PA_V3_CONFIG_KEY = "sase_pa_v3_config";

    public static final String MODULES_KEY = "sase_modules_key";
    public static final String CORP_INFO_NO_LOGIN_KEY = "sase_corp_info_v2_no_login_key";
    public static final String CORP_INFO_LOGIN_KEY = "sase_corp_info_v2_login_key";


    public static final String PORTAL_TOKEN_KEY = "sase_portal_token_key";
    public static final String PHONE_KEY = "phone";
    /**
     * This value and SOURCE_ID_KEY hold the same text as LogUtils' private USER_NAME_KEY and
     * SOURCE_ID_KEY. LogUtils reads those from the "config" preferences file to name log files, so
     * each pair must stay equal for both to reach the same entries.
     */
    public static final String USER_NAME_KEY = "user_name";
    public static final String ACCESS_TOKEN_KEY = "access_token";
    public static final String CROP_CODE_KEY = "crop_code";

    public static final String SOURCE_ID_KEY = "source_id";
    public static final String IDP_TYPE_KEY = "idp_type";
    public static final String DOMAIN_KEY = "domain";
    public static final String IDP_DOMAIN_KEY = "idp_domain";
    public static final String CORP_HOST_KEY = "corp_host";
    public static final String SP_HOST_KEY = "sp_host";
    public static final String PRIVACY_KEY = "privacy";
    public static final String CORP_APP_NAME_KEY = "corp_app_name";
    public static final String BUILD_ENV_TYPE_KEY = "build_env_type";
    public static final String IGNORE_SSL_KEY = "ignore_ssl";
    public static final String SP_PRIVACY_PROTOCOL_URL_KEY = "sp_privacy_protocol_url";
    public static final String SP_USER_PROTOCOL_URL_KEY = "sp_user_protocol_url";

    public static final String SP_PRIVACY_POLICY_SUMMARY_URL_KEY = "sp_privacy_policy_summary_url";

    public static final String USER_LIST_KEY = "user_list_key";
    public static final String CURRENT_USER_KEY = "current_user_key";
    public static final String TOTP_PREFIX_KEY = "opts_totp_prefix_key";

    public static final String INTRANET_CONNECTION_INFO_KEY = "sp_intranet_connection_info";
    public static final String DROP_OFF_POINT_INFO_KEY = "sp_drop_off_point_info";
    public static final String OPEN_APPLICATION_ACCESS_KEY = "sp_open_application_access";

    public static final String OPEN_WIFI_MANAGER_KEY = "sp_open_wifi_manager";
    public static final String OPEN_WORKBENCH_KEY = "sp_open_workbench";

    public static final String OPEN_WORKBENCH_V2_KEY = "sp_open_workbench_v2";

    public static final String PA_STATUS_KEY = "sp_pa_status";
}
