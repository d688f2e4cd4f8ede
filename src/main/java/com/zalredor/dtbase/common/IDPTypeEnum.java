/*
 * Maps numeric identity-provider codes, stored as strings, to enum constants with display labels,
 * plus static checks against a raw code. The codes run from "0" to "13" and then jump to "30" and
 * "31", so a code such as "14" is not recognised. Matching is exact string equality, so "04" does
 * not match DINGTALK, and null input returns false.
 */
package com.zalredor.dtbase.common;

public enum IDPTypeEnum {

    /**
     * INVALID is an ordinary member with code "0", so exist("0") returns true.
     */
    INVALID("0", "非法身份源"),
    LDAP("1", "OPENLDAP"),
    AUTH2("2", "公网Auth2"),
    SELF("3", "自定义身份源"),
    DINGTALK("4", "钉钉"),
    ENTERPRICE_WEIXIN("5", "企业微信"),
    LDAPS("6", "OPENLDAP SSL"),
    LDAP_TLS("7", "OPENLDAP TLS"),
    IDAAS("8", "阿里云IDAAS"),
    WINAD("9", "WinAD"),
    WINADS("10", "WinAD SSL"),
    WINADTLS("11", "WinAD TLS"),
    OKTA("12", "OKTA"),
    FEISHU("13", "FEISHU"),
    LARK("30", "LARK"),
    ELTALIA("31", "ELTALIA")
    ;


    private String type;
    private String label;

    IDPTypeEnum(String type, String label) {
        this.type = type;
        this.label = label;
    }

    /**
     * 判断身份源代码是否存在
     * @param type 身份源代码
     * @return 身份源代码是否存在
     */
    public static boolean exist(String type) {
        // Scans every constant in declaration order and stops at the first match. For example,
        // exist("31") becomes true at the last constant, and exist("14") returns false.
        IDPTypeEnum[] idptes = IDPTypeEnum.values();
        for (IDPTypeEnum idpte : idptes) {
            if (idpte.type.equals(type)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否为钉钉
     * @param idpType 身份源代码
     * @return 是否为钉钉
     */
    public static boolean isDingTalk(String idpType) {
        // Calls equals on the constant's code, so a null idpType returns false rather than
        // throwing.
        if (IDPTypeEnum.DINGTALK.type.equals(idpType)) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否为企业微信
     * @param idpType 身份源代码
     * @return 是否为企业微信
     */
    public static boolean isEnterpriseWeChat(String idpType) {
        if (IDPTypeEnum.ENTERPRICE_WEIXIN.type.equals(idpType)) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否为飞书
     * @param idpType 身份源代码
     * @return 是否为飞书
     */
    public static boolean isFeishu(String idpType) {
        if (IDPTypeEnum.FEISHU.type.equals(idpType)) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否为蓝信
     * @param idpType 身份源代码
     * @return 是否为蓝信
     */
    public static boolean isEltalia(String idpType) {
        if (IDPTypeEnum.ELTALIA.type.equals(idpType)) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否为Lark
     * @param idpType 身份源代码
     * @return 是否为Lark
     */
    public static boolean isLark(String idpType) {
        if (IDPTypeEnum.LARK.type.equals(idpType)) {
            return true;
        }
        return false;
    }
}
