/*
 * Maps the identity-source codes "dingtalk", "weixin", "feishu" and "lark" to enum constants. Its
 * static checks compare a raw code string against the stored codes with exact, case-sensitive
 * equality.
 */
package com.zalredor.dtbase.common;

public enum AuthTypeEnum {

    DINGTALK("dingtalk", "钉钉"),
    ENTERPRICE_WEIXIN("weixin", "企业微信"),
    FEISHU("feishu", "飞书"),
    LARK("lark", "lark")
    ;


    /**
     * This is the code that every static check compares against.
     */
    private String type;
    private String label;

    AuthTypeEnum(String type, String label) {
        this.type = type;
        this.label = label;
    }

    /**
     * 判断是否为三方身份源
     * @param type 身份源代码
     * @return 是否为三方身份源
     */
    public static boolean exist(String type) {
        // Scans all four constants in declaration order. For example, exist("feishu") matches at
        // the third constant, while exist("Feishu") or exist(null) falls through to false.
        AuthTypeEnum[] ates = AuthTypeEnum.values();
        for (AuthTypeEnum ate : ates) {
            if (ate.type.equals(type)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否为钉钉
     * @param type 身份源代码
     * @return 是否为钉钉
     */
    public static boolean isDingTalk(String type) {
        // Calls equals on the constant's code rather than on the argument, so null input returns
        // false instead of throwing.
        if (AuthTypeEnum.DINGTALK.type.equals(type)) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否为企业微信
     * @param type 身份源代码
     * @return 是否为企业微信
     */
    public static boolean isEnterpriseWeChat(String type) {
        if (AuthTypeEnum.ENTERPRICE_WEIXIN.type.equals(type)) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否为飞书
     * @param type 身份源代码
     * @return 是否为飞书
     */
    public static boolean isFeishu(String type) {
        if (AuthTypeEnum.FEISHU.type.equals(type)) {
            return true;
        }
        return false;
    }

    public static boolean isLark(String type) {
        if (AuthTypeEnum.LARK.type.equals(type)) {
            return true;
        }
        return false;
    }
}
