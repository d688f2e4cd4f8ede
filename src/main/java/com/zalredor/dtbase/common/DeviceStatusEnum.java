/*
 * Pairs device status codes from "-10" to "7" with display labels, and resolves or classifies a
 * raw status string. Every label except UNKNOWN's is read from string resources when the enum
 * class first loads. App.appContext and App.instance must already be set by then, and the labels
 * keep the text of that moment.
 */
package com.zalredor.dtbase.common;

import com.zalredor.dtbase.R;
import com.zalredor.dtbase.app.App;

public enum DeviceStatusEnum {

    /**
     * UNKNOWN has a fixed literal label instead of a resource, and match returns it as the
     * fallback.
     */
    UNKNOWN("-10", "未知"),
    INITIALIZATION("0", App.appContext.getString(R.string.device_initialization)),
    NORMAL("1", App.instance.getString(R.string.device_normal)),
    REPORT_LOSS("2", App.instance.getString(R.string.device_report_loss)),
    RETRIEVE("3", App.instance.getString(R.string.device_retrieve)),
    DISCONNECTED("4", App.instance.getString(R.string.device_disconnected)),
    RECOVER("5", App.instance.getString(R.string.device_recover)),
    LOGOUT("6", App.instance.getString(R.string.device_logout)),
    DELETE("7", App.instance.getString(R.string.device_delete))
    ;


    private String type;
    private String label;

    DeviceStatusEnum(String type, String label) {
        this.type = type;
        this.label = label;
    }

    /**
     * 判断设备状态是否为RETRIEVE或RECOVER
     * @param type 设备状态
     * @return 设备状态是否为RETRIEVE或RECOVER
     */
    public static boolean isRetrieveOrRecover(String type) {
        // Statuses "3" and "5" return true; any other code, including null, falls through to
        // false.
        if (DeviceStatusEnum.RETRIEVE.type.equals(type)) {
            return true;
        }
        if (DeviceStatusEnum.RECOVER.type.equals(type)) {
            return true;
        }
        return false;
    }

    /**
     * 判断设备状态是否为REPORT_LOSS、DISCONNECTED或LOGOUT
     * @param type 设备状态
     * @return 设备状态是否为REPORT_LOSS、DISCONNECTED或LOGOUT
     */
    public static boolean isLossDisconnectedOrLogout(String type) {
        // Returns true for "2", "4" or "6"; null or any other code gives false.
        if (DeviceStatusEnum.REPORT_LOSS.type.equals(type)) {
            return true;
        }
        if (DeviceStatusEnum.DISCONNECTED.type.equals(type)) {
            return true;
        }
        if (DeviceStatusEnum.LOGOUT.type.equals(type)) {
            return true;
        }
        return false;
    }

    /**
     * Returns the first constant whose code equals the argument. For example, "4" gives
     * DISCONNECTED, "8" or null gives UNKNOWN, and "-10" reaches UNKNOWN by a direct match.
     */
    public static DeviceStatusEnum match(String type) {
        DeviceStatusEnum[] values = DeviceStatusEnum.values();
        for (DeviceStatusEnum dse : values) {
            if (dse.type.equals(type)) {
                return dse;
            }
        }
        return DeviceStatusEnum.UNKNOWN;
    }

    public String getLabel() {
        return label;
    }

    public String getType() {
        return type;
    }

    /**
     * These setters change the shared enum constant itself. A new type changes what match and the
     * checks above accept for every caller.
     */
    public void setLabel(String label) {
        this.label = label;
    }

    public void setType(String type) {
        this.type = type;
    }
}
